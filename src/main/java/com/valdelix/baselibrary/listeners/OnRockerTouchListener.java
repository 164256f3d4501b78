/*
 * A single callback that gets the raw MotionEvent, so actions and coordinates are read from it
 * directly.
 */
package com.valdelix.baselibrary.listeners;

import android.view.MotionEvent;

/**
 * Sees every touch event of a rocker, whether or not the rocker accepts touches.
 */
public interface OnRockerTouchListener {

    void onTouchEvent(MotionEvent event);
}
