/*
 * Builds a Dialog whose only content is a ProgressBar and which the user cannot cancel, so the
 * caller must dismiss it.
 */
package com.valdelix.videoeditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while the editor loads its lists.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
