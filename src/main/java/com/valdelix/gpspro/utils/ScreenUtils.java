/*
 * Reads pixel sizes from resource display metrics, the window manager's real display size and
 * framework dimension resources, and converts dp to px.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen metrics. getPxWidth/getPxHeight give the area apps may use (without the navigation bar);
 * getNewPxWidth/getNewPxHeight give the whole display.
 */
public class ScreenUtils {

    public static int getPxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNewPxWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getNewPxHeight(Context context) {
        return getRealSize(context).y;
    }

    public static int getNavigationBarHeight(Context context) {
        // This is the framework's configured bar size; it is returned whether or not a bar is
        // currently shown.
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.625 is 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Point getRealSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize fills size in place, and x and y follow the current rotation, so width and
        // height swap in landscape.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * A dimension of the Android framework, or 0 when this system does not define it.
     */
    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // The dimension is looked up by name in the android package; getIdentifier returns 0 when
        // this system has no such name.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
