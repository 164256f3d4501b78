package com.valdelix.baselibrary.utils;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the Application for code that has no Context of its own. init must run first, in
 * Application.onCreate.
 */
public class AppUtils {

    /**
     * Screen size in pixels. init sets them from the display metrics; a screen may overwrite them
     * with values that count the navigation bar.
     */
    public static int WIDTH_PIXELS;

    public static int HEIGHT_PIXELS;

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        WIDTH_PIXELS = metrics.widthPixels;
        HEIGHT_PIXELS = metrics.heightPixels;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static int getWidthPixels() {
        return WIDTH_PIXELS;
    }

    public static int getHeightPixels() {
        return HEIGHT_PIXELS;
    }

    /**
     * Whether the application's current configuration is in Chinese.
     */
    public static boolean isChinese() {
        return "zh".equals(sApplication.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * The application label from the manifest.
     */
    public static String getAppName() {
        return sApplication.getApplicationInfo().loadLabel(sApplication.getPackageManager()).toString();
    }
}
