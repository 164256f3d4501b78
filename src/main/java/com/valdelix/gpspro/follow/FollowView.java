/*
 * Touch overlay for picking a target. With touch enabled, a press starts a box, dragging stretches
 * it between the press point and the finger, and lifting hands the box to the listener or reports
 * it as too small. Boxes from the tracker arrive through setFollowRect. The user's box and the
 * tracker's box share one Rect and the hasRect flag, which onDraw reads.
 */
package com.valdelix.gpspro.follow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawn over the video. While touch is on, the user drags a box around the target; the box the
 * tracker reports is drawn in its place.
 */
public class FollowView extends View {

    /** A box smaller than this (px) on either side is not a target. */
    private static final int MIN_SIZE = 20;

    private final Paint mPaint = new Paint();
    private final Rect mRect = new Rect();
    private boolean isTouch;
    private boolean hasRect;
    private float mDownX, mDownY;
    private OnFollowListener mOnFollowListener;

    public FollowView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
    }

    public void setOnFollowListener(OnFollowListener listener) {
        mOnFollowListener = listener;
    }

    /**
     * Turning touch off also clears any box on screen.
     */
    public void setTouch(boolean touch) {
        isTouch = touch;
        if (!touch) {
            cleanView();
        }
    }

    /**
     * Copies the values, so the caller may reuse its Rect afterwards. Because it calls invalidate,
     * this must run on the UI thread.
     */
    public void setFollowRect(Rect rect) {
        mRect.set(rect);
        hasRect = true;
        invalidate();
    }

    public void cleanView() {
        hasRect = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouch) {
            // Returning false lets the touch reach the views underneath while picking is off.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // A new press hides the previous box until the finger moves.
                hasRect = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Taking the min and max keeps width and height positive in any drag direction.
                // For example, a press at (300,200) dragged to (100,50) gives (100,50,300,200),
                // which is 200 by 150.
                mRect.set((int) Math.min(mDownX, x), (int) Math.min(mDownY, y),
                        (int) Math.max(mDownX, x), (int) Math.max(mDownY, y));
                hasRect = true;
                break;
            case MotionEvent.ACTION_UP:
                // Without a listener the drawn box stays on screen and nothing is reported.
                if (mOnFollowListener == null) {
                    break;
                }
                // A press with no move, or a box such as 200 by 15, fails this test and ends in
                // onError.
                if (hasRect && mRect.width() >= MIN_SIZE && mRect.height() >= MIN_SIZE) {
                    mOnFollowListener.follow(mRect.left, mRect.top, mRect.width(), mRect.height());
                } else {
                    hasRect = false;
                    mOnFollowListener.onError();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the press is what makes the later move and up events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasRect) {
            canvas.drawRect(mRect, mPaint);
        }
    }

    public interface OnFollowListener {
        /** The box the user drew, in view pixels. */
        void follow(int x, int y, int width, int height);

        /** The box was too small to track. */
        void onError();
    }
}
