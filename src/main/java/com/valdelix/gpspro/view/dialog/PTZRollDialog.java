/*
 * Binds the shared trim popup to the static roll trim in PTZUtils, under the roll title.
 */
package com.valdelix.gpspro.view.dialog;

import android.content.Context;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.wifi.PTZUtils;

public class PTZRollDialog extends PTZTrimDialog {

    public PTZRollDialog(Context context) {
        super(context, R.string.dlg_ptz_roll);
    }

    @Override
    int getTrim() {
        return PTZUtils.PTZ_ROLL_TRIM;
    }

    @Override
    void setTrim(int value) {
        PTZUtils.PTZ_ROLL_TRIM = value;
    }
}
