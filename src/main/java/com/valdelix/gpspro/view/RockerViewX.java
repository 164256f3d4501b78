/*
 * Draws a joystick: a background disc, a ball that follows the finger but stays inside the disc,
 * and an optional edge image turned toward the touch direction. onTouchEvent turns each event into
 * an offset from the view center, moveBall clamps it and stores it in mMoveX/mMoveY, and onDraw
 * places the ball from that offset and converts the ball position into X and Y values in
 * 0..mMaxValue. The values are refreshed only when the view draws, and the setters drive moveBall
 * the same way a touch does. The view fades to 0.3 alpha while idle and back to full alpha on a
 * press.
 */
package com.valdelix.gpspro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;

/**
 * 摇杆View
 */
public class RockerViewX extends View {
    /**
     * The drawables come from the RockerViewX styleable by attribute index; any of them may be
     * null and is then skipped in onDraw.
     */
    private Drawable mDrawableBackground;
    private Drawable mDrawableBallImage;
    private Drawable mDrawableEdgeImage;
    /**
     * These rects are reused on every draw instead of allocating new ones.
     */
    private Rect mBallRect;
    private Rect mRockerRect;
    private Rect mEdgeRect;
    private BallState mTouchState;
    //遥控盘大小
    private int mRockerSize = 0;
    //可触摸范围,中点为摇杆圆心
    private int mRockerRadius = 0;
    //绘制中心点,0-mViewRadius*2
    private int mViewRadius = 0;
    //Ball大小
    private int mBallSize;
    //Ball半径
    private int mBallRadius = 0;
    //Ball可移动的半径
    private int mBallCenterSize = 0;
    //绘图区域大小
    private int mViewSize = 0;
    private int mWidth, mHeight;
    //移动坐标
    private int mMoveX = 0;
    private int mMoveY = 0;

    //触摸坐标
    private float mTouchX;
    private float mTouchY;
    //触摸坐标角度
    private double mTouchRadian = 0;

    //当前Value
    private int mCurrentValueX = 0;
    private int mCurrentValueY = 0;
    //range for scales
    private int mMaxValueX = 255;
    private int mMaxValueY = 255;
    private float mScaleX;
    private float mScaleY;
    private int mEdgeWidth = 0;
    private int mEdgeHeight = 0;
    /**
     * Set by moveBall and cleared on release, so the edge image shows only during a gesture, and
     * only if isShowEdge also allows it.
     */
    private boolean isDrawEdge = false;

    private boolean isShowEdge = false;


    public RockerViewX(Context context) {
        this(context, null);
    }

