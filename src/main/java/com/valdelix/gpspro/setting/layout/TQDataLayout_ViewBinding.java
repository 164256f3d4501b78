/*
 * Binds TQDataLayout's switch, labels, seek bar, go-home container and save button from the
 * inflated view, and routes save clicks to onClick. Each lookup is required, so a layout missing
 * any of these ids fails in the constructor. unbind clears every bound field and the listener, and
 * throws if it is called a second time.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class TQDataLayout_ViewBinding implements Unbinder {
  private TQDataLayout target;

  private View view7f0900be;

  public TQDataLayout_ViewBinding(TQDataLayout target, View source) {
    this.target = target;

    View view;
    target.switchBeginner = Utils.findRequiredViewAsType(source, R.id.switch_beginner, "field 'switchBeginner'", Switch.class);
    target.tvGoHomeLabel = Utils.findRequiredViewAsType(source, R.id.tv_go_home_label, "field 'tvGoHomeLabel'", TextView.class);
    target.tvGoHomeDefault = Utils.findRequiredViewAsType(source, R.id.tv_go_home_default, "field 'tvGoHomeDefault'", TextView.class);
    target.sbGoHomeDistance = Utils.findRequiredViewAsType(source, R.id.sb_go_home_distance, "field 'sbGoHomeDistance'", SeekBar.class);
    target.tvGoHomeValue = Utils.findRequiredViewAsType(source, R.id.tv_go_home_value, "field 'tvGoHomeValue'", TextView.class);
    target.layoutGoHome = Utils.findRequiredViewAsType(source, R.id.layout_go_home, "field 'layoutGoHome'", RelativeLayout.class);
    // The save button is both a bound field and a click target, so it is found once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    view7f0900be = view;
    // Debounced, so repeated clicks that arrive together trigger only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TQDataLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.switchBeginner = null;
    target.tvGoHomeLabel = null;
    target.tvGoHomeDefault = null;
    target.sbGoHomeDistance = null;
    target.tvGoHomeValue = null;
    target.layoutGoHome = null;
    target.btnSave = null;

    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
  }
}
