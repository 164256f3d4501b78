/*
 * Keeps the latest live frame in static state and passes each one to the active recorder and to
 * the reverse-replay collector, so photos, recordings and reverse replays all need onFrame to have
 * run first. View settings go into ParamsManager, whose capture and crop also shape the saved
 * media. Delayed callbacks and replay steps are posted to a main-looper Handler. Photos are
 * encoded on their own thread and recordings on a VideoRecorder thread. The class lock allows at
 * most one recording and one reverse replay at a time.
 */
package com.valdelix.baselibrary.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valdelix.baselibrary.activity.VideoPlayFilterActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.decode.cache.FrameCacheManager;
import com.valdelix.baselibrary.connect.stream.StreamVideoManager;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchCameraListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.model.ScreenOrientation;
import com.valdelix.baselibrary.model.ScreenScaleType;
import com.valdelix.baselibrary.model.Watermark;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone-side camera functions of the live video: zoom, filter, preview scale, orientation,
 * VR, reverse replay, camera switch, and photos and recordings in BaseApplication.SAVE_PATH made
 * from the frames the drone sends (as the screen shows them, with zoom, filter and portrait crop).
 */
public class FunctionHelper {

    /**
     * Rate limit for reverse replay: about this many frames are kept over one reverse window,
     * spread evenly, whatever the stream's frame rate.
     */
    private static final int REV_MAX_FRAMES = 30;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that photograph and record, called on other threads, see the frame onFrame last
     * wrote.
     */
    private static volatile Bitmap sFrame;
    /**
     * record and onRecorderEnd set and clear this under the class lock, while onFrame reads it
     * without the lock.
     */
    private static VideoRecorder sRecorder;
    /**
     * Non-null from switchRev until the replay ends; while it is set, switchRev ignores new
     * requests.
     */
    private static OnRevListener sRevListener;
    private static List<Bitmap> sRevFrames;
    private static long sRevStart, sRevDuration;

    /**
     * Takes each frame of the live video.
     */
    public static void onFrame(Bitmap frame) {
        sFrame = frame;
        // Copied to a local so that a stop which nulls sRecorder between the check and the call
        // can't cause a null dereference.
        VideoRecorder recorder = sRecorder;
        if (recorder != null) {
            recorder.offer(frame);
        }
        collectRev(frame);
    }

    /**
     * Forgets the last frame when the stream disconnects, so a later photo needs new video.
     */
    public static void clearFrame() {
        sFrame = null;
    }

    public static void setZoomScale(Zoom zoom, float scale) {
        ParamsManager.getInstance().setZoom(scale);
    }

    public static void setFilterType(FilterType filterType) {
        ParamsManager.getInstance().setFilterType(filterType);
    }

    public static void setScreenScale(ScreenScaleType type) {
        PlayInfo.screenScaleType = type;
        ParamsManager.getInstance().refresh();
    }

    public static void switchScreenOrientation(ScreenOrientation orientation) {
        PlayInfo.screenOrientation = orientation;
        ParamsManager.getInstance().refresh();
    }

