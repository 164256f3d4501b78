/*
 * Binds the shared trim popup to the static pitch trim in PTZUtils, under the pitch title.
 */
package com.valdelix.gpspro.view.dialog;

import android.content.Context;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.wifi.PTZUtils;

public class PTZPitchDialog extends PTZTrimDialog {

    public PTZPitchDialog(Context context) {
        super(context, R.string.dlg_ptz_pitch);
    }

    @Override
    int getTrim() {
        return PTZUtils.PTZ_PITCH_TRIM;
    }

    @Override
    void setTrim(int value) {
        PTZUtils.PTZ_PITCH_TRIM = value;
    }
}
