/*
 * Holds one album entry for MediaActivity: the name used to list, fetch and delete it remotely, an
 * optional thumbnail file and capture-time text, and the local file. Phone entries are built
 * already downloaded with file and thumbnail set to the same file; remote entries become
 * downloaded when a download succeeds and sets both fields.
 */
package com.bravetra.entity;

import java.io.File;

/**
 * One photo or video of the drone's album: its remote name, local thumbnail, capture-time text and, once
 * downloaded, its local file.
 */
public class AlbumBean {
    private String ftpName;
    private String ftpNameSuffix;
    private File thumbnail;
    /**
     * When not null, shown as the item's title instead of its name.
     */
    private String titleTime;
    /**
     * True once file points at a local copy; MediaActivity sets both together.
     */
    private boolean download;
    private File file;

    public String getFtpName() {
        return ftpName;
    }

    public void setFtpName(String ftpName) {
        this.ftpName = ftpName;
    }

    public String getFtpNameSuffix() {
        return ftpNameSuffix;
    }

    public void setFtpNameSuffix(String ftpNameSuffix) {
        this.ftpNameSuffix = ftpNameSuffix;
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(File thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