    /**
     * Shows the picture twice side by side, or once again; the album's player follows.
     */
    public static void switchVRMode(OnSwitchVRModeListener listener) {
        boolean vr = !ParamsManager.getInstance().isVR();
        ParamsManager.getInstance().setVR(vr);
        VideoPlayFilterActivity.isShowVr = vr;
        if (vr) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    public static void switchCamera() {
        StreamVideoManager.getInstance().switchCamera();
    }

    /**
     * Switches the camera and reports the end after duration ms, the time the switch takes.
     */
    public static void switchCamera(OnSwitchCameraListener listener, long duration) {
        listener.onStart();
        switchCamera();
        // onEnd fires after the fixed delay, not when the switch is confirmed; onStart ran on the
        // caller's thread.
        sHandler.postDelayed(listener::onEnd, duration);
    }

    /**
     * Keeps the next duration ms of video, then plays it backwards over the same time.
     */
    public static synchronized void switchRev(OnRevListener listener, long duration) {
        // While a reverse is collecting or replaying, the call is dropped and this listener never
        // gets a callback.
        if (sRevListener != null) {
            return;
        }
        sRevListener = listener;
        sRevDuration = duration;
        sRevStart = System.nanoTime() / 1000000;
        sRevFrames = new ArrayList<>();
        listener.onStart();
    }

    private static synchronized void collectRev(Bitmap frame) {
        if (sRevFrames == null) {
            return;
        }
        long elapsed = System.nanoTime() / 1000000 - sRevStart;
        // Cross-multiplied to avoid division: a frame is kept while the count is no more than the
        // elapsed share of REV_MAX_FRAMES. With duration 3000 ms, elapsed 1000 ms and 10 frames
        // kept, 10*3000 <= 1000*30 holds, so an 11th frame is added. The first frame always
        // passes, so the list is never empty.
        if (sRevFrames.size() * sRevDuration <= elapsed * REV_MAX_FRAMES) {
            sRevFrames.add(Bitmap.createScaledBitmap(frame, frame.getWidth() / 2, frame.getHeight() / 2, true));
        }
        if (elapsed >= sRevDuration) {
            List<Bitmap> frames = sRevFrames;
            // Nulled under the lock so no later frame joins this list; the replay starts from the
            // newest frame.
            sRevFrames = null;
            sHandler.post(() -> replay(frames, frames.size() - 1));
        }
    }

    /**
     * Steps from index down to 0, one frame per post, each shown for sRevDuration / frames.size()
     * ms, so 30 frames over 3000 ms show for 100 ms each. Past index 0 it clears the reverse frame
     * and clears sRevListener under the lock so switchRev can run again. It then calls onEnd
     * outside the lock.
     */
    private static void replay(List<Bitmap> frames, int index) {
        if (index < 0) {
            ParamsManager.getInstance().setRevFrame(null);
            OnRevListener listener;
            synchronized (FunctionHelper.class) {
                listener = sRevListener;
                sRevListener = null;
            }
            listener.onEnd();
            return;
        }
        ParamsManager.getInstance().setRevFrame(frames.get(index));
        sHandler.postDelayed(() -> replay(frames, index - 1), sRevDuration / frames.size());
    }

    public static void photograph(MediaPixel pixel, OnPhotographListener listener) {
        photograph(pixel, null, listener);
    }

    /**
     * Saves the current frame as a JPEG in SAVE_PATH, at most pixel's size, then tells the
     * listener on the main thread. Nothing happens before the first frame.
     */
    public static void photograph(MediaPixel pixel, Watermark watermark, OnPhotographListener listener) {
        // Read once, so the background thread uses the frame that was current at the call even if
        // onFrame replaces it meanwhile.
        Bitmap frame = sFrame;
        if (frame == null || TextUtils.isEmpty(BaseApplication.SAVE_PATH)) {
            LogUtils.e("photograph: no frame or no SAVE_PATH");
            return;
        }
        new Thread(() -> {
            int[] size = size(pixel, frame);
            Bitmap photo = ParamsManager.getInstance().capture(frame, size[0], size[1]);
            if (watermark != null) {
                drawWatermark(photo, watermark);
            }
            File file = FileUtils.createImageFile(BaseApplication.SAVE_PATH);
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                LogUtils.e("photograph", e.getMessage());
                // A write failure ends the thread without calling the listener.
                return;
            }
            FileUtils.refreshDatabase(file.getAbsolutePath());
            sHandler.post(listener::onPhotograph);
        }, "Photograph").start();
    }

    public static void recordByGL(boolean start, boolean audio, MediaPixel pixel, OnRecordListener listener) {
        record(start, pixel, 1, null, listener);
    }

