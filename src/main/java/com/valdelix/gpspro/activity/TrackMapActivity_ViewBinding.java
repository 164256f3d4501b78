/*
 * Connects TrackMapActivity's fields to the views in its layout and sends taps from six buttons to
 * the activity's single onClick method. The constructor looks up each view by id under a root view
 * and stores it in a field on the target. It keeps the clickable views in its own fields so that
 * unbind can remove their listeners later. unbind must run after construction and only once,
 * because a second call throws.
 */
package com.valdelix.gpspro.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.view.map.BaseMapView;

/**
 * Holds the bound activity plus every view that received a click listener, so unbind can undo
 * exactly what the constructor set up.
 */
public class TrackMapActivity_ViewBinding implements Unbinder {
  private TrackMapActivity target;

  /**
   * These six views are kept separately from the target's fields because btn_location has no field
   * on the activity, yet its listener still has to be removed.
   */
  private View btnBackView;
  private View btnFullView;
  private View btnPlayView;
  private View btnPlaySpeedView;
  private View btnShareView;
  private View btnLocationView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id.
   */
  public TrackMapActivity_ViewBinding(TrackMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackMapActivity_ViewBinding(final TrackMapActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw an IllegalStateException when the id is absent, and the text
    // argument names the missing field or method in that message.
    target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.base_map_view, "field 'mMapView'", BaseMapView.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", RelativeLayout.class);
    // The view is looked up once and then cast, so the same instance becomes both the typed field
    // and the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", CustomButton.class);
    btnBackView = view;
    // The debouncing listener drops further clicks until the main thread's next pass, so a quick
    // double tap delivers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound button goes to the same target.onClick, so that method has to tell buttons
        // apart by the id of p0.
        target.onClick(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTotalMileage = Utils.findRequiredViewAsType(source, R.id.tv_total_mileage, "field 'tvTotalMileage'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvHorizontalSpeed = Utils.findRequiredViewAsType(source, R.id.tv_horizontal_speed, "field 'tvHorizontalSpeed'", TextView.class);
    target.tvVerticalSpeed = Utils.findRequiredViewAsType(source, R.id.tv_vertical_speed, "field 'tvVerticalSpeed'", TextView.class);
    target.tvDroneState = Utils.findRequiredViewAsType(source, R.id.tv_drone_state, "field 'tvDroneState'", TextView.class);
    target.sbTrack = Utils.findRequiredViewAsType(source, R.id.sb_track, "field 'sbTrack'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_full, "field 'btnFull' and method 'onClick'");
    target.btnFull = Utils.castView(view, R.id.btn_full, "field 'btnFull'", CustomButton.class);
    btnFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", CustomButton.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_speed, "field 'btnPlaySpeed' and method 'onClick'");
    target.btnPlaySpeed = Utils.castView(view, R.id.btn_play_speed, "field 'btnPlaySpeed'", CustomButton.class);
    btnPlaySpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", CustomButton.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTrackBottom = Utils.findRequiredViewAsType(source, R.id.layout_track_bottom, "field 'layoutTrackBottom'", LinearLayout.class);
    // Only a listener is bound here, because the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'onClick'");
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears this.target before the fields are released, so a
    // repeated unbind hits the null check and throws.
    TrackMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so they do not outlive the binding.
    target.layoutLeft = null;
    target.mMapView = null;
    target.layoutRight = null;
    target.btnBack = null;
    target.tvAddress = null;
    target.tvTotalMileage = null;
    target.tvDuration = null;
    target.tvAltitude = null;
    target.tvMileage = null;
    target.tvHorizontalSpeed = null;
    target.tvVerticalSpeed = null;
    target.tvDroneState = null;
    target.sbTrack = null;
    target.btnFull = null;
    target.btnPlay = null;
    target.btnPlaySpeed = null;
    target.btnShare = null;
    target.layoutTrackBottom = null;

    // Removing each listener stops these views from holding the anonymous listeners, which capture
    // the target activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFullView.setOnClickListener(null);
    btnFullView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnPlaySpeedView.setOnClickListener(null);
    btnPlaySpeedView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
  }
}
