/*
 * Looks up three required TextViews in a source view, stores each in the matching target field and
 * sends a click on any of them to the target's single onClick(View), which must tell them apart by
 * the view it receives. The views are also held here so unbind can later detach the listeners and
 * drop every reference, after which the target's fields are null.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class UnitLayout_ViewBinding implements Unbinder {
  private UnitLayout target;

  private View btnBritishView;

  private View btnMetricMView;

  private View btnMetricKMView;

  /**
   * Each lookup fails if the id is missing from source, so the layout must contain all three ids;
   * the quoted description names the field and method in that failure message.
   */
  public UnitLayout_ViewBinding(final UnitLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_british, "field 'btnBritish' and method 'onClick'");
    target.btnBritish = Utils.castView(view, R.id.btn_british, "field 'btnBritish'", TextView.class);
    btnBritishView = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_metric_m, "field 'btnMetricM' and method 'onClick'");
    target.btnMetricM = Utils.castView(view, R.id.btn_metric_m, "field 'btnMetricM'", TextView.class);
    btnMetricMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_metric_km, "field 'btnMetricKM' and method 'onClick'");
    target.btnMetricKM = Utils.castView(view, R.id.btn_metric_km, "field 'btnMetricKM'", TextView.class);
    btnMetricKMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is cleared first; removing the listeners stops the views
   * from calling back into the target after this point.
   */
  @Override
  public void unbind() {
    UnitLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBritish = null;
    target.btnMetricM = null;
    target.btnMetricKM = null;

    btnBritishView.setOnClickListener(null);
    btnBritishView = null;
    btnMetricMView.setOnClickListener(null);
    btnMetricMView = null;
    btnMetricKMView.setOnClickListener(null);
    btnMetricKMView = null;
  }
}
