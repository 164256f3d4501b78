/*
 * Serializable row model for the clip picker. A title row is built empty and given a date. A clip
 * row is built from its File, which has no setter and so stays fixed once the bean is built.
 */
package com.valdelix.videoeditor.entity;

import java.io.File;
import java.io.Serializable;

/**
 * One row of the clip picker: a date title (view type 2) or a video clip (view type 0).
 */
public class AlbumBean implements Serializable {
    /**
     * Defaults to 0, so a bean from the File constructor is a clip row unless changed.
     */
    private int viewType;
    private String createData;
    private String videoDuration;
    private File file;
    /**
     * Picker selection state, false on a new bean.
     */
    private boolean select;

    public AlbumBean() {
    }

    public AlbumBean(File file) {
        this.file = file;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getCreateData() {
        return createData;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
