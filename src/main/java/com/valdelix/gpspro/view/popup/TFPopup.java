/*
 * Shows a centered confirm dialog with a message and confirm and cancel buttons, whose views
 * ButterKnife binds in onCreate. Until then the bound fields are null. setMessage and
 * setOnlyConfirm therefore store their value and push it to the views only once binding has
 * happened, and onCreate replays the stored values. Button taps go to onClick, which forwards to
 * the matching listener along with the popup itself and leaves dismissing to that listener.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ScreenUtils;

/**
 * The message and button mode may be set before or after the popup is shown.
 */
public class TFPopup extends CenterPopupView {

    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.btn_layout)
    LinearLayout btnLayout;

    private String message;
    private boolean isOnlyConfirm = false;

    private OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;

    public TFPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_tf;
    }

    @Override
    protected int getMaxWidth() {
        // Integer division runs first. On a 1080-pixel-wide screen this gives 1080 / 2 * 3 = 1620,
        // one and a half times the screen width.
        return ScreenUtils.getPxWidth(getContext()) / 2 * 3;
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getPxHeight(getContext()) / 2 * 3;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Fills the @BindView fields from centerPopupContainer and attaches the @OnClick handler.
        // Both setters test these fields for null to tell whether this step has run.
        ButterKnife.bind(this, centerPopupContainer);
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        if (isOnlyConfirm) {
            line.setVisibility(GONE);
            btnCancel.setVisibility(GONE);
        }
    }

    public void setOnlyConfirm(boolean onlyConfirm) {
        isOnlyConfirm = onlyConfirm;
        // Testing line is enough because line and btnCancel are filled in the same binding step.
        // Passing false only records the flag and never makes the views visible again.
        if (onlyConfirm && line != null) {
            line.setVisibility(GONE);
            btnCancel.setVisibility(GONE);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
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
                mConfirmListener.OnConfirm(this);
                break;
        }
    }

    public interface OnConfirmListener {
        void OnConfirm(CenterPopupView popup);
    }

    public interface OnCancelListener {
        void OnCancel(CenterPopupView popup);
    }
}
