package com.valdelix.baselibrary.utils;

import android.util.Log;

/**
 * android.util.Log wrapper. The arguments of each call are joined with spaces into one line,
 * tagged with the calling class. Nothing is printed while showLog is off.
 */
public class LogUtils {

    private static boolean showLog = false;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void d(Object... objects) {
        log(Log.DEBUG, objects);
    }

    public static void e(Object... objects) {
        log(Log.ERROR, objects);
    }

    public static void i(Object... objects) {
        log(Log.INFO, objects);
    }

    public static void print(Object... objects) {
        log(Log.VERBOSE, objects);
    }

    private static void log(int priority, Object... objects) {
        if (!showLog) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (objects != null) {
            for (Object o : objects) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(o);
            }
        }
        Log.println(priority, tag(), sb.toString());
    }

    /**
     * The simple name of the first class on the stack outside this one.
     */
    private static String tag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(LogUtils.class.getName())) {
                return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return "LogUtils";
    }
}
