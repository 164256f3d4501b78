/*
 * Connects a BaseControlActivity to the views of its layout and routes their clicks back to it.
 * The constructor looks up each view by id under a root view, casts it, and stores it in the
 * matching field on the activity. For clickable views it also installs a debouncing listener that
 * forwards every click to the activity's single onClick(View), and keeps the view in a field of
 * this object. unbind later nulls the activity's fields and detaches those listeners. The required
 * order is to construct once after the layout exists, then call unbind at most once; a second
 * unbind throws IllegalStateException.
 */
package com.valdelix.gpspro.activity.control;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.view.AngleView;
import com.valdelix.gpspro.view.CameraButton;
import com.valdelix.gpspro.view.PhotoAnimView;
import com.valdelix.gpspro.view.VSollbar;
import com.valdelix.gpspro.view.dialog.FilterDialog;
import com.valdelix.gpspro.view.dialog.ZoomDialog;

/**
 * Implements ButterKnife's Unbinder, so whoever creates it must keep the returned object to be
 * able to call unbind later.
 */
public class BaseControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it is set to null; that null is also how unbind
   * detects a repeated call.
   */
  private BaseControlActivity target;

  /**
   * Holds the btn_back view so unbind can remove its click listener. The following fields, 34 in
   * all counting this one, follow the same pattern: one per view that gets a listener in the
   * constructor, whether or not the activity also has a field for it.
   */
  private View view2131296397;

  private View view2131296454;

  private View view2131296437;

  private View view2131296422;

  private View view2131296461;

  private View view2131296399;

  private View view2131296456;

  private View view2131296434;

  private View view2131296442;

  private View view2131296353;

  private View view2131297064;

  private View view2131296670;

  private View view2131296418;

  private View view2131296467;

  private View view2131296404;

  private View view2131296396;

  private View view2131296667;

  private View view2131297024;

  private View view2131296553;

  private View view2131296406;

  private View view2131296405;

  private View view2131296407;

  private View view2131296408;

  private View view2131296441;

  private View view2131296395;

  private View view2131296445;

  private View view2131296465;

  private View view2131296633;

  private View view2131296462;

  private View view2131296448;

  private View view2131296449;

  private View view2131296450;

  private View view2131296451;

  private View view2131296452;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole window. It
   * must run after the activity's content view is set, or the first required lookup fails.
   */
  public BaseControlActivity_ViewBinding(BaseControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order, top to bottom. If any lookup or cast throws partway, the fields and
   * listeners set before that point stay in place on the activity.
   */
  public BaseControlActivity_ViewBinding(final BaseControlActivity target, View source) {
    // Stored before any lookup so that unbind has the activity to clear once construction
    // finishes.
    this.target = target;

    // Reused for every clickable view: found untyped, cast into the activity field, remembered in
    // this object's field, then given its listener.
    View view;
    // findRequiredView throws if the id is absent under source. The description string names both
    // the field and the method so the error message points at both bindings.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView fails with an exception naming the field when the found view is not a CustomButton.
    // That means the layout element behind btn_back must be that class or a subclass.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", CustomButton.class);
    view2131296397 = view;
    // The debouncing base class filters rapid repeated clicks and only passes the accepted ones to
    // doClick. Without it a fast double tap could run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onClick. The activity therefore has to
        // tell buttons apart by p0, the view that was clicked, typically via its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", CustomButton.class);
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", CustomButton.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fly, "field 'btnFly' and method 'onClick'");
    target.btnFly = Utils.castView(view, R.id.btn_fly, "field 'btnFly'", CustomButton.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_turn_back, "field 'btnTurnBack' and method 'onClick'");
    target.btnTurnBack = Utils.castView(view, R.id.btn_turn_back, "field 'btnTurnBack'", CustomButton.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_mode, "field 'btnCameraMode' and method 'onClick'");
    target.btnCameraMode = Utils.castView(view, R.id.btn_camera_mode, "field 'btnCameraMode'", CustomButton.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shoot, "field 'btnShoot' and method 'onClick'");
    // Unlike its neighbours this one is cast to CameraButton, so a CustomButton in the layout here
    // would fail the cast.
    target.btnShoot = Utils.castView(view, R.id.btn_shoot, "field 'btnShoot'", CameraButton.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_media, "field 'btnMedia' and method 'onClick'");
    target.btnMedia = Utils.castView(view, R.id.btn_media, "field 'btnMedia'", CustomButton.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are bound with findRequiredViewAsType, which does lookup and
    // cast in one call. They are not kept in this object because unbind has no listener to remove
    // from them.
    target.tvVertical = Utils.findRequiredViewAsType(source, R.id.tv_vertical, "field 'tvVertical'", TextView.class);
    target.tvVerticalUnit = Utils.findRequiredViewAsType(source, R.id.tv_vertical_unit, "field 'tvVerticalUnit'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvLevelUnit = Utils.findRequiredViewAsType(source, R.id.tv_level_unit, "field 'tvLevelUnit'", TextView.class);
    target.tvSpeedVertical = Utils.findRequiredViewAsType(source, R.id.tv_speed_vertical, "field 'tvSpeedVertical'", TextView.class);
    target.tvSpeedVerticalUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_vertical_unit, "field 'tvSpeedVerticalUnit'", TextView.class);
    target.tvSpeedLevel = Utils.findRequiredViewAsType(source, R.id.tv_speed_level, "field 'tvSpeedLevel'", TextView.class);
    target.tvSpeedLevelUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_level_unit, "field 'tvSpeedLevelUnit'", TextView.class);
    // Bound as a Chronometer; the id and the class must both match the layout or construction
    // throws.
    target.mChronometerRecord = Utils.findRequiredViewAsType(source, R.id.chronometer_record, "field 'mChronometerRecord'", Chronometer.class);
    // Both rockers must be MyRockerGroupView instances in the layout.
    target.rockerLeft = Utils.findRequiredViewAsType(source, R.id.rocker_left, "field 'rockerLeft'", MyRockerGroupView.class);
    target.rockerRight = Utils.findRequiredViewAsType(source, R.id.rocker_right, "field 'rockerRight'", MyRockerGroupView.class);
    target.rockerLayout = Utils.findRequiredViewAsType(source, R.id.rocker_layout, "field 'rockerLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onClick'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", CustomButton.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.ivLevelMoon = Utils.findRequiredViewAsType(source, R.id.iv_level_moon, "field 'ivLevelMoon'", ImageView.class);
    target.tvLevelNumber = Utils.findRequiredViewAsType(source, R.id.tv_level_number, "field 'tvLevelNumber'", TextView.class);
    target.ivLevelHd = Utils.findRequiredViewAsType(source, R.id.iv_level_hd, "field 'ivLevelHd'", ImageView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.ivElectricity = Utils.findRequiredViewAsType(source, R.id.iv_electricity, "field 'ivElectricity'", ImageView.class);
    // A custom AngleView that is both stored on the activity and made clickable. Its taps reach
    // onClick like any button's.
    view = Utils.findRequiredView(source, R.id.angle_view, "field 'mAngleView' and method 'onClick'");
    target.mAngleView = Utils.castView(view, R.id.angle_view, "field 'mAngleView'", AngleView.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A FrameLayout with a listener. Setting a click listener on an Android view also makes it
    // clickable, so this container consumes taps on its area that no clickable child takes.
    view = Utils.findRequiredView(source, R.id.view_map_touch, "field 'mMapTouch' and method 'onClick'");
    target.mMapTouch = Utils.castView(view, R.id.view_map_touch, "field 'mMapTouch'", FrameLayout.class);
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // An ImageView made clickable the same way as the FrameLayout above. It is stored both on the
    // activity and in view2131296670.
    view = Utils.findRequiredView(source, R.id.iv_window_switch, "field 'ivWindowSwitch' and method 'onClick'");
    target.ivWindowSwitch = Utils.castView(view, R.id.iv_window_switch, "field 'ivWindowSwitch'", ImageView.class);
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", CustomButton.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom, "field 'btnZoom' and method 'onClick'");
    target.btnZoom = Utils.castView(view, R.id.btn_zoom, "field 'btnZoom'", CustomButton.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // zoomDialog and filterDialog are views found in the layout like any other, not dialogs
    // created here. Both must exist under source with those types.
    target.zoomDialog = Utils.findRequiredViewAsType(source, R.id.zoom_dialog, "field 'zoomDialog'", ZoomDialog.class);
    target.filterDialog = Utils.findRequiredViewAsType(source, R.id.filter_dialog, "field 'filterDialog'", FilterDialog.class);
    // Plain TextView binding with no listener. It is cleared in unbind along with the rest.
    target.tvPictureAnim = Utils.findRequiredViewAsType(source, R.id.tv_picture_anim, "field 'tvPictureAnim'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", CustomButton.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id vsb_holder and the field vSollbar differ in name; binding goes only by the id passed
    // to the lookup.
    target.vSollbar = Utils.findRequiredViewAsType(source, R.id.vsb_holder, "field 'vSollbar'", VSollbar.class);
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btnAudio' and method 'onClick'");
    target.btnAudio = Utils.castView(view, R.id.btn_audio, "field 'btnAudio'", CustomButton.class);
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The warning mark and message views get no listeners; only the close icon below is clickable.
    target.ivWarnMark = Utils.findRequiredViewAsType(source, R.id.iv_warn_mark, "field 'ivWarnMark'", ImageView.class);
    target.tvWarnMessage = Utils.findRequiredViewAsType(source, R.id.tv_warn_message, "field 'tvWarnMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_warn_close, "field 'ivWarnClose' and method 'onClick'");
    target.ivWarnClose = Utils.castView(view, R.id.iv_warn_close, "field 'ivWarnClose'", ImageView.class);
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warning_layout, "field 'warningLayout'", LinearLayout.class);
    target.electricityLayout = Utils.findRequiredViewAsType(source, R.id.electricity_layout, "field 'electricityLayout'", LinearLayout.class);
    // A TextView made clickable. Its taps go to onClick with this view as p0.
    view = Utils.findRequiredView(source, R.id.tv_sd, "field 'tvSd' and method 'onClick'");
    target.tvSd = Utils.castView(view, R.id.tv_sd, "field 'tvSd'", TextView.class);
    view2131297024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast requires photo_anim_layout to be a PhotoAnimView in the layout.
    target.photoAnimLayout = Utils.findRequiredViewAsType(source, R.id.photo_anim_layout, "field 'photoAnimLayout'", PhotoAnimView.class);
    target.tvTestData = Utils.findRequiredViewAsType(source, R.id.tv_test_data, "field 'tvTestData'", TextView.class);
    target.ivElectricityRc = Utils.findRequiredViewAsType(source, R.id.iv_electricity_rc, "field 'ivElectricityRc'", ImageView.class);
    target.tvElectricityRc = Utils.findRequiredViewAsType(source, R.id.tv_electricity_rc, "field 'tvElectricityRc'", TextView.class);
    // A clickable LinearLayout, so taps on any of its children that are not themselves clickable
    // are delivered to it and then to onClick.
    view = Utils.findRequiredView(source, R.id.electricity_rc_layout, "field 'electricityRcLayout' and method 'onClick'");
    target.electricityRcLayout = Utils.castView(view, R.id.electricity_rc_layout, "field 'electricityRcLayout'", LinearLayout.class);
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvObstacleDistance = Utils.findRequiredViewAsType(source, R.id.tv_obstacle_distance, "field 'tvObstacleDistance'", TextView.class);
    target.tvObstacleTip = Utils.findRequiredViewAsType(source, R.id.tv_obstacle_tip, "field 'tvObstacleTip'", TextView.class);
    // Despite the btn prefix, this field and the three cancel fields after it are typed and cast
    // as TextView. A layout Button still passes, since Button extends TextView.
    view = Utils.findRequiredView(source, R.id.btn_cancel_obstacle, "field 'btnCancelObstacle' and method 'onClick'");
    target.btnCancelObstacle = Utils.castView(view, R.id.btn_cancel_obstacle, "field 'btnCancelObstacle'", TextView.class);
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_far, "field 'btnCancelFar' and method 'onClick'");
    target.btnCancelFar = Utils.castView(view, R.id.btn_cancel_far, "field 'btnCancelFar'", TextView.class);
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_sky, "field 'btnCancelSky' and method 'onClick'");
    target.btnCancelSky = Utils.castView(view, R.id.btn_cancel_sky, "field 'btnCancelSky'", TextView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_spiral, "field 'btnCancelSpiral' and method 'onClick'");
    target.btnCancelSpiral = Utils.castView(view, R.id.btn_cancel_spiral, "field 'btnCancelSpiral'", TextView.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cast to CustomButton like the other toolbar buttons. It is both stored on the activity and
    // kept in view2131296441 for unbind.
    view = Utils.findRequiredView(source, R.id.btn_ptz, "field 'btnPTZ' and method 'onClick'");
    target.btnPTZ = Utils.castView(view, R.id.btn_ptz, "field 'btnPTZ'", CustomButton.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_armed, "field 'btnArmed' and method 'onClick'");
    target.btnArmed = Utils.castView(view, R.id.btn_armed, "field 'btnArmed'", CustomButton.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rocker, "field 'btnRocker' and method 'onClick'");
    target.btnRocker = Utils.castView(view, R.id.btn_rocker, "field 'btnRocker'", CustomButton.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound for reading or updating by the activity but get no listener here. That
    // includes setTest and wifiLevel, which are Buttons.
    target.sbBright = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'sbBright'", SeekBar.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivWell = Utils.findRequiredViewAsType(source, R.id.iv_well, "field 'ivWell'", ImageView.class);
    target.ivPlusSign = Utils.findRequiredViewAsType(source, R.id.iv_plus_sign, "field 'ivPlusSign'", ImageView.class);
    // The field names differ from their ids, btn_set_test and btn_wifi_show. A rename in the
    // layout must change the id here, not the field name.
    target.setTest = Utils.findRequiredViewAsType(source, R.id.btn_set_test, "field 'setTest'", Button.class);
    target.wifiLevel = Utils.findRequiredViewAsType(source, R.id.btn_wifi_show, "field 'wifiLevel'", Button.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // Bound as a plain Button, not CustomButton, and given the shared onClick listener.
    view = Utils.findRequiredView(source, R.id.btn_wifi, "field 'wifiBtn' and method 'onClick'");
    target.wifiBtn = Utils.castView(view, R.id.btn_wifi, "field 'wifiBtn'", Button.class);
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field www is bound from id www; the lookup only requires it to be a TextView.
    target.www = Utils.findRequiredViewAsType(source, R.id.www, "field 'www'", TextView.class);
    target.photoReceiveTv = Utils.findRequiredViewAsType(source, R.id.photo_receive_tv, "field 'photoReceiveTv'", TextView.class);
    target.satellite = Utils.findRequiredViewAsType(source, R.id.satellite, "field 'satellite'", TextView.class);
    target.imgSatellite = Utils.findRequiredViewAsType(source, R.id.img_satellite, "field 'imgSatellite'", ImageView.class);
    // A TextView made clickable; its clicks arrive at onClick like the buttons'.
    view = Utils.findRequiredView(source, R.id.is1080, "field 'is1080' and method 'onClick'");
    target.is1080 = Utils.castView(view, R.id.is1080, "field 'is1080'", TextView.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field btn_voice keeps the same name as its id and is a clickable TextView.
    view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btn_voice' and method 'onClick'");
    target.btn_voice = Utils.castView(view, R.id.btn_voice, "field 'btn_voice'", TextView.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    // Field PressFly is an ImageView with no listener; it is cleared last among the activity
    // fields in unbind.
    target.PressFly = Utils.findRequiredViewAsType(source, R.id.press_fly, "field 'PressFly'", ImageView.class);
    // The btn_set_0 to btn_set_4 views only get a click binding, with no field on the activity.
    // The description therefore mentions only the method, and this object's field is the sole
    // reference kept.
    view = Utils.findRequiredView(source, R.id.btn_set_0, "method 'onClick'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_1, "method 'onClick'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_2, "method 'onClick'");
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_3, "method 'onClick'");
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_4, "method 'onClick'");
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseControlActivity target = this.target;
    // A second call, or a call after target was cleared, throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any later call hits the check above.
    this.target = null;

    // After this the activity's bound fields are null, so activity code that touches them after
    // unbind gets a NullPointerException. The five btn_set_* views never had activity fields, so
    // they have nothing to clear here.
    target.btnBack = null;
    target.btnSetting = null;
    target.btnMore = null;
    target.btnFly = null;
    target.btnTurnBack = null;
    target.btnCameraMode = null;
    target.btnShoot = null;
    target.btnMedia = null;
    target.tvVertical = null;
    target.tvVerticalUnit = null;
    target.tvLevel = null;
    target.tvLevelUnit = null;
    target.tvSpeedVertical = null;
    target.tvSpeedVerticalUnit = null;
    target.tvSpeedLevel = null;
    target.tvSpeedLevelUnit = null;
    target.mChronometerRecord = null;
    target.rockerLeft = null;
    target.rockerRight = null;
    target.rockerLayout = null;
    target.bottomLayout = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.topLayout = null;
    target.btnRecord = null;
    target.tvTip = null;
    target.tvMode = null;
    target.ivLevelMoon = null;
    target.tvLevelNumber = null;
    target.ivLevelHd = null;
    target.tvElectricity = null;
    target.ivElectricity = null;
    target.mAngleView = null;
    target.mMapTouch = null;
    target.ivWindowSwitch = null;
    target.btnFilter = null;
    target.btnZoom = null;
    target.zoomDialog = null;
    target.filterDialog = null;
    target.tvPictureAnim = null;
    target.btnCancel = null;
    target.vSollbar = null;
    target.btnAudio = null;
    target.ivWarnMark = null;
    target.tvWarnMessage = null;
    target.ivWarnClose = null;
    target.warningLayout = null;
    target.electricityLayout = null;
    target.tvSd = null;
    target.photoAnimLayout = null;
    target.tvTestData = null;
    target.ivElectricityRc = null;
    target.tvElectricityRc = null;
    target.electricityRcLayout = null;
    target.tvObstacleDistance = null;
    target.tvObstacleTip = null;
    target.btnCancelObstacle = null;
    target.btnCancelFar = null;
    target.btnCancelSky = null;
    target.btnCancelSpiral = null;
    target.btnPTZ = null;
    target.btnArmed = null;
    target.btnRocker = null;
    target.sbBright = null;
    target.ivCross = null;
    target.ivWell = null;
    target.ivPlusSign = null;
    target.setTest = null;
    target.wifiLevel = null;
    target.tvInfo = null;
    target.wifiBtn = null;
    target.www = null;
    target.photoReceiveTv = null;
    target.satellite = null;
    target.imgSatellite = null;
    target.is1080 = null;
    target.btn_voice = null;
    target.hintText = null;
    target.PressFly = null;

    // Each anonymous listener captured target. Removing the listeners cuts the link from these
    // views back to the activity, and nulling the field releases the view from this object.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131297024.setOnClickListener(null);
    view2131297024 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    // These five btn_set_* views are reachable only through these fields, so this is the only
    // place their listeners are removed.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
