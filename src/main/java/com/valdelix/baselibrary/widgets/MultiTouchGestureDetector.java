package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector: while two fingers move, reports each change of their span as a scale factor
 * (the span now over the span at the previous report).
 */
public class MultiTouchGestureDetector {

    private final ScaleGestureDetector scaleDetector;

    private float scale = 1f;

    public MultiTouchGestureDetector(Context context, final SimpleOnMultiTouchGestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = detector.getScaleFactor();
                listener.onScale(MultiTouchGestureDetector.this);
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    /**
     * The scale factor of the current report.
     */
    public float getScale() {
        return scale;
    }

    public static class SimpleOnMultiTouchGestureListener {

        public void onScale(MultiTouchGestureDetector detector) {
        }
    }
}
