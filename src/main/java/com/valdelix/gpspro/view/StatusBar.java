/*
 * A blank view whose height always equals the status bar height reported by ScreenUtils, so a
 * layout can reserve that space.
 */
package com.valdelix.gpspro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valdelix.gpspro.utils.ScreenUtils;

/**
 * 状态栏替代View（高度调整）
 */

public class StatusBar extends View {

    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height measure spec is ignored; only the computed status bar height is used.
        setMeasuredDimension(widthMeasureSpec, ScreenUtils.getStatusBarHeight(getContext()));
    }
}
