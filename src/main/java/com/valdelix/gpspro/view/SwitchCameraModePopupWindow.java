/*
 * Popup menu of four camera mode buttons (photo, video, time-lapse, panoramic). Each button
 * dismisses the popup and then passes the clicked view to the single OnClickListener, which tells
 * the modes apart by view id. The two static flags are shared by every instance and are applied
 * each time show runs, so changes made while the popup is hidden appear on the next show.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;

/**
 * 模式切换PopupWindow
 */

public class SwitchCameraModePopupWindow {
    private PopupWindow popupWindow;
    private Context context;
    private View rootView;

    private TextView btnLapsePhotography;
    private TextView btnModePanoramic;

    /**
     * Read in show, where ViewUtils.setEnabledByAlpha applies them to the panoramic and time-lapse
     * buttons.
     */
    public static boolean isPanoramicEnabled = true;
    public static boolean isLapsePhotographyEnabled = true;


    public SwitchCameraModePopupWindow(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_camera_mode, null);
        // The popup is 70 dp wide with content height, is not focusable, and has outside touches
        // enabled.
        popupWindow = new PopupWindow(rootView, ViewUtils.dp2px(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        rootView.findViewById(R.id.btn_camera_mode_photo).setOnClickListener((v) -> {
            // Dismissing first means the popup is already closed when the listener runs.
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        rootView.findViewById(R.id.btn_camera_mode_video).setOnClickListener((v) -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        btnLapsePhotography = rootView.findViewById(R.id.btn_camera_mode_time_lapse_photography);
        btnLapsePhotography.setOnClickListener((v) -> {
            dismiss();
            if (onClickListener != null) {

                onClickListener.onClick(v);
            }
        });
        btnModePanoramic = rootView.findViewById(R.id.btn_camera_mode_panoramic);
        btnModePanoramic.setOnClickListener((v) -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    private OnClickListener onClickListener;

    public void show(View view) {
        ViewUtils.setEnabledByAlpha(isPanoramicEnabled, btnModePanoramic);
        ViewUtils.setEnabledByAlpha(isLapsePhotographyEnabled, btnLapsePhotography);
        // With Gravity.RIGHT the x offset is measured from the right edge, so the popup sits 140
        // dp in from it.
        popupWindow.showAtLocation(view, Gravity.RIGHT, ViewUtils.dp2px(context, 140), 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        // Checking isShowing first makes a call on a hidden popup do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
