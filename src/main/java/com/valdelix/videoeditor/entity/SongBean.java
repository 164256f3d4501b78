/*
 * Serializable record of one song that a caller fills through the setters. id, albumId and size
 * have no getters and surface only in toString. durationFormat is stored beside duration, not
 * computed from it, so whoever sets them keeps the two in step.
 */
package com.valdelix.videoeditor.entity;

import java.io.Serializable;

/**
 * One song of the phone's media store.
 */
public class SongBean implements Serializable {
    private long id;
    private long albumId;
    private String name;
    private String singer;
    private String album;
    private String path;
    private int duration;
    private String durationFormat;
    private long size;

    public void setId(long id) {
        this.id = id;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Leaves out album and durationFormat.
        return "SongBean{id=" + id + ", albumId=" + albumId + ", name='" + name + "', singer='" + singer
                + "', path='" + path + "', duration=" + duration + ", size=" + size + '}';
    }
}
