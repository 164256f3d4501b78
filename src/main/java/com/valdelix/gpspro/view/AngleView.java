/*
 * Draws two stacked bitmaps, a drone marker and a north marker, each rotated by its own angle.
 * onLayout scales both to the view's size and draw renders whichever is present. The setters store
 * the angles and invalidate, and setOrientation also shifts every later drone angle.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.valdelix.baselibrary.utils.BitmapUtils;
import com.valdelix.gpspro.R;

public class AngleView extends View {

    private int orientation = 0;

    private Bitmap droneBm;

    private Bitmap northBm;

    private int droneAngle;

    private int northAngle;

    public AngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable supplies the drone drawable and index 1 the north drawable;
        // either may be null and is then skipped when drawing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AngleView);
        droneBm = BitmapUtils.drawable2Bitmap(a.getDrawable(0));
        northBm = BitmapUtils.drawable2Bitmap(a.getDrawable(1));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (droneBm != null) {
            droneBm = BitmapUtils.resize(droneBm, getWidth(), getHeight());
        }
        if (northBm != null) {
            northBm = BitmapUtils.resize(northBm, getWidth(), getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (droneBm != null) {
            BitmapUtils.drawRotateBitmap(canvas, null, droneBm, droneAngle, 0, 0);
        }
        if (northBm != null) {
            BitmapUtils.drawRotateBitmap(canvas, null, northBm, northAngle, 0, 0);
        }
    }

    public void setDroneAngle(int droneAngle) {
        // The stored orientation is added here, so a new orientation only reaches the drone marker
        // once this setter is called again.
        this.droneAngle = droneAngle + orientation;
        invalidate();
    }

    public void setNorthAngle(int northAngle) {
        // Both branches store the input plus 90: an input of 30 gives 360 - 240 = 120, and an
        // input of 100 gives 180 - 170 + 180 = 190.
        if (270 - northAngle > 180) {
            this.northAngle = 360 - (270 - northAngle);
        } else {
            this.northAngle = 180 - (270 - northAngle) + 180;
        }
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setNorthAngle(orientation);
    }
}
