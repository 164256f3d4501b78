// Stand-in for XPopup (com.lxj:xpopup): a popup whose content, the subclass's layout, is centred in a
// full-screen overlay shown in a Dialog window of its own.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public class CenterPopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the content: the layout of getImplLayoutId is inflated into it on the first show. */
    protected FrameLayout centerPopupContainer;
    private Dialog dialog;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, CenterPopupView.this.getMaxWidth()),
                        limit(heightMeasureSpec, CenterPopupView.this.getMaxHeight()));
            }
        };
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The content layout; 0 when the subclass adds its content in onCreate. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height of the content in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Called once, on the first show, after the content layout is inflated. */
    protected void onCreate() {
    }

    /** Called each time the popup has closed. */
    protected void onDismiss() {
    }

    /** Must be called on the main thread. Showing again after a dismiss reuses the same content. */
    public CenterPopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer);
            }
            onCreate();
            setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(this);
            // Back goes through dismiss() like a tap outside, so subclasses overriding it see both.
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && popupInfo.dismissOnBackPressed) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
            dialog.setOnDismissListener(d -> onDismiss());
        }
        if (!dialog.isShowing()) {
            dialog.show();
            centerPopupContainer.setTranslationX(popupInfo.offsetX);
            if (popupInfo.popupAnimation != null) {
                int width = getResources().getDisplayMetrics().widthPixels;
                centerPopupContainer.setTranslationX(popupInfo.popupAnimation == PopupAnimation.TranslateFromLeft ? -width : width);
                centerPopupContainer.animate().translationX(popupInfo.offsetX);
            }
        }
        return this;
    }

    /** May be called from any thread; onDismiss follows on the main thread. */
    public void dismiss() {
        if (dialog != null) {
            // Closes at once with no slide out, unlike XPopup, which plays the popup's animation
            // in reverse before it removes the popup.
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** A tap outside the content closes the popup unless dismissOnTouchOutside(false). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            Rect content = new Rect();
            centerPopupContainer.getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    private static int limit(int measureSpec, int max) {
        int size = MeasureSpec.getSize(measureSpec);
        if (max <= 0 || (MeasureSpec.getMode(measureSpec) != MeasureSpec.UNSPECIFIED && size <= max)) {
            return measureSpec;
        }
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
    }
}
