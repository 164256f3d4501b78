/*
 * Modal progress dialog of at most 230 by 150 dp showing a single message line, which can be set
 * before or after the dialog is created.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ScreenUtils;

public class ProgressPopup extends CenterPopupView {


    private TextView tvMessage;

    private String mMessage;

    public ProgressPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.dp2px(getContext(),230);
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.dp2px(getContext(),150);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_progress_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvMessage = (TextView) findViewById(R.id.progress_message);
        // Applies any message set before creation; if none was set, the text view is given null.
        tvMessage.setText(mMessage);
    }

    /**
     * Before the popup is shown the text is kept for onCreate; afterwards it replaces the shown one.
     */
    public void setMessage(String message) {
        this.mMessage = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
