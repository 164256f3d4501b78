/*
 * Binds ControlFragment's views and clicks. The constructor finds each required view in the
 * inflated layout and fills the fragment's four view fields. It also gives seven views a
 * debouncing click listener that forwards the click to target.onClick. unbind clears the fields
 * and listeners, and it can run only once.
 */
package com.valdelix.gpspro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class ControlFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ControlFragment target;

  /**
   * Each clicked view is kept so unbind can remove its listener.
   */
  private View view2131296501;

  private View view2131296649;

  private View view2131296696;

  private View view2131297058;

  private View view2131296916;

  private View view2131296799;

  private View view2131296338;

  @UiThread
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the view is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.control_btn, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.control_btn, "field 'btnPlay'", Button.class);
    view2131296501 = view;
    // The debouncing listener ignores further clicks on bound views until the main thread runs its
    // queue again, so a double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onClick'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version text and ICP view are bound as fields only; they get no click listener.
    target.tvDevInfo = Utils.findRequiredViewAsType(source, R.id.tv_dev_info, "field 'tvDevInfo'", TextView.class);
    target.icpBtn = Utils.findRequiredViewAsType(source, R.id.btn_icp, "field 'icpBtn'", TextView.class);
    // The learn, editor, support, record and active views get only a click listener, with no
    // field.
    view = Utils.findRequiredView(source, R.id.learn_btn, "method 'onClick'");
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_btn, "method 'onClick'");
    view2131297058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.support_btn, "method 'onClick'");
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_ll, "method 'onClick'");
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_ll, "method 'onClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlay = null;
    target.ivHome = null;
    target.tvDevInfo = null;
    target.icpBtn = null;

    // Listeners are removed so the views no longer reference the fragment.
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
