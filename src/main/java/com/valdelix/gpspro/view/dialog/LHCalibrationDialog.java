/*
 * Reuses the calibration layout with a fixed compass title; the message keeps whatever the layout
 * defines until the first setMessage.
 */
package com.valdelix.gpspro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.valdelix.gpspro.R;

/**
 * Compass calibration dialog whose text follows the drone's step prompts.
 */
public class LHCalibrationDialog extends Dialog {

    private final TextView tvMessage;

    public LHCalibrationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calibration);
        // Touches outside do not close it, so it stays open through the whole multi-step
        // procedure.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dlg_calibration_compass);
        tvMessage = findViewById(R.id.tv_message);
    }

    /**
     * The text is set on the view directly, so this must be called on the main thread.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