    public RockerViewX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockerViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获得控件自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RockerViewX);
        mDrawableBackground = ta.getDrawable(0);
        mDrawableBallImage = ta.getDrawable(2);
        mDrawableEdgeImage = ta.getDrawable(4);

        mBallSize = ta.getDimensionPixelSize(3, 30);
        mRockerSize = ta.getDimensionPixelSize(1, 150);
        isShowEdge = ta.getBoolean(5, true);
        ta.recycle();

        mBallRect = new Rect();
        mRockerRect = new Rect();
        mEdgeRect = new Rect();
        mTouchState = BallState.IDLE;
        if (mDrawableEdgeImage != null && isShowEdge) {
            mEdgeWidth = mDrawableEdgeImage.getMinimumWidth();
            mEdgeHeight = mDrawableEdgeImage.getMinimumHeight();
        }
        // Without an edge image, or with the edge hidden, the edge height stays 0 and the view is
        // exactly the rocker size; otherwise the rocker sits centered with half the edge height
        // spare on each side.
        mViewSize = mRockerSize + mEdgeHeight;
        // Starts the fade to 0.3 alpha, so an untouched joystick appears dimmed.
        onAnimUp();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRockerRadius = mRockerSize / 2;
        mViewRadius = mViewSize / 2;

        //Ball可移动半径
        mBallRadius = mBallSize / 2;
        // Ball offsets are relative to this corner: with a 150 px view and a 30 px ball it is 75 −
        // 15 = 60, so a zero offset centers the ball.
        mBallCenterSize = mViewRadius - mBallRadius;

        //scale
        mScaleX = (mRockerSize - mBallSize) / (float) mMaxValueX;
        mScaleY = (mRockerSize - mBallSize) / (float) mMaxValueY;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is always a square of mViewSize.
        setMeasuredDimension(mViewSize, mViewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawableBackground != null) {
            mDrawableBackground.setBounds(getRockerBounds());
            mDrawableBackground.draw(canvas);
        }
        if (mDrawableBallImage != null) {
            mDrawableBallImage.setBounds(getBallBounds());
            mDrawableBallImage.draw(canvas);
        }
        if (mDrawableEdgeImage != null && isDrawEdge && isShowEdge) {
            canvas.save();
            // The edge image is drawn at the top, which is −90° in these coordinates, so adding 90
            // points it at the finger; a touch straight to the right gives 0 rad and a 90°
            // rotation.
            float degrees = (float) (Math.toDegrees(mTouchRadian) + 90);
            canvas.rotate(degrees, mViewRadius, mViewRadius);
            mDrawableEdgeImage.setBounds(getEdgeBounds());
            mDrawableEdgeImage.draw(canvas);
            canvas.restore();
        }

        //计算当前值
        mCurrentValueX = (int) ((mBallRect.left - (mViewRadius - mRockerRadius)) / mScaleX);
        mCurrentValueY = (int) ((mBallRect.top - (mViewRadius - mRockerRadius)) / mScaleY);

        LogUtils.d("mCurrentValueX", mCurrentValueX, mCurrentValueY);
    }

    private Rect getRockerBounds() {
        int left = mViewRadius - mRockerRadius;
        int top = mViewRadius - mRockerRadius;
        int right = left + mRockerSize;
        int bottom = top + mRockerSize;
        mRockerRect.set(left, top, right, bottom);
        return mRockerRect;
    }

    private Rect getBallBounds() {
        int left = mMoveX + mBallCenterSize;
        int top = mMoveY + mBallCenterSize;
        int right = left + mBallSize;
        int bottom = top + mBallSize;
        mBallRect.set(left, top, right, bottom);
        return mBallRect;
    }

    private Rect getEdgeBounds() {
        int left = mViewRadius - mEdgeWidth / 2;
        int top = 0;
        int right = left + mEdgeWidth;
        int bottom = top + mEdgeHeight - 20;
        mEdgeRect.set(left, top, right, bottom);
        return mEdgeRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Subtracting mBallCenterSize + mBallRadius, which equals mViewRadius, makes the touch
        // relative to the view center: in a 150 px view a touch at (135, 75) becomes (60, 0).
        mTouchX = event.getX() - mBallCenterSize - mBallRadius;
        mTouchY = event.getY() - mBallCenterSize - mBallRadius;
        int touchDistance = getTouchDistance();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press starts a gesture only from IDLE; MOVE events are ignored until a DOWN
                // has been accepted.
                if (mTouchState == BallState.IDLE) {
                    onAnimDown();
                    mTouchState = BallState.DOWN;
                    moveBall(mTouchX, mTouchY, touchDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the ball back to the center and hides the edge; the fade-out runs
                // even when no gesture was active.
                if (mTouchState == BallState.DOWN || mTouchState == BallState.MOVE) {
                    mMoveX = 0;
                    mMoveY = 0;
                    mTouchState = BallState.IDLE;
                    isDrawEdge = false;
                    invalidate();
                }
                onAnimUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == BallState.DOWN || mTouchState == BallState.MOVE) {
                    mTouchState = BallState.MOVE;
                    moveBall(mTouchX, mTouchY, touchDistance);
                }
                break;
        }
        // The event is always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 根据触摸位置计算Ball
     *
     * @param touchX
     * @param touchY
     * @param touchDistance
     */
    private void moveBall(float touchX, float touchY, int touchDistance) {
        LogUtils.d(touchX, touchY);
        // With the defaults the ball center may move 75 − 15 = 60 px. A touch at (30, 40) is 50 px
        // away and moves the ball there; a touch at (90, 0) is 90 px away and is pulled back along
        // its angle to (60, 0).
        int moveableSize = mRockerRadius - mBallRadius;
        mTouchRadian = Math.atan2(touchY, touchX);
        if (touchDistance > moveableSize) {
            mMoveX = (int) (moveableSize * Math.cos(mTouchRadian));
            mMoveY = (int) (moveableSize * Math.sin(mTouchRadian));
        } else {
            mMoveX = (int) touchX;
            mMoveY = (int) touchY;
        }
        isDrawEdge = true;
        invalidate();
    }

    /**
     * 获取触摸位置与摇杆中心的距离
     *
     * @return
     */
    private int getTouchDistance() {
        // Euclidean length of the touch offset, truncated to an int, so the clamp test in moveBall
        // compares whole pixels.
        double square = Math.sqrt(Math.pow(mTouchX, 2) + Math.pow(mTouchY, 2));
        return (int) square;
    }

    public void setMaxValueX(int mMaxValueX) {
        this.mMaxValueX = mMaxValueX;
    }

    public void setMaxValueY(int mMaxValueY) {
        this.mMaxValueY = mMaxValueY;
    }

    /**
     * Returns the value computed in the last onDraw, so it lags a setter or a touch until the view
     * has redrawn.
     */
    public int getCurrentValueX() {
        return mCurrentValueX;
    }

    public int getCurrentValueY() {
        return mCurrentValueY;
    }

    public void setCurrentValueX(int mCurrentValueX) {
        // This inverts the formula in onDraw: offset = value × scale − (rocker radius − ball
        // radius), so with the defaults 255 gives 120 − 60 = 60 px. The last Y offset is kept, so
        // the X and Y setters combine, and the result is clamped and shows the edge as a touch
        // would.
        mTouchX = mCurrentValueX * mScaleX - (mRockerRadius - mBallRadius);
        int touchDistance = getTouchDistance();
        moveBall(mTouchX, mTouchY, touchDistance);

    }

    public void setCurrentValueY(int mCurrentValueY) {
        // Before the first size change the scale and the radii are 0, so this yields an offset of
        // 0 whatever the value.
        mTouchY = mCurrentValueY * mScaleY - (mRockerRadius - mBallRadius);
        int touchDistance = getTouchDistance();
        moveBall(mTouchX, mTouchY, touchDistance);
    }

    public int getViewSize() {
        return mViewSize;
    }


    //按钮状态
    private enum BallState {
        /**
         * 正常
         */
        IDLE,
        /**
         * 按下
         */
        DOWN,
        /**
         * 移动
         */
        MOVE
    }


    //按钮按下时动画
    public void onAnimDown() {

        // Fades the whole view from 0.3 to full alpha over 300 ms; onAnimUp runs the reverse.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
        valueAnimator.addUpdateListener(animation -> setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }


    //按钮回弹动画
    public void onAnimUp() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.3f);
        valueAnimator.addUpdateListener(animation -> setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

}
