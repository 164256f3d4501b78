/*
 * A round view that stores the auto-rotate flag and draws a filled circle with a centred "N",
 * coloured by that flag.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The map's compass button: it keeps whether the map turns with the phone's compass and shows it
 * (blue when on, grey when off).
 */
public class CompassView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean autoRotate;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        // The view is not invalidated here, so its colour changes only at the next redraw; callers
        // that need it shown at once must invalidate.
        this.autoRotate = autoRotate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the circle fits a non-square view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // "#80000000" is half-transparent black.
        mPaint.setColor(autoRotate ? Color.parseColor("#3875FA") : Color.parseColor("#80000000"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The text size equals the radius; because drawText places text on its baseline, the r/3
        // offset lowers the baseline so the letter sits near the vertical centre.
        mPaint.setTextSize(r);
        canvas.drawText("N", getWidth() / 2f, getHeight() / 2f + r / 3, mPaint);
    }
}