    /**
     * A recording played speed times faster than it was taken.
     */
    public static void recordTimeLapse(boolean start, MediaPixel pixel, int speed, OnRecordListener listener) {
        record(start, pixel, speed, null, listener);
    }

    /**
     * A recording with the music file as its sound track.
     */
    public static void recordMusic(boolean start, String musicPath, OnRecordListener listener) {
        record(start, MediaPixel.P_1080, 1, musicPath, listener);
    }

    /**
     * A stop only sets the recorder's finish flag, and the recorder's own thread closes the file
     * and posts onStop. A start while recording is ignored without a callback.
     */
    private static synchronized void record(boolean start, MediaPixel pixel, int speed, String music,
                                            OnRecordListener listener) {
        if (!start) {
            if (sRecorder != null) {
                sRecorder.finish();
                // Cleared at once so a new recording can start while the old thread still closes
                // its file; onRecorderEnd checks identity and leaves the newer one.
                sRecorder = null;
            }
            return;
        }
        if (sRecorder != null) {
            return;
        }
        Bitmap frame = sFrame;
        if (frame == null || TextUtils.isEmpty(BaseApplication.SAVE_PATH)) {
            // Unlike photograph, a missing frame is reported here, synchronously on the caller's
            // thread.
            listener.onError(new IllegalStateException("no video to record"));
            return;
        }
        int[] size = size(pixel, frame);
        // FRAME_INTERVAL_TIME is treated as microseconds, so 33333 gives 30 fps; the floor of 1
        // keeps VideoRecorder's 1000000 / fps from dividing by zero.
        int fps = (int) Math.max(1, 1000000L / FrameCacheManager.FRAME_INTERVAL_TIME);
        sRecorder = new VideoRecorder(FileUtils.createVideoFile(BaseApplication.SAVE_PATH), size[0], size[1],
                fps, Math.max(1, speed), music, listener, sHandler);
        sRecorder.start();
    }

    static synchronized void onRecorderEnd(VideoRecorder recorder) {
        if (sRecorder == recorder) {
            sRecorder = null;
        }
    }

    /**
     * The size of a photo or recording: the kept part of the frame at its full resolution, at
     * most pixel's size, in multiples of 16.
     */
    private static int[] size(MediaPixel pixel, Bitmap frame) {
        int maxWidth = pixel.getWidth(), maxHeight = pixel.getHeight();
        // The crop is taken at scale 1 in the frame's own pixels; a taller-than-wide crop swaps
        // the limits, so portrait output is capped at 1080x1920 for P_1080.
        Rect crop = ParamsManager.getInstance().crop(frame.getWidth(), frame.getHeight(), 1f);
        if (crop.height() > crop.width()) {
            int swap = maxWidth;
            maxWidth = maxHeight;
            maxHeight = swap;
        }
        // Capped at 1 so small frames are never enlarged. Example: a crop of 3840x2160 with P_1080
        // gives scale 0.5 and 1920x1080, then & ~15 rounds 1080 down to 1072, giving 1920x1072.
        // The floor of 16 keeps each side positive.
        float scale = Math.min(1f, Math.min(maxWidth / (float) crop.width(), maxHeight / (float) crop.height()));
        return new int[]{Math.max(16, (int) (crop.width() * scale) & ~15), Math.max(16, (int) (crop.height() * scale) & ~15)};
    }

    /**
     * Draws the text in place on photo. It is right-aligned by subtracting its measured width, and
     * the baseline is lifted by the font descent so descenders stay margin pixels above the
     * bottom.
     */
    private static void drawWatermark(Bitmap photo, Watermark watermark) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(watermark.getColor());
        paint.setTextSize(watermark.getSize());
        String text = watermark.getText();
        int margin = watermark.getMargin();
        // RIGHT_BOTTOM is the only direction.
        new Canvas(photo).drawText(text, photo.getWidth() - margin - paint.measureText(text),
                photo.getHeight() - margin - paint.descent(), paint);
    }
}
