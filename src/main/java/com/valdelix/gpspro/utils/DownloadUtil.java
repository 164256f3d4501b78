/*
 * Streams an HTTP resource into a temporary ".part" file on a worker thread, then renames it into
 * place. Progress and the outcome reach OnDownloadListener through callbacks posted to the main
 * looper. It also has helpers to test whether a file exists and to load a whole text file. The
 * shared instance holds no state, so downloads run independently, but two downloads to the same
 * dir and name would share one part file.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP and reads text files back.
 */
public class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    /**
     * Saves url as dir/name on a worker thread. The listener hears progress (0-100) and the result
     * on the main thread. The file is replaced only by a complete download.
     */
    public void download(Context context, final String dir, final String url, final String name,
                         final OnDownloadListener listener) {
        // Callbacks are posted through this handler so listeners can touch views; the worker
        // thread never calls the listener itself.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The partial file sits beside the target, so the final rename stays within one
                // directory. On failure it is deleted and any earlier copy of name is left
                // untouched.
                File part = new File(dir, name + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 goes through the catch block and ends in
                    // onDownloadFailed.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // getContentLength returns -1 when the server sends no length; progress then
                    // stays at 0 until success is reported.
                    long total = connection.getContentLength();
                    // The mkdirs result is ignored; if the folder still doesn't exist,
                    // FileOutputStream throws and the download fails.
                    new File(dir).mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        // last starts at -1 so that the first chunk always reports, even at 0%.
                        int last = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // The arithmetic is done in long so done*100 cannot overflow on large
                            // files; for example, 524288 bytes of 2097152 gives 52428800/2097152 =
                            // 25.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only changed percentages are posted, so the main thread gets at most
                            // one callback per value however many 8 KB chunks arrive.
                            if (progress != last) {
                                last = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // renameTo signals failure by returning false, so it is turned into an
                    // IOException to reach the cleanup and onDownloadFailed path.
                    if (!part.renameTo(new File(dir, name))) throw new IOException("rename " + part);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success is reported only after the complete file carries its final
                            // name.
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (IOException e) {
                    // This delete also removes a partial file left behind by a read error partway
                    // through.
                    part.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns true for a directory as well as a file.
     */
    public boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * The whole file as UTF-8 text, or null when it can't be read.
     */
    public static String readTxtToJson(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            // The bytes are decoded once as a whole, so multi-byte UTF-8 characters that span two
            // 8 KB reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, including a missing file, yields null, so callers must check the
            // result before parsing.
            return null;
        }
    }
}
