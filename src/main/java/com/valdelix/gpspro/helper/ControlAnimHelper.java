/*
 * Animates translationX by each panel's own width, the left panel leftwards and the right panel
 * rightwards, over 300 ms. Passing false slides both back to 0, and a panel not yet laid out has
 * width 0 and does not move.
 */
package com.valdelix.gpspro.helper;

import android.view.View;

/**
 * Slides the control screen's side panels out of sight (full) and back.
 */
public class ControlAnimHelper {

    private static final long DURATION = 300;

    public static void fullLeftRight(View left, View right, boolean full) {
        if (left != null) {
            left.animate().translationX(full ? -left.getWidth() : 0).setDuration(DURATION);
        }
        if (right != null) {
            right.animate().translationX(full ? right.getWidth() : 0).setDuration(DURATION);
        }
    }
}
