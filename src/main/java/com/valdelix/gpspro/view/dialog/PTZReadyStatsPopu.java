/*
 * A centred XPopup view that shows one message. The chosen string id is stored and applied in
 * onCreate, so setMessage works whether it is called before or after the views are built.
 */
package com.valdelix.gpspro.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;

/**
 * Shown while the gimbal warms up; the caller switches the text when it is ready.
 */
public class PTZReadyStatsPopu extends CenterPopupView {

    /**
     * Holds the text that onCreate will apply; it starts as the preheating message.
     */
    private int mMessageId = R.string.dlg_ptz_preheating;
    private TextView tvMessage;

    public PTZReadyStatsPopu(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_ptz_ready;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(mMessageId);
    }

    public void setMessage(int resId) {
        mMessageId = resId;
        // tvMessage stays null until onCreate has run; before then only mMessageId changes.
        if (tvMessage != null) {
            tvMessage.setText(resId);
        }
    }
}
