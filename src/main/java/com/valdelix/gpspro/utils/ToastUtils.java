/*
 * Shows toasts through the application context; the Safe variants post to a main-looper handler
 * and then delegate to the plain methods.
 */
package com.valdelix.gpspro.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdelix.baselibrary.utils.AppUtils;

/**
 * Toasts on the application context. The plain methods must be called on the main thread; the
 * "Safe" ones may be called from any thread.
 */
public class ToastUtils {

    /**
     * The handler is bound to the main looper when the class loads, so posting to it works from
     * any thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(int resId) {
        // getText keeps styled resource text rather than flattening it to a String.
        show(AppUtils.getApplicationContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(AppUtils.getApplicationContext().getText(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortSafe(final int resId) {
        // Posting always defers the toast to a later main-thread turn, even when the caller is
        // already on the main thread.
        sMainHandler.post(() -> showShort(resId));
    }

    public static void showLongSafe(final int resId) {
        sMainHandler.post(() -> showLong(resId));
    }

    private static void show(CharSequence text, int duration) {
        Toast.makeText(AppUtils.getApplicationContext(), text, duration).show();
    }
}
