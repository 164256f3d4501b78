/*
 * The four entry points share one tag and differ only in log level; print uses the verbose level.
 */
package com.valdelix.videoeditor.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug log of the editor: each call logs its arguments on one line.
 */
public class LogUtils {
    private static final String TAG = "VideoEditor";

    public static void i(Object... objects) {
        Log.i(TAG, join(objects));
    }

    public static void d(Object... objects) {
        Log.d(TAG, join(objects));
    }

    public static void e(Object... objects) {
        Log.e(TAG, join(objects));
    }

    public static void print(Object... objects) {
        Log.v(TAG, join(objects));
    }

    private static String join(Object[] objects) {
        // deepToString prints nested arrays by content: i("ids", new int[]{1, 2}) logs [ids, [1,
        // 2]], and a null array logs null.
        return objects == null ? "null" : Arrays.deepToString(objects);
    }
}
