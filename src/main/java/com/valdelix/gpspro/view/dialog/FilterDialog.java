/*
 * A FrameLayout panel that builds one thumbnail per FilterType value, dims all but the chosen one,
 * and forwards taps and the close button to an onFilterChangeListener. It is shown and hidden by
 * changing its visibility, not through a window, so it must be placed in the layout over the
 * video.
 */
package com.valdelix.gpspro.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.helper.FilterTypeHelper;

/**
 * Row of filter thumbnails over the video; hidden until show(). Tapping one applies it.
 */
public class FilterDialog extends FrameLayout {

    /**
     * Children are added to mList in this order, so child i always stands for TYPES[i], and select
     * depends on that pairing.
     */
    private static final FilterType[] TYPES = FilterType.values();

    private final LinearLayout mList;
    private onFilterChangeListener mListener;

    public FilterDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dialog_filter, this);
        mList = findViewById(R.id.filter_list);
        // Each thumbnail is a square of 60 dp converted by ViewUtils.dp2px; the right margin is
        // size/10 in integer pixels, so 180 px gives an 18 px gap.
        int size = ViewUtils.dp2px(context, 60);
        for (FilterType type : TYPES) {
            TextView item = new TextView(context);
            item.setBackgroundResource(FilterTypeHelper.FilterType2Thumb(type));
            item.setText(FilterTypeHelper.FilterType2Name(type));
            item.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            // The highlight changes before the listener runs, and a tap with no listener set still
            // moves the highlight.
            item.setOnClickListener(v -> {
                select(type);
                if (mListener != null) {
                    mListener.onFilterChanged(type);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            mList.addView(item, params);
        }
        // The close button hides the panel before notifying and leaves the current highlight as it
        // was.
        findViewById(R.id.close_btn).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onFilterClose();
            }
        });
        // The panel starts with SOURCE highlighted and hidden, and the listener is not called.
        reset();
        setVisibility(GONE);
    }

    private void select(FilterType type) {
        // Children are matched by position, so any other view added to mList would shift the
        // pairing with TYPES.
        for (int i = 0; i < TYPES.length; i++) {
            mList.getChildAt(i).setAlpha(TYPES[i] == type ? 1f : 0.5f);
        }
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        mListener = listener;
    }

    /**
     * Marks the original picture as chosen; the caller applies it.
     */
    public void reset() {
        select(FilterType.SOURCE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * onFilterChanged fires on every tap, including a tap on the filter that is already selected.
     */
    public interface onFilterChangeListener {
        void onFilterChanged(FilterType filterType);

        void onFilterClose();
    }
}
