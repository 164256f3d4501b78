package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.view.View;

/**
 * View helpers. Not final: the app extends it.
 */
public class ViewUtils {

    private static final float DISABLED_ALPHA = 0.4f;

    /**
     * Enables or disables the view and shows the state by its alpha.
     */
    public static void setEnabledByAlpha(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    public static void setEnabledByAlpha(boolean enabled, View... views) {
        for (View view : views) {
            setEnabledByAlpha(view, enabled);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
