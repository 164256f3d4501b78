/*
 * Binds RecordActivity's record list, four summary TextViews and back button from a root view,
 * sends debounced back clicks to onClick, and undoes all of it on unbind.
 */
package com.valdelix.gpspro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class RecordActivity_ViewBinding implements Unbinder {
    private RecordActivity target;

    private View view7f09008d;

    public RecordActivity_ViewBinding(RecordActivity target) {
        // The decor view is the default root, so binding must follow setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public RecordActivity_ViewBinding(final RecordActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required and typed. A missing id or a wrong view class stops the binding
        // at that field, leaving the later fields unset.
        target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.tvTotalMileage = Utils.findRequiredViewAsType(source, R.id.tv_total_mileage, "field 'tvTotalMileage'", TextView.class);
        target.tvMeanSpeed = Utils.findRequiredViewAsType(source, R.id.tv_mean_speed, "field 'tvMeanSpeed'", TextView.class);
        target.tvMeanAltitude = Utils.findRequiredViewAsType(source, R.id.tv_mean_altitude, "field 'tvMeanAltitude'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // Stored so that unbind can remove this listener.
        view7f09008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        RecordActivity target = this.target;
        // Unbinding twice throws. The first call nulls target, then all five view fields, then the
        // back button's listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecord = null;
        target.tvTotalTime = null;
        target.tvTotalMileage = null;
        target.tvMeanSpeed = null;
        target.tvMeanAltitude = null;

        view7f09008d.setOnClickListener(null);
        view7f09008d = null;
    }
}
