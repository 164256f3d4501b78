/*
 * Finds every view the data settings panel declares, assigns each one to the matching target
 * field, and wires only the save button to the target's no-argument onClick. The button view is
 * kept here because no target field holds it, so unbind can detach its listener; unbind then nulls
 * every field it set.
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

public class VisonDataLayout_ViewBinding implements Unbinder {
  private VisonDataLayout target;

  private View btnSaveView;

  /**
   * Every lookup is required and typed, so a missing id or a view of the wrong class fails here,
   * with the quoted field name in the message.
   */
  public VisonDataLayout_ViewBinding(final VisonDataLayout target, View source) {
    this.target = target;

    View view;
    target.switchBeginner = Utils.findRequiredViewAsType(source, R.id.switch_beginner, "field 'switchBeginner'", Switch.class);
    target.tvDistanceLabel = Utils.findRequiredViewAsType(source, R.id.tv_distance_label, "field 'tvDistanceLabel'", TextView.class);
    target.tvDistanceDefault = Utils.findRequiredViewAsType(source, R.id.tv_distance_default, "field 'tvDistanceDefault'", TextView.class);
    target.sbDistance = Utils.findRequiredViewAsType(source, R.id.sb_distance, "field 'sbDistance'", SeekBar.class);
    target.tvDistanceValue = Utils.findRequiredViewAsType(source, R.id.tv_distance_value, "field 'tvDistanceValue'", TextView.class);
    target.tvHeightLabel = Utils.findRequiredViewAsType(source, R.id.tv_height_label, "field 'tvHeightLabel'", TextView.class);
    target.tvHeightDefault = Utils.findRequiredViewAsType(source, R.id.tv_height_default, "field 'tvHeightDefault'", TextView.class);
    target.sbHeight = Utils.findRequiredViewAsType(source, R.id.sb_height, "field 'sbHeight'", SeekBar.class);
    target.tvHeightValue = Utils.findRequiredViewAsType(source, R.id.tv_height_value, "field 'tvHeightValue'", TextView.class);
    target.tvReturnLabel = Utils.findRequiredViewAsType(source, R.id.tv_return_label, "field 'tvReturnLabel'", TextView.class);
    target.tvReturnDefault = Utils.findRequiredViewAsType(source, R.id.tv_return_default, "field 'tvReturnDefault'", TextView.class);
    target.sbReturn = Utils.findRequiredViewAsType(source, R.id.sb_return, "field 'sbReturn'", SeekBar.class);
    target.tvReturnValue = Utils.findRequiredViewAsType(source, R.id.tv_return_value, "field 'tvReturnValue'", TextView.class);
    target.layoutDistance = Utils.findRequiredViewAsType(source, R.id.layout_distance, "field 'layoutDistance'", RelativeLayout.class);
    target.tvAroundLabel = Utils.findRequiredViewAsType(source, R.id.tv_around_label, "field 'tvAroundLabel'", TextView.class);
    target.tvAroundDefault = Utils.findRequiredViewAsType(source, R.id.tv_around_default, "field 'tvAroundDefault'", TextView.class);
    target.sbAround = Utils.findRequiredViewAsType(source, R.id.sb_around, "field 'sbAround'", SeekBar.class);
    target.tvAroundValue = Utils.findRequiredViewAsType(source, R.id.tv_around_value, "field 'tvAroundValue'", TextView.class);
    target.layoutAround = Utils.findRequiredViewAsType(source, R.id.layout_around, "field 'layoutAround'", RelativeLayout.class);
    // The save button has a handler but no field, so its description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSaveView = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisonDataLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBeginner = null;
    target.tvDistanceLabel = null;
    target.tvDistanceDefault = null;
    target.sbDistance = null;
    target.tvDistanceValue = null;
    target.tvHeightLabel = null;
    target.tvHeightDefault = null;
    target.sbHeight = null;
    target.tvHeightValue = null;
    target.tvReturnLabel = null;
    target.tvReturnDefault = null;
    target.sbReturn = null;
    target.tvReturnValue = null;
    target.layoutDistance = null;
    target.tvAroundLabel = null;
    target.tvAroundDefault = null;
    target.sbAround = null;
    target.tvAroundValue = null;
    target.layoutAround = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
