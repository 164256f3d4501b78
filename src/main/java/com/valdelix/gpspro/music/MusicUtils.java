/*
 * Copies the bundled "music" asset folder into a "music" folder under the app's external cache on
 * a background thread, and gives the path of that folder. initMusicFile checks whether a copy is
 * needed and then calls the recursive copyAssets under a class-wide lock. getMusicDir builds the
 * same path without touching the disk, so a reader that joins the thread from initMusicFile sees a
 * finished copy.
 */
package com.valdelix.gpspro.music;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.logs.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MusicUtils {

    /**
     * Serves as both the asset folder name and the output folder name under the cache directory.
     */
    private static final String OUT_DIR = "music";

    /**
     * Returns at once with the started thread that copies; join it to wait for the copy. It copies
     * when the folder is missing, empty, or lacks any asset file by name.
     */
    public static Thread initMusicFile(Context c) {
        Thread copy = new Thread() {
            @Override
            public void run() {
                super.run();
                long currentTS = System.currentTimeMillis();
                // One copy runs at a time, so a joined copy ends after any copy that was
                // already running.
                synchronized (MusicUtils.class) {
                    File file = new File(c.getExternalCacheDir(), OUT_DIR);
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        // listFiles gives null when the path is not a readable directory, and that
                        // case is handled the same as an empty folder.
                        if (files == null || files.length == 0) {
                            copyAssets(c, OUT_DIR, file.getPath());
                        } else {
                            try {
                                String[] musics = c.getResources().getAssets().list(OUT_DIR);
                                // One missing name is enough, because copyAssets rewrites every
                                // asset, so the loop stops after the first copy.
                                for(String music:musics){
                                    File f = new File(file,music);
                                    if(!f.exists()){
                                        copyAssets(c, OUT_DIR, file.getPath());
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtils.d("音乐写入失败", e);
                                LogManager.write("音乐写入失败" + e);
                            }
                        }
                    } else {
                        copyAssets(c, OUT_DIR, file.getPath());
                    }
                }
                // The measured time includes any wait for the lock.
                LogManager.write("写音乐文件耗时" + (System.currentTimeMillis() - currentTS));
                LogUtils.print("写音乐文件耗时", (System.currentTimeMillis() - currentTS));
            }
        };
        copy.start();
        return copy;
    }

    public static File getMusicDir(Context c) {
        return new File(c.getExternalCacheDir(), OUT_DIR);
    }

    /**
     * Copies every entry listed under assetPath into outPath. If the asset path cannot be listed,
     * nothing is copied and nothing is thrown.
     */
    private static void copyAssets(Context context, String assetPath, String outPath) {
        String[] fileNames;
        try {
            fileNames = context.getResources().getAssets().list(assetPath);
        } catch (IOException e) {
            return;
        }
        File path = new File(outPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        for (String fileName : fileNames) {
            try {
                // A name with a dot is taken as a file, and anything else as a subfolder to copy
                // recursively.
                if (fileName.contains(".")) {// 为文件
                    File outFile = new File(path, fileName);
                    // An existing file is deleted first so the new copy replaces it whole.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream inputStream;
                    if (assetPath.length() != 0) {
                        inputStream = context.getAssets().open(assetPath + "/" + fileName);
                    } else {
                        inputStream = context.getAssets().open(fileName);
                    }
                    OutputStream outputStream = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int k;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                    while ((k = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, k);
                    }
                    inputStream.close();
                    outputStream.close();
                } else {
                    if (assetPath.length() == 0) {
                        copyAssets(context, fileName, outPath + fileName + "/");
                    } else {
                        copyAssets(context, assetPath + "/" + fileName, outPath + fileName + "/");
                    }
                }
            } catch (IOException e) {
                // A failing entry is logged, and the loop goes on with the rest.
                e.printStackTrace();
            }
        }
    }
}
