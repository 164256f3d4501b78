/*
 * Holds one clip's file, full length and trim window. setDuration resets the window, so it must be
 * called before setStartTime and setEndTime or it overwrites them.
 */
package com.valdelix.videoeditor.entity;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One clip in the editor, with its trim in milliseconds and four thumbnails.
 */
public class EditorItemBean {
    private File file;
    private int duration;
    private int startTime;
    private int endTime;
    private boolean checkedPlay;
    /**
     * Four slots, each null until a caller stores a bitmap into the array that getThumbnails
     * returns; the array itself is never replaced.
     */
    private final Bitmap[] thumbnails = new Bitmap[4];

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A new clip is untrimmed: it plays from 0 to its whole duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        this.startTime = 0;
        this.endTime = duration;
    }

    public Bitmap[] getThumbnails() {
        return thumbnails;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getRealDuration() {
        // Length of the trimmed part: a start of 1000 and an end of 4500 give 3500 ms. The setters
        // do not check the pair, so the result is negative if start passes end.
        return endTime - startTime;
    }

    public boolean isCheckedPlay() {
        return checkedPlay;
    }

    public void setCheckedPlay(boolean checkedPlay) {
        this.checkedPlay = checkedPlay;
    }

    @Override
    public String toString() {
        // Leaves out the thumbnails.
        return "EditorItemBean{file=" + file + ", duration=" + duration + ", startTime=" + startTime
                + ", endTime=" + endTime + ", checkedPlay=" + checkedPlay + '}';
    }
}
