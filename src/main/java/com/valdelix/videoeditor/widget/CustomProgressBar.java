/*
 * Draws a horizontal playback track across the full view width, with a short dark gap after every
 * clip except the last and a round thumb at the current position. The list given to
 * setEditorItemBeanList sets the total length, and the view width divided by that total gives a
 * pixels-per-unit scale. setPlayPosition uses the scale to place the thumb, and touch dragging
 * uses it in reverse to report a position. During a drag the listener gets start, then any number
 * of changes, then stop.
 */
package com.valdelix.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.videoeditor.entity.EditorItemBean;
import com.valdelix.videoeditor.utils.LogUtils;

import java.util.List;

/**
 * 自定义播放进度控件
 */
public class CustomProgressBar extends View {

    /**
     * Vertical centre set in onLayout; the track, dividers and thumb are all drawn on this y.
     */
    private float lineY = 0f;
    /**
     * Sum of end minus start over every item in the current list.
     */
    private int sumDuration = 0;
    /**
     * Thumb x in pixels, set from a play position or directly from the finger while dragging.
     */
    private float progressX;
    private float thumbRadius;
    private float thumbTouchRadius;
    /**
     * Pixels per time unit, equal to width / sumDuration. For example, a width of 1000 and a sum
     * of 20000 give 0.05.
     */
    private float widthCoefficient;
    /**
     * True from a down that lands on the thumb until the matching up or cancel; it enlarges the
     * thumb and enables move handling.
     */
    private boolean isDragging = false;
    private List<EditorItemBean> editorItemBeanList;
    private final Paint linePaint = new Paint();
    private final Paint thumbPaint;
    private final Paint divisionPaint;

    private OnSeekBarChangeListener onSeekBarChangeListener;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(5);
        linePaint.setAlpha(200);
        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        divisionPaint = new Paint();
        divisionPaint.setColor(Color.parseColor("#191E24"));
        divisionPaint.setStrokeWidth(5);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        lineY = getHeight() / 2f;
        // At rest the thumb is two thirds of the height across; while dragged it grows to the full
        // height.
        thumbRadius = getHeight() / 3f;
        thumbTouchRadius = getHeight() / 2f;

        // Recomputed here because the width is 0 before layout, so a list set earlier yields a
        // zero scale until this runs.
        widthCoefficient = (float) getWidth() / sumDuration;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);
        float drawPos = 0;
        // Stops one short of the last clip, so there is no divider at the track end. Each 5 px
        // divider also pushes later ones right. With three clips of 4000 and 6000 units at 0.05,
        // the dividers span 200–205 and 505–510.
        for (int i = 0; i < editorItemBeanList.size() - 1; i++) {
            // Segment length uses getRealDuration, while the scale comes from end minus start in
            // setEditorItemBeanList.
            float cutLen = editorItemBeanList.get(i).getRealDuration() * widthCoefficient;
            drawPos+=cutLen;
            canvas.drawLine(drawPos, lineY, drawPos + 5, lineY, divisionPaint);
            drawPos += 5;
        }
        if (isDragging) {
            canvas.drawCircle(progressX, lineY, thumbTouchRadius, thumbPaint);
        } else {
            canvas.drawCircle(progressX, lineY, thumbRadius, thumbPaint);
        }
    }

    public void setEditorItemBeanList(List<EditorItemBean> editorItemBeanList) {
        this.editorItemBeanList = editorItemBeanList;
        sumDuration = 0;
        // Only the reference is kept, so later changes to the list show up on the next draw but do
        // not update sumDuration.
        for (EditorItemBean editorItemBean : editorItemBeanList) {
            sumDuration += editorItemBean.getEndTime() - editorItemBean.getStartTime();
        }
        widthCoefficient = (float) getWidth() / sumDuration;
        LogUtils.i("widthCoefficient", widthCoefficient, sumDuration);
    }

    public void setPlayPosition(int audioPosition) {
        // At a scale of 0.05, a position of 4000 puts the thumb at x 200.
        progressX = audioPosition * widthCoefficient;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float downX = event.getX();
                // The hit test is horizontal only, within thumbTouchRadius on either side of the
                // thumb, so a tap elsewhere does not move it.
                if (downX > progressX - thumbTouchRadius && downX < progressX + thumbTouchRadius) {
                    isDragging = true;
                    invalidate();
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStartTrackingTouch();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isDragging) {
                    float moveX = event.getX();
                    // Moves outside 0..width are ignored, leaving the thumb at its last in-range
                    // x.
                    if (moveX >= 0 && moveX <= getWidth()) {
                        progressX = moveX;
                        invalidate();
                        if (onSeekBarChangeListener != null) {
                            // Converts pixels back to time with truncation; x 200 at 0.05 reports
                            // 4000.
                            onSeekBarChangeListener.onProgressChanged((int) (progressX / widthCoefficient));
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    isDragging = false;
                    invalidate();
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStopTrackingTouch();
                    }
                }
                break;
            }
        }
        // Returning true keeps the later events of every gesture here, even when the down missed
        // the thumb.
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Receives drag callbacks; positions are in the same units as setPlayPosition.
     */
    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch();

        void onProgressChanged(int newPosition);

        void onStopTrackingTouch();
    }
}
