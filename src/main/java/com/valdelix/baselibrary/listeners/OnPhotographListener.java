/*
 * FunctionHelper posts onPhotograph to the main looper after the JPEG is written.
 */
package com.valdelix.baselibrary.listeners;

/**
 * Called once a photo has been taken.
 */
public interface OnPhotographListener {

    void onPhotograph();
}
