/*
 * Copies the bundled firmware assets into app-private storage in the background and exposes the
 * destination folder through PATH. Files already on disk are skipped. PATH is valid as soon as
 * initFile returns, but a file under it may not exist until the worker thread has copied it.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the firmware packages of the assets folder "firmware" (e.g. 3.4.2.zip) as files, so they
 * can be uploaded to the drone.
 */
public class FirmwareUtils {

    private static final String ASSETS_DIR = "firmware";

    /**
     * The folder holding the firmware files; set by initFile.
     */
    public static String PATH;

    /**
     * Sets PATH and returns at once; files not yet copied are copied on a new thread.
     */
    public static void initFile(final Context context) {
        final File dir = new File(context.getFilesDir(), ASSETS_DIR);
        // PATH is set before the thread starts, so readers get the folder even while copying is
        // still in progress.
        PATH = dir.getPath();
        new Thread(() -> {
            try {
                String[] names = context.getAssets().list(ASSETS_DIR);
                for (String name : names) {
                    File file = new File(dir, name);
                    // Existence is the only check, so an asset whose name is already on disk is
                    // not refreshed even if its bundled content changed.
                    if (!file.exists()) {
                        AssetsUtils.copy(context, ASSETS_DIR + "/" + name, file);
                    }
                }
            } catch (IOException e) {
                // An IOException here stops the loop, so the remaining assets wait for the next
                // initFile call.
                LogUtils.e("copy firmware failed", e);
            }
        }).start();
    }
}
