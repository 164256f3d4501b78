/*
 * A single eager instance forwards every call to LogRecordUtils.addLog. Only addDisplayLog also
 * prints through LogUtils, and addExceptionLog writes the full stack trace text from
 * Log.getStackTraceString.
 */
package com.valdelix.baselibrary.log;

import android.util.Log;

import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;

/**
 * The base library's entry to the app log file (see LogRecordUtils).
 */
public class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void addLog(String msg) {
        LogRecordUtils.addLog(msg);
    }

    /**
     * Logged to the file and also printed to logcat.
     */
    public void addDisplayLog(String msg) {
        LogUtils.i(msg);
        LogRecordUtils.addLog(msg);
    }

    public void addExceptionLog(Exception e) {
        LogRecordUtils.addLog(Log.getStackTraceString(e));
    }
}
