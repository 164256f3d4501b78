package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valdelix.baselibrary.R;

/**
 * Holds two rockers in one place, the plain one and the "up" one (its own look), and shows one of
 * them. Values come from the rocker shown; the maximum and touch setting apply to both.
 */
public class MyRockerGroupView extends FrameLayout {

    private final MyRockerView rocker;

    private final MyRockerView rockerUp;

    private MyRockerView current;

    public MyRockerGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_rocker_group, this, true);
        rocker = findViewById(R.id.base_rocker);
        rockerUp = findViewById(R.id.base_rocker_up);
        showRockerUp(false);
    }

    /**
     * Shows the "up" rocker when true, the plain one when false.
     */
    public void showRockerUp(boolean up) {
        current = up ? rockerUp : rocker;
        rocker.setVisibility(up ? GONE : VISIBLE);
        rockerUp.setVisibility(up ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the current rocker.
     */
    public void showRocker(boolean show) {
        current.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setValueMax(int max) {
        rocker.setValueMax(max);
        rockerUp.setValueMax(max);
    }

    public int getValueMax() {
        return current.getValueMax();
    }

    /**
     * Until the rocker is laid out it has no size: it reports the centre, as when released.
     */
    public int getValueX() {
        return current.isLaidOut() ? current.getValueX() : current.getValueMax() / 2;
    }

    public int getValueY() {
        return current.isLaidOut() ? current.getValueY() : current.getValueMax() / 2;
    }

    public void setCanTouch(boolean canTouch) {
        rocker.setCanTouch(canTouch);
        rockerUp.setCanTouch(canTouch);
    }
}
