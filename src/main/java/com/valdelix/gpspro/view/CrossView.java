/*
 * Draws a dashed white cross centred in the view, with each arm spanning the middle half of the
 * width or height.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrossView extends View {

    private Paint paint;

    public CrossView(Context context) {
        this(context, null);
    }

    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        // Dashes are 10 px drawn and 10 px skipped, starting at phase 0, with 5 px strokes.
        float[] phases = {10, 10};
        DashPathEffect dashPathEffect = new DashPathEffect(phases, 0);
        paint.setPathEffect(dashPathEffect);
    }

    public CrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Integer division sets the ends of each arm: a width of 201 gives x from 50 to 150.
        canvas.drawLine(getWidth() / 4, getHeight() / 2, getWidth() / 4 * 3, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, getHeight() / 4, getWidth() / 2, getHeight() / 4 * 3, paint);
    }
}
