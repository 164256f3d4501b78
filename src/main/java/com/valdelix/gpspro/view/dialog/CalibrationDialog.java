/*
 * Fills the shared calibration layout with a title and an instruction chosen by type.
 */
package com.valdelix.gpspro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.valdelix.gpspro.R;

/**
 * Tells the user how to move the drone during a calibration step. Type 1: compass, turn it
 * around horizontally; 2: compass, turn it around vertically; 3: level (accelerometer).
 */
public class CalibrationDialog extends Dialog {

    public CalibrationDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calibration);
        // A touch outside does not close it, so the instruction stays until the caller dismisses
        // it; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.tv_title);
        TextView message = findViewById(R.id.tv_message);
        if (type == 3) {
            title.setText(R.string.dlg_calibration_level);
            message.setText(R.string.dlg_calibration_level_msg);
        } else {
            title.setText(R.string.dlg_calibration_compass);
            // Type 2 selects the vertical instruction; 1 and any other value except 3 get the
            // horizontal one.
            message.setText(type == 2 ? R.string.dlg_calibration_z : R.string.dlg_calibration_xy);
        }
    }
}
