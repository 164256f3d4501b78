/*
 * Plain holder for one row of the language list. It keeps a display label, an int type and a
 * selected flag, read and written only through its accessors, and has no logic of its own.
 */
package com.valdelix.gpspro.bean;

/**
 * One row of the language list: its label, the language type stored by LanguageUtils, and
 * whether it is the current one.
 */
public class LanguageBean {
    private String name;
    private int type;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
