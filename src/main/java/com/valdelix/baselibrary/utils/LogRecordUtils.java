package com.valdelix.baselibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends time-stamped lines to one log file a day in {@link #getLogDir()}, where the log list
 * shows them. Writing happens on one background thread, in call order.
 */
public class LogRecordUtils {

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static void addLog(String msg) {
        append("", msg);
    }

    /**
     * Appends msg to the file of today whose name starts with prefix. Does nothing before
     * AppUtils.init.
     */
    public static void append(String prefix, String msg) {
        Context context = AppUtils.getApplicationContext();
        if (context == null) {
            return;
        }
        Date now = new Date();
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + msg + "\n";
        String name = prefix + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt";
        WRITER.execute(() -> {
            File dir = getLogDir();
            dir.mkdirs();
            try (Writer writer = new FileWriter(new File(dir, name), true)) {
                writer.write(line);
            } catch (IOException e) {
                LogUtils.e("LogRecordUtils", e);
            }
        });
    }

    public static File getLogDir() {
        Context context = AppUtils.getApplicationContext();
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), "log");
    }
}
