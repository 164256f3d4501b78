/*
 * A focusable popup that shows the last gimbal angle, kept in a static field, and refreshes it
 * when a new angle arrives while the popup is the one tracked as showing. show() records itself in
 * sShowing and asks the drone for the angle; dismissal clears sShowing, so setAngle updates only
 * an open popup. The calibrate button sends the calibration command directly, while the caller
 * wires the pitch and roll buttons.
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
 * Gimbal menu: shows the gimbal angle the drone reports and opens the pitch or roll trim.
 */
public class PTZDialog extends PopupWindow {

    /**
     * The angle is static so a new popup shows the last known value at once, before the reply to
     * its own request arrives.
     */
    private static int sAngle;
    /**
     * Only one popup is tracked: showing a second one replaces the first here, and dismissing
     * either one sets this to null.
     */
    private static PTZDialog sShowing;

    private final TextView tvAngle;

    public PTZDialog(Context context) {
        // The final true makes the popup focusable, so it receives touches and the back key;
        // together with setOutsideTouchable, a tap outside closes it.
        super(LayoutInflater.from(context).inflate(R.layout.dialog_ptz, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View root = getContentView();
        tvAngle = root.findViewById(R.id.tv_angle);
        root.findViewById(R.id.calibrate_btn).setOnClickListener(v -> PTZUtils.sendCalibration());
        setOnDismissListener(() -> sShowing = null);
        updateAngle();
    }

    /**
     * Angle reported by the drone (message 4039); shown at once if the menu is open.
     */
    public static void setAngle(int angle) {
        sAngle = angle;
        // With no popup open, only the stored value changes, and the next popup reads it in its
        // constructor.
        if (sShowing != null) {
            sShowing.updateAngle();
        }
    }

    private void updateAngle() {
        tvAngle.setText(tvAngle.getContext().getString(R.string.dlg_ptz_angle, sAngle));
    }

    public void setOnPitchClickListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.pitch_btn).setOnClickListener(listener);
    }

    public void setOnRollClickListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.roll_btn).setOnClickListener(listener);
    }

    public void show(View anchor) {
        // The popup is registered before it is shown and before the request is sent, so a reply
        // that arrives immediately updates it.
        sShowing = this;
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        PTZUtils.requestPTZAngle();
    }
}
