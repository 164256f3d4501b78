/*
 * Subclasses supply getTrim and setTrim over one static PTZUtils field. Each plus or minus tap
 * moves that value by PTZ_TRIM_VALUE, clamps it, displays it and sends the trims to the drone.
 * Because the value lives in PTZUtils, it outlives the popup and is shared by every popup for the
 * same axis.
 */
package com.valdelix.gpspro.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.wifi.PTZUtils;

/**
 * Steps one gimbal trim value (PTZUtils) up or down and sends both trims on each step.
 */
abstract class PTZTrimDialog extends PopupWindow {

    private final TextView tvValue;

    PTZTrimDialog(Context context, int titleId) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_ptz_trim, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tv_title)).setText(titleId);
        tvValue = root.findViewById(R.id.tv_value);
        root.findViewById(R.id.minus_btn).setOnClickListener(v -> step(-PTZUtils.PTZ_TRIM_VALUE));
        root.findViewById(R.id.plus_btn).setOnClickListener(v -> step(PTZUtils.PTZ_TRIM_VALUE));
        // The value is read once, at construction, and is not re-read on show; it updates on the
        // next tap.
        tvValue.setText(String.valueOf(getTrim()));
    }

    abstract int getTrim();

    abstract void setTrim(int value);

    private void step(int delta) {
        // The result is clamped to the range PTZ_MIN_TRIM to PTZ_MAX_TRIM; with a step of 5, a
        // maximum of 50 and a trim of 48, plus gives 53, which is clamped to 50.
        setTrim(Math.max(PTZUtils.PTZ_MIN_TRIM, Math.min(PTZUtils.PTZ_MAX_TRIM, getTrim() + delta)));
        // The number is read back through getTrim, so the display shows the clamped value actually
        // stored.
        tvValue.setText(String.valueOf(getTrim()));
        // The trims are sent on every tap, even when clamping left the value unchanged.
        PTZUtils.setPTZTrim();
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
