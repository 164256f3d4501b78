/*
 * Serializable export order: the VideoBean entries in play order, the original-sound flag and the
 * song, passed as one object. Serialization walks into the song and into every entry, so SongBean
 * and VideoBean are Serializable too. The List handed to setVideoBeans must itself be a
 * serializable implementation, such as ArrayList.
 */
package com.valdelix.videoeditor.entity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * What the export makes: the trimmed clips in order, whether their sound stays, and an optional song.
 */
public class SaveOpusBean implements Serializable {
    private SongBean songBean;
    private boolean openOriginalSound;
    /**
     * Kept by reference, so later changes to the caller's list show here.
     */
    private List<VideoBean> videoBeans;

    public SongBean getSongBean() {
        return songBean;
    }

    public void setSongBean(SongBean songBean) {
        this.songBean = songBean;
    }

    public boolean isOpenOriginalSound() {
        return openOriginalSound;
    }

    public void setOpenOriginalSound(boolean openOriginalSound) {
        this.openOriginalSound = openOriginalSound;
    }

    public List<VideoBean> getVideoBeans() {
        return videoBeans;
    }

    public void setVideoBeans(List<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }

    /**
     * Static, so it serializes without a hidden reference to an enclosing SaveOpusBean.
     */
    public static class VideoBean implements Serializable {
        private File file;
        private int duration;
        private int startTime;
        private int endTime;
        /**
         * Set separately from file; nothing in this class derives one from the other.
         */
        private String tempFilePath;

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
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

        public String getTempFilePath() {
            return tempFilePath;
        }

        public void setTempFilePath(String tempFilePath) {
            this.tempFilePath = tempFilePath;
        }
    }
}
