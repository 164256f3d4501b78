/*
 * A FrameLayout panel of two zoom buttons that forwards taps to an OnZoomListener and is shown or
 * hidden by changing its visibility.
 */
package com.valdelix.gpspro.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valdelix.gpspro.R;

/**
 * Zoom buttons over the video; hidden until show().
 */
public class ZoomDialog extends FrameLayout {

    private OnZoomListener mOnZoomListener;

    public ZoomDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dialog_zoom, this);
        // The flight screen's onZoomOut raises the scale (a closer picture) and onZoomIn lowers it.
        findViewById(R.id.zoom_in_btn).setOnClickListener(v -> {
            // A tap before any listener is set does nothing.
            if (mOnZoomListener != null) {
                mOnZoomListener.onZoomOut();
            }
        });
        findViewById(R.id.zoom_out_btn).setOnClickListener(v -> {
            if (mOnZoomListener != null) {
                mOnZoomListener.onZoomIn();
            }
        });
        // It starts hidden (GONE), so it takes no space in the layout until show().
        setVisibility(GONE);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public interface OnZoomListener {
        void onZoomIn();

        void onZoomOut();
    }
}
