/*
 * Copies the bundled ic_launcher.png asset into an assets folder under the app's external cache
 * directory so it can be uploaded as a live cover, and supplies paths into that folder. getDir
 * creates the folder when needed, and every path helper goes through it.
 */
package com.valdelix.gpspro.live.kwai;

import android.content.Context;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LiveCoverUtils {
    private static final String OUT_DIR = "assets";
    public static final String LIVE_COVER = "ic_launcher.png";

    public static void copyLiveCover() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                long t1 = System.currentTimeMillis();
                File outFile = new File(getDir(), LIVE_COVER);
                // An existing copy is kept, so the asset is written only when the cached file is
                // missing.
                if (!outFile.exists()) {
                    copyAssetsFile(AppUtils.getApplicationContext(), LIVE_COVER, outFile.getAbsolutePath());
                }
                LogUtils.print("写文件耗时", System.currentTimeMillis() - t1);
            }
        }.start();
    }

    public static File getDir() {
        // Every call checks for the folder and creates it if missing, so callers can use the
        // returned directory directly.
        File file = new File(AppUtils.getApplicationContext().getExternalCacheDir(), OUT_DIR);
        if (!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    public static String getPath(String fileName) {
        return new File(getDir(), fileName).getAbsolutePath();
    }

    public static File getLiveCover() {
        return new File(getDir(), LIVE_COVER);
    }

    /**
     * assets文件夹下指定文件（夹）复制
     */
    private static void copyAssetsFolder(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getResources().getAssets().list(oldPath);
            File file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Each listed name is copied as a file under newPath; if listing the assets fails,
            // nothing is copied.
            for (String fileName : fileNames) {
                copyAssetsFile(context, oldPath + "/" + fileName, newPath + "/" + fileName);
            }
        } catch (IOException e) {
            // 读取assets目录失败时直接返回
        }
    }

    private static void copyAssetsFile(Context context, String oldPath, String newPath) {
        try {
            File outFile = new File(newPath);
            if (outFile.exists()) {
                outFile.delete();
            }
            InputStream inputStream = context.getAssets().open(oldPath);
            OutputStream outputStream = new FileOutputStream(outFile);
            // Streams the asset in 1024-byte chunks; e.g. a 2500-byte image is written as 1024,
            // 1024 and 452 bytes.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
