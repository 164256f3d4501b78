/*
 * Shows a centered dialog that asks for a choice between MediaPixel.P_1080 and P_720 with two
 * checkboxes, followed by confirm or cancel. Checkbox listeners set in onCreate keep the two boxes
 * opposite. onClick turns the box state into a MediaPixel and passes it to the confirm listener.
 * Neither button dismisses the popup here; each listener receives the popup so it can close it.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ScreenUtils;

public class VoideErrorPopup extends CenterPopupView {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.box_1080)
    CheckBox box1080;
    @BindView(R.id.box_720)
    CheckBox box720;

    private OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;


    public VoideErrorPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_video_error;
    }

    @Override
    protected int getMaxWidth() {
        // Integer division first, then multiplied by 3, so the cap is one and a half times the
        // screen width.
        return ScreenUtils.getPxWidth(getContext()) / 2 * 3;
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getPxHeight(getContext()) / 2 * 3;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this, centerPopupContainer);
        // Checking box1080 unchecks box720, whose listener then calls box1080.setChecked(true).
        // box1080 is already checked, so no change event fires and the chain stops after one
        // round, leaving exactly one box checked.
        box1080.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                box720.setChecked(!isChecked);
            }
        });
        box720.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                box1080.setChecked(!isChecked);
            }
        });
    }


    public void setConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (mCancelListener == null) {
                    return;
                }
                mCancelListener.OnCancel(this);
                break;
            case R.id.btn_confirm:
                if (mConfirmListener == null) {
                    return;
                }
                // Starts at P_720, so the result is 720 if neither box is checked, as can happen
                // before any box has changed. box720 is tested last, so it wins if both boxes were
                // ever checked.
                MediaPixel res = MediaPixel.P_720;
                if (box1080.isChecked()) {
                    res = MediaPixel.P_1080;
                }

                if (box720.isChecked()){
                    res = MediaPixel.P_720;
                }

                mConfirmListener.OnConfirm(this,res);
                break;
        }
    }

    public interface OnConfirmListener {
        void OnConfirm(CenterPopupView popup, MediaPixel res);
    }

    public interface OnCancelListener {
        void OnCancel(CenterPopupView popup);
    }
}
