/*
 * Builds a non-cancelable AlertDialog whose content is the dialog_slide_unlock layout: an optional
 * icon, a title, a message, a SlideUnLockView and a cancel button that dismisses the dialog.
 * Callers set the text, icon, slide text and unlock listener, then call show. Nothing here
 * dismisses the dialog when the slide completes, so the unlock listener must handle that outcome
 * itself.
 */
package com.valdelix.gpspro.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.gpspro.R;

public class UnLookDialog {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private ImageView iconTv;
    private TextView titleTv;
    private TextView messageTv;
    private SlideUnLockView slideUnLockView;
    private Button cancelBtn;

    public UnLookDialog(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With cancelable set to false, the back key and outside taps do not close the dialog.
        // Only cancelBtn or a call to dismiss does.
        builder.setCancelable(false);
        this.dialog = builder.create();
        // Inflated with a null parent, so the root element's layout params are not applied. The
        // view is attached to the window only in show.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_slide_unlock, null);
        iconTv = contentView.findViewById(R.id.slide_image);
        // The icon starts hidden and appears only after setIcon.
        iconTv.setVisibility(View.GONE);
        titleTv = contentView.findViewById(R.id.title_tv);
        messageTv = contentView.findViewById(R.id.slide_message);
        slideUnLockView = contentView.findViewById(R.id.slide_view);
        cancelBtn = contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String message) {
        this.titleTv.setText(message);
    }

    public void setTitle(CharSequence title, int textSize) {
        this.titleTv.setText(title);
        // textSize is read in dp, not sp. For example, 18 gives 18dp, which does not follow the
        // user's font scale.
        this.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setTitle(int resId) {
        this.titleTv.setText(resId);
    }

    public void setTitle(int resId, int textSize) {
        this.titleTv.setText(resId);
        this.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }


    public void setMessage(CharSequence message) {
        this.messageTv.setText(message);
    }

    public void setMessage(int resId) {
        this.messageTv.setText(resId);
    }

    public void setIcon(int icon){
        this.iconTv.setVisibility(View.VISIBLE);
        this.iconTv.setImageResource(icon);
    }

    public void setSlideText(int resId) {
        // Looks up the string resource and passes it to setSlideText(String).
        setSlideText(context.getResources().getString(resId));
    }

    public void setSlideText(String text) {
        slideUnLockView.setText(text);
    }

    public void setOnUnLockListener(SlideUnLockView.OnUnLockListener onUnLockListener) {
        slideUnLockView.setOnUnLockListener(onUnLockListener);
    }

    public void show() {
        // setContentView must come after dialog.show(), because AlertDialog installs its own
        // layout when it is first shown and would replace content set earlier. Setting a null
        // background removes the default dialog frame, so only the inflated layout's own
        // background shows.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
