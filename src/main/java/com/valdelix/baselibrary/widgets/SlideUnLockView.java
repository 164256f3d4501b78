package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-confirm bar: a round thumb at the left of a track showing a text. Dragging the thumb
 * to the right end calls onSuccess; letting go earlier puts it back.
 */
public class SlideUnLockView extends View {

    public interface OnUnLockListener {
        void onSuccess();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text = "";

    private OnUnLockListener onUnLockListener;

    /**
     * Thumb offset from its start position, in pixels.
     */
    private float offset;

    private float downX;

    private boolean dragging;

    public SlideUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        onUnLockListener = listener;
    }

    private float maxOffset() {
        return Math.max(getWidth() - getHeight(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(0xFF555555);
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, getWidth() / 2f + r / 2f, r - (paint.ascent() + paint.descent()) / 2f, paint);
        paint.setColor(0xFF2E7D32);
        canvas.drawCircle(r + offset, r, r - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= offset + getHeight();
                downX = event.getX() - offset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = Math.max(0, Math.min(event.getX() - downX, maxOffset()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean unlocked = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && maxOffset() > 0 && offset >= maxOffset();
                dragging = false;
                offset = 0;
                invalidate();
                if (unlocked && onUnLockListener != null) {
                    onUnLockListener.onSuccess();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
