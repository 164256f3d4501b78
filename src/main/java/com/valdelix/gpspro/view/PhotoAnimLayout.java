/*
 * Overlays a translucent pie wedge that grows clockwise from the top while a countdown runs, with
 * a centred text message above it. startAnim notifies the listener and schedules the runnable. The
 * runnable raises progress by one every 60 ms, reports it and redraws, and onDraw turns progress
 * into the sweep angle. After step 100 the runnable resets progress and reports completion.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PhotoAnimLayout extends FrameLayout {
    /**
     * 圆心角所占弧度计算系数
     */
    private final float ROUND_COEFFICIENT = 3.6f;

    private final long PHOTO_ANIM_TIME = 6 * 1000;

    private final long DELAY_TIME = 60;

    private OnPicturesAnimListener mPicturesAnimListener;
    private TextView tvMessage;
    private RectF rectF;
    private Paint paint;
    private int progress = 0;

    public PhotoAnimLayout(Context context) {
        this(context, null);
    }

    public PhotoAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A FrameLayout skips its own onDraw unless this flag is cleared, and the wedge is drawn
        // in onDraw.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(Color.parseColor("#60000000"));
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(15);
        addView(tvMessage);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The oval extends half the longer side past every edge so the wedge reaches the corners:
        // a 400 × 800 view gives arg 400 and bounds (-400, -400, 800, 1200).
        int arg = Math.max(w, h) / 2;
        rectF = new RectF(-arg, -arg, w + arg, h + arg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep starts at -90, the top of the view, and progress 25 gives 25 × 3.6 = 90
        // degrees, a quarter circle.
        canvas.drawArc(rectF, -90, progress * ROUND_COEFFICIENT, true, paint);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }

    public void setMessage(int resId) {
        tvMessage.setText(resId);
    }

    public void startAnim() {
        // Nothing is scheduled without a listener, so setPicturesAnimListener must be called
        // before startAnim.
        if (this.mPicturesAnimListener != null) {
            this.mPicturesAnimListener.onStartAnim();
            postDelayed(runnable, DELAY_TIME);
        }
    }

    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Because of the pre-increment the listener sees 1 through 100, and 100 steps of 60 ms
            // take about the 6000 ms held in PHOTO_ANIM_TIME.
            if (++progress <= 100) {
                if (mPicturesAnimListener != null) {
                    mPicturesAnimListener.onProgress(progress);
                }
                invalidate();
                postDelayed(this, DELAY_TIME);
            } else {
                // Progress is reset before onComplete, so a later startAnim begins from zero.
                progress = 0;
                removeCallbacks(this);
                if (mPicturesAnimListener != null) {
                    mPicturesAnimListener.onComplete();
                }

            }
        }
    };

    public void setPicturesAnimListener(OnPicturesAnimListener listener) {
        mPicturesAnimListener = listener;
    }

    public interface OnPicturesAnimListener {
        void onStartAnim();

        void onProgress(int progress);

        void onComplete();
    }
}
