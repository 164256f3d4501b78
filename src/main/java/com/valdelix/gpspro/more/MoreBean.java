/*
 * A plain mutable holder: every field is filled through its setter after construction, so icon,
 * text, type and popupView are zero or null until then.
 */
package com.valdelix.gpspro.more;

/**
 * One entry of the "more" grid: icon and label resources, the function it stands for and the popup
 * showing it. Posted on RxBus when tapped. Entries start enabled.
 */
public class MoreBean {
    /**
     * Drawable resource id.
     */
    private int icon;
    /**
     * String resource id, not the text itself.
     */
    private int text;
    private MoreType type;
    /**
     * The bean only holds a reference to the popup; it neither creates nor shows it.
     */
    private MorePopup popupView;
    /**
     * Defaults to false, independent of enabled.
     */
    private boolean selected;
    private boolean enabled = true;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public MoreType getType() {
        return type;
    }

    public void setType(MoreType type) {
        this.type = type;
    }

    public MorePopup getPopupView() {
        return popupView;
    }

    public void setPopupView(MorePopup popupView) {
        this.popupView = popupView;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
