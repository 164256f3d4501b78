/*
 * Binds a CalibrationLayout to its view tree. Both calibration buttons are bound as TextView
 * fields and given debouncing click listeners that pass the clicked view to target.onClick, which
 * tells them apart by id. The description view is bound as a field only, and unbind clears the
 * fields and both listeners once.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class CalibrationLayout_ViewBinding implements Unbinder {
  private CalibrationLayout target;

  private View level_calibration;

  private View guide_calibration;

  public CalibrationLayout_ViewBinding(final CalibrationLayout target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_level_calibration, "field 'btnLevelCalibration' and method 'onClick'");
    target.btnLevelCalibration = Utils.castView(view, R.id.btn_level_calibration, "field 'btnLevelCalibration'", TextView.class);
    level_calibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guide_calibration, "field 'btnGuideCalibration' and method 'onClick'");
    target.btnGuideCalibration = Utils.castView(view, R.id.btn_guide_calibration, "field 'btnGuideCalibration'", TextView.class);
    guide_calibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCalibrationDesc = Utils.findRequiredViewAsType(source, R.id.tv_calibration_desc, "field 'tvCalibrationDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    CalibrationLayout target = this.target;
    // Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLevelCalibration = null;
    target.btnGuideCalibration = null;
    target.tvCalibrationDesc = null;

    // The stored button references exist so their listeners can be removed here.
    level_calibration.setOnClickListener(null);
    level_calibration = null;
    guide_calibration.setOnClickListener(null);
    guide_calibration = null;
  }
}
