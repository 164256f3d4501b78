/*
 * Builds every live-video screen from three stacked layers: PlayView draws the frames,
 * snapshotView sits above it, and contentView holds the screen's own layout. Between onStart and
 * onStop the screen owns the stream. It registers itself as the frame listener and PlayView as the
 * display, then connects. Each decoded frame is drawn, passed to FunctionHelper and ParamsManager,
 * and offered to subclasses through onUpdateFrame. In onDestroy the screen unregisters only if it
 * is still the registered one. Pinch zoom works only after initTouchZoom and
 * setTouchZoomScale(true).
 */
package com.valdelix.baselibrary.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valdelix.baselibrary.connect.stream.FrameDecoder;
import com.valdelix.baselibrary.connect.stream.StreamVideoManager;
import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.widgets.MultiTouchGestureDetector;

/**
 * Base of the screens that show the drone's live video. mLayout holds the video view (its first
 * child), the snapshot layer and contentView, where setContentView puts the screen's own layout.
 * While the screen is started the video stream is connected; each frame is shown, handed to the
 * photo, recording and live functions, then to onUpdateFrame as NV21.
 */
public class BasePlayActivity extends BaseActivity implements FrameDecoder.OnFrameListener {

    protected FrameLayout mLayout;
    protected View snapshotView;
    protected FrameLayout contentView;
    private PlayView mPlayView;
    private MultiTouchGestureDetector mZoomDetector;
    private boolean isTouchZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        // The order of addView sets the stacking: the video at the bottom, the snapshot layer over
        // it, the screen's layout on top.
        mLayout = new FrameLayout(this);
        mPlayView = new PlayView(this);
        snapshotView = new View(this);
        contentView = new FrameLayout(this);
        mLayout.addView(mPlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(snapshotView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Calls super directly because this class's own setContentView override puts layouts into
        // contentView.
        super.setContentView(mLayout);
        // Also done in onStart, so a screen that comes back to the front takes the singletons back
        // from another screen that registered in between.
        ParamsManager.getInstance().setDisplay(mPlayView);
        StreamVideoManager.getInstance().setOnFrameListener(this);
    }

    /**
     * Puts the layout into contentView, above the video.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Replaces any previous layout, so calling this again swaps the screen's content rather
        // than stacking it.
        contentView.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentView, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ParamsManager.getInstance().setDisplay(mPlayView);
        StreamVideoManager.getInstance().setOnFrameListener(this);
        StreamVideoManager.getInstance().connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stream is connected only while the screen is started; disconnecting here stops frame
        // delivery, and clearFrame is called before the next screen starts.
        StreamVideoManager.getInstance().disconnect();
        FunctionHelper.clearFrame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener only if it is still this screen, so a newer screen that has since
        // registered is not detached.
        if (StreamVideoManager.getInstance().getOnFrameListener() == this) {
            StreamVideoManager.getInstance().setOnFrameListener(null);
        }
        if (ParamsManager.getInstance().getDisplay() == mPlayView) {
            ParamsManager.getInstance().setDisplay(null);
        }
    }

    @Override
    public void onFrame(Bitmap frame, byte[] nv21, int width, int height) {
        // Runs on the stream's thread; setFrame stores the bitmap and asks for a redraw from any
        // thread, and drawing happens later on the UI thread.
        mPlayView.setFrame(frame);
        FunctionHelper.onFrame(frame);
        ParamsManager.getInstance().onFrame(frame);
        onUpdateFrame(width, height, nv21);
    }

    /**
     * Called on the stream's thread for each frame shown, with its NV21 picture.
     */
    public void onUpdateFrame(int width, int height, byte[] data) {
    }

    protected void initTouchZoom(MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener listener) {
        mZoomDetector = new MultiTouchGestureDetector(this, listener);
    }

    /**
     * Turns pinch zoom on the screen on or off.
     */
    protected void setTouchZoomScale(boolean enabled) {
        isTouchZoom = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Zoom sees every event only when it is both enabled and initialised, and the event is
        // still dispatched normally, so the views also receive it.
        if (isTouchZoom && mZoomDetector != null) {
            mZoomDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the latest frame (or the reverse replay frame) as ParamsManager draws it.
     */
    private static class PlayView extends View {

        /**
         * Volatile because the stream thread writes it and onDraw reads it on the UI thread.
         */
        private volatile Bitmap mFrame;

        PlayView(Context context) {
            super(context);
        }

        void setFrame(Bitmap frame) {
            mFrame = frame;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A reverse replay frame from ParamsManager takes precedence over the latest live
            // frame; nothing is drawn while both are null.
            Bitmap frame = ParamsManager.getInstance().getRevFrame();
            if (frame == null) {
                frame = mFrame;
            }
            if (frame != null) {
                ParamsManager.getInstance().draw(canvas, frame, getWidth(), getHeight());
            }
        }
    }
}
