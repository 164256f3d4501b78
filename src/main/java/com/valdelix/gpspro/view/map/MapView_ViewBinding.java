/*
 * Connects MapView's annotated fields and click handler to views found by id under a source view,
 * and undoes that in unbind. The constructor finds each required view, casts it to the field's
 * type and stores it on the target. For the eleven clickable views it also keeps the view locally
 * and installs a debouncing listener that forwards to MapView.onClick. unbind nulls the target's
 * fields, then removes each listener through the locally kept views. It may run only once per
 * binding.
 */
package com.valdelix.gpspro.view.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.view.CompassView;

public class MapView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private MapView target;

  /**
   * Each clickable view is held here so unbind can still reach it to clear its listener after the
   * target's fields are nulled.
   */
  private View showTypeBtnView;
  private View compassBtnView;
  private View showLocationBtnView;
  private View pointDeleteBtnView;
  private View btnSinglePointDeleteView;
  private View sendPointBtnView;
  private View locationMyBtnView;
  private View locationDroneBtnView;
  private View standardBtnView;
  private View satelliteBtnView;
  private View standardNightBtnView;

  /**
   * Uses the MapView itself as the root for the id searches.
   */
  public MapView_ViewBinding(MapView target) {
    this(target, target);
  }

  public MapView_ViewBinding(final MapView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.show_type_btn, "field 'showTypeBtn' and method 'onClick'");
    // castView checks the found view against the field's class, so a layout holding the wrong
    // widget type fails here instead of at first use.
    target.showTypeBtn = Utils.castView(view, R.id.show_type_btn, "field 'showTypeBtn'", CustomButton.class);
    showTypeBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks. doClick passes the clicked view on,
    // so MapView.onClick picks its branch from that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same find, cast, keep and listen steps repeat for each clickable view in turn, each with
    // its own id and field type.
    view = Utils.findRequiredView(source, R.id.compass_btn, "field 'compassBtn' and method 'onClick'");
    target.compassBtn = Utils.castView(view, R.id.compass_btn, "field 'compassBtn'", CompassView.class);
    compassBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_location_btn, "field 'showLocationBtn' and method 'onClick'");
    target.showLocationBtn = Utils.castView(view, R.id.show_location_btn, "field 'showLocationBtn'", CustomButton.class);
    showLocationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.point_delete_btn, "field 'pointDeleteBtn' and method 'onClick'");
    target.pointDeleteBtn = Utils.castView(view, R.id.point_delete_btn, "field 'pointDeleteBtn'", CustomButton.class);
    pointDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_single_point_delete, "field 'btnSinglePointDelete' and method 'onClick'");
    target.btnSinglePointDelete = Utils.castView(view, R.id.btn_single_point_delete, "field 'btnSinglePointDelete'", CustomButton.class);
    btnSinglePointDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_point_btn, "field 'sendPointBtn' and method 'onClick'");
    target.sendPointBtn = Utils.castView(view, R.id.send_point_btn, "field 'sendPointBtn'", CustomButton.class);
    sendPointBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_my_btn, "field 'locationMyBtn' and method 'onClick'");
    target.locationMyBtn = Utils.castView(view, R.id.location_my_btn, "field 'locationMyBtn'", CustomButton.class);
    locationMyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_drone_btn, "field 'locationDroneBtn' and method 'onClick'");
    target.locationDroneBtn = Utils.castView(view, R.id.location_drone_btn, "field 'locationDroneBtn'", CustomButton.class);
    locationDroneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // locationLayout, typeLayout and mapCover have no click handler, so they are found and cast in
    // one step and no view is kept for them.
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.standard_btn, "field 'standardBtn' and method 'onClick'");
    target.standardBtn = Utils.castView(view, R.id.standard_btn, "field 'standardBtn'", ImageView.class);
    standardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.satellite_btn, "field 'satelliteBtn' and method 'onClick'");
    target.satelliteBtn = Utils.castView(view, R.id.satellite_btn, "field 'satelliteBtn'", ImageView.class);
    satelliteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.standard_night_btn, "field 'standardNightBtn' and method 'onClick'");
    target.standardNightBtn = Utils.castView(view, R.id.standard_night_btn, "field 'standardNightBtn'", ImageView.class);
    standardNightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", LinearLayout.class);
    target.mapCover = Utils.findRequiredViewAsType(source, R.id.map_cover, "field 'mapCover'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MapView target = this.target;
    // A second unbind reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding is marked released as soon as unbind starts.
    this.target = null;

    target.showTypeBtn = null;
    target.compassBtn = null;
    target.showLocationBtn = null;
    target.pointDeleteBtn = null;
    target.btnSinglePointDelete = null;
    target.sendPointBtn = null;
    target.locationMyBtn = null;
    target.locationDroneBtn = null;
    target.locationLayout = null;
    target.standardBtn = null;
    target.satelliteBtn = null;
    target.standardNightBtn = null;
    target.typeLayout = null;
    target.mapCover = null;

    // Listeners are removed through the views kept here, because the target's fields were nulled
    // above. Dropping them releases the anonymous listeners, which hold the target.
    showTypeBtnView.setOnClickListener(null);
    showTypeBtnView = null;
    compassBtnView.setOnClickListener(null);
    compassBtnView = null;
    showLocationBtnView.setOnClickListener(null);
    showLocationBtnView = null;
    pointDeleteBtnView.setOnClickListener(null);
    pointDeleteBtnView = null;
    btnSinglePointDeleteView.setOnClickListener(null);
    btnSinglePointDeleteView = null;
    sendPointBtnView.setOnClickListener(null);
    sendPointBtnView = null;
    locationMyBtnView.setOnClickListener(null);
    locationMyBtnView = null;
    locationDroneBtnView.setOnClickListener(null);
    locationDroneBtnView = null;
    standardBtnView.setOnClickListener(null);
    standardBtnView = null;
    satelliteBtnView.setOnClickListener(null);
    satelliteBtnView = null;
    standardNightBtnView.setOnClickListener(null);
    standardNightBtnView = null;
  }
}
