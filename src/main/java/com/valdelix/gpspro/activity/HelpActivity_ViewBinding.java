/*
 * Connects HelpActivity's pager, indicator and back button to views under a root view, routes back
 * clicks to onClick, and releases all of them on unbind.
 */
package com.valdelix.gpspro.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.IndicatorView;
import com.valdelix.gpspro.R;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    /**
     * Held only so that unbind can detach the click listener from the back button.
     */
    private View view7f09008d;

    public HelpActivity_ViewBinding(HelpActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view7f09008d = view;
        // The debouncing listener suppresses rapid repeat clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        HelpActivity target = this.target;
        // A second unbind throws because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicatorView = null;

        view7f09008d.setOnClickListener(null);
        view7f09008d = null;
    }
}
