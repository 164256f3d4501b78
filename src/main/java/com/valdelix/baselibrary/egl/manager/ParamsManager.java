/*
 * Holds drawing settings in volatile fields so UI and frame threads read them without locking, and
 * each setter asks the display view to redraw. crop() computes the kept part of a frame, and both
 * capture() and draw() build on it with a paint carrying the current filter. Separately,
 * getEglContext() starts a GL thread with its own context on a 1x1 pbuffer. From then on,
 * onFrame() uploads every frame into one texture on that thread and passes it on.
 */
package com.valdelix.baselibrary.egl.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.gles.EglCore;
import com.valdelix.baselibrary.listeners.GLTextureIdProvider;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.model.ScreenOrientation;
import com.valdelix.baselibrary.model.ScreenScaleType;

import java.util.concurrent.CountDownLatch;

/**
 * How the live picture is drawn (zoom, filter, VR, portrait crop and preview scale from PlayInfo,
 * the reverse replay frame), on the screen and into photos and recordings. Once an EGL context
 * has been asked for, each frame is also handed as a GL texture of that context to the texture
 * provider.
 */
public class ParamsManager {

    private static final ParamsManager sInstance = new ParamsManager();

    /**
     * Never below 1, since setZoom clamps; a zoom of 2 keeps the middle half of each side.
     */
    private volatile float mZoom = 1f;
    private volatile FilterType mFilterType = FilterType.SOURCE;
    private volatile boolean isVR;
    private volatile Bitmap mRevFrame;
    private volatile View mDisplay;

    private volatile GLTextureIdProvider mTextureIdProvider;
    /**
     * Set after getEglContext's wait, and read by onFrame to post uploads to the GL thread.
     */
    private volatile Handler mGlHandler;
    private EglCore mEglCore;
    /**
     * Touched only on the GL thread; it stays 0 until the first upload creates the texture.
     */
    private int mTextureId;

    public static ParamsManager getInstance() {
        return sInstance;
    }

    public void setTextureIdProvider(GLTextureIdProvider provider) {
        mTextureIdProvider = provider;
    }

    /**
     * Starts, on first call, the GL thread whose context owns the frame textures, and returns
     * that context for sharing.
     */
    public synchronized EGLContext getEglContext() {
        if (mGlHandler == null) {
            HandlerThread thread = new HandlerThread("GLFrame");
            thread.start();
            CountDownLatch ready = new CountDownLatch(1);
            Handler handler = new Handler(thread.getLooper());
            // The context is made on the GL thread and a 1x1 pbuffer made current, since GL calls
            // there need a current surface; the latch blocks the caller until this is done.
            handler.post(() -> {
                try {
                    mEglCore = new EglCore(null, 0);
                    EGLSurface surface = mEglCore.createOffscreenSurface(1, 1);
                    mEglCore.makeCurrent(surface);
                } finally {
                    // Counted down even if setup throws, so the waiting caller is released.
                    ready.countDown();
                }
            });
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mGlHandler = handler;
        }
        return mEglCore == null ? null : mEglCore.getContext();
    }

