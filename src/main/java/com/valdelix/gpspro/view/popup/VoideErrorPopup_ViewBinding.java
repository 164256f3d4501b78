/*
 * Links VoideErrorPopup's @BindView fields and onClick method to a view tree, and reverses this in
 * unbind. Both buttons get debouncing click listeners that call VoideErrorPopup.onClick, which
 * tells them apart by view id. The two checkboxes are only looked up here; their listeners are set
 * in the popup's onCreate.
 */
package com.valdelix.gpspro.view.popup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class VoideErrorPopup_ViewBinding implements Unbinder {
  private VoideErrorPopup target;

  private View cancelButtonView;
  private View confirmButtonView;

  public VoideErrorPopup_ViewBinding(VoideErrorPopup target) {
    this(target, target);
  }

  public VoideErrorPopup_ViewBinding(final VoideErrorPopup target, View source) {
    this.target = target;

    View view;
    // Fails with this description if R.id.btn_cancel is absent from source.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelButtonView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.box1080 = Utils.findRequiredViewAsType(source, R.id.box_1080, "field 'box1080'", CheckBox.class);
    target.box720 = Utils.findRequiredViewAsType(source, R.id.box_720, "field 'box720'", CheckBox.class);
  }

  @Override
  public void unbind() {
    VoideErrorPopup target = this.target;
    // Guards against a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnConfirm = null;
    target.box1080 = null;
    target.box720 = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
