/*
 * Reads the system brightness and sets a per-window override on the same 0..255 scale, so a value
 * read can be passed straight back.
 */
package com.valdelix.gpspro.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0..255 scale of the system setting.
 */
public class BrightnessTools {

    /**
     * The system brightness setting; 255 when it cannot be read.
     */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets the brightness of this activity's window only; the system setting is left alone, so no
     * permission is needed.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The value is clamped, then scaled to the window's 0..1 range; e.g. 128 gives about 0.50,
        // and -5 gives 0.
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
