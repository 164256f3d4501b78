/*
 * Progress record for one export step. The setters store values as given, so nothing clamps
 * progress to 0 to 100 or keeps index at 1 or more.
 */
package com.valdelix.videoeditor.entity;

/**
 * Progress of one export step (1-based index, 0-100 percent).
 */
public class StepBean {
    private int index;
    private int progress;
    private String message;
    /**
     * Has only a setter and is never read in this class.
     */
    private long progressTime;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }
}
