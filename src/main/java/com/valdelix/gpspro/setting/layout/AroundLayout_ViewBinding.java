/*
 * Connects an AroundLayout to its inflated view tree with ButterKnife helpers. The constructor
 * looks up the four widgets and the save button by id, and unbind undoes it. The save button gets
 * a debouncing listener that forwards to target.onClick().
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class AroundLayout_ViewBinding implements Unbinder {
  private AroundLayout target;

  private View saveView;

  public AroundLayout_ViewBinding(final AroundLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout resource
    // must contain every bound id.
    target.tvAroundLabel = Utils.findRequiredViewAsType(source, R.id.tv_around_label, "field 'tvAroundLabel'", TextView.class);
    target.tvAroundDefault = Utils.findRequiredViewAsType(source, R.id.tv_around_default, "field 'tvAroundDefault'", TextView.class);
    target.sbAround = Utils.findRequiredViewAsType(source, R.id.sb_around, "field 'sbAround'", SeekBar.class);
    target.tvAroundValue = Utils.findRequiredViewAsType(source, R.id.tv_around_value, "field 'tvAroundValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AroundLayout target = this.target;
    // unbind may run only once. Afterwards the target's view fields are null and the save listener
    // is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAroundLabel = null;
    target.tvAroundDefault = null;
    target.sbAround = null;
    target.tvAroundValue = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
