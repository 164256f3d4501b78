/*
 * A plain holder with only getters and setters. image is a drawable resource id, and selected
 * starts false.
 */
package com.valdelix.gpspro.setting;

/**
 * One tab of the settings popup: its icon, the page it opens and whether it is highlighted.
 */
public class SettingBean {
    private int image;
    private SettingType type;
    /**
     * Starts false; nothing here keeps only one tab selected.
     */
    private boolean selected;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public SettingType getType() {
        return type;
    }

    public void setType(SettingType type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
