// Stand-in for the vendor's native vision library (hand gestures, vision obstacle, panorama), which can't be
// had: the detectors find nothing (-1) unless a run sets jni.hand / jni.obstacle; the panorama is the frames side by side.
package com.valdelix.macrochip.sdk;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The detectors answer -1 (nothing found), or the value of the system property jni.hand (0 or 1,
 * a hand gesture) / jni.obstacle (1 obstacle, 0 clear) when a run sets it. The panorama is the
 * frames put side by side at half size, in grey, as a JPEG.
 */
public class JNIManage {

    public static void NCHandInit(AssetManager assets) {
    }

    public static int NCHandDetector(int width, int height, byte[] yuv) {
        return Integer.getInteger("jni.hand", -1);
    }

    public static int NCHandDetectorByJpeg(byte[] jpeg) {
        return Integer.getInteger("jni.hand", -1);
    }

    public static String handConvert(int hand) {
        return hand < 0 ? "none" : "hand " + hand;
    }

    public static void NCHandRelease() {
    }

    public static void obstacleInit(int fps, double threshold, double backThreshold, int forwardMax,
                                    int backwardMax, double cropRatio, String modelPath) {
    }

    public static int obstacle(int width, int height, byte[] yuv) {
        return Integer.getInteger("jni.obstacle", -1);
    }

    public static int obstacleByJpeg(byte[] jpeg) {
        return Integer.getInteger("jni.obstacle", -1);
    }

    public static void obstacleRelease() {
    }

    /**
     * @return 1 when the picture was written, 0 otherwise
     */
    public static int imageStitchByYUVs(int width, int height, List<byte[]> yuvs, String outPath) {
        if (yuvs.isEmpty()) {
            return 0;
        }
        int w = width / 2, h = height / 2;
        int[] grey = new int[w * yuvs.size() * h];
        for (int i = 0; i < yuvs.size(); i++) {
            byte[] yuv = yuvs.get(i);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int luma = yuv[2 * y * width + 2 * x] & 0xff;
                    grey[y * w * yuvs.size() + i * w + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
                }
            }
        }
        Bitmap panorama = Bitmap.createBitmap(grey, w * yuvs.size(), h, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(outPath)) {
            return panorama.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }
}
