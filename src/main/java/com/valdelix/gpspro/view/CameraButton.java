/*
 * Shows a shutter button whose icon follows a capture mode and a recording state. switchMode
 * stores the mode and sets the idle icon, and setRecordState reads that stored mode, so the mode
 * must be switched before recording starts. For time-lapse and panoramic recording, setRecordState
 * loads an extra bitmap and runs a repeating animator, and onDraw uses the animator's value to
 * spin that bitmap over the icon.
 */
package com.valdelix.gpspro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.valdelix.baselibrary.utils.BitmapUtils;
import com.valdelix.gpspro.R;

public class CameraButton extends AppCompatImageButton {

    public enum Mode {
        PHOTO,
        VIDEO,
        TIME_LAPSE_PHOTOGRAPHY,
        PANORAMIC
    }

    private Mode mode = Mode.PHOTO;

    private Bitmap tlpAnimatorBitmap;

    private ValueAnimator animator;

    private int tlpRotation;

    public CameraButton(Context context) {
        super(context);
    }

    public CameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tlpAnimatorBitmap != null) {
            // These offsets centre the overlay bitmap: a button 120 px wide with an 80 px bitmap
            // gives tx = 60 - 40 = 20.
            float tx = getWidth() / 2f - (float) tlpAnimatorBitmap.getWidth() / 2;
            float ty = getHeight() / 2f - (float) tlpAnimatorBitmap.getHeight() / 2;
            BitmapUtils.drawRotateBitmap(canvas, null, tlpAnimatorBitmap, tlpRotation, tx, ty);
        }
    }

    /**
     * Only the icon and the stored mode change here; an animator started by setRecordState keeps
     * running until setRecordState is called again.
     */
    public void switchMode(Mode mode) {
        this.mode = mode;
        switch (mode) {
            case PHOTO:
                setImageResource(R.drawable.ic_camera_photo);
                break;
            case VIDEO:
                setImageResource(R.drawable.ic_camera_video_off);
                break;
            case TIME_LAPSE_PHOTOGRAPHY:
                setImageResource(R.drawable.ic_camera_time_lapse_photography_off);
                break;
            case PANORAMIC:
                setImageResource(R.drawable.ic_camera_time_lapse_photography_off);
                break;
        }
    }

    public void setRecordState(boolean start) {
        // Any earlier animator and overlay bitmap are released first, so repeated calls never
        // stack animators, and a stop call leaves nothing extra to draw.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (tlpAnimatorBitmap != null) {
            tlpAnimatorBitmap.recycle();
            tlpAnimatorBitmap = null;
        }
        // PHOTO has no case, so for that mode the call only clears the overlay and leaves the icon
        // as it is.
        switch (mode) {
            case VIDEO:
                if (start) {
                    setImageResource(R.drawable.ic_camera_video_on);
                } else {
                    setImageResource(R.drawable.ic_camera_video_off);
                }
                break;
            case TIME_LAPSE_PHOTOGRAPHY:
            case PANORAMIC:
                if (start) {
                    setImageResource(R.drawable.ic_camera_time_lapse_photography_on);
                    tlpAnimatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_time_lapse_photography_animator);
                    // The animator makes one turn from 0 to 360 degrees every 5000 ms and repeats
                    // without end; each update stores the angle and redraws.
                    animator = ValueAnimator.ofInt(0, 360);
                    animator.addUpdateListener(animation -> {
                        tlpRotation = (int) animation.getAnimatedValue();
                        invalidate();
                    });
                    animator.setDuration(5000);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();
                } else {
                    setImageResource(R.drawable.ic_camera_time_lapse_photography_off);
                }
                break;
        }
    }

    public Mode getMode() {
        return mode;
    }

}
