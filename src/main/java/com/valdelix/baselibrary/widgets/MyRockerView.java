/*
 * Draws an on-screen joystick: a ball bitmap follows the finger over a background bitmap, stays
 * inside a circle, and reports its position as two integers from 0 to VALUE_MAX. The constructor
 * reads bitmaps and sizes from XML attributes. onLayout then works out all geometry and creates or
 * resizes the bitmaps, so it must run before drawing or touch handling. onTouchEvent moves the
 * ball, and calculationValue turns its top-left corner into valueX and valueY; setValueX and
 * setValueY do the reverse. With show_angle set, a rotated direction overlay from getAngle is
 * drawn while the finger is down.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.listeners.OnRockerTouchListener;
import com.valdelix.baselibrary.utils.BitmapUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;

public class MyRockerView extends View {

    /**
     * Upper end of valueX and valueY; STEP_SIZE depends on it and is recomputed in onLayout and
     * setValueMax.
     */
    private int VALUE_MAX = 0xFF; //值的最大值 默认255

    private float BALL_CENTER_X;//小球居中时的左上角x坐标
    private float BALL_CENTER_Y;//小球居中时的左上角y坐标

    private float BG_LEFT;//背景图片的左边起始坐标
    private float BG_TOP;//背景图片的上边起始坐标

    private float CENTER_X;//背景图片中心坐标
    private float CENTER_Y;//背景图片中心坐标

    private float BALL_SIZE;//小球大小，默认40dp
    private float BG_SIZE;//背景大小，默认130dp

    /**
     * Largest distance the ball's centre may move from the view centre while the ball stays inside
     * the background.
     */
    private float RADIUS;//摇杆中心范围的半径 RADIUS range of  radius of the joystick center
    /**
     * Pixels of ball travel per value unit; it is zero until onLayout runs.
     */
    private float STEP_SIZE = 0;

    //小球的坐标
    private float RockerPositionX;//小球左上角的x坐标
    private float RockerPositionY;//小球左上角的y坐标

    //触点坐标
    private int touchX;
    /**
     * Last touch point, truncated to whole pixels; getAngle reads these rather than the ball, so
     * the overlay follows the finger even when the ball is held at the rim.
     */
    private int touchY;

    //摇杆的方向值X,Y,取值范围 0~VALUE_MAX
    private int valueX;
    private int valueY;

    /**
     * True from a down or move until the next up or cancel; gates the angle overlay.
     */
    private boolean isDown = false;

    private Bitmap ballBm;//摇杆图片
    private Bitmap backgroundBm;//摇杆背景
    private boolean showAngle = false;
    private Bitmap angleBm;//角度图
    /**
     * Set when the last touch lay outside RADIUS and the ball was clamped; it picks angleEdgeBm
     * over angleBm.
     */
    private boolean isEdge = false;
    private Bitmap angleEdgeBm;//顶满图

    private OnRockerTouchListener onRockerTouchListener;
    /**
     * When false, touches go to View's default handling, but the listener still receives every
     * event.
     */
    private boolean canTouch = true;

    public MyRockerView(Context context) {
        this(context, null);
    }

    public MyRockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRockerView);
        ballBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_ball));
        backgroundBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_bg));
        // Dimensions come back in pixels; the defaults are converted from dp so they scale with
        // screen density.
        BALL_SIZE = ta.getDimension(R.styleable.MyRockerView_ball_size, ViewUtils.dp2px(getContext(), 40)); //小球大小40dp
        BG_SIZE = ta.getDimension(R.styleable.MyRockerView_bg_size, ViewUtils.dp2px(getContext(), 130)); //背景大小130dp
        VALUE_MAX = ta.getInteger(R.styleable.MyRockerView_value_max, 0xFF); //取值范围 0~255
        showAngle = ta.getBoolean(R.styleable.MyRockerView_show_angle, false);
        angleBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_angle));
        angleEdgeBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_angle_edge));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        canvas.drawBitmap(backgroundBm, BG_LEFT, BG_TOP, null);
        //draw balls
        canvas.drawBitmap(ballBm, RockerPositionX, RockerPositionY, null);
        // The edge image is used only if one was supplied and the ball is pinned to the rim.
        if (showAngle && isDown) {
            if (angleEdgeBm != null && isEdge) {
                BitmapUtils.drawRotateBitmap(canvas, null, angleEdgeBm, getAngle(), 0, 0);
            } else
                BitmapUtils.drawRotateBitmap(canvas, null, angleBm, getAngle(), 0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.i("---onLayout---");
        // Integer division happens before the float store, so an odd width such as 401 gives a
        // centre of 200.
        CENTER_X = getWidth() / 2;
        CENTER_Y = getHeight() / 2;

        RockerPositionX = BALL_CENTER_X = CENTER_X - BALL_SIZE / 2;
        RockerPositionY = BALL_CENTER_Y = CENTER_Y - BALL_SIZE / 2;

        BG_LEFT = CENTER_X - BG_SIZE / 2;
        BG_TOP = CENTER_Y - BG_SIZE / 2;

        // With the overlay on, the background keeps its configured size and stays centred, and the
        // overlays are stretched to the whole view; with it off, the background takes the view
        // width and is pinned to the top-left, overriding bg_size.
        if (showAngle) {
            angleBm = BitmapUtils.resize(angleBm, getWidth(), getHeight());
            if (angleEdgeBm != null)
                angleEdgeBm = BitmapUtils.resize(angleEdgeBm, getWidth(), getHeight());
        } else {
            BG_SIZE = getWidth();
            BG_LEFT = 0;//背景图片的左边起始坐标
            BG_TOP = 0;//背景图片的上边起始坐标
        }

        // Example: a 400 px wide view with show_angle off and a 40 px ball gives RADIUS = 200 - 20
        // = 180 and STEP_SIZE = 360 / 255 ≈ 1.41, so the centred ball at x = 180 gives valueX =
        // 127 and the rightmost ball at x = 360 gives 255.
        RADIUS = BG_SIZE / 2 - BALL_SIZE / 2;
        STEP_SIZE = (BG_SIZE - BALL_SIZE) / VALUE_MAX;

        if (null == ballBm) {
            Paint paint = new Paint();
            paint.setColor(0xFF0000FF);
            ballBm = BitmapUtils.createCircle((int) BALL_SIZE, paint);
        } else {
            ballBm = BitmapUtils.resize(ballBm, (int) BALL_SIZE, (int) BALL_SIZE);
        }

        if (null == backgroundBm) {
            Paint paint = new Paint();
            paint.setColor(0x8FECECEC); //设置背景颜色
            backgroundBm = BitmapUtils.createCircle((int) BG_SIZE, paint);
        } else {
            backgroundBm = BitmapUtils.resize(backgroundBm, (int) BG_SIZE, (int) BG_SIZE);
        }

        // Sets the values from the centred ball, so the getters are valid right after layout.
        calculationValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The listener sees every raw event first, whatever canTouch is, and cannot stop the
        // joystick from handling it.
        if (onRockerTouchListener != null) {
            onRockerTouchListener.onTouchEvent(event);
        }

        if (canTouch) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // These fields briefly hold the finger's offset from the view centre, not a
                    // ball position; both branches below replace it with a top-left coordinate.
                    // Comparing squared lengths avoids a square root for touches inside the
                    // circle.
                    RockerPositionX = touchX - CENTER_X; //触点距离中心点的X方向长度
                    RockerPositionY = touchY - CENTER_Y; //触点距离中心点的Y方向长度
                    //如果触点坐标和小球的中心坐标的距离平方大于g遥感的半径平方，则对球心位置进行矫正。
                    if (Math.pow(RockerPositionX, 2) + Math.pow(RockerPositionY, 2) > Math.pow(RADIUS, 2)) {
                        //计算弧度
                        //求触点距离中心点的距离
                        float tmpDistancePoint = (float) Math.sqrt(Math.pow(RockerPositionX, 2) + Math.pow(RockerPositionY, 2));
                        // Scales the offset to length RADIUS in the same direction. Example: with
                        // centre (200,200), RADIUS 180 and a touch at (400,200), the offset
                        // (200,0) becomes (180,0); adding the centre and subtracting half of a 40
                        // px ball gives top-left x = 360. The int cast drops fractions.
                        RockerPositionX = (int) (RockerPositionX / tmpDistancePoint * RADIUS);
                        RockerPositionY = (int) (RockerPositionY / tmpDistancePoint * RADIUS);
                        RockerPositionX += CENTER_X;
                        RockerPositionY += CENTER_Y;
                        RockerPositionX -= BALL_SIZE / 2;
                        RockerPositionY -= BALL_SIZE / 2;
                        isEdge = true;

                    } else {
                        // Inside the circle the ball is centred on the exact float touch point.
                        RockerPositionX = event.getX() - BALL_SIZE / 2;
                        RockerPositionY = event.getY() - BALL_SIZE / 2;
                        isEdge = false;
                    }
                    isDown = true;
                    calculationValue();
                    invalidate();
                    break;
                // Release or cancel puts the ball back in the middle, hides the overlay and
                // returns the values to mid-range.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDown = false;
                    RockerPositionX = BALL_CENTER_X;
                    RockerPositionY = BALL_CENTER_Y;
                    calculationValue();
                    invalidate();
                    break;
                // Other actions, such as extra pointers, leave the ball where it is but still
                // refresh the values and redraw.
                default:
                    calculationValue();
                    invalidate();
                    break;
            }
            // Consuming the event keeps the gesture's later move and up events coming to this
            // view.
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * 角度，顺时针以上为0度，方向去其余象限的角度
     *
     * @return
     */
    private int getAngle() {
        // The axis cases are handled first, so atan never gets a zero horizontal offset; exact
        // equality works because CENTER_X and CENTER_Y are whole numbers. Screen y grows downward,
        // so a touch straight below gives 180.
        if (touchX == CENTER_X) {
            if (touchY <= CENTER_Y)
                return 0;
            else
                return 180;
        } else if (touchY == CENTER_Y) {
            if (touchX >= CENTER_X)
                return 90;
            else
                return 270;
        }
        float a = Math.abs(touchX - CENTER_X);
        float b = Math.abs(touchY - CENTER_Y);
        //反三角函数
        double mc = Math.atan(b / a);
        // Angle from the horizontal in whole degrees; e.g. a touch 10 px right of and 10 px above
        // the centre gives atan(1) = 45, and the upper-right case turns it into 90 - 45 = 45.
        int z = (int) ((mc / Math.PI) * 180);
        if (touchX >= CENTER_X && touchY <= CENTER_Y) {  // r1
            z = 90 - z;
        } else if (touchX > CENTER_X && touchY > CENTER_Y) {//r2
            z = 90 + z;
        } else if (touchX < CENTER_X && touchY > CENTER_Y) {//r3
            z = 270 - z;
        } else {//r4
            z = 270 + z;
        }
        return z;
    }

    /**
     * 根据小球位置计算摇杆的X,Y值
     */
    private void calculationValue() {
        // The ball's top-left offset from the background edge is divided by STEP_SIZE and
        // truncated, so a ball travel of BG_SIZE - BALL_SIZE maps onto 0..VALUE_MAX, with y
        // growing downward.
        valueX = (int) ((RockerPositionX - BG_LEFT) / STEP_SIZE);
        valueY = (int) ((RockerPositionY - BG_TOP) / STEP_SIZE);
    }

    public void setBackground(int resId) {
        // A resource that cannot be decoded falls back to the default translucent circle; the
        // bitmap is sized to the current BG_SIZE, and the next onLayout resizes it again.
        backgroundBm = BitmapFactory.decodeResource(getResources(), resId);
        if (null == backgroundBm) {
            Paint paint = new Paint();
            paint.setColor(0x8FECECEC); //设置背景颜色
            backgroundBm = BitmapUtils.createCircle((int) BG_SIZE, paint);
        } else {
            backgroundBm = BitmapUtils.resize(backgroundBm, (int) BG_SIZE, (int) BG_SIZE);
        }
    }

    public void setValueMax(int i) {
        // valueX and valueY keep their old numbers until the next calculation.
        VALUE_MAX = i;
        STEP_SIZE = (BG_SIZE - BALL_SIZE) / VALUE_MAX;
    }

    public int getValueMax(){
        return VALUE_MAX;
    }

    public int getValueX() {
        return valueX;
    }

    public void setValueX(int i) {
        // Clamps to 0..VALUE_MAX and places the ball with the inverse of calculationValue; the
        // listener is not told and isEdge is unchanged.
        if (i < 0) i = 0;
        else if (i > VALUE_MAX) i = VALUE_MAX;
        this.valueX = i;
        RockerPositionX = (float) (BG_LEFT + i * STEP_SIZE);
        invalidate();
    }

    public int getValueY() {
        return valueY;
    }

    public void setValueY(int i) {
        if (i < 0) i = 0;
        else if (i > VALUE_MAX) i = VALUE_MAX;
        this.valueY = i;
        RockerPositionY = (float) (BG_TOP + i * STEP_SIZE);
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnRockerTouchListener(OnRockerTouchListener onRockerTouchListener) {
        this.onRockerTouchListener = onRockerTouchListener;
    }

}
