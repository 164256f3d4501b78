/*
 * Shows an obstacle-avoidance warning banner near the top of the screen and plays a warning sound
 * alongside it. The sound starts in show and stops in dismiss.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.SoundPoolUtils;

public class OAWarnPopupWindow {

    private Context context;
    private PopupWindow popupWindow;

    public OAWarnPopupWindow(Context context) {
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_oa_warn, null);

        // The last argument makes the window non-focusable, so touches and keys keep reaching the
        // screen underneath.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
    }


    public void show(View parent) {
        // Anchored to the top centre of the parent's window, 43dp below the top edge.
        popupWindow.showAtLocation(parent, Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,ViewUtils.dp2px(context, 43));
        // Stopping first means a repeated show restarts the sound instead of layering a second
        // playback.
        SoundPoolUtils.stopPlayOAWarning();
        SoundPoolUtils.startPlayOAWarning();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        // The sound is stopped even when the window is not showing, so calling dismiss always
        // silences the warning.
        SoundPoolUtils.stopPlayOAWarning();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
