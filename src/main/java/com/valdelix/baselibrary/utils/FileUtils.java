package com.valdelix.baselibrary.utils;

import android.media.MediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * A new time-stamped .jpg file in dir (created when missing). The file itself is not created.
     */
    public static File createImageFile(String dir) {
        return newFile(dir, "IMG_", ".jpg");
    }

    /**
     * The path of a new time-stamped .mp4 file in dir (created when missing).
     */
    public static String createVideoFile(String dir) {
        return newFile(dir, "VID_", ".mp4").getAbsolutePath();
    }

    /**
     * Asks the media scanner to update its entry for path (added, changed or deleted).
     */
    public static void refreshDatabase(String path) {
        MediaScannerConnection.scanFile(AppUtils.getApplicationContext(), new String[]{path}, null, null);
    }

    private static File newFile(String dir, String prefix, String suffix) {
        File folder = new File(dir);
        folder.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(folder, prefix + time + suffix);
    }
}
