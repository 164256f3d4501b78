/*
 * Builds a title-less dialog on the shared calibration layout; the title is chosen by type and the
 * completion message is always the same.
 */
package com.valdelix.gpspro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.valdelix.gpspro.R;

/**
 * Reports a finished calibration. Type 0: compass, 1: level.
 */
public class CalibrationCompleteDialog extends Dialog {

    public CalibrationCompleteDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calibration);
        TextView title = findViewById(R.id.tv_title);
        // Any type other than 1, not only 0, gets the compass title.
        title.setText(type == 1 ? R.string.dlg_calibration_level : R.string.dlg_calibration_compass);
        TextView message = findViewById(R.id.tv_message);
        message.setText(R.string.dlg_calibration_done);
    }
}
