/*
 * Binds TrackLayout's seven statistic text views and its see-all button from the inflated view,
 * and routes that button's clicks to onClick. Every lookup is required, so a layout missing one of
 * these ids fails in the constructor. unbind clears all the fields and the listener, and throws on
 * a second call.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class TrackLayout_ViewBinding implements Unbinder {
  private TrackLayout target;

  private View view7f0900bf;

  public TrackLayout_ViewBinding(TrackLayout target, View source) {
    this.target = target;

    View view;
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvTotalMileage = Utils.findRequiredViewAsType(source, R.id.tv_total_mileage, "field 'tvTotalMileage'", TextView.class);
    target.tvFlyCounts = Utils.findRequiredViewAsType(source, R.id.tv_fly_counts, "field 'tvFlyCounts'", TextView.class);
    target.tvVisitArea = Utils.findRequiredViewAsType(source, R.id.tv_visit_area, "field 'tvVisitArea'", TextView.class);
    target.tvLongestMileage = Utils.findRequiredViewAsType(source, R.id.tv_longest_mileage, "field 'tvLongestMileage'", TextView.class);
    target.tvHighestAltitude = Utils.findRequiredViewAsType(source, R.id.tv_highest_altitude, "field 'tvHighestAltitude'", TextView.class);
    target.tvMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tv_max_speed, "field 'tvMaxSpeed'", TextView.class);
    // Found once because it is both the btnSeeAll field and the click target; the cast checks that
    // it is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_see_all, "field 'btnSeeAll' and method 'onClick'");
    target.btnSeeAll = Utils.castView(view, R.id.btn_see_all, "field 'btnSeeAll'", TextView.class);
    view7f0900bf = view;
    // Debounced, so repeated taps that arrive together run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TrackLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalTime = null;
    target.tvTotalMileage = null;
    target.tvFlyCounts = null;
    target.tvVisitArea = null;
    target.tvLongestMileage = null;
    target.tvHighestAltitude = null;
    target.tvMaxSpeed = null;
    target.btnSeeAll = null;

    // The listener is removed through the kept view, because the target's fields have already been
    // cleared above.
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}
