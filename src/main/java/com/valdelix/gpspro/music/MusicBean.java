/*
 * A data holder for one picker track. duration is the display text and durationMs keeps the length
 * as a number; they are set separately, so nothing here keeps them in step.
 */
package com.valdelix.gpspro.music;

/**
 * One track of the music picker. An empty path is the "no music" entry.
 */
public class MusicBean {

    private String name;
    /**
     * Drawable resource id, used by MusicAdapter as the tile image.
     */
    private int backgroundId;
    private String path;
    /**
     * Written by MusicAdapter on tap; after a tap, at most one bean in the list is true.
     */
    private boolean selected;
    private long durationMs;
    private String duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    /** mm:ss */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
