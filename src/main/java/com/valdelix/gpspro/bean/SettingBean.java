/*
 * Serializable so that ACache can write it with Java serialization. No serialVersionUID is
 * declared, so adding, removing or retyping a field changes the computed one. ACache.getAsObject
 * then fails to read entries written before the change and returns the caller's default instead.
 */
package com.valdelix.gpspro.bean;

import java.io.Serializable;

/**
 * Flight limits kept in ACache (keys setting_data, setting_lg_data, setting_fs_data) and sent to the
 * drone: beginner mode, maximum distance, maximum height and return-home height.
 */
public class SettingBean implements Serializable {
    private boolean beginner;
    private int distance;
    private int height;
    private int backHeight;

    public boolean isBeginner() {
        return beginner;
    }

    public void setBeginner(boolean beginner) {
        this.beginner = beginner;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBackHeight() {
        return backHeight;
    }

    public void setBackHeight(int backHeight) {
        this.backHeight = backHeight;
    }
}
