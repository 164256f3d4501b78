/*
 * Connects each view field of DataPopup to its view in the inflated layout and routes exit-button
 * clicks to DataPopup.onClick. The constructor looks up every required id and fills the fields.
 * unbind nulls them again and detaches the click listener, and it may run only once per binding.
 */
package com.valdelix.gpspro.view.popup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class DataPopup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DataPopup target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View btnExitView;

  @UiThread
  public DataPopup_ViewBinding(DataPopup target) {
    // DataPopup is itself a View, so it serves as the root that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public DataPopup_ViewBinding(final DataPopup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type. The
    // quoted description goes into that exception's message, so a layout missing any of these ids
    // fails here rather than in the setters.
    target.gyroscopeX = Utils.findRequiredViewAsType(source, R.id.gyroscope_x, "field 'gyroscopeX'", TextView.class);
    target.gyroscopeY = Utils.findRequiredViewAsType(source, R.id.gyroscope_y, "field 'gyroscopeY'", TextView.class);
    target.gyroscopeZ = Utils.findRequiredViewAsType(source, R.id.gyroscope_z, "field 'gyroscopeZ'", TextView.class);
    target.gradienterX = Utils.findRequiredViewAsType(source, R.id.gradienter_x, "field 'gradienterX'", TextView.class);
    target.gradienterY = Utils.findRequiredViewAsType(source, R.id.gradienter_y, "field 'gradienterY'", TextView.class);
    target.gradienterZ = Utils.findRequiredViewAsType(source, R.id.gradienter_z, "field 'gradienterZ'", TextView.class);
    target.compassX = Utils.findRequiredViewAsType(source, R.id.compass_x, "field 'compassX'", TextView.class);
    target.compassY = Utils.findRequiredViewAsType(source, R.id.compass_y, "field 'compassY'", TextView.class);
    target.compassZ = Utils.findRequiredViewAsType(source, R.id.compass_z, "field 'compassZ'", TextView.class);
    target.gpsNumber = Utils.findRequiredViewAsType(source, R.id.gps_number, "field 'gpsNumber'", TextView.class);
    target.gpsLocation = Utils.findRequiredViewAsType(source, R.id.gps_location, "field 'gpsLocation'", TextView.class);
    target.gpsLocationAcc = Utils.findRequiredViewAsType(source, R.id.gps_location_acc, "field 'gpsLocationAcc'", TextView.class);
    target.otherT = Utils.findRequiredViewAsType(source, R.id.other_t, "field 'otherT'", TextView.class);
    target.barometer = Utils.findRequiredViewAsType(source, R.id.barometer, "field 'barometer'", TextView.class);
    target.voltage = Utils.findRequiredViewAsType(source, R.id.voltage, "field 'voltage'", TextView.class);
    target.electricity = Utils.findRequiredViewAsType(source, R.id.electricity, "field 'electricity'", TextView.class);
    target.anomalyInsinit = Utils.findRequiredViewAsType(source, R.id.anomaly_insinit, "field 'anomalyInsinit'", TextView.class);
    target.anomalyBaroinit = Utils.findRequiredViewAsType(source, R.id.anomaly_baroinit, "field 'anomalyBaroinit'", TextView.class);
    target.anomalyMaginit = Utils.findRequiredViewAsType(source, R.id.anomaly_maginit, "field 'anomalyMaginit'", TextView.class);
    target.anomalyGpsinit = Utils.findRequiredViewAsType(source, R.id.anomaly_gpsinit, "field 'anomalyGpsinit'", TextView.class);
    target.anomalyFlowinit = Utils.findRequiredViewAsType(source, R.id.anomaly_flowinit, "field 'anomalyFlowinit'", TextView.class);
    View view;
    // The button is fetched as a plain View first because the same reference is needed for the
    // listener and for the typed field.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onClick'");
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", Button.class);
    btnExitView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has finished
    // being handled, so a double tap dismisses and posts the event once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.attitudeRoll = Utils.findRequiredViewAsType(source, R.id.attitude_roll, "field 'attitudeRoll'", TextView.class);
    target.attitudePitch = Utils.findRequiredViewAsType(source, R.id.attitude_pitch, "field 'attitudePitch'", TextView.class);
    target.attitudeYaw = Utils.findRequiredViewAsType(source, R.id.attitude_yaw, "field 'attitudeYaw'", TextView.class);
    target.distanceVertical = Utils.findRequiredViewAsType(source, R.id.distance_vertical, "field 'distanceVertical'", TextView.class);
    target.distanceLevel = Utils.findRequiredViewAsType(source, R.id.distance_level, "field 'distanceLevel'", TextView.class);
    target.distanceLevelS = Utils.findRequiredViewAsType(source, R.id.distance_level_s, "field 'distanceLevelS'", TextView.class);
    target.distanceVerticalS = Utils.findRequiredViewAsType(source, R.id.distance_vertical_s, "field 'distanceVerticalS'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataPopup target = this.target;
    // Clearing the stored target before nulling the fields makes a second call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the popup's references to its views; any later setDataLgInfo or
    // setDistanceInfo call would then fail on a null field.
    target.gyroscopeX = null;
    target.gyroscopeY = null;
    target.gyroscopeZ = null;
    target.gradienterX = null;
    target.gradienterY = null;
    target.gradienterZ = null;
    target.compassX = null;
    target.compassY = null;
    target.compassZ = null;
    target.gpsNumber = null;
    target.gpsLocation = null;
    target.gpsLocationAcc = null;
    target.otherT = null;
    target.barometer = null;
    target.voltage = null;
    target.electricity = null;
    target.anomalyInsinit = null;
    target.anomalyBaroinit = null;
    target.anomalyMaginit = null;
    target.anomalyGpsinit = null;
    target.anomalyFlowinit = null;
    target.btnExit = null;
    target.attitudeRoll = null;
    target.attitudePitch = null;
    target.attitudeYaw = null;
    target.distanceVertical = null;
    target.distanceLevel = null;
    target.distanceLevelS = null;
    target.distanceVerticalS = null;

    // Removing the listener stops the button from holding the anonymous listener, which references
    // the target.
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
