/*
 * copyLoFTR starts a background copy to the path getPath gives, and copy does the work through a
 * temporary file that is renamed into place. Readers should build the path with getPath and check
 * that the file exists, since copyLoFTR returns before the file is there.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies model files out of the assets into the app's files directory, where native code can read
 * them by path.
 */
public class AssetsUtils {

    private static final String LOFTR_MODEL = "LoFTR_teacher.onnx";

    /**
     * Returns at once; the copy of the vision-obstacle model runs on a new thread and is skipped
     * when the file is already there. A missing asset is logged, not thrown.
     */
    public static void copyLoFTR() {
        new Thread(() -> {
            // Because copy renames only after a full write, a file under this name is taken as
            // complete.
            File file = new File(getPath(LOFTR_MODEL));
            if (!file.exists()) {
                try {
                    copy(AppUtils.getApplicationContext(), LOFTR_MODEL, file);
                } catch (IOException e) {
                    LogUtils.e("copy " + LOFTR_MODEL + " failed", e);
                }
            }
        }).start();
    }

    /**
     * Where copyLoFTR puts the asset of this name.
     */
    public static String getPath(String assetName) {
        return new File(AppUtils.getApplicationContext().getFilesDir(), assetName).getPath();
    }

    /**
     * Copies through a temporary file, so a copy cut short never leaves a partial file under the
     * target name.
     */
    static void copy(Context context, String assetName, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs fails, opening the output below throws, and copyLoFTR logs the error.
            parent.mkdirs();
        }
        // FileOutputStream overwrites a leftover .tmp from an earlier copy that was cut short.
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        // Runs only after both streams have closed, so the renamed file is fully written. On
        // failure the temp file is removed and the error thrown.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot rename " + temp);
        }
    }
}
