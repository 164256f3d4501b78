/*
 * Gives activities that extend it shared helpers: window setup for fullscreen or a hidden status
 * bar, starting another activity by class, short toasts, and one reusable dialog. The dialog is
 * created lazily on the first showCheckDialog call and kept in a field. Later calls reuse that
 * same instance with a new message, and dismissCheckDialog closes it.
 */
package com.valdelix.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.widgets.CustomDialog;

public class BaseActivity extends AppCompatActivity {

    private CustomDialog customDialog;

    /**
     * requestWindowFeature only takes effect before the content view is set, so this must be
     * called early in onCreate.
     */
    public void setFullscreen() {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void hideStatusBar() {
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout flags let the content draw under the status bar area and keep the layout
        // stable while the bar is hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // On API 28 and up, the window may extend into the display cutout on the short edges. On
        // older levels the attributes are still written back unchanged.
        if (Build.VERSION.SDK_INT >= 28)
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(layoutParams);
    }


    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the fixed check_device message. cancelable sets both back-button cancel and
     * outside-touch cancel, so a false value keeps the dialog up until dismissCheckDialog is
     * called.
     */
    public void showCheckDialog(boolean cancelable) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getContext());
        }
        customDialog.setMessage(R.string.check_device);
        customDialog.setCanceledOnTouchOutside(cancelable);
        customDialog.setCancelable(cancelable);
        customDialog.show();
    }

    /**
     * Same as the other overload, but with caller-supplied text on the shared dialog.
     */
    public void showCheckDialog(boolean cancelable,String msg) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getContext());
        }
        customDialog.setMessage(msg);
        customDialog.setCanceledOnTouchOutside(cancelable);
        customDialog.setCancelable(cancelable);
        customDialog.show();
    }


    public void dismissCheckDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Returns the activity itself, which the toast and dialog helpers use as their context.
     */
    public Context getContext() {
        return this;
    }
}
