/*
 * Collects three on/off switches for the map's location button, rotation gestures and tilt
 * gestures, each set through its own setter.
 */
package com.valdelix.base_map;

/**
 * The map's built-in controls and gestures, applied by a back-end whose map offers them.
 */
public class MapUiSettings {

    /**
     * Java's boolean default applies, so a new instance has all three controls off until a setter
     * turns them on.
     */
    private boolean myLocationButtonEnabled;
    private boolean rotateGesturesEnabled;
    private boolean tiltGesturesEnabled;

    public void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) {
        this.myLocationButtonEnabled = myLocationButtonEnabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
    }
}
