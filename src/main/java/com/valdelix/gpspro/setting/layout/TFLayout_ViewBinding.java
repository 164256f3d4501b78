/*
 * Binds TFLayout's status text and start button from the inflated view. The constructor wires
 * them, and unbind releases them and may run only once.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class TFLayout_ViewBinding implements Unbinder {
  private TFLayout target;

  /**
   * Kept so unbind can remove the click listener from the start button.
   */
  private View view7f0900cb;

  public TFLayout_ViewBinding(TFLayout target, View source) {
    this.target = target;

    View view;
    target.tvTfStatus = Utils.findRequiredViewAsType(source, R.id.tv_tf_status, "field 'tvTfStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onClick'");
    view7f0900cb = view;
    // The debouncing listener drops repeated clicks that arrive together, then forwards a single
    // click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TFLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTfStatus = null;

    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
