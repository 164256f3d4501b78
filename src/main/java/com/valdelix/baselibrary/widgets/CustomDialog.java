package com.valdelix.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.valdelix.baselibrary.R;

/**
 * Small progress dialog: a spinner and one line of text.
 */
public class CustomDialog extends Dialog {

    private final TextView messageView;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_custom);
        messageView = findViewById(R.id.base_dialog_message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
