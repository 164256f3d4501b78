package com.valdelix.baselibrary.egl.util;

/**
 * How the live picture is zoomed.
 */
public enum Zoom {
    /**
     * About the centre of the picture, by a factor that may change at any time.
     */
    CENTER_VARIABLE
}
