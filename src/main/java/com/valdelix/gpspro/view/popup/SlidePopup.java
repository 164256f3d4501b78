/*
 * Shows a centered dialog with an optional image, title, message and a slide-to-unlock control,
 * built on XPopup's CenterPopupView. The setters only store values, and initView reads them once
 * when onCreate runs, so content must be set before the popup is first shown. Sliding to the end
 * dismisses the popup and then notifies the OnUnLockListener, while the cancel button only
 * dismisses it.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ScreenUtils;

public class SlidePopup extends CenterPopupView {
    /**
     * Decides whether the image is shown. Only the two-argument constructor sets it, so the
     * one-argument form leaves it false and the image hidden.
     */
    private boolean isVisible;
    private TextView mSlideTitle;
    private TextView mSlideMessage;
    private ImageView mSlideImage;
    private SlideUnLockView mSlideUnLockView;
    private Button mBtnCancel;
    private LinearLayout mLayout;

    private OnUnLockListener onUnLockListener;

    private String mTitle;
    private String mMessage;
    private CharSequence mCharMessage;
    private String mHint;
    /**
     * Drawable resource for the image. A value of 0 keeps whatever the layout supplies.
     */
    private int mRes;
    /**
     * Starts as true, so the slide control stays visible unless setSlideVisible(false) is called
     * before creation.
     */
    private boolean isSlideVisible=true;

    public SlidePopup(Context context) {
        super(context);
    }

    public SlidePopup(Context context,boolean isVisible) {
        super(context);
        this.isVisible=isVisible;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_unlock_layout;
    }

    @Override
    protected int getMaxWidth() {
        // Caps the dialog width at the value ScreenUtils.dp2px returns for 300.0F in this context.
        return ScreenUtils.dp2px(getContext(),300.0F);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView(){
        mSlideUnLockView=findViewById(R.id.slide_view);
        mBtnCancel=findViewById(R.id.slide_cancel);
        mLayout=findViewById(R.id.unlock_layout);
        mSlideImage=findViewById(R.id.slide_image);
        mSlideTitle=findViewById(R.id.slide_title);
        mSlideMessage=findViewById(R.id.slide_message);

        mLayout.setBackgroundResource(R.drawable.draw_unlock_bg);

        mBtnCancel.setOnClickListener(clickListener);
        mSlideUnLockView.setOnUnLockListener(lockListener);

        mSlideImage.setVisibility(isVisible?VISIBLE:GONE);
        if(mRes!=0){
            mSlideImage.setImageResource(mRes);
        }
        if(!TextUtils.isEmpty(mTitle)){
            mSlideTitle.setText(mTitle);
        }
        if(!TextUtils.isEmpty(mMessage)){
            mSlideMessage.setText(mMessage);
        }
        // This runs after the plain message, so when both mMessage and mCharMessage are non-empty
        // the CharSequence is the one shown.
        if(!TextUtils.isEmpty(mCharMessage)){
            mSlideMessage.setText(mCharMessage);
        }
        if(!TextUtils.isEmpty(mHint)){
            mSlideUnLockView.setText(mHint);
        }
        // This only hides the control. A true value leaves the layout's own visibility untouched.
        if(!isSlideVisible){
            mSlideUnLockView.setVisibility(GONE);
        }

    }

    private SlideUnLockView.OnUnLockListener lockListener=new SlideUnLockView.OnUnLockListener() {
        @Override
        public void onSuccess() {
            // The popup is dismissed before the callback runs. With no listener set, a completed
            // slide simply closes the dialog.
            dismiss();
            if(onUnLockListener==null){
                return;
            }
            onUnLockListener.onSuccess();
        }
    };

    private OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setCharMessage(CharSequence charMessage) {
        this.mCharMessage = charMessage;
    }

    public void setHint(String hint) {
        this.mHint = hint;
    }

    public void setRes(int res) {
        this.mRes = res;
    }

    public void setSlideVisible(boolean slideVisible) {
        isSlideVisible = slideVisible;
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    public interface OnUnLockListener{
        void onSuccess();
    }

}
