/*
 * Popup with a seek bar that picks a time-lapse speed from 4 to 50, shows it as "NX" and reports
 * each change to an OnSpeedChangeListener. Every progress change also triggers a short vibration,
 * throttled to one pulse per 80 ms, and the confirm button only dismisses the popup.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;

import java.util.Locale;

public class TLPSpeedPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Speed = progress + MIN, so the bar's range 0..46 covers speeds 4..50.
     */
    private static final int MIN = 4;
    private static final int MAX = 50;
    private OnSpeedChangeListener onSpeedChangeListener;
    private long lastVibrateTime;

    public TLPSpeedPopupWindow(Context context, int value) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_time_lapse_photography_speed, null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        SeekBar bar = rootView.findViewById(R.id.value_sb);
        TextView valueTv = rootView.findViewById(R.id.value_tv);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for user drags and for setProgress alike; for example, progress 6 shows
                // "10X" and reports 10.
                int val = progress + MIN;
                valueTv.setText(String.format(Locale.CHINA, "%dX", val));
                onVibrate();
                if (onSpeedChangeListener != null) {
                    onSpeedChangeListener.onChange(val);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Confirm only closes the popup; the value was already reported while dragging.
        rootView.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            dismiss();
        });
        // The initial value is shifted into progress, so value 10 gives progress 6, and values
        // outside 4..50 are clamped by SeekBar. The speed listener is not yet set here, so this
        // initial setProgress reports nothing to a caller.
        bar.setMax(MAX - MIN);
        bar.setProgress(value - MIN);
    }

    public void show(View view) {
        // Centered horizontally, 40 dp above the bottom.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ViewUtils.dp2px(context, 40));
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener onSpeedChangeListener) {
        this.onSpeedChangeListener = onSpeedChangeListener;
    }

    public interface OnSpeedChangeListener {
        void onChange(int value);
    }

    private void onVibrate() {
        long currentTimeMillis = System.currentTimeMillis();
        // lastVibrateTime is updated only when a pulse is attempted, so during a drag the 25 ms
        // pulses come at most once every 80 ms.
        if (currentTimeMillis - lastVibrateTime > 80) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(25);
            }
            lastVibrateTime = currentTimeMillis;
        }
    }
}
