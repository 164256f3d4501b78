/*
 * An image view that paints the same translucent pie wedge as the layout overlay, but its progress
 * is pushed in from outside through setProgress rather than timed internally. Each call stores the
 * value and redraws.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoAnimView extends AppCompatImageView {
    private RectF rectF;
    private Paint paint;
    private int progress = 0;
    private static float ROUND_COEFFICIENT = 3.6f;

    public PhotoAnimView(Context context) {
        this(context, null);
    }

    public PhotoAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor("#60000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep is progress × 3.6 degrees from the top, so 50 covers half the turn and 100 the
        // full circle.
        canvas.drawArc(rectF, -90, progress * ROUND_COEFFICIENT, true, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are rebuilt at each layout pass with a fixed 400 px margin past every edge,
        // and onDraw reads them, so drawing depends on a layout pass having run.
        rectF = new RectF(-400, -400, getWidth() + 400, getHeight() + 400);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