    /**
     * Uploads the frame for the texture provider, when there is a GL context and a provider.
     */
    public void onFrame(Bitmap frame) {
        Handler handler = mGlHandler;
        GLTextureIdProvider provider = mTextureIdProvider;
        // Returns early until getEglContext() has run and a provider is set, so no frame is queued
        // before then.
        if (handler == null || provider == null || mEglCore == null) {
            return;
        }
        handler.post(() -> {
            if (mTextureId == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                mTextureId = ids[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            // Re-specifies the texture with the bitmap's size every frame, so a size change needs
            // no extra step.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
            // Waits for the upload to finish before the provider is told, since it may read the
            // texture from a context sharing this one.
            GLES20.glFinish();
            provider.onTextureId(mEglCore.getContext(), mTextureId, frame.getWidth(), frame.getHeight());
        });
    }

    /**
     * The view showing the live picture, redrawn when a parameter changes.
     */
    public void setDisplay(View display) {
        mDisplay = display;
    }

    public View getDisplay() {
        return mDisplay;
    }

    public void setZoom(float zoom) {
        // Values below 1 become 1: 0.5 is shown as 1.
        mZoom = Math.max(1f, zoom);
        refresh();
    }

    public void setFilterType(FilterType filterType) {
        mFilterType = filterType == null ? FilterType.SOURCE : filterType;
        refresh();
    }

    public boolean isVR() {
        return isVR;
    }

    public void setVR(boolean vr) {
        isVR = vr;
        refresh();
    }

    /**
     * A frame shown instead of the live one while not null.
     */
    public void setRevFrame(Bitmap frame) {
        mRevFrame = frame;
        refresh();
    }

    public Bitmap getRevFrame() {
        return mRevFrame;
    }

    public void refresh() {
        View display = mDisplay;
        if (display != null) {
            // postInvalidate, so this may be called from any thread.
            display.postInvalidate();
        }
    }

    /**
     * The part of a width x height frame that is kept: the portrait crop, then the zoom.
     */
    public Rect crop(int width, int height, float zoom) {
        float w = width, h = height;
        if (PlayInfo.screenOrientation == ScreenOrientation.PORTRAIT_CORP) {
            // Portrait crop keeps a 9:16 band: from 1280x720 it keeps 405 pixels of width.
            w = Math.min(w, h * 9f / 16f);
        }
        w /= zoom;
        h /= zoom;
        // Centred: 1280x720 at zoom 2 gives Rect(320, 180, 960, 540).
        int left = Math.round((width - w) / 2f), top = Math.round((height - h) / 2f);
        return new Rect(left, top, left + Math.round(w), top + Math.round(h));
    }

    /**
     * The kept part of the frame with the filter, drawn to width x height.
     */
    public Bitmap capture(Bitmap frame, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The kept part is stretched to width x height, so a different shape distorts it.
        new Canvas(out).drawBitmap(frame, crop(frame.getWidth(), frame.getHeight(), mZoom),
                new Rect(0, 0, width, height), paint());
        return out;
    }

    /**
     * Draws the frame as the screen shows it: cropped to the preview scale (or the portrait crop)
     * and centred, twice side by side in VR.
     */
    public void draw(Canvas canvas, Bitmap frame, int width, int height) {
        Rect src = crop(frame.getWidth(), frame.getHeight(), mZoom);
        int count = isVR ? 2 : 1;
        int cellWidth = width / count;
        // In FULL, unless the portrait crop is on, the cell's own shape is used, so the picture
        // stretches to fill each cell.
        float aspect = cellWidth / (float) height;
        if (PlayInfo.screenOrientation == ScreenOrientation.PORTRAIT_CORP) {
            aspect = src.width() / (float) src.height();
        } else if (PlayInfo.screenScaleType == ScreenScaleType.CUT_9_TO_16) {
            aspect = 16f / 9f;
        } else if (PlayInfo.screenScaleType == ScreenScaleType.CUT_3_TO_4) {
            aspect = 4f / 3f;
        } else if (PlayInfo.screenScaleType == ScreenScaleType.CUT_1_TO_1) {
            aspect = 1f;
        }
        if (PlayInfo.screenScaleType != ScreenScaleType.FULL
                || PlayInfo.screenOrientation == ScreenOrientation.PORTRAIT_CORP) {
            // Trims the wider side to the aspect: a 1280x720 source at 4:3 loses 160 pixels on the
            // left and on the right, becoming 960x720.
            if (src.width() > src.height() * aspect) {
                src.inset(Math.round((src.width() - src.height() * aspect) / 2f), 0);
            } else {
                src.inset(0, Math.round((src.height() - src.width() / aspect) / 2f));
            }
        }
        // Fits the aspect inside the cell: a 960x720 picture on a 1920x1080 screen is drawn
        // 1440x1080 starting at x = 240; in VR each half gets its own copy.
        int w = Math.min(cellWidth, Math.round(height * aspect));
        int h = Math.min(height, Math.round(cellWidth / aspect));
        Paint paint = paint();
        for (int i = 0; i < count; i++) {
            int left = i * cellWidth + (cellWidth - w) / 2, top = (height - h) / 2;
            canvas.drawBitmap(frame, src, new Rect(left, top, left + w, top + h), paint);
        }
    }

    private Paint paint() {
        // FILTER_BITMAP_FLAG smooths scaling; SOURCE gets no colour filter, so its frames are
        // drawn unchanged.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (mFilterType != FilterType.SOURCE) {
            paint.setColorFilter(new ColorMatrixColorFilter(mFilterType.getColorMatrix()));
        }
        return paint;
    }
}
