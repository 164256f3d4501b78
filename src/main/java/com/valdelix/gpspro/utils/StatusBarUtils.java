/*
 * Reapplies immersive full-screen system UI flags to an activity's decor view whenever its window
 * regains focus.
 */
package com.valdelix.gpspro.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /**
     * Call from onWindowFocusChanged: on gaining focus the status and navigation bars are hidden
     * again (immersive sticky), since dialogs and the system may have shown them.
     */
    public static void setFull(boolean hasFocus, Activity activity) {
        // Nothing happens on losing focus; the bars stay as the system left them until focus
        // returns.
        if (hasFocus) {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again, and the
            // LAYOUT flags lay content out as if the bars were absent so it does not jump.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
