/*
 * Vertical spring-back control: dragging up or down steps a thumb, and releasing snaps it back to
 * the middle. While a finger is down, onChangedRunnable repeatedly reports progress / scale and
 * the current direction, and release sends one last report with the centered value and NONE.
 * progress holds the thumb's top y coordinate in pixels, and scale converts it to the 0..mMax
 * range.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valdelix.gpspro.R;

public class VSollbar extends ImageView {
    private int mMax = 10;
    private Drawable mThumbDrawable;
    private int mHeight, mWidht;
    private int progress = 20;
    private onProgressChangedListener onProgressChangedListener;
    private int center = 0;
    private int scale = 0;
    private float y = 0;
    /**
     * Direction codes passed to the listener: NONE at rest, and UP or DOWN after the last step.
     */
    public static final int NONE = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
    private int mDirection = NONE;

    public VSollbar(Context context) {
        this(context, null);
    }

    public VSollbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSollbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VSollbar);
        mThumbDrawable = array.getDrawable(1);
        mMax = array.getInteger(0, 10);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidht = w;
        mHeight = h - 20;
        // The thumb drawable must be set, since its height is read here. With h = 220 and a 40 px
        // thumb, mHeight is 200, the travel is 160, and mMax 10 gives a scale of 16 and a center
        // of 80.
        scale = (mHeight - this.mThumbDrawable.getMinimumHeight()) / mMax;
        center = (mHeight - this.mThumbDrawable.getMinimumHeight()) / 2;

        // The thumb starts at the middle, which reports 80 / 16 = 5 in that example.
        progress = center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mThumbDrawable != null) {
            // The thumb is centered horizontally, with its top at progress.
            mThumbDrawable.setBounds((mWidht - mThumbDrawable.getMinimumWidth()) / 2,
                    progress,
                    (mWidht + mThumbDrawable.getMinimumWidth()) / 2,
                    mThumbDrawable.getMinimumHeight() + progress);
            mThumbDrawable.draw(canvas);
        }
    }

    private boolean isRunChangedRunnable = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // y is the press point and is not updated while moving, so holding the finger 20
                // px or more away steps the thumb once per move event.
                y = event.getY();
                isRunChangedRunnable = true;
                myHandler.post(onChangedRunnable);
                break;
            case MotionEvent.ACTION_MOVE:

                // Movements under 20 px from the press point are ignored as a dead zone.
                if (Math.abs(event.getY() - y) < 20) {
                    break;
                }
                if (event.getY() - y > 0) {
                    // Once progress reaches mHeight minus the thumb height it is held there; going
                    // up, it is held at 20 once it reaches 20 or less.
                    if (progress < mHeight - this.mThumbDrawable.getMinimumHeight()) {
                        progress += scale;
                    } else {
                        progress = mHeight - this.mThumbDrawable.getMinimumHeight();
                    }
                    mDirection = DOWN;
                } else {
                    if (progress > 20) {
                        progress -= scale;
                    } else {
                        progress = 20;
                    }
                    mDirection = UP;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDirection = NONE;
                progress = center;
                invalidate();
                if (onProgressChangedListener != null) {
                    // The final report always carries the center value and NONE, since both were
                    // reset just above.
                    onProgressChangedListener.onProgressChanged(progress / scale, mDirection);
                }
                isRunChangedRunnable = false;
                // Clearing the flag and removing the pending callbacks stops the periodic reports.
                myHandler.removeCallbacks(onChangedRunnable);
                break;
        }

        return true;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int mMax) {
        // scale is recomputed only in onSizeChanged, so a new maximum applies after the next size
        // change.
        this.mMax = mMax;
    }

    public void setProgressChangedListener(onProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress, int direction);
    }

    /**
     * Created on the constructing thread, so the reports run on that thread's looper.
     */
    private Handler myHandler = new Handler();
    // Reports the current value every 10 ms while a touch is in progress
    private Runnable onChangedRunnable = new Runnable() {
        @Override
        public void run() {

            if (onProgressChangedListener != null) {
                onProgressChangedListener.onProgressChanged(progress / scale, mDirection);
            }
            if (isRunChangedRunnable) {
                // Reschedules itself while a touch is active; the first run is posted on
                // ACTION_DOWN.
                myHandler.postDelayed(this::run, 10);
            }
        }
    };
}
