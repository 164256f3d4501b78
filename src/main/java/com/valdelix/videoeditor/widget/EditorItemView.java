/*
 * A trim strip for one clip. Three thumbnails sit between a left and a right handle, and dragging
 * a handle sets the start or end time on the bound EditorItemBean. A handle's pixel position
 * becomes a time through widthCoefficient, the clip duration per pixel set in onLayout. The
 * duration label is refitted into the gap on every move. dispatchDraw outlines the kept range and
 * darkens the trimmed parts. The move handler reads the bean, so bindBean has to come before any
 * drag, and before layout for the scale to be set.
 */
package com.valdelix.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.entity.EditorItemBean;

public class EditorItemView extends FrameLayout {

    private final ImageView leftBtn;
    private final ImageView rightBtn;
    private final ImageView thumbnail1Iv;
    private final ImageView thumbnail2Iv;
    private final ImageView thumbnail3Iv;
    private final TextView timeTv;
    private final Paint linePaint;
    private final Paint shadowPaint;
    /**
     * Records which handle the gesture began on; the left handle is tested first, so it wins if
     * the two overlap.
     */
    private boolean downLeft = false;
    private boolean downRight = false;
    /**
     * Time per pixel, the inverse of the scale in CustomProgressBar. A duration of 10000 over 500
     * px gives 20.
     */
    private float widthCoefficient;
    private EditorItemBean editorItemBean;

    private OnCutListener onCutListener;

    public EditorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_editor_item, this);
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        thumbnail1Iv = findViewById(R.id.thumbnail1_iv);
        thumbnail2Iv = findViewById(R.id.thumbnail2_iv);
        thumbnail3Iv = findViewById(R.id.thumbnail3_iv);
        timeTv = findViewById(R.id.time_tv);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#F7C30A"));
        linePaint.setStrokeWidth(10);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#B0000000"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The hit test is horizontal only, so any height inside the view counts.
                if (event.getX() > leftBtn.getX() && event.getX() < leftBtn.getX() + leftBtn.getWidth()) {
                    downLeft = true;
                } else if (event.getX() > rightBtn.getX() && event.getX() < rightBtn.getX() + rightBtn.getWidth()) {
                    downRight = true;
                }
                // The listener hears about a down only when it hit a handle.
                if (onCutListener != null && (downLeft || downRight)) {
                    onCutListener.onDown();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                // The finger sets the left handle's centre. A move is accepted only while its left
                // edge stays above 0 and its right edge stays left of the right handle; otherwise
                // the handle stays put.
                if (downLeft && moveX - leftBtn.getWidth() / 2f > 0 && leftBtn.getWidth() / 2f + moveX < rightBtn.getX()) {
                    leftBtn.setX(moveX - leftBtn.getWidth() / 2f);
                    // Start comes from the handle's left edge. At 20 per pixel, x 100 gives 2000.
                    editorItemBean.setStartTime((int) (leftBtn.getX() * widthCoefficient));
                } else if (downRight && moveX - rightBtn.getWidth() / 2f >= leftBtn.getX() + leftBtn.getWidth()
                        && rightBtn.getWidth() / 2f + moveX <= getWidth()) {
                    rightBtn.setX(moveX - rightBtn.getWidth() / 2f);
                    // End comes from the handle's right edge. A 40 px handle at x 460 gives (460 +
                    // 40) × 20 = 10000, the full duration.
                    editorItemBean.setEndTime((int) ((rightBtn.getX() + rightBtn.getWidth()) * widthCoefficient));
                }
                // Shows whole seconds from millisecond times, truncated, so 7999 shows "7s". This
                // runs on every move, even when no handle moved.
                timeTv.setText(String.format("%ss", (editorItemBean.getEndTime() - editorItemBean.getStartTime()) / 1000));
                timeTv.setX(leftBtn.getX() + leftBtn.getWidth());
                // Stretches the label to exactly fill the gap between the handles.
                timeTv.getLayoutParams().width = (int) (rightBtn.getX() - leftBtn.getX() - leftBtn.getWidth());
                timeTv.requestLayout();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The listener is notified before the flags are cleared, because the condition
                // reads them.
                if (onCutListener != null && (downLeft || downRight)) {
                    onCutListener.onUp(editorItemBean);
                }
                downRight = false;
                downLeft = false;
                break;
            }
        }

        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the lines and shades lie on top of the thumbnails. The lines
        // run along the top and bottom edges between the handles.
        canvas.drawLine(leftBtn.getX() + leftBtn.getWidth(), 0, rightBtn.getX(), 0, linePaint);
        canvas.drawLine(leftBtn.getX() + leftBtn.getWidth(), getHeight(), rightBtn.getX(), getHeight(), linePaint);
        // The shades cover everything left of the left handle and right of the right handle.
        canvas.drawRect(0, 0, leftBtn.getX(), getHeight(), shadowPaint);
        canvas.drawRect(rightBtn.getX() + rightBtn.getWidth(), 0, getWidth(), getHeight(), shadowPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (editorItemBean != null) {
            // Without a bean, the scale keeps its previous value, which is 0 at first.
            widthCoefficient = (float) editorItemBean.getDuration() / getWidth();
        }
    }

    public void setThumbnails(Bitmap thumbnail1, Bitmap thumbnail2, Bitmap thumbnail3) {
        thumbnail1Iv.setImageBitmap(thumbnail1);
        thumbnail2Iv.setImageBitmap(thumbnail2);
        thumbnail3Iv.setImageBitmap(thumbnail3);
    }

    public void bindBean(EditorItemBean editorItemBean) {
        this.editorItemBean = editorItemBean;
        // Shows the initial trimmed length in the same whole-second form as the move handler.
        timeTv.setText(String.format("%ss",(this.editorItemBean.getEndTime() - this.editorItemBean.getStartTime()) / 1000));
    }

    /**
     * Switches the range outline and handle images between the highlighted and gray styles.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            linePaint.setColor(Color.WHITE);
            leftBtn.setBackgroundResource(R.drawable.ic_ve_editor_left);
            rightBtn.setBackgroundResource(R.drawable.ic_ve_editor_right);
        } else {
            linePaint.setColor(Color.parseColor("#B4B4B5"));
            leftBtn.setBackgroundResource(R.drawable.ic_ve_editor_left_gray);
            rightBtn.setBackgroundResource(R.drawable.ic_ve_editor_right_gray);
        }
    }

    public void setOnCutListener(OnCutListener onCutListener) {
        this.onCutListener = onCutListener;
    }

    /**
     * onDown and onUp fire only for gestures that began on a handle; onUp passes the bean with its
     * updated times.
     */
    public interface OnCutListener {
        void onDown();

        void onUp(EditorItemBean editorItemBean);
    }
}
