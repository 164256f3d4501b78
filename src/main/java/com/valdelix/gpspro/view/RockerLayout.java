/*
 * Hosts a RockerViewX child and moves it under the finger. On a size change the child is centred.
 * On touch down its top-left is shifted so the touch point becomes its centre, and on release or
 * cancel it is centred again. Every event is then re-issued to the child in the child's own
 * coordinates, and downLeft and downTop carry the down offset into later move events.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class RockerLayout extends FrameLayout {

    private final RockerViewX mRockerView;
    private int mWidth;
    private int mHeight;
    float downLeft;
    float downTop;

    public RockerLayout(Context context) {
        this(context, null);
    }

    public RockerLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RockerLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mRockerView = new RockerViewX(context, attr, defStyleAttr);
        addView(mRockerView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        downLeft = mWidth / 2.0f - mRockerView.getViewSize() / 2.0f;
        downTop = mHeight / 2.0f - mRockerView.getViewSize() / 2.0f;

        moveRocker((int) downLeft, (int) downTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = mRockerView.getWidth() / 2.0f;
        float y = mRockerView.getHeight() / 2.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downLeft = event.getX() - mRockerView.getWidth() / 2.0f;
                downTop = event.getY() - mRockerView.getHeight() / 2.0f;
                moveRocker((int) downLeft, (int) downTop);
                x = mRockerView.getWidth() / 2.0f;
                y = mRockerView.getHeight() / 2.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // Move coordinates are relative to the child's top-left as set at down: with a 200
                // px child, a down at (300, 500) places it at (200, 400), and a move to (350, 480)
                // is forwarded as (150, 80).
                x = event.getX() - downLeft;
                y = event.getY() - downTop;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downLeft = mWidth / 2.0f - mRockerView.getWidth() / 2.0f;
                downTop = mHeight / 2.0f - mRockerView.getHeight() / 2.0f;
                moveRocker((int) downLeft, (int) downTop);
                break;
        }
        // Down, up and cancel all forward the child's own centre, because x and y keep their
        // initial half-size values for those actions.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), event.getAction(), x, y, 0);
        return mRockerView.onTouchEvent(e);
    }

    private void moveRocker(int downLeft, int downTop) {
        // Margins inside fresh FrameLayout params position the child, and its current width and
        // height are kept.
        LayoutParams params = new LayoutParams(mRockerView.getWidth(), mRockerView.getHeight());
        params.leftMargin = downLeft;
        params.topMargin = downTop;
        mRockerView.setLayoutParams(params);
    }
}
