/*
 * Clears SPUtils's static sInstance by reflection before MyApplication.onCreate runs. The first
 * getInstance in this app then builds a new one over this test's preferences.
 */
package com.valdelix.gpspro.dev;

import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.app.MyApplication;

import java.lang.reflect.Field;

/**
 * The app as Robolectric makes it for each test (robolectric.properties): a new install, so SPUtils, a static made
 * for an earlier test's app and holding its preferences, is made again for this app's own.
 */
public class FreshInstallApp extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = SPUtils.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // A null target sets the static field; it is cleared before super.onCreate so nothing
            // in the app's start can reach the previous instance.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
