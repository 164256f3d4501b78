/*
 * Copies bundled asset files into app storage. The speech model tree under assets/voice goes to
 * the internal files directory, and assets/music goes to the external cache on a background
 * thread. Each copy runs only when a check finds local files missing. Every file copy deletes the
 * old target and then streams the asset in 1024-byte chunks. getVoiceFilePath and getMusicDir
 * return the same target paths that the copies write to, for code that reads the files.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VoiceUtils {
    /**
     * Used both as the asset folder name and as the folder name inside the external cache.
     */
    private static final String OUT_DIR = "music";

    public static void initVoiceFile(Context context) {
        File targetDir = new File(context.getFilesDir(),"voice");
        // checkFileExists runs twice, once for the log and once for the decision, and it walks the
        // whole asset tree each time.
        LogUtils.i(checkFileExists(context, "voice", targetDir));
        if (!checkFileExists(context, "voice", targetDir)) {
            try {
                // The first copy brings in the top-level files. The loop then copies the contents
                // of each top-level entry into a same-named subfolder, going one level down.
                String[] list = context.getResources().getAssets().list("voice");
                // the files at the top: the model where the country folder's name is blank
                copyAssetsFile(context, "voice", targetDir);
                for (String s : list) {
                    copyAssetsFile(context, "voice/" + s, new File(targetDir, s));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //检测语音文件是否全在本地存在
    private static boolean checkFileExists(Context context, String assetsPath, File targetDir) {
        // Returns true only when targetDir exists, is not empty, and every asset entry under
        // assetsPath has a local counterpart. A name with no dot is treated as a folder and
        // checked recursively; a name with a dot is a file that must exist. For example,
        // voice/a/b.dic needs files/voice/a/b.dic. Sizes and contents are not compared, and an
        // IOException while listing counts as missing.
        if (targetDir.exists()) {
            File[] localFiles = targetDir.listFiles();
            if (localFiles != null && localFiles.length != 0) {
                try {
                    String[] fileList = context.getResources().getAssets().list(assetsPath);
                    for (String file : fileList) {
                        if (!file.contains(".")) {
                            if (!checkFileExists(context, assetsPath + "/" + file, new File(targetDir, file))) {
                                return false;
                            }
                        } else if (!new File(targetDir, file).exists()) {
                            return false;
                        }
                    }
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies only the entries directly inside assetsDir, with no recursion. If listing fails, not
     * even targetDir is created. Each file has its own try block, so one failure is logged and the
     * other files still copy.
     */
    private static void copyAssetsFile(Context context, String assetsDir, File targetDir) {
        String[] fileNames;
        try {
            fileNames = context.getResources().getAssets().list(assetsDir);
        } catch (IOException e) {
            return;
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        for (String fileName : fileNames) {
            try {
                File desFile = new File(targetDir, fileName);
                if (desFile.exists()) {
                    desFile.delete();
                }
                InputStream inputStream = context.getAssets().open(assetsDir + "/" + fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(desFile);
                byte[] tempBytes = new byte[1024];
                int temp;
                // read returns -1 at the end of the stream. It never returns 0 here, because the
                // buffer is not empty.
                while ((temp = inputStream.read(tempBytes)) > 0) {
                    fileOutputStream.write(tempBytes, 0, temp);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static void initMusicFile(final Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                long startTime = System.currentTimeMillis();
                File targetDir = new File(context.getExternalCacheDir(), OUT_DIR);
                // The copy runs in three cases: the folder is missing, it is empty or cannot be
                // listed, or some top-level asset name has no local file. Otherwise it is skipped.
                // If listing the assets throws, need stays false and nothing is copied.
                if (targetDir.exists()) {
                    File[] files = targetDir.listFiles();
                    if (files == null || files.length == 0) {
                        copyAssets(context, OUT_DIR, targetDir.getPath());
                    } else {
                        boolean need = false;
                        try {
                            String[] list = context.getResources().getAssets().list(OUT_DIR);
                            for (String s : list) {
                                if (!new File(targetDir, s).exists()) {
                                    need = true;
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (need) {
                            copyAssets(context, OUT_DIR, targetDir.getPath());
                        }
                    }
                } else {
                    copyAssets(context, OUT_DIR, targetDir.getPath());
                }
                long endTime = System.currentTimeMillis();
                // Logs the elapsed milliseconds, including when nothing was copied.
                LogUtils.print("写音乐文件耗时", (endTime - startTime));
            }
        }.start();
    }

    public static File getMusicDir(Context context) {
        // Points to the folder initMusicFile fills. Because that copy runs on its own thread,
        // files may still be being written when a caller reads them.
        return new File(context.getExternalCacheDir(), OUT_DIR);
    }

    /**
     * Copies oldPath into newPath, treating names with no dot as folders and recursing into them.
     * An empty oldPath means the asset root, so a child's asset path is just its name. A file
     * entry such as x.mp3 under music is written to newPath/x.mp3.
     */
    private static void copyAssets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getResources().getAssets().list(oldPath);
            File file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            for (String fileName : fileNames) {
                try {
                    if (!fileName.contains(".")) {
                        if (0 == oldPath.length()) {
                            copyAssets(context, fileName, newPath + fileName + "/");
                        } else {
                            copyAssets(context, oldPath + "/" + fileName, newPath + fileName + "/");
                        }
                        continue;
                    }
                    File outFile = new File(file, fileName);
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream is;
                    if (oldPath.length() != 0) {
                        is = context.getAssets().open(oldPath + "/" + fileName);
                    } else {
                        is = context.getAssets().open(fileName);
                    }
                    FileOutputStream fos = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, byteCount);
                    }
                    is.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException ignored) {
        }
    }


    public static String getVoiceFilePath(Context context) {
        // This is the same directory initVoiceFile fills, and SpeechRecognizerUtils loads its
        // model from here.
        return new File(context.getFilesDir(), "voice").getPath();
    }
}
