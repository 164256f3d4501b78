/*
 * Binds HelpFragment's views and clicks. The constructor fills the five view fields from the
 * inflated layout. It gives the four buttons a debouncing listener that forwards to
 * target.onClick. unbind clears the fields and listeners, and it can run only once.
 */
package com.valdelix.gpspro.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which marks the bindings as gone.
   */
  private HelpFragment target;

  /**
   * Each button view is kept so unbind can remove its listener.
   */
  private View view2131296419;

  private View view2131296421;

  private View view2131296426;

  private View view2131296428;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // The title is bound as a field only and gets no click listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws when the view is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btn_find_drone, "field 'btnFindDrone' and method 'onClick'");
    target.btnFindDrone = Utils.castView(view, R.id.btn_find_drone, "field 'btnFindDrone'", TextView.class);
    view2131296419 = view;
    // The debouncing listener drops further clicks on bound views until the main thread runs its
    // queue again, so one quick double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flight_record, "field 'btnFlightRecord' and method 'onClick'");
    target.btnFlightRecord = Utils.castView(view, R.id.btn_flight_record, "field 'btnFlightRecord'", TextView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", TextView.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_language, "field 'btnLanguage' and method 'onClick'");
    target.btnLanguage = Utils.castView(view, R.id.btn_language, "field 'btnLanguage'", TextView.class);
    view2131296428 = view;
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
    HelpFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnFindDrone = null;
    target.btnFlightRecord = null;
    target.btnHelp = null;
    target.btnLanguage = null;

    // Listeners are removed so the buttons stop holding the fragment.
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
  }
}
