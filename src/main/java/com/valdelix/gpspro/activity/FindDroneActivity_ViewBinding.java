/*
 * Links FindDroneActivity's annotated fields and click handler to views found by id, and undoes
 * the links in unbind. The one-argument constructor searches the window's decor view. The back
 * button gets a debouncing listener that calls target.onClick.
 */
package com.valdelix.gpspro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.view.map.BaseMapView;

public class FindDroneActivity_ViewBinding implements Unbinder {
  private FindDroneActivity target;

  private View btnBackView;

  public FindDroneActivity_ViewBinding(FindDroneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindDroneActivity_ViewBinding(final FindDroneActivity target, View source) {
    this.target = target;

    target.baseMapView = Utils.findRequiredViewAsType(source, R.id.base_map_view, "field 'baseMapView'", BaseMapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", CustomButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FindDroneActivity target = this.target;
    // A second unbind fails at once, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseMapView = null;
    target.btnBack = null;

    // Removing the listener drops the button's last reference back to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
