/*
 * A title-less dialog whose title text tracks a seek bar value. The caller wires the confirm and
 * cancel buttons and reads the chosen distance with getSeekProgress. The dialog never dismisses
 * itself, so the click listeners must close it.
 */
package com.valdelix.gpspro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.gpspro.R;

/**
 * Picks the far-flight distance in metres (0..255, the drone takes one byte).
 */
public class FarDialog extends Dialog {

    private final SeekBar sbDistance;

    public FarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_far);
        TextView tvTitle = findViewById(R.id.tv_title);
        sbDistance = findViewById(R.id.sb_distance);
        sbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This callback also fires for changes made from code (fromUser false), so setting
                // the progress programmatically updates the title too.
                tvTitle.setText(context.getString(R.string.dlg_far_distance, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener fires only on a change, so the first title is set here from the layout's
        // starting progress.
        tvTitle.setText(context.getString(R.string.dlg_far_distance, sbDistance.getProgress()));
    }

    /**
     * Replaces any earlier listener; the dialog stays open unless the listener dismisses it.
     */
    public void setConfirmClick(View.OnClickListener listener) {
        findViewById(R.id.confirm_btn).setOnClickListener(listener);
    }

    public void setCancelClick(View.OnClickListener listener) {
        findViewById(R.id.cancel_btn).setOnClickListener(listener);
    }

    /**
     * Read this in the confirm listener; the value is the raw seek bar position with no
     * conversion.
     */
    public int getSeekProgress() {
        return sbDistance.getProgress();
    }
}
