/*
 * Clips this layout and its children to a rounded rectangle the size of the view. An outline
 * provider rebuilds the rectangle from the current size and radius, and setRadius converts dp to
 * pixels and asks for the outline to be rebuilt.
 */
package com.valdelix.base_map.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to rounded corners.
 */
public class RCRelativeLayout extends RelativeLayout {

    /**
     * Corner radius in pixels; it is 0 until setRadius is called, which gives square corners.
     */
    private float mRadius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads mRadius and the current size on every call, so a size change or a new
                // radius takes effect whenever the outline is rebuilt.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        // Without this the outline would only shape the shadow; with it, children are clipped to
        // the rounded shape too.
        setClipToOutline(true);
    }

    /**
     * radius in dp.
     */
    public void setRadius(int radius) {
        // dp to pixels: 8 dp on a screen of density 2.0 gives 16 px.
        mRadius = radius * getResources().getDisplayMetrics().density;
        // Makes getOutline run again; otherwise the old radius would stay until the next size
        // change.
        invalidateOutline();
    }
}
