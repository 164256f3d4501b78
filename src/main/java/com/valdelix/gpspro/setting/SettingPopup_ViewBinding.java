/*
 * ButterKnife binding for SettingPopup: it finds the recycler view and the page container in the
 * source view by id, failing when either is missing or of the wrong type, and unbind nulls both
 * fields and throws if called a second time.
 */
package com.valdelix.gpspro.setting;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class SettingPopup_ViewBinding implements Unbinder {
    private SettingPopup target;

    public SettingPopup_ViewBinding(SettingPopup target) {
        // Uses the popup itself as the view to search.
        this(target, target);
    }

    public SettingPopup_ViewBinding(SettingPopup target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_setting_container, "field 'layoutContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SettingPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutContainer = null;
    }
}
