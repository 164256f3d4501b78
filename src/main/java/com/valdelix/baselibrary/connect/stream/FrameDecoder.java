/*
 * Tells the two kinds of payload apart by their first two bytes. JPEG goes through BitmapFactory
 * and is converted to NV21 here, while anything else feeds one AVC MediaCodec made on first use.
 * That codec's output images are copied plane by plane into NV21 and converted back to a Bitmap.
 * Either way the listener is called on the decoding thread with an even width and height that
 * match the NV21 array. toImage runs the plane copy the other way, from NV21 into an image.
 */
package com.valdelix.baselibrary.connect.stream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Turns the payloads of the video stream into frames: a JPEG picture is decoded with
 * BitmapFactory, anything else is taken as an H.264 access unit (Annex B) for the platform's
 * decoder. Each frame comes as a Bitmap with its NV21 copy.
 */
public class FrameDecoder {

    public interface OnFrameListener {
        /**
         * frame may be one pixel wider or taller than width and height when a JPEG has odd sides;
         * nv21 holds width*height luma bytes, then width*height/2 bytes of V,U pairs.
         */
        void onFrame(Bitmap frame, byte[] nv21, int width, int height);
    }

    private MediaCodec mCodec;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    public void decode(byte[] payload, OnFrameListener listener) throws IOException {
        // 0xFF 0xD8 opens every JPEG; masking reads the bytes as unsigned.
        if (payload.length > 1 && (payload[0] & 0xff) == 0xff && (payload[1] & 0xff) == 0xd8) {
            Bitmap frame = BitmapFactory.decodeByteArray(payload, 0, payload.length);
            // Data that cannot be decoded gives null and no listener call.
            if (frame != null) {
                listener.onFrame(frame, toNv21(frame), frame.getWidth() & ~1, frame.getHeight() & ~1);
            }
            return;
        }
        if (mCodec == null) {
            mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            // This is only the configured size; each output Image reports the real one, which the
            // copy below uses.
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            mCodec.configure(format, null, null, 0);
            mCodec.start();
        }
        // Waits up to 20 ms; with no free buffer this payload is not queued, but ready output is
        // still drained.
        int in = mCodec.dequeueInputBuffer(20000);
        if (in >= 0) {
            ByteBuffer buffer = mCodec.getInputBuffer(in);
            buffer.clear();
            buffer.put(payload);
            mCodec.queueInputBuffer(in, 0, payload.length, System.nanoTime() / 1000, 0);
        }
        int out;
        // A timeout of 0 drains only what is ready now; negative codes such as a format change are
        // skipped.
        while ((out = mCodec.dequeueOutputBuffer(mInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (out < 0) {
                continue;
            }
            Image image = mCodec.getOutputImage(out);
            if (image != null) {
                // Even sides keep the 4:2:0 chroma whole: 1280x720 gives 921600 luma plus 460800
                // chroma bytes.
                int w = image.getWidth() & ~1, h = image.getHeight() & ~1;
                byte[] nv21 = new byte[w * h * 3 / 2];
                Image.Plane[] planes = image.getPlanes();
                copy(planes[0], nv21, 0, 1, w, h, false);
                // NV21 puts V first in each pair, so plane 2 fills the even chroma offsets and
                // plane 1 the odd ones.
                copy(planes[2], nv21, w * h, 2, w / 2, h / 2, false);
                copy(planes[1], nv21, w * h + 1, 2, w / 2, h / 2, false);
                image.close();
                listener.onFrame(toBitmap(nv21, w, h), nv21, w, h);
            }
            mCodec.releaseOutputBuffer(out, false);
        }
    }

    public void release() {
        if (mCodec != null) {
            mCodec.release();
            // A later H.264 payload then builds a new codec; calling again does nothing.
            mCodec = null;
        }
    }

    /**
     * The NV21 picture of the bitmap, cut to even width and height.
     */
    public static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth() & ~1, h = bitmap.getHeight() & ~1;
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Fixed-point BT.601 with studio range: white gives Y = ((220*255+128)>>8)+16 =
                // 235, and both chroma bytes come out as 128.
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // One V,U pair per 2x2 block, taken from its top-left pixel.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    nv21[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    /**
     * The bitmap of an NV21 picture.
     */
    public static Bitmap toBitmap(byte[] nv21, int w, int h) {
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Index of the V,U pair of this pixel's 2x2 block: chroma row y>>1, column x
                // rounded down to even.
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int c = Math.max(0, (nv21[y * w + x] & 0xff) - 16) * 298;
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                // Inverse of toNv21: Y 235 with neutral chroma gives c = 219*298 = 65262 and r = g
                // = b = (65262+128)>>8 = 255; clamp catches overshoot.
                int r = (c + 409 * v + 128) >> 8, g = (c - 100 * u - 208 * v + 128) >> 8, b = (c + 516 * u + 128) >> 8;
                argb[y * w + x] = 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Writes an NV21 picture into a YUV 4:2:0 image, such as a video encoder's input.
     */
    public static void toImage(byte[] nv21, Image image) {
        int w = image.getWidth(), h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        // The image's own size is used, so nv21 must hold exactly that size's layout.
        copy(planes[0], nv21, 0, 1, w, h, true);
        copy(planes[1], nv21, w * h + 1, 2, w / 2, h / 2, true);
        copy(planes[2], nv21, w * h, 2, w / 2, h / 2, true);
    }

    /**
     * Copies one plane between an image and an NV21 array, where its samples start at offset,
     * step bytes apart.
     */
    private static void copy(Image.Plane plane, byte[] nv21, int offset, int step, int width, int height,
                             boolean toPlane) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride(), pixelStride = plane.getPixelStride();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For V at x=3, y=2 of a 1280x720 frame, j = 921600 + (2*640+3)*2 = 924166.
                int i = y * rowStride + x * pixelStride, j = offset + (y * width + x) * step;
                if (toPlane) {
                    buffer.put(i, nv21[j]);
                } else {
                    nv21[j] = buffer.get(i);
                }
            }
        }
    }
}
