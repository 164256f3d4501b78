/*
 * Runs the drone control screen. It stacks the video frame, a small map and a tracking overlay in
 * one layout, binds the flight, camera and status controls, and turns taps, menu picks, bus
 * events, voice results and device input into calls on protected hooks that subclasses fill in.
 * Most flight commands follow one pattern: a hook is called with true now, and a message on
 * mHandler calls it again with false one second later. Device input arrives through onReceiveData,
 * keyed by frame byte 4, and through data, keyed by request code; video frames arrive through
 * onUpdateFrame, which feeds the gesture, obstacle, panoramic and tracking consumers. A watchdog
 * compares a data counter every five seconds to set isDroneConnect. onCreate must bind the views
 * before initView, initData and setListener run, in that order.
 */
package com.valdelix.gpspro.activity.control;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.bravetra.activity.MediaActivity;
import com.bravetra.entity.AlbumBean;
import com.valdelix.base_map.CompassUtils;
import com.valdelix.base_map.LngLat;
import com.valdelix.base_map.ZoneSetting;
import com.valdelix.base_map.bean.AAMapDataBean;
import com.valdelix.base_map.bean.FeaturesBean;
import com.valdelix.base_map.bean.GeometryBean;
import com.valdelix.base_map.bean.PropertiesBean;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BasePlayActivity;
import com.valdelix.baselibrary.connect.image.RemoteImageHelper;
import com.valdelix.baselibrary.connect.image.TakePictureManager;
import com.valdelix.baselibrary.connect.manager.StreamInfoManager;
import com.valdelix.baselibrary.connect.stream.StreamVideoManager;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.GLTextureIdProvider;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSavePicturesListener;
import com.valdelix.baselibrary.listeners.OnSwitchCameraListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.model.RealTimeStreamInfo;
import com.valdelix.baselibrary.model.ScreenOrientation;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LocationUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MultiTouchGestureDetector;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.DownloadNoFlyZoneDataActivity;
import com.valdelix.gpspro.activity.FindDroneActivity;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.cache.ACache;
import com.valdelix.gpspro.dao.DroneStateUtils;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.wifi.PTZUtils;
import com.valdelix.gpspro.drone.wifi.WifiDataSendManager;
import com.valdelix.gpspro.firmware.FirmwareManager;
import com.valdelix.gpspro.follow.FollowUtils;
import com.valdelix.gpspro.follow.FollowView;
import com.valdelix.gpspro.follow.TrackThread;
import com.valdelix.gpspro.fragment.ControlFragment;
import com.valdelix.gpspro.ftp.BaseFtpClient;
import com.valdelix.gpspro.ftp.PhotoFtpClient;
import com.valdelix.gpspro.helper.ControlAnimHelper;
import com.valdelix.gpspro.helper.FilterTypeHelper;
import com.valdelix.gpspro.helper.PanoramicRotateManager;
import com.valdelix.gpspro.helper.SwitchMapHelper;
import com.valdelix.gpspro.hisi.HisiCommandHelper;
import com.valdelix.gpspro.hisi.HisiDataObserver;
import com.valdelix.gpspro.hisi.SendDataManager;
import com.valdelix.gpspro.live.kwai.KwaiManager;
import com.valdelix.gpspro.live.manager.LiveManager;
import com.valdelix.gpspro.live.tiktok.TikTokDialog;
import com.valdelix.gpspro.live.tiktok.TikTokManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreBean;
import com.valdelix.gpspro.more.MorePopup;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.music.EditModeView;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.gesture.GestureOnSubscribe;
import com.valdelix.gpspro.rx.obstacle.VisionObstacleSubscribe;
import com.valdelix.gpspro.rx.tf.TFConsumer;
import com.valdelix.gpspro.rx.vison.VisonControlConsumer;
import com.valdelix.gpspro.setting.SettingPopup;
import com.valdelix.gpspro.setting.layout.OtherLayout;
import com.valdelix.gpspro.setting.layout.TFLayout;
import com.valdelix.gpspro.setting.layout.UnitLayout;
import com.valdelix.gpspro.utils.BrightnessTools;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.DownloadUtil;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.LocUtils;
import com.valdelix.gpspro.utils.ScreenUtils;
import com.valdelix.gpspro.utils.SettingSPUtils;
import com.valdelix.gpspro.utils.SoundTipsUtils;
import com.valdelix.gpspro.utils.SpeechRecognizerUtils;
import com.valdelix.gpspro.utils.StatusBarUtils;
import com.valdelix.gpspro.utils.TFCardUtils;
import com.valdelix.gpspro.utils.ToastUtils;
import com.valdelix.gpspro.utils.VUtils;
import com.valdelix.gpspro.utils.VoiceEnum;
import com.valdelix.gpspro.view.AngleView;
import com.valdelix.gpspro.view.CameraButton;
import com.valdelix.gpspro.view.PhotoAnimLayout;
import com.valdelix.gpspro.view.PhotoAnimView;
import com.valdelix.gpspro.view.SwitchCameraModePopupWindow;
import com.valdelix.gpspro.view.TLPSpeedPopupWindow;
import com.valdelix.gpspro.view.VSollbar;
import com.valdelix.gpspro.view.dialog.FarDialog;
import com.valdelix.gpspro.view.dialog.FilterDialog;
import com.valdelix.gpspro.view.dialog.PTZDialog;
import com.valdelix.gpspro.view.dialog.PTZPitchDialog;
import com.valdelix.gpspro.view.dialog.PTZReadyStatsPopu;
import com.valdelix.gpspro.view.dialog.PTZRollDialog;
import com.valdelix.gpspro.view.dialog.ZoomDialog;
import com.valdelix.gpspro.view.map.MapView;
import com.valdelix.gpspro.view.popup.OAWarnPopupWindow;
import com.valdelix.gpspro.view.popup.ProgressPopup;
import com.valdelix.gpspro.view.popup.RecordPopup;
import com.valdelix.gpspro.view.popup.SlidePopup;
import com.valdelix.gpspro.view.popup.TFPopup;
import com.valdelix.gpspro.view.popup.VoideErrorPopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for control screens. It implements the location, analysis-data and raw-frame
 * listeners itself. The flight actions, such as onPressFly(boolean), onFarFly or
 * onTrackFollowRotate, are left as empty protected or public hooks for subclasses to fill.
 */
public class BaseControlActivity extends BasePlayActivity implements View.OnClickListener, LocationListener,
        AnalysisListener, HisiDataObserver.HisiDataListener {


    /**
     * Shows the recording time while a recording runs. In time-lapse mode its text is replaced by
     * the elapsed time divided by the speed. During panoramic stitching it shows the stitch
     * percentage instead.
     */
    @BindView(R.id.chronometer_record)
    Chronometer mChronometerRecord;

    //====================Middle Start===================================
    @BindView(R.id.angle_view)
    AngleView mAngleView;

    /**
     * Tap target over the small map. Tapping it toggles isMapZoom, which enlarges or shrinks the
     * map and disables or restores the sticks.
     */
    @BindView(R.id.view_map_touch)
    FrameLayout mMapTouch;


    /**
     * Message codes for myHandler. DATA_CLIENT_FTP starts the FTP fetch of the device photo,
     * DATA_HAISI_PHONE sends the device photo command, and VOIDE_DATA turns voice control off.
     */
    public static final int DATA_CLIENT_FTP = 102;
    public static final int DATA_HAISI_PHONE = 106;
    public static final int TYPE_SETTING_TF_RESOLUTION = 104;
    public static final int VOIDE_DATA = 107;
    private static final float PHOTO_ANIM_TIME = 6000F;
    protected ACache mACache;
    /**
     * Created in onCreate. It runs watchdogCallback one second after start and then every five
     * seconds; onDestroy removes the callback.
     */
    protected Handler watchdogHandler;
    /**
     * Sent with each device photo command and wrapped back to 1 in myHandler once it reaches 255.
     */
    private int photoSeq = 1;//照片序列号   1-254
    /**
     * True while voice control is off. The VOICE menu item turns voice on and clears this flag;
     * setVoideButton turns it off and sets the flag again.
     */
    private boolean isVoice = true;
    /**
     * Child 0 of mLayout, the video frame. Its placeholder background covers it until message 3004
     * fades it out, and SwitchMapHelper resizes it when the map is enlarged or shrunk.
     */
    private View mGlFrameLayout;
    protected MapView mMapview;
    /**
     * Latest phone location stored by onLocationChanged.
     */
    protected Location mLocation;
    protected LocationUtils mLocationUtils;
    /**
     * Stored with each flight point written by setNowPoint.
     */
    protected int mPlaneAngle;//飞机朝向


    /**
     * Passes the new focus state to StatusBarUtils.setFull on every focus change, so the
     * full-screen setting is applied again after dialogs or other windows take focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StatusBarUtils.setFull(hasFocus, this);
    }

    //====================Left Start=====================================
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;

    /**
     * Hold button for voice control. Touch down sets isPress and release clears it, and the voice
     * RISE command acts only while it is held. It is visible only while voice control is on.
     */
    @BindView(R.id.press_fly)
    ImageView PressFly;

    //====================Top Start======================================
    @BindView(R.id.top_layout)
    LinearLayout topLayout;

    /**
     * Warning bar that lowBattery and warningShow fill in and show. Its close icon hides it and
     * clears isWraningClose.
     */
    @BindView(R.id.warning_layout)
    LinearLayout warningLayout;

    /**
     * Switches from the map back to the angle view. onCreate hides it when
     * DroneCodeManager.isLanGuangEquals("") holds.
     */
    @BindView(R.id.iv_window_switch)
    ImageView ivWindowSwitch;

    @BindView(R.id.iv_warn_mark)
    ImageView ivWarnMark;

    @BindView(R.id.iv_warn_close)
    ImageView ivWarnClose;

    @BindView(R.id.tv_warn_message)
    TextView tvWarnMessage;


    //====================Bottom Start===================================
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Turns red when the GNSS callback counts zero satellites used in a fix, and white otherwise.
     */
    @BindView(R.id.img_satellite)
    ImageView imgSatellite;

    /**
     * Wi-Fi signal level from 0 to 3, set by refreshWifi or reset to 0 by the broadcast receiver
     * while the link is down.
     */
    @BindView(R.id.iv_level_hd)
    ImageView ivLevelHd;

    @BindView(R.id.tv_vertical)
    TextView tvVertical;

    @BindView(R.id.tv_vertical_unit)
    TextView tvVerticalUnit;

    @BindView(R.id.tv_level)
    TextView tvLevel;

    @BindView(R.id.tv_level_number)
    TextView tvLevelNumber;

    @BindView(R.id.tv_level_unit)
    TextView tvLevelUnit;

    @BindView(R.id.tv_mode)
    TextView tvMode;

    @BindView(R.id.www)
    TextView www;

    /**
     * Tap label that toggles is1080p and shows "1080" or "720". The choice applies to the next
     * recording that onShootVideo starts.
     */
    @BindView(R.id.is1080)
    TextView is1080;

    @BindView(R.id.tv_speed_vertical)
    TextView tvSpeedVertical;

    @BindView(R.id.tv_speed_vertical_unit)
    TextView tvSpeedVerticalUnit;

    @BindView(R.id.tv_speed_level)
    TextView tvSpeedLevel;

    @BindView(R.id.tv_speed_level_unit)
    TextView tvSpeedLevelUnit;


    //====================Right Start====================================
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;

    @BindView(R.id.electricity_layout)
    LinearLayout electricityLayout;

    @BindView(R.id.iv_electricity)
    ImageView ivElectricity;

    @BindView(R.id.tv_electricity)
    TextView tvElectricity;

    @BindView(R.id.electricity_rc_layout)
    LinearLayout electricityRcLayout;

    @BindView(R.id.iv_electricity_rc)
    ImageView ivElectricityRc;

    @BindView(R.id.tv_electricity_rc)
    TextView tvElectricityRc;

    /**
     * Connection text. It is set to connected by message 3004 after the background fades, and to
     * disconnected by the Wi-Fi receiver while the watchdog sees no data.
     */
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Number of satellites used in the current fix, written by the GNSS callback.
     */
    @BindView(R.id.satellite)
    TextView satellite;

    /**
     * TF card status text. It is updated by onReceiveData commands 0x11 and 0x2E and by data codes
     * 2018 to 2024.
     */
    @BindView(R.id.tv_sd)
    TextView tvSd;


    //====================Panel Dialog Start=============================
    @BindView(R.id.filter_dialog)
    FilterDialog filterDialog;

    @BindView(R.id.zoom_dialog)
    ZoomDialog zoomDialog;

    //====================View Check Start=============================
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    /**
     * Sight overlays. Bus values 1009, 1010 and 1011 show or hide ivCross, ivWell and ivPlusSign
     * from the matching OtherLayout flags.
     */
    @BindView(R.id.iv_plus_sign)
    ImageView ivPlusSign;
    @BindView(R.id.iv_well)
    ImageView ivWell;

    /**
     * Created when gesture detection is turned on. onUpdateFrame feeds it frames together with the
     * recording state, and message 1 resets it three seconds after a gesture-triggered shot.
     */
    private GestureOnSubscribe mGestureOnSubscribe;

    //====================Debug Start=============================
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_level_moon)
    ImageView ivLevelMoon;
    @BindView(R.id.sb_bright)
    SeekBar sbBright;
    /**
     * Shows the 3, 2, 1 countdown digits animated by message 2.
     */
    @BindView(R.id.tv_picture_anim)
    TextView tvPictureAnim;
    @BindView(R.id.tv_test_data)
    TextView tvTestData;
    /**
     * Debug button whose text shows the stream gear reported by data code 4043.
     */
    @BindView(R.id.btn_set_test)
    Button setTest;
    @BindView(R.id.btn_wifi)
    Button wifiBtn;
    /**
     * Debug button whose text shows the Wi-Fi level reported by data code 4042.
     */
    @BindView(R.id.btn_wifi_show)
    Button wifiLevel;
    @BindView(R.id.tv_obstacle_distance)
    TextView tvObstacleDistance;
    @BindView(R.id.tv_obstacle_tip)
    TextView tvObstacleTip;

    //====================Poput =====================================
    protected MorePopup mMorePopupView;
    /**
     * The popup that sent the latest MoreBean. onMoreCallBack and setVoideButton update and
     * dismiss this one, while the recording, filter, zoom and tracking code updates
     * mMorePopupView.
     */
    private MorePopup popupView;
    /**
     * Null until the settings button is first pressed. Each press replaces it with a new popup,
     * and the recording callbacks check it before notifying.
     */
    protected SettingPopup mSettingPopup;
    /**
     * Non-null while a format-result popup is up. Messages 60009 and 60010 create one only when
     * none exists, and 60007 dismisses it and clears the field two seconds later.
     */
    private TFPopup tfPopu;
    private AlertDialog onErrorDialog;

    //====================Bottom =====================================

    @BindView(R.id.btn_back)
    CustomButton btnBack;

    @BindView(R.id.btn_record)
    CustomButton btnRecord;

    @BindView(R.id.btn_audio)
    CustomButton btnAudio;

    @BindView(R.id.btn_ptz)
    CustomButton btnPTZ;

    /**
     * Holds the current camera mode (photo, video, time-lapse or panoramic), which decides what a
     * press of the shoot button does.
     */
    @BindView(R.id.btn_shoot)
    CameraButton btnShoot;

    @BindView(R.id.btn_filter)
    CustomButton btnFilter;

    @BindView(R.id.btn_zoom)
    CustomButton btnZoom;

    @BindView(R.id.btn_setting)
    CustomButton btnSetting;

    @BindView(R.id.btn_media)
    CustomButton btnMedia;

    //=====================Bottom Method===========================================
    @BindView(R.id.btn_more)
    CustomButton btnMore;

    @BindView(R.id.btn_rocker)
    CustomButton btnRocker;

    @BindView(R.id.btn_armed)
    CustomButton btnArmed;

    /**
     * Take-off or landing button, chosen by isFly. setFlyState swaps its icon.
     */
    @BindView(R.id.btn_fly)
    CustomButton btnFly;

    /**
     * Cancel button for the current function. Subclasses show or hide it through setBtnCancelShow.
     */
    @BindView(R.id.btn_cancel)
    CustomButton btnCancel;

    @BindView(R.id.btn_cancel_far)
    TextView btnCancelFar;

    @BindView(R.id.btn_cancel_obstacle)
    TextView btnCancelObstacle;

    @BindView(R.id.btn_cancel_sky)
    TextView btnCancelSky;

    @BindView(R.id.btn_cancel_spiral)
    TextView btnCancelSpiral;

    @BindView(R.id.btn_turn_back)
    CustomButton btnTurnBack;

    /**
     * Opens the camera mode popup. Its icon is kept in step with btnShoot's mode.
     */
    @BindView(R.id.btn_camera_mode)
    CustomButton btnCameraMode;


    //=====================Rocker===========================================
    @BindView(R.id.rocker_layout)
    LinearLayout rockerLayout;

    /**
     * On-screen sticks with a maximum value of 127, set in initView. Both sticks are handed to
     * VisonControlConsumer, and setRockerCanTouch enables or disables them together.
     */
    @BindView(R.id.rocker_left)
    MyRockerGroupView rockerLeft;

    @BindView(R.id.rocker_right)
    MyRockerGroupView rockerRight;

    /**
     * Gimbal slider shown by CAMERA_ADJUST. Its changes are passed to onVSOllbarChanged.
     */
    @BindView(R.id.vsb_holder)
    VSollbar vSollbar;
    /**
     * Runs once the take-off slider is completed. When isLanGuangEquals("") holds, it goes through
     * onPressUnlock, whose message 3014 then calls onPressFly one second later; otherwise it calls
     * onPressFly directly.
     */
    SlidePopup.OnUnLockListener onFlyListener = new SlidePopup.OnUnLockListener() {
        @Override
        public void onSuccess() {
            if (DroneCodeManager.getInstance().isLanGuangEquals("")) {
                onPressUnlock();
            } else {
                onPressFly();
            }
        }
    };
    /**
     * Return-home slider. onPressTurnBack sends the true call now and schedules message 3015 for
     * the false call.
     */
    SlidePopup.OnUnLockListener onTurnBackListener = new SlidePopup.OnUnLockListener() {
        @Override
        public void onSuccess() {
            onPressTurnBack();
        }
    };
    /**
     * Landing slider. It calls onPressLanding(true) now, and message 3006 calls
     * onPressLanding(false) one second later.
     */
    SlidePopup.OnUnLockListener onLandListener = new SlidePopup.OnUnLockListener() {
        @Override
        public void onSuccess() {
            onPressLanding(true);
            mHandler.sendEmptyMessageDelayed(3006, 1000);
        }
    };

    /**
     * 缩放监听
     */
    private Timer zoomInTimer;
    /**
     * At most one of the two zoom timers exists at a time. Starting one cancels the other and
     * resets count.
     */
    private Timer zoomOutTimer;
    /**
     * Tick count shared by both zoom timers. Each timer stops itself after 500 ticks.
     */
    private int count = 0;
    /**
     * Each press starts a java.util.Timer that ticks every 2 ms for 500 ticks, about one second,
     * and moves mScaleFactor by 0.001 per tick. One press therefore changes the zoom by at most
     * 0.5. The ticks run on the Timer's own thread.
     */
    ZoomDialog.OnZoomListener onZoomListener = new ZoomDialog.OnZoomListener() {
        @Override
        public void onZoomIn() {
            // A zoom-in press first cancels any zoom-out still running, so the two directions
            // never run together.
            if (zoomOutTimer != null) {
                zoomOutTimer.cancel();
                zoomOutTimer = null;
                count = 0;
            }
            // A press while this timer is still running does nothing, so repeated presses do not
            // stack timers.
            if (zoomInTimer == null) {
                zoomInTimer = new Timer();
                zoomInTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (count < 500) {

                            // Zoom-in lowers mScaleFactor toward MIN_SCALE_FACTOR. Example: from
                            // 1.3, about 300 ticks reach 1.0, and the remaining ticks hold there
                            // through the clamp below.
                            if (mScaleFactor >
                                    MIN_SCALE_FACTOR) {
                                mScaleFactor -= 0.001f;
                            }
                            // Catches float steps that would end slightly below the minimum.
                            if (mScaleFactor <
                                    MIN_SCALE_FACTOR) {
                                mScaleFactor = MIN_SCALE_FACTOR;
                            }

                            FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, mScaleFactor);

                        } else {
                            // After 500 ticks the timer cancels itself and clears the field, so
                            // the next press creates a new timer.
                            zoomInTimer.cancel();
                            zoomInTimer = null;
                            count = 0;
                        }
                        count++;
                    }
                }, 0, 2);
            }

        }

        @Override
        public void onZoomOut() {
            if (zoomInTimer != null) {
                zoomInTimer.cancel();
                zoomInTimer = null;
                count = 0;
            }
            if (zoomOutTimer == null) {
                zoomOutTimer = new Timer();
                zoomOutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (count < 500) {
                            // Zoom-out raises the factor toward MAX_SCALE_FACTOR. From 1.0, one
                            // full press of 500 ticks reaches about 1.5; four presses stop at 3.5.
                            if (mScaleFactor < MAX_SCALE_FACTOR) {
                                mScaleFactor += 0.001f;
                            }
                            if (mScaleFactor > MAX_SCALE_FACTOR) {
                                mScaleFactor = MAX_SCALE_FACTOR;
                            }
                            FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, mScaleFactor);
                        } else {
                            zoomOutTimer.cancel();
                            zoomOutTimer = null;
                            count = 0;
                        }
                        count++;
                    }
                }, 0, 2);
            }

        }
    };

    /**
     * Time of the last 0x3D frame that started an FTP fetch. Further 0x3D frames within 5000 ms of
     * it are ignored.
     */
    protected long last_phone_time = 0;
    /**
     * Time of the last device photo request from onTakingPictures. DeletePhone deletes a local IMG
     * jpg modified within 5 seconds of it.
     */
    private long local_last_phone_time = 0;



    protected boolean isChinese;
    /**
     * No-fly zone list parsed from area.111.txt in onStart, without its last entry.
     */
    private List<AAMapDataBean> aaMapDataBeanList;

    //=====================Debug===========================================
    private int photoAnimProgress;//图片进度


    /**
     * Music edit overlay. The MUSIC menu item adds it to mLayout and closeMusic removes it.
     */
    private EditModeView editModeView;

    /**
     * Created the first time voice control is turned on. setVoideButton stops, suspends and clears
     * it.
     */
    private SpeechRecognizerUtils speechRecognizerUtils;

    /**
     * 飞行打点
     */
    protected boolean isRecordPoints = false;

    /**
     * True until the video placeholder background has been faded out. onCreate sets it, and either
     * initView (for the VGA2 types) or the first video frame clears it and posts 3004. While it is
     * true, both filter toggles put the placeholder image back.
     */
    protected boolean isFigure = false;

    /**
     * 拍摄视频开关
     */
    protected boolean isShootSwitch = false;

    /**
     * 拍摄视频
     */
    protected boolean isShoot = false;

    /**
     * 录制声音
     */
    protected boolean isAudio = false;

    /**
     * 摇杆
     */
    protected boolean isRocker = false;

    /**
     * 地图缩放
     */
    protected boolean isMapZoom = false;

    /**
     * 手势识别
     */
    protected boolean isGestures = false;

    /**
     * 滤镜
     */
    protected boolean isFilter = false;

    /**
     * True while a filter other than SOURCE is active. Any filter makes onTakingPictures save
     * photos as LOCAL_ONLY.
     */
    protected boolean isOpenFilter = false;

    /**
     * 相机缩放
     */
    protected boolean isCameraZoom = false;


    /**
     * true 时起飞按钮为起飞，false 时为降落
     */
    protected boolean isFly = true;

    /**
     * 显示云台调节
     */
    protected boolean isCameraAdjust = false;

    /**
     * 远程飞行
     */
    protected boolean isFar = false;

    /**
     * GPS OFF
     */
    protected boolean isGpsOff = false;

    /**
     * 无头模式
     */
    protected boolean isHeadless = false;

    /**
     * 是否解锁
     */
    protected boolean isUnlock = false;

    /**
     * Set after the VISION_OBSTACLE slider is completed and cleared by the next VISION_OBSTACLE
     * choice.
     */
    protected boolean isVisionObstacle = false;


    public boolean isReturn = false;
    /**
     * Held state of the PressFly button. The voice RISE command is ignored unless it is true.
     */
    public boolean isPress = false;

    /**
     * 飞行挡位
     */
    protected int mSpeed = 0;

    /**
     * Set when the format progress popup opens (code 2020). Only after that do results 2021 and
     * 2022 post the loading-dismiss and result popups.
     */
    private boolean isSDFormat = false;

    /**
     * Stays 0 until the first 0x11 frame. compareAndSet lets only that first frame show the
     * formatted message in this activity instance.
     */
    private final AtomicInteger tfcardFormat = new AtomicInteger(0);

    private int nowWifiChannelIndex = 0;

    /**
     * Cleared when the user closes the warning bar.
     */
    protected boolean isWraningClose = true;

    //=====================Zoom=========================
    public float mScaleFactor = 1;
    /**
     * Digital zoom bounds shared by the zoom dialog, the ZOOM menu item and pinch zoom, which keep
     * mScaleFactor between 1 and 3.5.
     */
    public float MAX_SCALE_FACTOR = 3.5f;
    public float MIN_SCALE_FACTOR = 1;
    String[] items = new String[]{"36", "40", "44", "48", "52", "149", "153", "157", "161", "165"};
    /**
     * While true, SWITCH_CAMERA is refused with a toast.
     */
    protected boolean isGpsMode = false;
    /**
     * Compared against 7 when the UNLOCK menu item is chosen.
     */
    protected int mGpsNum = 0;
    /**
     * 流量设置的发送次数，收到回复后置为 -1
     */
    protected int isSendFlowCounter = 0;
    /**
     * Number of satellites used in the latest fix, from the GNSS callback. The FOLLOW item is
     * refused while it is 0.
     */
    public int gpsNum = 0;

    /**
     * 延时摄影速度
     */
    private int timeLapsePhotographySpeed = 10;
    /**
     * Overlay above the video for drawing and showing the tracking box. onCreate adds it at index
     * 1 of mLayout.
     */
    private FollowView followView;
    /**
     * Non-null while tracking is on. It is created and started only after the FOLLOW_TRACK slider
     * is completed, gets frames from onUpdateFrame, and is cancelled by the next FOLLOW_TRACK
     * choice.
     */
    private TrackThread trackThread;
    /**
     * True between the camera switch's onStart and onEnd. It keeps SWITCH_CAMERA disabled when the
     * More popup opens.
     */
    private boolean isSwitchCameraing = false;
    private SwitchCameraModePopupWindow switchCameraModePopupWindow;
    private TLPSpeedPopupWindow tlpSpeedPopupWindow;
    /**
     * Scale from followView pixels to a 1280 x 720 frame. It is computed on the first follow event
     * and then reused; 0 means not computed yet.
     */
    private double coefficientX = 0;
    private double coefficientY = 0;
    /**
     * Flipped by SPORT and by btn_cancel_obstacle before each onSport call pair.
     */
    protected boolean isObstacleSport = false;
    private PTZReadyStatsPopu ptzReadyStatsPopu;
    private int fullValue = 0;
    /**
     * -1 until a gesture mode is picked: 0 for GESTURE_VIDEO and 1 for GESTURE. It is set when the
     * slider is shown, and read by onGesConsumer and onPressGestures.
     */
    private int detectorType = -1;
    /**
     * Incremented by data() for each request code it does not list. watchdogCallback compares it
     * with mDroneDataCountLast.
     */
    protected int mDroneDataCount = 0;
    protected int mDroneDataCountLast = 0;
    protected boolean isDroneConnect = false;
    /**
     * Format progress popup, opened by code 2020 and closed by message 60008.
     */
    private LoadingPopupView mLoadingPopup;
    /**
     * Every five seconds: if any unlisted data() callback arrived since the last run, the counts
     * differ and the link counts as connected; otherwise it counts as disconnected. Example:
     * counts of 120 on two runs in a row give false. It then posts 60027 to refresh the Wi-Fi
     * level and schedules itself again.
     */
    private final Runnable watchdogCallback = new Runnable() {

        @Override
        public void run() {
            if (mDroneDataCount != mDroneDataCountLast) {
                isDroneConnect = true;
            } else {
                isDroneConnect = false;
            }
            mDroneDataCountLast = mDroneDataCount;
            mHandler.sendEmptyMessage(60027);
            watchdogHandler.postDelayed(this, 5 * 1000L);
        }
    };
    /**
     * True after HOR_SCREEN switched away from landscape. It forces LOCAL_ONLY photo saving.
     */
    private boolean isHorScreen = false;
    /**
     * Receives the box picked on followView in view pixels, scales it into the 1280 x 720 frame
     * the tracker uses, and hands it to trackThread. Example: on a 1920 x 1080 view both
     * coefficients are about 0.667, so a box at (960, 540) sized 300 x 150 becomes (640, 360)
     * sized 200 x 100.
     */
    private final FollowView.OnFollowListener mOnFollowListener = new FollowView.OnFollowListener() {
        @Override
        public void follow(int x, int y, int width, int height) {
            // The coefficients are computed only while either one is still 0, so the view size at
            // the first event fixes both.
            if (coefficientX == 0 || coefficientY == 0) {
                coefficientX = (float) 1280 / followView.getWidth();
                coefficientY = (float) 720 / followView.getHeight();
            }

            x = (int) (x * coefficientX);
            y = (int) (y * coefficientY);
            width = (int) (width * coefficientX);
            height = (int) (height * coefficientY);

            LogUtils.i("", x, y, width, height);
            int[] followData = new int[]{x, y, width, height};

            // Marks tracking as active, so 180601 results from the tracker turn into rotate
            // commands.
            isFollowTrack = true;
            if (trackThread != null) {
                trackThread.setFollowData(followData);
            }
        }

        @Override
        public void onError() {
            // A tracking error takes the same path as a lost target, message 180600.
            mHandler.sendEmptyMessage(180600);
        }
    };
    private boolean isFollowTrack;
    /**
     * Any new touch-down on followView turns following off in trackThread. Returning false leaves
     * the touch to followView's own handling.
     */
    private final View.OnTouchListener mFollowOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (trackThread != null) {
                    trackThread.setFollow(false);
                }
            }
            return false;
        }
    };
    /**
     * Handles integer events from RxBus, subscribed in initData. Every value, handled here or not,
     * is also passed on to onBusConsumer for subclasses.
     */
    private Consumer<Integer> mBusConsumer = new Consumer<Integer>() {

        @Override
        public void accept(Integer value) throws Exception {
            switch (value) {
                // Level calibration: the hook is called with true now, and 60011 calls it with
                // false one second later.
                case 1000:
                    onLevelCorrect(true);
                    mHandler.sendEmptyMessageDelayed(60011, 1000);
                    break;
                case 1001:
                    onMearthCorrect();
                    break;
                case 1002:
                    onFormatTF();
                    break;
                // Starts the app's launch activity with CLEAR_TOP and closes this screen.
                case 1006:
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case 1007:
                    onUpdateUnit();
                    break;
                // Restarts the flow-setting resend loop: the counter goes back to 0 and 60017 runs
                // one second later.
                case 1008:
                    isSendFlowCounter = 0;
                    mHandler.sendEmptyMessageDelayed(60017, 1000);
                    break;
                case 1009:
                    ivCross.setVisibility(OtherLayout.isCross ? View.VISIBLE : View.GONE);
                    break;
                case 1010:
                    ivWell.setVisibility(OtherLayout.isWell ? View.VISIBLE : View.GONE);
                    break;
                case 1011:
                    ivPlusSign.setVisibility(OtherLayout.isPlusSign ? View.VISIBLE : View.GONE);
                    break;
                case 1012:
                    startActivity(DownloadNoFlyZoneDataActivity.class);
                    break;
                default:
                    break;
            }
            onBusConsumer(value);
        }
    };

    /**
     * Bus and TF-info subscriptions, disposed in onDestroy.
     */
    private Disposable mBusDisposable, mRequestDisposable;

    /**
     * 手控制
     */
    public VisonControlConsumer mControlConsumer;
    /**
     * Subscription that drives mControlConsumer. It is created in initView and disposed in
     * onDestroy.
     */
    public Disposable mControlDisposable;
    private Disposable mShootdisposable;
    /**
     * Subscription from the gesture detector to onGesConsumer, disposed by destroyGestures.
     */
    private Disposable mGesturesDisposable;
    private Disposable mVisionObstacleDisposable;
    /**
     * Non-null while vision obstacle detection is on. It receives video frames in onUpdateFrame.
     */
    private VisionObstacleSubscribe mVisionObstacleSubscribe;
    private Disposable mMoreDisposable;
    private final PhotoAnimLayout.OnPicturesAnimListener onPicturesAnimListener = new PhotoAnimLayout.OnPicturesAnimListener() {
        @Override
        public void onStartAnim() {
            photoAnimLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(int progress) {
            photoAnimLayout.setProgress(progress);
        }

        @Override
        public void onComplete() {
            photoAnimLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Firmware upgrade progress. onBegin opens a popup that cannot be closed by touching outside
     * it. The finished and no-firmware outcomes change its message and close it through 60019 one
     * second later.
     */
    private final FirmwareManager.UpgradeListener mUpgradeListener = new FirmwareManager.UpgradeListener() {

        @Override
        public void onBegin() {
            mProgressDialog = (ProgressPopup) new XPopup.Builder(getContext()).hasShadowBg(false).dismissOnTouchOutside(false).asCustom(new ProgressPopup(getContext()));
            mProgressDialog.setMessage(getString(R.string.start_upgrading_firmware));
            mProgressDialog.show();
        }

        @Override
        public void onFinished() {
            if (mProgressDialog != null) {
                mProgressDialog.setMessage(getString(R.string.firmware_upgrade_successful));
                mHandler.sendEmptyMessageDelayed(60019, 1000);
            }
        }

        @Override
        public void onNoFirmware() {
            if (mProgressDialog != null) {
                mProgressDialog.setMessage(getString(R.string.no_firmware));
                mHandler.sendEmptyMessageDelayed(60019, 1000);
            }
        }
    };
    private ProgressPopup mProgressDialog;
    private FarDialog mFarDialog;
    private OAWarnPopupWindow oaWarnPopupWindow;
    /**
     * Once KwaiManager hands back a push URL, this marks the live state as started and starts
     * LiveManager streaming to that URL.
     */
    KwaiManager.KwaiPushListener mKwaiPushListener = new KwaiManager.KwaiPushListener() {
        @Override
        public void onStartPush(String url) {
            liveState(true);
            LiveManager.getInstance().start(url);
        }

    };

    /**
     * Forwards slider position and value to onVSOllbarChanged.
     */
    VSollbar.onProgressChangedListener onProgressChangedListener = new VSollbar.onProgressChangedListener() {
        @Override
        public void onProgressChanged(int position, int value) {
            onVSOllbarChanged(position, value);
        }
    };
    /**
     * Waypoints picked on the map first need a slider confirmation. An empty list only shows a
     * toast; otherwise onPointFly gets the list.
     */
    MapView.onPointFlyListener onPointFlyListener = new MapView.onPointFlyListener() {
        @Override
        public void PointFly(List<LngLat> lngLats) {
            SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(getContext()).asCustom(new SlidePopup(getContext()));
            slidePopup.setTitle(getString(R.string.point_title));
            slidePopup.setMessage(getString(R.string.point_message));
            slidePopup.setHint(getString(R.string.point_hint));
            slidePopup.show();
            slidePopup.setOnUnLockListener(new SlidePopup.OnUnLockListener() {
                @Override
                public void onSuccess() {
                    if (lngLats.isEmpty()) {
                        ToastUtils.showShortSafe(R.string.no_point);
                    } else {
                        onPointFly(lngLats);
                    }
                }
            });
        }
    };
    /**
     * True until the first location fix moves the map to the phone's position.
     */
    private boolean isOneLocation = true;
    /**
     * Last heading after the compass conversion below.
     */
    public float Orientation = 0;
    /**
     * Converts the compass value as 360 - (x + 90): 0 gives 270, 90 gives 180, and 300 gives -30,
     * so the result is not wrapped into 0 to 359. It goes to the angle view and, when the map
     * auto-rotates, to the map.
     */
    CompassUtils.CompassLister compassLister = new CompassUtils.CompassLister() {
        @Override
        public void onOrientationChange(float x) {
            x = ((360 - (x + 90)));
            Orientation = x;
            if (mAngleView != null) {
                mAngleView.setOrientation((int) x);
            }
            if (mMapview != null) {
                if (mMapview.isAutoRotate()) {
                    mMapview.getBaseMap().onRotate((int) x);
                }
            }
        }
    };

    /**
     * 手势识别监听
     */
    SlidePopup.OnUnLockListener onGestureListener = () -> {
        // Runs after the gesture slider is completed. detectorType was already set when the slider
        // opened, and it decides which menu item lights up and which gesture type acts.
        isGestures = true;
        onPressGestures(true);
    };
    /**
     * 滤镜监听
     */
    FilterDialog.onFilterChangeListener onFilterChangeListener = new FilterDialog.onFilterChangeListener() {
        // Any filter other than SOURCE sets isOpenFilter, and the filter button is lit in that
        // filter's color.
        @Override
        public void onFilterChanged(FilterType filterType) {
            isOpenFilter = filterType != FilterType.SOURCE;
            FunctionHelper.setFilterType(filterType);
            VUtils.setStatus(true, btnFilter, getString(FilterTypeHelper.FilterType2Color(filterType)));
        }

        // The dialog closed by itself, so isFilter is cleared and FILTER unselected. The next
        // toggle then opens the dialog again instead of resetting it.
        @Override
        public void onFilterClose() {
            isFilter = false;
            if (mMorePopupView != null) {
                mMorePopupView.setUiSelected(MoreType.FILTER, false);
            }
        }
    };

    /**
     * 是否1080
     */
    public boolean is1080p = true;
    /**
     * Results are handled inside runOnUiThread so views can be touched. Only RISE acts, and only
     * while a device is connected and PressFly is held.
     */
    SpeechRecognizerUtils.ResultListener resultListener = new SpeechRecognizerUtils.ResultListener() {
        @Override
        public void onResult(VoiceEnum voice) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!MyApplication.instance.hasDevice()) {
                        ToastUtils.showShort(R.string.设备未连接);
                        return;
                    }
                    switch (voice) {
                        case RISE:
                            if (isPress) {
                                onPressFly();
                                hintText.setText(R.string.上升);
                            }

                            break;
                        default:
                            break;
                    }

                }
            });
        }
    };
    /**
     * Preview of a received photo with a progress display, driven by myHandler message 60013.
     */
    @BindView(R.id.photo_anim_layout)
    PhotoAnimView photoAnimLayout;

    @BindView(R.id.photo_receive_tv)
    TextView photoReceiveTv;

    /**
     * Voice control hint, shown while voice is on and changed when RISE is recognized.
     */
    @BindView(R.id.hint_text)
    TextView hintText;

    @BindView(R.id.btn_voice)
    TextView btn_voice;

    /**
     * While true, the VOICE menu item refuses to turn voice control on.
     */
    public boolean isNewFly = false;
    private CompassUtils mCompassUtils;
    /**
     * Wi-Fi broadcasts registered in onResume. While the link is alive it refreshes the signal
     * level; otherwise it shows disconnected and level 0.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (isDroneConnect) {
                refreshWifi();
            } else {
                tvTip.setText(R.string.disconnected);

                ivLevelHd.setImageLevel(0);
            }
        }
    };
    /**
     * Message loop created on the main thread during construction. It runs the delayed second half
     * of commands and UI updates posted from other threads. After its own cases it passes every
     * message to onHandleMessage for subclasses, and it returns false.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Resets the gesture detector three seconds after a gesture-triggered shot (posted
                // by case 4).
                case 1:
                    if (mGestureOnSubscribe != null) {
                        mGestureOnSubscribe.reset();
                    }
                    break;
                // One countdown step. obj holds the digit to show, and null means 3. Each step
                // vibrates, plays the sound and animates the digit; 3 posts 2, 2 posts 1, and any
                // other value posts message 4 one second later. A gesture photo therefore fires
                // about three seconds after the first step.
                case 2: {
                    // 倒计时 3、2、1
                    onVibrate();
                    SoundPoolUtil.play(getContext(), R.raw.countdown);
                    AnimationSet animationSet = new AnimationSet(true);

                    // The digit shrinks from 18 times its size to normal around its center while
                    // fading out, both over 900 ms, which fits inside the 1000 ms between steps.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(18.0f, 1.0f, 18.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(900);

                    animationSet.addAnimation(scaleAnimation);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(900);

                    animationSet.addAnimation(alphaAnimation);

                    // fillAfter keeps the faded end state until the next digit's animation starts.
                    animationSet.setFillAfter(true);

                    String number = msg.obj == null ? "3" : (String) msg.obj;
                    tvPictureAnim.setText(number);
                    tvPictureAnim.startAnimation(animationSet);

                    Message mMessage = new Message();
                    mMessage.what = 2;

                    switch (number) {
                        case "2":
                            mMessage.obj = "1";
                            mHandler.sendMessageDelayed(mMessage, 1000);
                            break;
                        case "3":
                            mMessage.obj = "2";
                            mHandler.sendMessageDelayed(mMessage, 1000);
                            break;
                        default:
                            mHandler.sendEmptyMessageDelayed(4, 1000);
                            break;
                    }
                    break;
                }
                // Video gesture: the shot fires one second later with no countdown.
                case 3:
                    mHandler.sendEmptyMessageDelayed(4, 1000);
                    break;
                // Clicks the shoot button as a user would, so the mode handling in onClick
                // applies.
                case 4:
                    btnShoot.callOnClick();
                    mHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 5:
                    onCancelFunction(false);
                    break;
                // Stream statistics from StreamInfoManager, posted one second after each update,
                // with the decode type appended.
                case 500:
                    if (tvInfo != null) {
                        tvInfo.setText((String) msg.obj);
                        tvInfo.append("\ndecode：" + PlayInfo.decodeType);
                    }
                    break;
                // Fades the placeholder background from fully opaque to clear over 1.5 s, then
                // reports connected and calls onHideBackground.
                case 3004: {
                    Drawable drawable = mGlFrameLayout.getBackground();
                    ValueAnimator colorAnim = ValueAnimator.ofInt(255, 0);
                    colorAnim.setDuration(1500);
                    colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            drawable.setAlpha((Integer) animation.getAnimatedValue());
                        }
                    });
                    colorAnim.start();

                    tvTip.setText(R.string.connected);
                    onHideBackground();
                    break;
                }
                case 3005:
                    onPressFly(false);
                    break;
                case 3006:
                    onPressLanding(false);
                    break;
                // Second half of unlock. When isLanGuangEquals("") holds it goes on to take-off,
                // so the fly slider's unlock path ends in onPressFly.
                case 3014:
                    onPressUnlock(false);
                    if (DroneCodeManager.getInstance().isLanGuangEquals("")) {
                        onPressFly();
                    }
                    break;
                case 3015:
                    onPressTurnBack(false);
                    break;
                // Second half of follow. It also unselects FOLLOW in the More popup.
                case 60000:
                    mMorePopupView.setUiSelected(MoreType.FOLLOW, false);
                    onPressFollow(false);
                    break;
                case 60001:
                    onPressAround(false);
                    break;
                // Closes the TF result popup and clears the field, so the next result can show a
                // new one.
                case 60007:
                    if (tfPopu != null) {
                        if (tfPopu.isShow()) {
                            tfPopu.dismiss();
                        }
                        tfPopu = null;
                    }
                    break;
                // Closes the format progress popup and clears it, so a later code 2020 can open a
                // new one.
                case 60008:
                    if (mLoadingPopup != null && mLoadingPopup.isShow()) {
                        mLoadingPopup.dismiss();
                        mLoadingPopup = null;
                    }
                    break;
                // Shows the format success popup only when none is up. Any pending auto-close is
                // replaced by a new one two seconds later.
                case 60009:
                    if (tfPopu == null) {
                        tfPopu = (TFPopup) new XPopup.Builder(BaseControlActivity.this).hasShadowBg(false).asCustom(new TFPopup(BaseControlActivity.this));
                        tfPopu.show();
                        tfPopu.setMessage(getString(R.string.tf_format_successful));
                        tfPopu.setOnlyConfirm(true);
                        tfPopu.setConfirmListener(view1 -> view1.dismiss());
                        mHandler.removeMessages(60007);
                        mHandler.sendEmptyMessageDelayed(60007, 2000);
                    }
                    break;
                case 60010:
                    if (tfPopu == null) {
                        tfPopu = (TFPopup) new XPopup.Builder(BaseControlActivity.this).hasShadowBg(false).asCustom(new TFPopup(BaseControlActivity.this));
                        tfPopu.show();
                        tfPopu.setMessage(getString(R.string.tf_format_fali));
                        tfPopu.setOnlyConfirm(true);
                        tfPopu.setConfirmListener(view1 -> view1.dismiss());
                        mHandler.removeMessages(60007);
                        mHandler.sendEmptyMessageDelayed(60007, 2000);
                    }
                    break;
                case 60011:
                    onLevelCorrect(false);
                    break;
                case 60012:
                    onMearthCorrect(false);
                    break;
                // Link check during recording, run once a second from RecordListener.onStart until
                // onStop removes it. If the device is gone while isShoot is set, a shoot click
                // toggles the recording off.
                case 60015:
                    if (!MyApplication.getInstance().hasDevice() && isShoot) {
                        btnShoot.callOnClick();
                    }
                    // Removing first keeps only one copy pending.
                    mHandler.removeMessages(60015);
                    mHandler.sendEmptyMessageDelayed(60015, 1000);
                    break;
                // Re-arms flight point recording one second after setNowPoint stored a point.
                case 60016:
                    isRecordPoints = true;
                    break;
                // Sends the flow setting once a second while the counter is between 0 and 19, so
                // starting from 0 it sends at most 20 times. Reply 4040 sets the counter to -1,
                // which stops the loop at its next tick.
                case 60017:
                    if (isSendFlowCounter > -1 && isSendFlowCounter < 20) {
                        isSendFlowCounter++;
                        WifiDataSendManager.getInstance().sendFlow(OtherLayout.isFlowChecked ? 1 : 0);
                        mHandler.sendEmptyMessageDelayed(60017, 1000);
                    } else {
                        mHandler.removeMessages(60017);
                    }
                    break;
                // Closes the firmware progress popup one second after its final message.
                case 60019:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // Second halves of far, sky, spiral and sport flight, each one second after the
                // true call.
                case 60020:
                    onFarFly(false);
                    break;
                case 60021:
                    onSkyFly(false);
                    break;
                case 60022:
                    onSpiralFly(false);
                    break;
                case 60023:
                    onSport(false);
                    break;
                // Clears the tracking box, 200 ms after tracking stops or the target is lost.
                case 60024:
                    followView.cleanView();
                    break;
                // Wi-Fi level refresh, posted by the watchdog and by link codes 2015 and 2016.
                case 60027:
                    changeWifi();
                    break;
                // Ends the PLACE pulse: the value set to 1 goes back to 0 one second later.
                case 60028:
                    mControlConsumer.setPlaceValue(0);
                    break;
                // Target lost: stops tracking rotation and sends rotate value 64, the same value
                // sent when tracking is switched off. The box is cleared 200 ms later and the user
                // is asked to pick a new target.
                case 180600:
                    // 跟踪目标丢失
                    isFollowTrack = false;
                    LogUtils.e("");
                    FollowUtils.cancelPid();
                    onTrackFollowRotate(64);
                    mHandler.sendEmptyMessageDelayed(60024, 200);
                    showToast(R.string.lost_please_reselect_the_target);
                    break;
                // Tracker result in 1280 x 720 frame units. It is scaled back to view pixels by
                // dividing by the coefficients. The box's center x goes to
                // FollowUtils.getPidRotate, and the result is sent only while isFollowTrack is
                // set. Example: x 600 with width 80 gives center 640.
                case 180601: {
                    int[] followData = (int[]) msg.obj;
                    // A box with any zero component is skipped entirely: no redraw and no rotate.
                    if (followData[0] != 0 && followData[1] != 0 && followData[2] != 0 && followData[3] != 0) {
                        Rect rect = new Rect();
                        rect.left = (int) (followData[0] / coefficientX);
                        rect.top = (int) (followData[1] / coefficientY);
                        rect.right = rect.left + (int) (followData[2] / coefficientX);
                        rect.bottom = rect.top + (int) (followData[3] / coefficientY);
                        followView.setFollowRect(rect);
                        int pidRotate = FollowUtils.getPidRotate(followData[0] + followData[2] / 2);
                        LogUtils.d("", pidRotate);
                        if (isFollowTrack) {
                            LogUtils.d("", pidRotate);
                            onTrackFollowRotate(pidRotate);
                        }
                    }
                    break;
                }
                case 180602:
                    LogUtils.i("" + msg.obj);
                    break;
                default:
                    break;
            }
            onHandleMessage(msg);
            return false;
        }
    });

    /**
     * Bus event 1002 starts a TF card format through TFCardUtils.
     */
    private void onFormatTF() {
        TFCardUtils.getInstance().format();
    }

    /**
     * Converts a value by the current unit setting. Unit 0 always runs toMPH, unit 2 runs toKMH
     * only when isMPH is true, and unit 1 or any other value returns the value unchanged.
     */
    protected float onUpdateUnitInfo(float value, boolean isMPH) {
        switch (UnitLayout.UNIT_CURRENT) {
            case 0:
                value = ByteUtils.toMPH(value);
                break;
            case 2:
                if (isMPH) {
                    value = ByteUtils.toKMH(value);
                }
                break;
        }
        return value;
    }

    /**
     * Relabels the four unit texts for the current unit. It runs in initData and on bus event
     * 1007.
     */
    private void onUpdateUnit() {
        switch (UnitLayout.UNIT_CURRENT) {
            case 0:
                tvVerticalUnit.setText("");
                tvLevelUnit.setText("");
                tvSpeedVerticalUnit.setText("");
                tvSpeedLevelUnit.setText("");
                break;
            case 1:
                tvVerticalUnit.setText("");
                tvLevelUnit.setText("");
                tvSpeedVerticalUnit.setText("");
                tvSpeedLevelUnit.setText("");
                break;
            case 2:
                tvVerticalUnit.setText("");
                tvLevelUnit.setText("");
                tvSpeedVerticalUnit.setText("");
                tvSpeedLevelUnit.setText("");
                break;
        }
    }

    /**
     * Starts a TFConsumer(1) subscription on RxThread's observable for the given page. Each call
     * replaces mRequestDisposable.
     */
    private void requestSdInfo(int page) {
        mRequestDisposable = RxThread.getInstance().getObservable(1L, page, 0L, 100L).subscribe(new TFConsumer(1));
    }

    /**
     * Order matters here: the video frame, map and follow overlay are arranged in mLayout before
     * the layout is set; views are bound before initView; and initData creates the location and
     * compass helpers that setListener then registers on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        AppUtils.HEIGHT_PIXELS = ScreenUtils.getPxHeight(getContext());
        // Screen width counts the navigation bar height as well.
        AppUtils.WIDTH_PIXELS = ScreenUtils.getPxWidth(getContext()) + ScreenUtils.getNavigationBarHeight(getContext());
        // Child 0 of mLayout is taken as the video frame; the filter toggles read it again the
        // same way.
        mGlFrameLayout = mLayout.getChildAt(0);
        isFigure = true;
        // The placeholder image starts fully opaque and stays until message 3004 fades it.
        mGlFrameLayout.setBackgroundResource(R.drawable.ic_new_control_bg);
        mGlFrameLayout.getBackground().setAlpha(255);
        mMapview = new MapView(this);
        mMapview.setVisibility(View.GONE);
        // Small map, 100 x 60 dp, at the bottom left with a 20 dp left margin and a 10 dp bottom
        // margin; SwitchMapHelper resizes it later.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(BaseControlActivity.this, 100), ScreenUtils.dp2px(BaseControlActivity.this, 60));
        mLayoutParams.leftMargin = (ScreenUtils.dp2px(BaseControlActivity.this, 20));
        mLayoutParams.bottomMargin = (ScreenUtils.dp2px(BaseControlActivity.this, 10));
        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayout.addView(mMapview, mLayoutParams);
        HisiDataObserver.setHisiDataListener(this);
        followView = new FollowView(getContext());
        // Index 1 places the follow overlay directly above the video frame, between it and the map
        // added just before.
        mLayout.addView(followView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(R.layout.activity_base_control);
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
        // First gimbal preheat query. Each reply of 1 on code 4038 schedules the next query.
        PTZUtils.getPTZReadyStats();
        // In this mode the map starts visible in its small form, and the angle view and window
        // switch are hidden.
        if (DroneCodeManager.getInstance().isLanGuangEquals("")) {
            mMapTouch.setVisibility(View.VISIBLE);
            mAngleView.setVisibility(View.GONE);
            ivWindowSwitch.setVisibility(View.GONE);
            mMapview.setVisibility(View.VISIBLE);
            SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, getContext());
            snapshotView.bringToFront();
            contentView.bringToFront();
        }
        // The watchdog first runs one second after create, then every five seconds.
        watchdogHandler = new Handler();
        watchdogHandler.postDelayed(watchdogCallback, 1 * 1000L);

        // Stream statistics reach tvInfo through message 500, one second after each update.
        StreamInfoManager.getInstance().start(new StreamInfoManager.OnStreamInfoListener() {
            @Override
            public void onUpdate(RealTimeStreamInfo info) {
                Message msg = Message.obtain();
                msg.what = 500;
                msg.obj = info.getMessage();
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
        MyApplication.getCurrentResolution();

        // The audio button is shown only for a Chinese locale with WelcomeActivity.isR set and
        // isVisonChildEquals(3) false. Switching to photo or video mode repeats the same test.
        if (AppUtils.isChinese() && WelcomeActivity.isR && !DroneCodeManager.getInstance().isVisonChildEquals(3)) {
            btnAudio.setVisibility(View.VISIBLE);
        } else {
            btnAudio.setVisibility(View.GONE);
        }
        initLocation();
    }


    /**
     * Counts the satellites used in the current fix, not merely the visible ones, on the UI
     * thread. It stores the count in gpsNum and paints it red when it is 0.
     */
    GnssStatus.Callback mGNSSCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            BaseControlActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int satelliteCount = status.getSatelliteCount();
                    int i = 0;
                    if (satelliteCount > 0) {
                        i = 0;
                        // 统计参与定位的卫星数量
                        for (int i1 = 0; i1 < status.getSatelliteCount(); i1++) {
                            if (status.usedInFix(i1)) {
                                i++;
                            }
                        }

                    }
                    gpsNum = i;
                    satellite.setTextColor(i == 0 ? Color.RED : Color.WHITE);
                    satellite.setText(i + "");
                    imgSatellite.setImageResource(i == 0 ? R.drawable.ic_satellite_red : R.drawable.ic_satellite_white);
                }
            });
        }
    };


    /**
     * The GNSS status callback exists from API 24 (N). Below that nothing is registered, and this
     * class never updates gpsNum, which gates FOLLOW.
     */
    private void initLocation() {
        //获得LocationManager
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //注册系统定位监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lm.registerGnssStatusCallback(mGNSSCallback);
        }

    }

    /**
     * Creates mLocationUtils and mCompassUtils, which setListener needs. It also subscribes to the
     * bus, requests TF info for page 3, installs pinch zoom, and restores the saved unit,
     * defaulting to the current value.
     */
    private void initData() {
        LogManager.write("" + AppUtils.getWidthPixels() + "" + AppUtils.getHeightPixels());
        LogManager.write("" + ScreenUtils.getPxWidth(getContext()) + "" + ScreenUtils.getPxHeight(getContext()));
        isChinese = AppUtils.isChinese();
        mLocationUtils = new LocationUtils(getContext());
        mACache = ACache.get(this);
        mCompassUtils = new CompassUtils(this);
        mMapview.init(mLocationUtils.getLastKnownLocation(), AppUtils.isChinese());
        mBusDisposable = RxBus.getInstance().toObservable(Integer.class).subscribe(mBusConsumer);
        requestSdInfo(3);
        initTouchZoom(new GestureDetectorListener());
        UnitLayout.UNIT_CURRENT = SPUtils.getInstance(getContext()).getInt("unit", UnitLayout.UNIT_CURRENT);
        onUpdateUnit();
        WifiDataSendManager.getInstance().readFlow();
        followView.setOnFollowListener(mOnFollowListener);
        followView.setOnTouchListener(mFollowOnTouchListener);
    }

    /**
     * Must run after ButterKnife.bind, since it configures bound views.
     */
    private void initView() {
        rockerLeft.setValueMax(127);
        rockerRight.setValueMax(127);
        rockerLeft.showRockerUp(true);
        rockerRight.showRockerUp(true);
        // The control consumer reads both sticks and is driven by an RxThread observable,
        // subscribed here and disposed in onDestroy.
        mControlConsumer = new VisonControlConsumer(rockerLeft, rockerRight);
        mControlDisposable
                = RxThread.getInstance().getObservable(0L, 80L).subscribe(mControlConsumer);
        mMorePopupView = (MorePopup) new XPopup.Builder(getContext()).hasShadowBg(false).asCustom(new MorePopup(this));
        editModeView = new EditModeView(this);
        // For the three VGA2 device types the placeholder fades at once instead of waiting for a
        // video frame. Clearing isFigure keeps onUpdateFrame from posting 3004 again.
        if ((PlayInfo.deviceType == PlayInfo.DeviceType.VGA2 ||
                PlayInfo.deviceType == PlayInfo.DeviceType.VGA2_872ET_320_320
                || PlayInfo.deviceType == PlayInfo.DeviceType.VGA2_872AT_640_640) && isFigure) {
            isFigure = false;

            mHandler.sendEmptyMessage(3004);
        }

        PTZUtils.requestPTZAngle();
        // Brightness slider from 0 to 255, starting at the current screen brightness.
        int bright = (BrightnessTools.getScreenBrightness(this));
        sbBright.setMax(255);
        sbBright.setProgress(bright);
        sbBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves are applied only while a device is connected; otherwise the slider moves
                // with no effect.
                if (MyApplication.getInstance().hasDevice()) {
                    BrightnessTools.setBrightness(BaseControlActivity.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        KwaiManager.getInstance().initOpenAPI(this);
        // Every GL texture frame is handed to LiveManager, which it uses for live streaming.
        ParamsManager.getInstance().setTextureIdProvider(new GLTextureIdProvider() {
            @Override
            public void onTextureId(EGLContext context, int textureId, int width, int height) {
                LiveManager.getInstance().onDrawFrame(width, height, textureId);
            }
        });

        // Returning true claims the gesture, so ACTION_UP also arrives here and clears isPress.
        PressFly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isPress = true;
                        PressFly.setImageResource(R.drawable.icon_press_fly_on);
                        break;
                    case MotionEvent.ACTION_UP:
                        isPress = false;
                        PressFly.setImageResource(R.drawable.icon_press_fly);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Registers this activity and its listener fields with the helpers. mMoreDisposable routes
     * each MoreBean on the bus to onMoreCallBack.
     */
    private void setListener() {
        MyApplication.getInstance().setAnalysisListener(this);
        mLocationUtils.setLocationListener(this);
        mCompassUtils.setCompassLister(compassLister);
        mMapview.setOnPointFlyListener(onPointFlyListener);
        FirmwareManager.getInstance().setUpgradeListener(mUpgradeListener);
        filterDialog.setOnFilterChangeListener(onFilterChangeListener);
        zoomDialog.setOnZoomListener(onZoomListener);
        vSollbar.setProgressChangedListener(onProgressChangedListener);
        mMoreDisposable = RxBus.getInstance().toObservable(MoreBean.class)
                .subscribe(moreBean -> onMoreCallBack(moreBean));
        editModeView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMusic();
            }
        });

        setTakePictureAnim();
    }

    /**
     * 设置拍照动画
     */
    private void setTakePictureAnim() {
        // Returns early when isLanGuangEquals("") holds. Otherwise, for the listed device types
        // and ids only, a received photo starts the preview and the 60013 progress ticks.
        if (DroneCodeManager.getInstance().isLanGuangEquals("")) {
            return;
        }
        /*
         * 开始接收图片时显示图片及接收进度
         * */
        if (PlayInfo.deviceType == PlayInfo.DeviceType.HI2K
                || PlayInfo.deviceType == PlayInfo.DeviceType.HI25K
                || PlayInfo.deviceType == PlayInfo.DeviceType.HI4K
                || PlayInfo.deviceType == PlayInfo.DeviceType.FH8856_8812cu_4000_1280
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_ssv6x5x_4000_2048
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_ssv6x5x_4000_1920
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_ssv6x5x_4000_1280
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_8801_4000_2048
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_8801_4000_1920
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_8801_4000_1280
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_ssv6x5x_2048_2048
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_ssv6x5x_1920_1920
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_ssv6x5x_1920_1280
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_8801_2048_2048
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_8801_1920_1920
                || PlayInfo.deviceType == PlayInfo.DeviceType.Mr100_8801_1920_1280
                || PlayInfo.deviceId == 3
                || PlayInfo.deviceId == 6
                || PlayInfo.deviceId == 10
                || PlayInfo.deviceId == 11
                || PlayInfo.deviceId == 12
                || PlayInfo.deviceId == 17
                || PlayInfo.deviceId == 20
                || PlayInfo.deviceId == 21
                || PlayInfo.deviceId == 22
                || PlayInfo.deviceId == 41
                || PlayInfo.deviceId == 59
                || PlayInfo.deviceId == 99
        ) {

            // The preview progress is timed by myHandler, not by onProgress: ticks every 60 ms
            // raise it by one until it passes 100, about 6 seconds in all, and then the preview
            // hides.
            TakePictureManager.getInstance().setOnSavePicturesListener(new OnSavePicturesListener() {
                @Override
                public void onStartAnim(Bitmap bitmap) {
                    photoAnimProgress = 0;
                    photoAnimLayout.setVisibility(View.VISIBLE);
                    photoAnimLayout.setProgress(0);
                    photoAnimLayout.setImageBitmap(bitmap);
                    photoReceiveTv.setVisibility(View.VISIBLE);
                    photoReceiveTv.setText(R.string.picture_receiving);
                    myHandler.sendEmptyMessage(60013);
                }

                @Override
                public void onProgress(int p) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Undoes the MUSIC menu choice: removes the edit view and shows the controls again. When
     * isLanGuangEquals("") holds, the map is shown again as well.
     */
    protected void closeMusic() {
        editModeView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        mLayout.removeView(editModeView);
        if (DroneCodeManager.getInstance().isLanGuangEquals("")) {
            mMapview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更多按钮回调
     *
     * @param moreBean
     */
    private void onMoreCallBack(MoreBean moreBean) {
        // Runs for every MoreBean on the bus; popupView is the popup that sent it. Many branches
        // dismiss that popup, while some, such as SPEED, GPS_OFF, HEADLESS and HOR_SCREEN, leave
        // it open. FOLLOW, UNLOCK and VOICE can return early without dismissing it.
        MoreType moreType = moreBean.getType();
        popupView = moreBean.getPopupView();
        switch (moreType) {
            case _3D:
                // VR mode toggles; the menu item follows the open and close callbacks.
                FunctionHelper.switchVRMode(new OnSwitchVRModeListener() {
                    @Override
                    public void onOpen() {
                        popupView.setUiSelected(MoreType._3D, true);
                    }

                    @Override
                    public void onClose() {
                        popupView.setUiSelected(MoreType._3D, false);
                    }
                });
                popupView.dismiss();
                break;
            case REV:
                // Reverse runs with 3000 passed to switchRev; the item stays selected from onStart
                // until onEnd.
                FunctionHelper.switchRev(new OnRevListener() {
                    @Override
                    public void onStart() {
                        popupView.setUiSelected(MoreType.REV, true);
                    }

                    @Override
                    public void onEnd() {
                        popupView.setUiSelected(MoreType.REV, false);
                    }
                }, 3000);
                popupView.dismiss();
                break;
            // Same map toggle as tapping the map, but it also makes the map visible and hides the
            // angle view. While the map is enlarged the sticks cannot be touched; afterwards they
            // follow isRocker again.
            case POINT:
                isMapZoom = !isMapZoom;
                if (isMapZoom) {
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, getContext());
                    setRockerCanTouch(false);
                } else {
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, getContext());
                    setRockerCanTouch(isRocker);
                }
                mMapview.setVisibility(View.VISIBLE);
                mMapTouch.setVisibility(View.VISIBLE);
                mAngleView.setVisibility(View.GONE);
                ControlAnimHelper.fullLeftRight(null, rightLayout, isMapZoom);
                snapshotView.bringToFront();
                contentView.bringToFront();
                popupView.dismiss();
                break;
            case FOLLOW:
                // Follow needs the location service on and at least one satellite used in a fix.
                if (!LocUtils.isLocServiceEnable(BaseControlActivity.this)) {
                    LogManager.write("定位没有打开");
                    showToast(R.string.text_seach_gps);
                    return;
                }

                if (gpsNum == 0) {
                    showToast(R.string.没有搜到gps信号);
                    return;
                }

                popupView.setUiSelected(MoreType.FOLLOW, true);
                onPressFollow();
                popupView.dismiss();
                break;
            case AROUND:
                onPressAround();
                popupView.dismiss();
                break;
            // Turns gestures off if they are on. Otherwise it asks for a slider confirmation and
            // sets detector type 0, so only video gestures act.
            case GESTURE_VIDEO:
                if (isGestures) {
                    isGestures = false;
                    onPressGestures(false);
                } else {
                    SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this));
                    slidePopup.setOnUnLockListener(onGestureListener);
                    slidePopup.setTitle(getString(R.string.gesture_title));
                    slidePopup.setCharMessage(getGestureHandDialogTitle());
                    slidePopup.setHint(getString(R.string.gesture_hint));
                    slidePopup.show();
                    detectorType = 0;
                }

                popupView.dismiss();
                break;
            // Same as GESTURE_VIDEO but with detector type 1, so only photo gestures act.
            case GESTURE:
                if (isGestures) {
                    isGestures = false;
                    onPressGestures(false);
                } else {
                    SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this));
                    slidePopup.setOnUnLockListener(onGestureListener);
                    slidePopup.setTitle(getString(R.string.gesture_title));
                    slidePopup.setCharMessage(getGestureHandDialogTitle());
                    slidePopup.setHint(getString(R.string.gesture_hint));
                    slidePopup.show();
                    detectorType = 1;
                }

                popupView.dismiss();
                break;
            case UNLOCK:
                // Unlock goes ahead when the DroneCodeManager test is false or mGpsNum is above 7.
                // Otherwise a weak-GPS toast appears and the popup stays open.
                if (!DroneCodeManager.getInstance().isLanGuangEquals("") && !DroneCodeManager.getInstance().isLanGuangEquals("") || mGpsNum > 7) {
                    onPressUnlock();
                    popupView.dismiss();
                } else {
                    ToastUtils.showLong(R.string.gps_weak);
                    return;
                }
                break;
            // Sticks on or off, kept in step with the menu item and the onPressRocker hook.
            case ROCKER:
                isRocker = !isRocker;
                popupView.setUiSelected(MoreType.ROCKER, isRocker);
                setRockerCanTouch(isRocker);
                onPressRocker(isRocker);
                popupView.dismiss();
                break;
            // Refused in GPS mode. While the switch runs the item is disabled; at the end it is
            // re-enabled only if no recording is running, the same rule btn_more applies.
            case SWITCH_CAMERA:
                if (!isGpsMode) {
                    FunctionHelper.switchCamera(new OnSwitchCameraListener() {
                        @Override
                        public void onStart() {
                            isSwitchCameraing = true;
                            popupView.setUiEnabled(MoreType.SWITCH_CAMERA, false);
                        }

                        @Override
                        public void onEnd() {
                            isSwitchCameraing = false;
                            if (!isShoot) {
                                popupView.setUiEnabled(MoreType.SWITCH_CAMERA, true);
                            }
                        }
                    }, 5000);
                } else {
                    showToast(R.string.gps_not_switch);
                }
                popupView.dismiss();
                break;
            case FIND_DRONE:
                startActivity(new Intent(getContext(), FindDroneActivity.class));
                break;
            // Gimbal slider toggle. INVISIBLE keeps the slider's space in the layout.
            case CAMERA_ADJUST:
                isCameraAdjust = !isCameraAdjust;
                popupView.setUiSelected(MoreType.CAMERA_ADJUST, isCameraAdjust);
                vSollbar.setVisibility(isCameraAdjust ? View.VISIBLE : View.INVISIBLE);
                onVSOllbarShow(isCameraAdjust);
                popupView.dismiss();
                break;
            // Flips mSpeed between 0 and 1, swaps the icon, and passes the new gear to
            // onSpeedControl. Any other mSpeed value is passed on unchanged.
            case SPEED:
                switch (mSpeed) {
                    case 0:
                        popupView.setUiIcon(MoreType.SPEED, R.drawable.ic_more_speed_2);
                        mSpeed = 1;
                        break;
                    case 1:
                        popupView.setUiIcon(MoreType.SPEED, R.drawable.ic_more_speed_1);
                        mSpeed = 0;
                        break;
                }
                onSpeedControl(mSpeed);
                break;
            // Hides the controls and adds the edit overlay, first shrinking an enlarged map. When
            // isLanGuangEquals("") holds, the map is hidden; otherwise a window-switch click hides
            // it and shows the angle view.
            case MUSIC:
                contentView.setVisibility(View.GONE);
                editModeView.setVisibility(View.VISIBLE);
                mLayout.addView(editModeView);
                if (isMapZoom) {
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, getContext());
                    setRockerCanTouch(isRocker);
                    ControlAnimHelper.fullLeftRight(null, rightLayout, false);
                    snapshotView.bringToFront();
                    contentView.bringToFront();
                    isMapZoom = false;
                }
                if (DroneCodeManager.getInstance().isLanGuangEquals("")) {
                    mMapview.setVisibility(View.GONE);
                } else {
                    ivWindowSwitch.callOnClick();
                }
                popupView.dismiss();
                break;
            // Gimbal dialog that leads to the pitch or roll dialog, each anchored on contentView.
            case PTZ:
                PTZDialog mPTZDialog = new PTZDialog(getContext());
                mPTZDialog.setOnPitchClickListener(v -> {
                    mPTZDialog.dismiss();
                    new PTZPitchDialog(getContext()).show(contentView);
                });
                mPTZDialog.setOnRollClickListener(v -> {
                    mPTZDialog.dismiss();
                    new PTZRollDialog(getContext()).show(contentView);
                });
                mPTZDialog.show(contentView);
                popupView.dismiss();
                break;
            // GPS-off toggle; the new state goes to onGpsOff.
            case GPS_OFF:
                isGpsOff = !isGpsOff;
                onGpsOff(isGpsOff);
                break;
            // When isFar is false, a dialog picks the distance and sends it with true; otherwise 1
            // is sent with false. isFar itself is not changed in this class.
            case FAR:
                if (!isFar) {
                    mFarDialog = new FarDialog(this);
                    mFarDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendFarDistance((mFarDialog.getSeekProgress()), true);
                            mFarDialog.dismiss();
                        }
                    });
                    mFarDialog.setCancelClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFarDialog.dismiss();
                        }
                    });
                    mFarDialog.show();
                } else {
                    sendFarDistance(1, false);
                }
                popupView.dismiss();
                break;
            // Headless toggle; the new state goes to onHeadless and to the menu item.
            case HEADLESS:
                isHeadless = !isHeadless;
                onHeadless(isHeadless);
                popupView.setUiSelected(MoreType.HEADLESS, isHeadless);
                break;
            case OBSTACLE:
                onObstacleSwitch();
                break;
            // Turning on: after the slider, starts a VisionObstacleSubscribe that onUpdateFrame
            // feeds with frames, selects this item and unselects GESTURE. Turning off reverses
            // that, disposes the subscription, stops the subscriber and closes any warning popup.
            case VISION_OBSTACLE:
                if (isVisionObstacle) {
                    isVisionObstacle = false;
                    onObstacleSwitch(false);
                    mMorePopupView.setUiSelected(MoreType.VISION_OBSTACLE, false);
                    mMorePopupView.setUiSelected(MoreType.GESTURE, true);
                    RxThread.getInstance().dispose(mVisionObstacleDisposable);
                    if (mVisionObstacleSubscribe != null) {
                        mVisionObstacleSubscribe.stop();
                        mVisionObstacleSubscribe = null;
                    }
                    if (oaWarnPopupWindow != null) {
                        oaWarnPopupWindow.dismiss();
                        oaWarnPopupWindow = null;
                    }
                } else {
                    SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this));
                    slidePopup.setTitle(getString(R.string.gesture_title));
                    slidePopup.setCharMessage(getString(R.string.vision_obstacle_message));
                    slidePopup.setHint(getString(R.string.gesture_hint));
                    slidePopup.setOnUnLockListener(new SlidePopup.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            isVisionObstacle = true;
                            onObstacleSwitch(true);
                            mMorePopupView.setUiSelected(MoreType.VISION_OBSTACLE, true);
                            mMorePopupView.setUiSelected(MoreType.GESTURE, false);
                            mVisionObstacleSubscribe = new VisionObstacleSubscribe();
                            mVisionObstacleDisposable = RxThread.getInstance().createObservable(mVisionObstacleSubscribe).subscribe(onVisionObstacleConsumer);
                        }
                    });
                    slidePopup.show();
                }
                popupView.dismiss();
                break;
            // Far flight needs a slider confirmation. Its second half follows through 60020, and
            // the popup is dismissed only after the slider is completed.
            case FAR_FLY:
                SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this));
                slidePopup.setTitle(getString(R.string.text_far_fly));
                slidePopup.setMessage(getString(R.string.text_far_fly_hint));
                slidePopup.setHint(getString(R.string.gesture_hint));
                slidePopup.setOnUnLockListener(new SlidePopup.OnUnLockListener() {
                    @Override
                    public void onSuccess() {
                        onFarFly(true);
                        mHandler.sendEmptyMessageDelayed(60020, 1000);
                        popupView.dismiss();
                    }
                });
                slidePopup.show();
                break;
            case SKY_FLY:
                SlidePopup slidePopupSky = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this));
                slidePopupSky.setTitle(getString(R.string.text_sky_fly));
                slidePopupSky.setMessage(getString(R.string.text_sky_fly_hint));
                slidePopupSky.setHint(getString(R.string.gesture_hint));
                slidePopupSky.setOnUnLockListener(new SlidePopup.OnUnLockListener() {
                    @Override
                    public void onSuccess() {
                        onSkyFly(true);
                        mHandler.sendEmptyMessageDelayed(60021, 1000);
                        popupView.dismiss();
                    }
                });
                slidePopupSky.show();
                break;
            case SPIRAL_FLY:
                SlidePopup slidePopupSpiral = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this));
                slidePopupSpiral.setTitle(getString(R.string.text_spiral_fly));
                slidePopupSpiral.setMessage(getString(R.string.text_spiral_fly_hint));
                slidePopupSpiral.setHint(getString(R.string.gesture_hint));
                slidePopupSpiral.setOnUnLockListener(new SlidePopup.OnUnLockListener() {
                    @Override
                    public void onSuccess() {
                        onSpiralFly(true);
                        mHandler.sendEmptyMessageDelayed(60022, 1000);
                        popupView.dismiss();
                    }
                });
                slidePopupSpiral.show();
                break;
            // Flips isObstacleSport, then runs onSport(true) now and onSport(false) through 60023.
            case SPORT:
                isObstacleSport = !isObstacleSport;
                onSport(true);
                mHandler.sendEmptyMessageDelayed(60023, 1000);
                popupView.dismiss();
                break;
            // With no tracker, opens the slider and calls onTrackFollow(true) at once; the thread
            // starts only if the slider is completed. With a tracker, stops it, disables box
            // drawing, cancels the PID, sends rotate 64, clears the box after 200 ms and posts
            // 60025, which this class leaves to onHandleMessage.
            case FOLLOW_TRACK:
                if (trackThread == null) {
                    SlidePopup sp = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this, true));
                    sp.setRes(R.drawable.ic_unlock_track);
                    sp.setOnUnLockListener(new SlidePopup.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            trackThread = new TrackThread(mHandler);
                            trackThread.start();
                            popupView.dismiss();
                            mMorePopupView.setUiSelected(MoreType.FOLLOW_TRACK, true);
                            followView.setTouch(true);
                        }
                    });
                    sp.setTitle(getString(R.string.track_follow_title));
                    sp.setMessage(getString(R.string.track_follow_message));
                    sp.setHint(getString(R.string.track_follow_hint));
                    sp.show();
                    onTrackFollow(true);
                } else {
                    trackThread.cancel();
                    trackThread = null;
                    mMorePopupView.setUiSelected(MoreType.FOLLOW_TRACK, false);
                    followView.setTouch(false);
                    FollowUtils.cancelPid();
                    onTrackFollow(false);
                    onTrackFollowRotate(64);
                    mHandler.sendEmptyMessageDelayed(60024, 200);
                    mHandler.sendEmptyMessageDelayed(60025, 1000);
                }
                break;
            // Off resets the dialog and returns to SOURCE; on opens the dialog. isFilter flips at
            // the end of the branch.
            case FILTER:
                if (isFilter) {
                    mMorePopupView.setUiSelected(MoreType.FILTER, false);
                    filterDialog.reset();
                    FunctionHelper.setFilterType(FilterType.SOURCE);
                    isOpenFilter = false;
                    filterDialog.dismiss();
                } else {
                    mMorePopupView.setUiSelected(MoreType.FILTER, true);
                    filterDialog.show();
                }

                // Re-reads the video frame view; while isFigure is set, the placeholder image is
                // put back.
                mGlFrameLayout = mLayout.getChildAt(0);
                if (isFigure) {
                    mGlFrameLayout.setBackgroundResource(R.drawable.ic_new_control_bg);

                }
                isFilter = !isFilter;
                popupView.dismiss();
                break;
            case AUDIO:
                isAudio = !isAudio;
                mMorePopupView.setUiSelected(MoreType.AUDIO, isAudio);
                popupView.dismiss();
                break;
            // Always resets digital zoom to the minimum first, then toggles the zoom dialog and
            // pinch zoom together.
            case ZOOM:
                mScaleFactor = MIN_SCALE_FACTOR;
                FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, mScaleFactor);
                if (!isCameraZoom) {
                    zoomDialog.show();
                    mMorePopupView.setUiSelected(MoreType.ZOOM, true);
                    setTouchZoomScale(true);
                } else {
                    zoomDialog.dismiss();
                    mMorePopupView.setUiSelected(MoreType.ZOOM, false);
                    setTouchZoomScale(false);
                }
                isCameraZoom = !isCameraZoom;
                popupView.dismiss();
                break;
            // Switches between landscape and PORTRAIT_CORP. isHorScreen records the non-landscape
            // state for photo saving.
            case HOR_SCREEN:
                if (PlayInfo.screenOrientation == ScreenOrientation.LANDSCAPE) {
                    isHorScreen = true;
                    FunctionHelper.switchScreenOrientation(ScreenOrientation.PORTRAIT_CORP);
                } else {
                    isHorScreen = false;
                    FunctionHelper.switchScreenOrientation(ScreenOrientation.LANDSCAPE);
                }
                break;
            case FLY_RECORD:
                RecordPopup recordPopup = (RecordPopup) new XPopup.Builder(getContext()).popupAnimation(PopupAnimation.TranslateFromRight).asCustom(new RecordPopup(getContext()));
                recordPopup.show();
                break;
            case LIVE:
                showSelectedLive("", "");
                break;
            // Sets the place value to 1 for one second; 60028 puts it back to 0.
            case PLACE:
                mControlConsumer.setPlaceValue(1);
                mHandler.sendEmptyMessageDelayed(60028, 1000);
                popupView.dismiss();
                break;
            // isVoice true means voice control is off, so this branch turns it on. It checks
            // flight state and the device, shows the hold button, and creates the recognizer only
            // once. A start failure is only logged, and the screen still shows voice as on.
            case VOICE:
                if (isNewFly) {
                    ToastUtils.showShort(R.string.飞行中无法开启此功能);
                    return;
                }
                if (isVoice) {
                    if (!MyApplication.instance.hasDevice()) {
                        ToastUtils.showShort(R.string.设备未连接);
                        return;
                    }
                    PressFly.setVisibility(View.VISIBLE);
                    popupView.setUiSelected(MoreType.VOICE, true);
                    btn_voice.setText(R.string.语音开);
                    if (speechRecognizerUtils == null) {
                        try {
                            speechRecognizerUtils = new SpeechRecognizerUtils(getApplicationContext());
                            speechRecognizerUtils.setResultListener(resultListener);
                            speechRecognizerUtils.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d("", e.toString());
                            LogManager.write("语音开启错误" + e.toString());
                        }

                    }
                    isVoice = false;
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(getResources().getText(R.string.hint_text));
                    popupView.dismiss();
                } else {
                    setVoideButton();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Turns voice control off: clears the menu selection, hides the hold button and the hint,
     * stops and releases the recognizer, and marks voice as off. The VOIDE_DATA message also calls
     * it.
     */
    private void setVoideButton() {
        try {
            if (popupView != null) {
                popupView.setUiSelected(MoreType.VOICE, false);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        PressFly.setVisibility(View.GONE);
        btn_voice.setText(R.string.语音关);
        hintText.setVisibility(View.GONE);
        if (speechRecognizerUtils != null) {
            speechRecognizerUtils.stop();
            speechRecognizerUtils.suspend();
            speechRecognizerUtils = null;
        }
        isVoice = true;
    }

    /**
     * 主界面
     * 选择直播平台
     */
    protected void showSelectedLive(String appId, String appSecret) {
        // Works as a toggle. A running live stream is stopped on both LiveManager and KwaiManager.
        // Otherwise the user picks a platform: item 0 goes to KwaiManager, and any other item goes
        // to TikTokManager.
        if (LiveManager.getInstance().isLiveStarted()) {
            LiveManager.getInstance().stop();
            KwaiManager.getInstance().stopPushByNetwork();
            liveState(false);
        } else {
            final String[] platformArray = new String[]{getString(R.string.快手直播), getString(R.string.抖音直播)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.请选择);
            builder.setItems(platformArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        kwaiLive(appId, appSecret);
                    } else {
                        tiktokLive();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * 快手直播
     */
    private void kwaiLive(String appId, String appSecret) {
        // Logs in with the given id and secret. Streaming starts later, in mKwaiPushListener, once
        // a push URL arrives.
        KwaiManager.getInstance().login(this, appId, appSecret, mKwaiPushListener);
    }

    /**
     * Shows the dialog; its button starts TikTokManager for this activity.
     */
    private void tiktokLive() {
        TikTokDialog tikTokDialog = new TikTokDialog(this);
        tikTokDialog.show();
        tikTokDialog.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TikTokManager.getInstance().start(BaseControlActivity.this);
            }
        });
    }

    /**
     * Single click handler for the bound buttons. The camera mode popup also routes its buttons
     * here through this::onClick.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    @OnClick({
            R.id.btn_shoot,//相机
            R.id.btn_cancel_far,//关闭远程飞行
            R.id.btn_cancel_sky,
            R.id.btn_cancel_spiral,
            R.id.btn_cancel,//取消当前功能
            R.id.btn_cancel_obstacle,
            R.id.btn_turn_back,//返航

            R.id.angle_view,
            R.id.btn_rocker,//打开摇杆
            R.id.view_map_touch,//打开地图
            R.id.iv_window_switch,
            R.id.iv_warn_close,
            R.id.is1080,

            R.id.btn_record,//飞行记录
            R.id.btn_audio,
            R.id.btn_armed,
            R.id.btn_fly,

            R.id.btn_ptz,
            R.id.btn_back,
            R.id.btn_setting,
            R.id.btn_media,
            R.id.btn_more,
            R.id.btn_zoom,//缩放
            R.id.btn_filter,
            R.id.btn_camera_mode,
            R.id.btn_camera_mode_photo
            , R.id.btn_camera_mode_video
            , R.id.btn_camera_mode_time_lapse_photography
            , R.id.btn_camera_mode_panoramic
            , R.id.btn_set_0
            , R.id.btn_set_1
            , R.id.btn_set_2
            , R.id.btn_set_3
            , R.id.btn_set_4

    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Swaps the angle view for the map. While the map is enlarged, only setFrameBig is
            // applied to the video frame instead of changing the map's visibility.
            case R.id.angle_view:
                mMapTouch.setVisibility(View.VISIBLE);
                mAngleView.setVisibility(View.GONE);

                if (isMapZoom) {
                    SwitchMapHelper.setFrameBig(mGlFrameLayout);
                } else {
                    mMapview.setVisibility(View.VISIBLE);
                }
                break;
            // Reverse of angle_view: shows the angle view and either shrinks the video frame or
            // hides the map.
            case R.id.iv_window_switch:
                mAngleView.setVisibility(View.VISIBLE);
                mMapTouch.setVisibility(View.GONE);

                if (isMapZoom) {
                    SwitchMapHelper.setFrameSamll(mGlFrameLayout);
                } else {
                    mMapview.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_warn_close:
                warningLayout.setVisibility(View.GONE);
                isWraningClose = false;
                break;
            case R.id.is1080:
                is1080p = !is1080p;
                if (is1080p) {
                    is1080.setText("1080");
                } else {
                    is1080.setText("720");
                }
                break;
            // Same toggle as the FILTER menu item, but it drives the filter button's color instead
            // of the menu selection.
            case R.id.btn_filter:
                if (isFilter) {
                    VUtils.setStatus(false, btnFilter, "");
                    filterDialog.reset();
                    FunctionHelper.setFilterType(FilterType.SOURCE);
                } else { // 默认为原图，所以显示点亮图标
                    VUtils.setStatus(true, btnFilter, getString(FilterTypeHelper.FilterType2Color(FilterType.SOURCE)));
                    filterDialog.show();
                }

                mGlFrameLayout = mLayout.getChildAt(0);
                if (isFigure) {
                    mGlFrameLayout.setBackgroundResource(R.drawable.ic_new_control_bg);

                }
                isFilter = !isFilter;

                break;

            // The enable states are applied 200 ms after show(). Camera switch, reverse and music
            // stay off while recording, and camera switch also stays off while a switch is
            // running.
            case R.id.btn_more:
                mMorePopupView.show();
                mHandler.postDelayed(() -> {
                    mMorePopupView.setUiEnabled(MoreType.SWITCH_CAMERA, !isShoot && !isSwitchCameraing);
                    mMorePopupView.setUiEnabled(MoreType.REV, !isShoot);
                    mMorePopupView.setUiEnabled(MoreType.MUSIC, !isShoot);
                }, 200);
                break;
            // Resets zoom to the minimum, then toggles the zoom dialog and pinch zoom. This is the
            // same logic as the ZOOM menu item, without the menu selection.
            case R.id.btn_zoom:
                mScaleFactor = MIN_SCALE_FACTOR;
                FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, MIN_SCALE_FACTOR);
                if (isCameraZoom) {
                    zoomDialog.dismiss();
                    setTouchZoomScale(false);
                } else {
                    zoomDialog.show();
                    setTouchZoomScale(true);
                }
                isCameraZoom = !isCameraZoom;
                break;
            // Enlarges or shrinks the map, disables or restores the sticks, slides the right
            // panel, and keeps the snapshot and content views on top.
            case R.id.view_map_touch:
                isMapZoom = !isMapZoom;
                if (isMapZoom) {
                    SwitchMapHelper.zoomInMap(mMapview, mGlFrameLayout, getContext());
                    setRockerCanTouch(false);
                } else {
                    SwitchMapHelper.zoomOutMap(mMapview, mGlFrameLayout, getContext());
                    setRockerCanTouch(isRocker);
                }

                ControlAnimHelper.fullLeftRight(null, rightLayout, isMapZoom);
                snapshotView.bringToFront();
                contentView.bringToFront();
                break;
            case R.id.btn_rocker:
                isRocker = !isRocker;
                setRockerCanTouch(isRocker);
                onPressRocker(isRocker);
                break;
            case R.id.btn_setting:
                // A new settings popup on each press, offset by a sixth of the screen width;
                // mSettingPopup keeps the latest one.
                SettingPopup controlSettingView = (SettingPopup) new XPopup.Builder(getContext()).offsetX((int) (ScreenUtils.getNewPxWidth(this) / 6)).asCustom(new SettingPopup(this));
                mSettingPopup = controlSettingView;
                controlSettingView.show();
                break;
            // Closes the mode popups and syncs the mode icon with the button, then acts by mode:
            // panoramic starts or stops the rotate manager, photo takes a picture, and video or
            // time-lapse toggles isShoot and the recording.
            case R.id.btn_shoot:
                ControlFragment.setVideoPath(getContext());
                if (switchCameraModePopupWindow != null && switchCameraModePopupWindow.isShowing()) {
                    switchCameraModePopupWindow.dismiss();
                }
                if (tlpSpeedPopupWindow != null && tlpSpeedPopupWindow.isShowing()) {
                    tlpSpeedPopupWindow.dismiss();
                }
                if (btnShoot.getMode() == CameraButton.Mode.PHOTO) {
                    btnCameraMode.setImageResource(R.drawable.ic_camera_mode_photo);
                } else if (btnShoot.getMode() == CameraButton.Mode.VIDEO) {
                    btnCameraMode.setImageResource(R.drawable.ic_camera_mode_video);
                } else if (btnShoot.getMode() == CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY) {
                    btnCameraMode.setImageResource(R.drawable.ic_camera_mode_time_lapse_photography);
                } else if (btnShoot.getMode() == CameraButton.Mode.PANORAMIC) {
                    btnCameraMode.setImageResource(R.drawable.ic_camera_mode_all_picture);
                }
                if (btnShoot.getMode() == CameraButton.Mode.PANORAMIC) {
                    // The listener is set again on each start. It plays a sound when drawing
                    // begins, shows stitch progress in the chronometer, and writes rotate value 55
                    // while rotating and 64 when not.
                    if (!PanoramicRotateManager.getInstance().isStarted()) {
                        PanoramicRotateManager.getInstance().setOnStateListener(new PanoramicRotateManager.OnStateListener() {
                            @Override
                            public void onStartDrawing() {
                                SoundPoolUtil.play(getContext(), R.raw.video_rec);
                            }

                            @Override
                            public void onStitchPercentage(float percentage) {
                                mChronometerRecord.setVisibility(View.VISIBLE);
                                mChronometerRecord.setText(String.format(Locale.ENGLISH, "", (int) (100 * percentage)));
                            }

                            @Override
                            public void onStitchRotate(boolean rotate) {
                                mControlConsumer.setPanoramic(rotate);
                                if (rotate) {
                                    if (mControlConsumer != null) {
                                        mControlConsumer.setRotate(55);
                                    }
                                } else {
                                    if (mControlConsumer != null) {
                                        mControlConsumer.setRotate(64);
                                    }
                                }
                            }

                            // Stitching stops rotation and disables the shoot button.
                            // onStitchFinish re-enables the buttons and reports success or
                            // failure.
                            @Override
                            public void onStartStitch() {
                                if (mControlConsumer != null) {
                                    mControlConsumer.setRotate(64);
                                    mControlConsumer.setPanoramic(false); // the yaw stick again
                                }
                                btnShoot.setRecordState(false);
                                ViewUtils.setEnabledByAlpha(btnShoot, false);
                            }

                            @Override
                            public void onStitchFinish(boolean succeed) {
                                ViewUtils.setEnabledByAlpha(btnMedia, true);
                                ViewUtils.setEnabledByAlpha(btnCameraMode, true);
                                ViewUtils.setEnabledByAlpha(btnAudio, true);
                                ViewUtils.setEnabledByAlpha(btnShoot
                                        , true);
                                mChronometerRecord.setVisibility(View.GONE);
                                if (succeed) {
                                    showToast(R.string.合成成功);
                                } else {
                                    showToast(R.string.合成失败);
                                }
                            }
                        });
                        PanoramicRotateManager.getInstance().start();
                    } else {
                        PanoramicRotateManager.getInstance().stop();
                    }
                } else if (btnShoot.getMode() == CameraButton.Mode.PHOTO) {
                    onTakingPictures();
                } else {
                    // The assignment inside the call flips isShoot first and passes the new value.
                    onShootVideo(isShoot = !isShoot);
                }
                break;
            case R.id.btn_record:
                RecordPopup recordPopup = (RecordPopup) new XPopup.Builder(getContext()).popupAnimation(PopupAnimation.TranslateFromRight).asCustom(new RecordPopup(getContext()));
                recordPopup.show();
                break;
            // Saves the video path, opens the media screen with this class as the screen to return
            // to, and closes this one.
            case R.id.btn_media:
                ControlFragment.setVideoPath(getContext());
                startActivity(MediaActivity.intent(getContext(), getClass(), MyApplication.SAVE_PATH));
                this.finish();
                break;
            case R.id.btn_armed:
                onPressUnlock();
                break;
            // When isFly is true this is take-off, which goes ahead when the DroneCodeManager test
            // is false or isUnlock is set, and otherwise asks the user to unlock first. When isFly
            // is false the landing slider opens.
            case R.id.btn_fly:
                if (isFly) {
                    if (!DroneCodeManager.getInstance().isLanGuangEquals("") && !DroneCodeManager.getInstance().isLanGuangEquals("") || isUnlock) {

                    } else {
                        ToastUtils.showShort(R.string.please_unlock_tip);
                        return;
                    }
                    SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this, true));
                    slidePopup.setOnUnLockListener(onFlyListener);
                    slidePopup.show();
                } else {
                    SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this, true));
                    slidePopup.setRes(R.drawable.ic_popu_land);
                    slidePopup.setOnUnLockListener(onLandListener);
                    slidePopup.setTitle(getString(R.string.land_title));
                    slidePopup.setMessage(getString(R.string.land_message));
                    slidePopup.setHint(getString(R.string.land_hint));
                    slidePopup.show();
                }

                break;
            case R.id.btn_camera_mode:
                if (tlpSpeedPopupWindow != null && tlpSpeedPopupWindow.isShowing()) {
                    tlpSpeedPopupWindow.dismiss();
                }
                // The mode popup is created once and kept; its buttons land back in this method.
                if (switchCameraModePopupWindow == null) {
                    switchCameraModePopupWindow = new SwitchCameraModePopupWindow(getContext());
                    switchCameraModePopupWindow.setOnClickListener(this::onClick);
                }
                if (!switchCameraModePopupWindow.isShowing()) {
                    switchCameraModePopupWindow.show(view);
                }
                break;
            case R.id.btn_camera_mode_photo:
                btnCameraMode.setImageResource(R.drawable.ic_camera_mode_photo);
                btnShoot.switchMode(CameraButton.Mode.PHOTO);
                if (AppUtils.isChinese() && WelcomeActivity.isR && !DroneCodeManager.getInstance().isVisonChildEquals(3)) {
                    btnAudio.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_camera_mode_video:
                btnCameraMode.setImageResource(R.drawable.ic_camera_mode_video);
                btnShoot.switchMode(CameraButton.Mode.VIDEO);
                if (AppUtils.isChinese() && WelcomeActivity.isR && !DroneCodeManager.getInstance().isVisonChildEquals(3)) {
                    btnAudio.setVisibility(View.VISIBLE);
                }
                break;
            // Time-lapse hides the audio button but keeps its space. The speed popup is created
            // once with the current speed, and later picks update timeLapsePhotographySpeed.
            case R.id.btn_camera_mode_time_lapse_photography:
                btnCameraMode.setImageResource(R.drawable.ic_camera_mode_time_lapse_photography);
                btnShoot.switchMode(CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY);
                btnAudio.setVisibility(View.INVISIBLE);
                if (tlpSpeedPopupWindow == null) {
                    tlpSpeedPopupWindow = new TLPSpeedPopupWindow(getContext(), timeLapsePhotographySpeed);
                    tlpSpeedPopupWindow.setOnSpeedChangeListener(speed -> timeLapsePhotographySpeed = speed);
                }
                if (!tlpSpeedPopupWindow.isShowing()) {
                    tlpSpeedPopupWindow.show(view);
                }
                break;
            // Panoramic mode shows a hint; the next shoot press starts the rotate manager.
            case R.id.btn_camera_mode_panoramic:
                btnCameraMode.setImageResource(R.drawable.ic_camera_mode_all_picture);
                showToast(R.string.text_panoramic_hint);
                btnShoot.switchMode(CameraButton.Mode.PANORAMIC);
                break;
            case R.id.btn_cancel_far:
                onFarFly(true);
                mHandler.sendEmptyMessageDelayed(60020, 1000);
                break;
            // Cancel: onCancelFunction(true) now, and message 5 calls it with false one second
            // later.
            case R.id.btn_cancel:
                onCancelFunction(true);
                mHandler.sendEmptyMessageDelayed(5, 1000);
                break;
            case R.id.btn_turn_back:
                SlidePopup slidePopup = (SlidePopup) new XPopup.Builder(BaseControlActivity.this).asCustom(new SlidePopup(BaseControlActivity.this, true));
                slidePopup.setOnUnLockListener(onTurnBackListener);
                slidePopup.setRes(R.drawable.ic_popu_returen);
                slidePopup.setTitle(getString(R.string.turn_back));
                slidePopup.setMessage(getString(R.string.turn_message));
                slidePopup.setHint(getString(R.string.turn_hint));
                slidePopup.show();
                break;
            // Flips isAudio and the button state together. The flag decides whether onShootVideo
            // records sound.
            case R.id.btn_audio:
                VUtils.setStatus(isAudio = !isAudio, btnAudio);
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_ptz:
                PTZDialog mPTZDialog = new PTZDialog(getContext());
                mPTZDialog.setOnPitchClickListener(v -> {
                    mPTZDialog.dismiss();
                    new PTZPitchDialog(getContext()).show(contentView);
                });
                mPTZDialog.setOnRollClickListener(v -> {
                    mPTZDialog.dismiss();
                    new PTZRollDialog(getContext()).show(contentView);
                });
                mPTZDialog.show(contentView);
                break;
            case R.id.btn_cancel_obstacle:
                isObstacleSport = !isObstacleSport;
                onSport(true);
                mHandler.sendEmptyMessageDelayed(60023, 1000);
                break;
            case R.id.btn_cancel_sky:
                onSkyFly(true);
                mHandler.sendEmptyMessageDelayed(60021, 1000);
                break;
            case R.id.btn_cancel_spiral:
                onSpiralFly(true);
                mHandler.sendEmptyMessageDelayed(60022, 1000);
                break;
            case R.id.btn_set_0:
                MyApplication.getInstance().writeUDPCmd(new byte[]{});
                break;
            case R.id.btn_set_1:
                MyApplication.getInstance().writeUDPCmd(new byte[]{});
                break;
            case R.id.btn_set_2:
                MyApplication.getInstance().writeUDPCmd(new byte[]{});
                break;
            case R.id.btn_set_3:
                MyApplication.getInstance().writeUDPCmd(new byte[]{});
                break;
            case R.id.btn_set_4:
                MyApplication.getInstance().writeUDPCmd(new byte[]{});
                break;
            default:
                break;
        }

    }

    /**
     * Raw device frames. Every frame first goes to SendDataManager, then byte 4 selects a command.
     * A frame needs at least 5 bytes for byte 4, and 6 bytes for the commands that read byte 5.
     */
    @Override
    public void onReceiveData(byte[] bytes) {
        SendDataManager.getInstance().processMessage(bytes);
        int num = 0;
        switch (bytes[4]) {
            // The FTP photo fetch starts at most once per 5000 ms, however often this command
            // repeats.
            case (byte) 0x3D: {
                if ((System.currentTimeMillis() - last_phone_time) > 5000) {
                    last_phone_time = System.currentTimeMillis();
                    myHandler.sendEmptyMessage(DATA_CLIENT_FTP);
                }
                break;
            }
            case 0x4B:
                Toast.makeText(getContext(), "设置信道成功", Toast.LENGTH_SHORT).show();
                break;
            // Format finished: shown once per activity through tfcardFormat, followed by a new
            // card info request.
            case 0x11:
                if (tfcardFormat.compareAndSet(0, 1)) {
                    LogUtils.d("", System.currentTimeMillis());
                    showToast(getString(R.string.status_formatted_successfully));
                    tvSd.setText(R.string.status_formatted_successfully);
                    // -1 is the ARGB value of Color.WHITE.
                    tvSd.setTextColor(-1);
                    HisiCommandHelper.getSDInfo();
                }

                break;
            // Byte 5 is a resolution code. 4 or 13 (0xd) store resolution 3, and 9 or 14 store 1.
            // Any other code stores nothing and notifies the settings popup with -1.
            case 0x1E:
                num = bytes[5];
                LogUtils.d("", num);
                ToastUtils.showShort(R.string.设置录像分辨率成功);
                int resolution = -1;
                boolean is16by9FullView = num == 4 || num == 0xd;
                if (is16by9FullView || num == 9 || num == 14) {
                    resolution = is16by9FullView ? 3 : 1;
                    SettingSPUtils.getInstance().setTFResolution(resolution);
                }
                mSettingPopup.setNotifyStatus(8, resolution);
                break;
            // Byte 5 is the card state. State 0 carries total and free space as 8-byte big-endian
            // values at bytes 6 to 13 and 14 to 21, each read only if the frame is long enough.
            // States 1 and 2 show error texts in red.
            case 0x2E:
                num = bytes[5];
                switch (num) {
                    case 0:
                        tvSd.setTextColor(-1);
                        if (bytes.length >= 14) {
                            BaseApplication.TF_CARD_TOTAL_SPACE = ObjectUtils.bytesToLongBigEndian(new byte[]{bytes[6], bytes[7], bytes[8], bytes[9], bytes[10], bytes[11], bytes[12], bytes[13],});
                        }

                        if (bytes.length >= 22) {
                            BaseApplication.TF_CARD_REMAIN_SPACE = ObjectUtils.bytesToLongBigEndian(new byte[]{bytes[14], bytes[15], bytes[16], bytes[17], bytes[18], bytes[19], bytes[20], bytes[21],});
                        }

                        if (BaseApplication.TF_CARD_REMAIN_SPACE != 0 || BaseApplication.TF_CARD_TOTAL_SPACE != 0) {
                            // Converts bytes to GiB: a 32 GiB total, 34359738368 bytes, divided by
                            // 1024 three times gives 32.0.
                            double currentFree = ((double) BaseApplication.TF_CARD_REMAIN_SPACE) / 1024 / 1024 / 1024;
                            double totalSpace = ((double) BaseApplication.TF_CARD_TOTAL_SPACE) / 1024 / 1024 / 1024;
                            tvSd.setText(String.format(Locale.getDefault(), "", currentFree, totalSpace));
                        }

                        break;
                    case 1:
                        tvSd.setText(R.string.status_no_sd_card);
                        tvSd.setTextColor(Color.RED);
                        break;
                    case 2:
                        tvSd.setText(R.string.status_sd_card_needs_formatting);
                        tvSd.setTextColor(Color.RED);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;

        }

    }

    /**
     * INVISIBLE keeps the stick layout's space, and the sticks also ignore touches while disabled.
     */
    protected void setRockerCanTouch(boolean canTouch) {
        btnRocker.setImageResource(canTouch ? R.drawable.ic_control_rocker_press : R.drawable.ic_control_rocker);
        rockerLayout.setVisibility(canTouch ? View.VISIBLE : View.INVISIBLE);
        rockerLeft.setCanTouch(canTouch);
        rockerRight.setCanTouch(canTouch);
    }

    protected void showRocker(boolean show) {
        rockerLeft.showRocker(show);
        rockerRight.showRocker(show);
    }

    /**
     * Used by gestures to put the shoot button in video or photo mode before the shot.
     */
    protected void switchShoot(boolean isShoot) {
        if (isShoot) {
            btnShoot.switchMode(CameraButton.Mode.VIDEO);
        } else {
            btnShoot.switchMode(CameraButton.Mode.PHOTO);
        }
    }

    /**
     * Same mode dispatch as the shoot button, without the panoramic case; other modes do nothing.
     */
    private void onShootCallBack() {
        switch (btnShoot.getMode()) {
            case PHOTO:
                onTakingPictures();
                break;
            case VIDEO:
            case TIME_LAPSE_PHOTOGRAPHY:
                onShootVideo(isShoot = !isShoot);
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    private void onTakingPictures() {
        LogRecordUtils.addLog("mScaleFactoronTakingPictures===========" + mScaleFactor);
        // Only an unaltered frame (zoom exactly 1, landscape, no filter) is saved both locally and
        // remotely as the original; any change keeps it local only. The same test decides below
        // whether the device photo command is sent.
        if (mScaleFactor == 1 && !isHorScreen && !isOpenFilter) {
            ConfigureInfo.IMAGE_SAVE_TYPE = RemoteImageHelper.SaveType.LOCAL_REMOTE_ORIGINAL;
        } else {
            ConfigureInfo.IMAGE_SAVE_TYPE = RemoteImageHelper.SaveType.LOCAL_ONLY;
        }

        // After the photo: request card info, run the onPhotograph hook, and play the shutter
        // sound.
        OnPhotographListener mOnPhotographListener = () -> {
            requestSdInfo(1);
            onPhotograph();
            SoundPoolUtil.play(getContext(), R.raw.shutter);
        };

        // The photo is requested at P_8K_7680_4320.
        FunctionHelper.photograph(MediaPixel.P_8K_7680_4320, mOnPhotographListener);
        LogManager.write("" + PlayInfo.deviceType);
        if (mScaleFactor == 1 && !isHorScreen && !isOpenFilter) {
            // For isHisi devices the request time is noted for DeletePhone, and the device command
            // is sent 200 ms later through myHandler.
            if (PlayInfo.isHisi()) {
                local_last_phone_time = System.currentTimeMillis();
                myHandler.sendEmptyMessageDelayed(DATA_HAISI_PHONE, 200);
            }

        }
    }


    /**
     * 录像分辨率
     */
    private MediaPixel videoPixel;

    /**
     * isShoot true starts a recording and false stops it. The resolution is kept in videoPixel so
     * onVideoError can stop or restart with it.
     */
    protected void onShootVideo(boolean isShoot) {
        boolean isAudio = this.isAudio;
        MediaPixel mediaPixel;
        if (is1080p) {
            mediaPixel = MediaPixel.P_1080;
        } else {
            mediaPixel = MediaPixel.P_720;
        }
        videoPixel = mediaPixel;
        if (btnShoot.getMode() == CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY) {
            FunctionHelper.recordTimeLapse(isShoot, mediaPixel, timeLapsePhotographySpeed, RecordListener);
        } else {
            FunctionHelper.recordByGL(isShoot, isAudio, mediaPixel, RecordListener);
        }

    }

    /**
     * 录像状态回调
     */
    OnRecordListener RecordListener = new OnRecordListener() {

        // Locks the media, mode, camera switch, reverse and music controls for the recording. It
        // also starts the chronometer from now, starts the 60015 link check, disables preview
        // mode, and tells the device to record.
        @Override
        public void onStart() {
            onRecordState(true);
            requestSdInfo(1);
            btnShoot.setRecordState(true);
            SoundPoolUtil.play(getContext(), R.raw.video_rec);
            // Clears any earlier tick listener, so a normal recording shows plain elapsed time.
            mChronometerRecord.setOnChronometerTickListener(null);
            mChronometerRecord.setVisibility(View.VISIBLE);
            mChronometerRecord.setBase(SystemClock.elapsedRealtime());
            mChronometerRecord.start();
            btnMedia.setEnabled(false);
            ViewUtils.setEnabledByAlpha(btnMedia, false);
            ViewUtils.setEnabledByAlpha(btnCameraMode, false);
            mMorePopupView.setUiEnabled(MoreType.SWITCH_CAMERA, false);
            mMorePopupView.setUiEnabled(MoreType.REV, false);
            mMorePopupView.setUiEnabled(MoreType.MUSIC, false);
            mHandler.sendEmptyMessageDelayed(60015, 1000);

            if (btnShoot.getMode() == CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY) {
                mChronometerRecord.setOnChronometerTickListener(chronometer -> {
                    // Time-lapse shows compressed time: the elapsed ms divided by the speed.
                    // Example: 60000 ms at speed 10 gives Date(6000), six seconds.
                    long time = (SystemClock.elapsedRealtime() - chronometer.getBase()) / timeLapsePhotographySpeed;
                    SimpleDateFormat formatter = new SimpleDateFormat("", Locale.CHINA);
                    mChronometerRecord.setText(formatter.format(new Date(time)));
                });
            }

            OtherLayout.PREVIEW_MODE_ENABLED = false;
            if (mSettingPopup != null) {
                mSettingPopup.setNotifyStatus(7, null);
            }

            HisiCommandHelper.record(true);

            LogManager.write("");
        }

        // Reverses onStart: unlocks the controls, stops the chronometer and the 60015 check, turns
        // preview mode back on, and tells the device recording has stopped.
        @Override
        public void onStop() {
            onRecordState(false);
            requestSdInfo(1);
            btnShoot.setRecordState(false);
            mChronometerRecord.setVisibility(View.INVISIBLE);
            mChronometerRecord.stop();
            btnMedia.setEnabled(true);
            ViewUtils.setEnabledByAlpha(btnMedia, true);
            ViewUtils.setEnabledByAlpha(btnCameraMode, true);
            mMorePopupView.setUiEnabled(MoreType.SWITCH_CAMERA, true);
            mMorePopupView.setUiEnabled(MoreType.REV, true);
            mMorePopupView.setUiEnabled(MoreType.MUSIC, true);
            mHandler.removeMessages(60015);
            OtherLayout.PREVIEW_MODE_ENABLED = true;
            if (mSettingPopup != null) {
                mSettingPopup.setNotifyStatus(7, null);
            }

            LogManager.write("");
            HisiCommandHelper.record(false);
        }

        // Errors are logged and handed to onVideoError.
        @Override
        public void onError(Throwable e) {
            super.onError(e);

            LogManager.write("" + e.getMessage());
            LogUtils.d("");
            onVideoError();
        }
    };

    /**
     * Stops the recording with the last resolution, then shows the error popup. Confirming
     * restarts the recording with the chosen resolution; cancelling only closes the popup.
     */
    private void onVideoError() {
        VoideErrorPopup videoErrorPopup = (VoideErrorPopup) new XPopup.Builder(BaseControlActivity.this).hasShadowBg(false).asCustom(new VoideErrorPopup(BaseControlActivity.this));

        if (!videoErrorPopup.isShow()) {
            isShoot = false;
            if (btnShoot.getMode() == CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY) {
                FunctionHelper.recordTimeLapse(isShoot, videoPixel, timeLapsePhotographySpeed, RecordListener);
            } else {
                FunctionHelper.recordByGL(isShoot, isAudio, videoPixel, RecordListener);
            }
            videoErrorPopup.show();
        }
        videoErrorPopup.setCancelListener(new VoideErrorPopup.OnCancelListener() {
            @Override
            public void OnCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }
        });
        videoErrorPopup.setConfirmListener(new VoideErrorPopup.OnConfirmListener() {
            @Override
            public void OnConfirm(CenterPopupView popupView, MediaPixel pixel) {
                popupView.dismiss();
                videoPixel = pixel;
                isShoot = true;
                if (btnShoot.getMode() == CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY) {
                    FunctionHelper.recordTimeLapse(isShoot, pixel, timeLapsePhotographySpeed, RecordListener);
                } else {
                    FunctionHelper.recordByGL(isShoot, isAudio, pixel, RecordListener);
                }
            }
        });
    }

    /**
     * Request-code callbacks from MyApplication's analysis listener, registered in setListener.
     * The listed codes update link, TF card, gimbal and debug state.
     */
    @Override
    public void data(int requestCode, byte[] data) {
        switch (requestCode) {
            // Link up or down from the device; both refresh the Wi-Fi level at once instead of
            // waiting for the watchdog.
            case 2015:
                isDroneConnect = true;
                mHandler.sendEmptyMessage(60027);
                break;
            case 2016:
                isDroneConnect = false;
                mHandler.sendEmptyMessage(60027);
                break;
            // Card present: white text, with space figures divided by 1024 once. When no total is
            // known yet, card info is requested.
            case 2018:
                TFLayout.SETTING_SD = 2;
                tvSd.setVisibility(View.VISIBLE);

                tvSd.setTextColor(Color.WHITE);

                if (BaseApplication.TF_CARD_REMAIN_SPACE != 0 || BaseApplication.TF_CARD_TOTAL_SPACE != 0) {
                    double currentFree = ((double) BaseApplication.TF_CARD_REMAIN_SPACE) / 1024;
                    double totalSpace = ((double) BaseApplication.TF_CARD_TOTAL_SPACE) / 1024;
                    tvSd.setText(String.format(Locale.getDefault(), "", currentFree, totalSpace));
                }

                if (BaseApplication.TF_CARD_TOTAL_SPACE == 0) {
                    requestSdInfo(1);
                }
                break;
            // No card: red text, and TFLayout.SETTING_SD is set to 1.
            case 2019:
                TFLayout.SETTING_SD = 1;
                tvSd.setVisibility(View.VISIBLE);

                tvSd.setTextColor(Color.RED);
                tvSd.setText(R.string.tf_not_card);
                break;
            // Format started: opens the progress popup only if none is up, and marks isSDFormat.
            case 2020:
                if (mLoadingPopup == null) {
                    mLoadingPopup = new XPopup.Builder(getContext()).asLoading();
                    mLoadingPopup.setTitle(getString(R.string.tf_formatimg));
                    mLoadingPopup.show();
                    isSDFormat = true;
                }
                break;
            // Success: refreshes info (page 2). If a format was running, it also closes the
            // progress popup and shows the success popup.
            case 2021:
                ToastUtils.showShort(R.string.成功);

                requestSdInfo(2);
                if (isSDFormat) {
                    mHandler.sendEmptyMessage(60008);
                    mHandler.sendEmptyMessage(60009);
                }
                break;
            // Failure: refreshes info (page 1). If a format was running, it also closes the
            // progress popup and shows the failure popup.
            case 2022:
                ToastUtils.showShort(R.string.失败);

                requestSdInfo(1);
                if (isSDFormat) {
                    mHandler.sendEmptyMessage(60008);
                    mHandler.sendEmptyMessage(60010);
                }
                break;
            case 2023:
                TFLayout.SETTING_SD = 2;
                tvSd.setVisibility(View.VISIBLE);
                tvSd.setText(R.string.tf_card_plugged);
                tvSd.setTextColor(Color.RED);
                break;
            case 2024:
                TFLayout.SETTING_SD = 2;

                tvSd.setVisibility(View.VISIBLE);

                tvSd.setTextColor(Color.RED);
                tvSd.setText(R.string.tf_need_format);
                break;
            // A value of 1 keeps the popup up and queries again one second later on a Timer
            // thread, so polling continues until another value arrives. That value shows the
            // finished text and closes the popup a second later, if one was ever created.
            case 4038:
                // 云台预热状态
                if (data[0] == 1) {
                    if (ptzReadyStatsPopu == null) {
                        ptzReadyStatsPopu = (PTZReadyStatsPopu) new XPopup.Builder(BaseControlActivity.this).hasShadowBg(false).asCustom(new PTZReadyStatsPopu(BaseControlActivity.this));
                    }

                    if (!ptzReadyStatsPopu.isShow()) {
                        ptzReadyStatsPopu.show();
                    }

                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            PTZUtils.getPTZReadyStats();
                        }
                    }, 1000);
                } else {
                    if (ptzReadyStatsPopu != null) {
                        ptzReadyStatsPopu.setMessage(R.string.preheating_finish);
                        if (!ptzReadyStatsPopu.isShow()) {
                            ptzReadyStatsPopu.show();
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptzReadyStatsPopu.dismiss();
                            }
                        }, 1000);
                    }
                }
                break;
            // Gimbal angle from the device, stored through PTZDialog.setAngle.
            case 4039:
                PTZDialog.setAngle(data[0]);
                break;
            // The device reported the flow state. Setting the counter to -1 ends the 60017 resend
            // loop.
            case 4040:
                OtherLayout.isFlowChecked = (data[0] == 1);
                isSendFlowCounter = -1;
                break;
            // Resolution index for the settings popup; it is ignored while no settings popup
            // exists.
            case 4041:
                if (mSettingPopup == null) {
                    return;
                }
                int resolutionindex = data[0];
                mSettingPopup.setNotifyStatus(8, Integer.valueOf(resolutionindex));
                break;
            // Debug readouts for Wi-Fi level and stream gear.
            case 4042:
                int wifi_level = data[0];
                wifiLevel.setText("" + wifi_level);
                break;
            case 4043:
                int pathNmuber = data[0];
                setTest.setText("当前码流档位：" + pathNmuber);
                break;
            default:
                mDroneDataCount++; // flight data for the subclasses: the link watchdog sees the drone alive
                break;
        }
    }

    /**
     * Hook for subclasses; it receives every bus value after the built-in cases.
     */
    protected void onBusConsumer(Integer value) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Registers the Wi-Fi receiver on each resume; onDestroy unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapview != null) {
            mMapview.onResume();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.RSSI_CHANGED");//信号值改变的广播
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapview != null) {
            mMapview.onPause();
        }
    }

    /**
     * Detaches this activity from the application listener, map, receiver, location, compass,
     * watchdog and GNSS callback. It then ends gestures, disposes the subscriptions, and stops a
     * running recording.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setAnalysisListener(null);
        if (mMapview != null) {
            mMapview.onDestroy();
        }
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mLocationUtils != null) {
            mLocationUtils.removeLocationListener(this);
        }
        mCompassUtils.setCompassLister(null);
        watchdogHandler.removeCallbacks(watchdogCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).unregisterGnssStatusCallback(mGNSSCallback);
        }
        destroyGestures();
        RxThread.getInstance().dispose(mMoreDisposable);
        RxThread.getInstance().dispose(mRequestDisposable);
        RxThread.getInstance().dispose(mBusDisposable);
        RxThread.getInstance().dispose(mControlDisposable);

        if (isShoot) {
            onShootVideo(false);
        }

        SoundTipsUtils.release();
    }


    /**
     * 刷新WIFI信号等级
     */
    private void refreshWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Maps RSSI to a level from 0 to 3: above -65 gives 3, above -80 gives 2, above -100 gives
        // 1, and anything else gives 0. Example: -72 dBm gives level 2.
        int rssi = wifiManager.getConnectionInfo().getRssi();
        int level = 0;
        if (rssi > -65) {
            level = 3;
        } else if (rssi > -80) {
            level = 2;
        } else if (rssi > -100) {
            level = 1;
        }
        ivLevelHd.setImageLevel(level);
    }

    /**
     * Target of message 60027; it only refreshes the Wi-Fi level.
     */
    private void changeWifi() {
        refreshWifi();
    }

    /**
     * Shows the low-power warning in the warning bar.
     */
    public void lowBattery() {
        ivWarnMark.setImageResource(R.drawable.ic_warning);
        tvWarnMessage.setTextColor(getResources().getColor(R.color.color_F4EA2A));
        tvWarnMessage.setText(R.string.power_low);
        warningLayout.setVisibility(View.VISIBLE);
    }

    public void warningShow(String title) {
        ivWarnMark.setImageResource(R.drawable.ic_warning);
        tvWarnMessage.setTextColor(getResources().getColor(R.color.color_F4EA2A));
        tvWarnMessage.setText(title);
        warningLayout.setVisibility(View.VISIBLE);
    }

    public void onObstacleSwitch() {}

    public void onObstacleSwitch(boolean isObstacle) {}

    /**
     * Vibrates for 200 ms if the device has a vibrator; each countdown step calls it.
     */
    public void onVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//获取系统震动服务
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }


    //飞行打点--开始打点
    public void initFlightRecord() {
        // Opens the flight record store and arms point recording.
        LiteOrmManager.getInstance().init();
        LiteOrmManager.getInstance().startWrite();
        isRecordPoints = true;
    }

    /**
     * Stores at most one point per second: the flag is cleared on each write, and 60016 sets it
     * again one second later. Calls made while it is clear are dropped.
     */
    public void setNowPoint(float longitude, float latitude, float distance, float altitude, float horizontalSpeed, float verticalSpeed) {
        if (isRecordPoints) {
            isRecordPoints = false;
            PointBean pointBean = new PointBean();
            pointBean.setLongitude(longitude);
            pointBean.setLatitude(latitude);
            pointBean.setDistance(distance);
            pointBean.setAltitude(altitude);
            pointBean.setHorizontalSpeed(horizontalSpeed);
            pointBean.setVerticalSpeed(verticalSpeed);
            pointBean.setAngle(mPlaneAngle);
            pointBean.setState(DroneStateUtils.CURRENT_STATE);
            LiteOrmManager.getInstance().setPointBean(pointBean);
            mHandler.sendEmptyMessageDelayed(60016, 1000);
        }
    }

    /**
     * Saves the record and stops recording. Removing 60016 keeps the flag from being re-armed.
     */
    public void onSaveFlightRecord() {
        LiteOrmManager.getInstance().save();
        isRecordPoints = false;
        mHandler.removeMessages(60016);
    }


    /**
     * Also decides what the next btnFly press does: take-off when true, landing when false.
     */
    public void setFlyState(boolean isFly) {
        this.isFly = isFly;
        if (isFly) {
            btnFly.setImageResource(R.drawable.ic_control_up);
        } else {
            btnFly.setImageResource(R.drawable.ic_control_down);
        }
    }

    /**
     * Stores the drone position under drone_longitude and drone_latitude.
     */
    public void setLastLocation(float longitude, float latitude) {
        SPUtils.getInstance(getContext()).put("drone_longitude", longitude);
        SPUtils.getInstance(getContext()).put("drone_latitude", latitude);
    }

    protected void onLSPictures(OnPhotographListener mOnPhotographListener) {}


    /**
     * Moves the map to the phone only on the first fix; later fixes just update the location
     * marker before the onCurrentLocation hook runs.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        if (mMapview != null) {
            mMapview.getBaseMap().setMyLocation(location);
            if (isOneLocation) {
                mMapview.getBaseMap().moveMyLocation();
                isOneLocation = false;
            }
        }
        onCurrentLocation(location);
    }

    protected void setBtnCancelShow(boolean isShow) {
        btnCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook run by message 3004 after the placeholder fade starts.
     */
    public void onHideBackground() {}

    /**
     * Pattern shared by the press methods below: the hook is called with true now, and a message
     * calls it with false one second later (60000 here).
     */
    public void onPressFollow() {
        onPressFollow(true);

        mHandler.sendEmptyMessageDelayed(60000, 1000);
    }

    public void onPressAround() {
        onPressAround(true);

        mHandler.sendEmptyMessageDelayed(60001, 1000);
    }

    public void onPressFollow(boolean isNeedSend) {}

    public void onPressAround(boolean isNeedSend) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    public void onCurrentLocation(Location location) {}

    /**
     * 调校水平
     */
    protected void onLevelCorrect(boolean isNeedSend) {}

    /**
     * 调校地磁
     */
    protected void onMearthCorrect(boolean isNeedSend) {}

    /**
     * Compass calibration from bus event 1001: true now, and 60012 sends false one second later.
     */
    protected void onMearthCorrect() {
        onMearthCorrect(true);
        mHandler.sendEmptyMessageDelayed(60012, 1000);
    }

    /**
     * 解锁
     */
    public void onPressUnlock() {
        // True now; message 3014 calls the false form one second later and may continue to
        // take-off.
        onPressUnlock(true);
        mHandler.sendEmptyMessageDelayed(3014, 1000);
    }

    public void onPressUnlock(boolean isNeedSend) {}

    /**
     * 飞行
     */
    public void onPressFly() {
        // True now; message 3005 calls the false form one second later.
        onPressFly(true);
        mHandler.sendEmptyMessageDelayed(3005, 1000);
    }

    /**
     * 返航
     */
    protected void onPressTurnBack() {
        // True now; message 3015 calls the false form one second later.
        onPressTurnBack(true);
        mHandler.sendEmptyMessageDelayed(3015, 1000);
    }

    protected void onPressTurnBack(boolean isNeedSend) {}

    /**
     * 摇杆
     *
     * @param isNeedSend
     */
    protected void onPressRocker(boolean isNeedSend) {

    }

    public void onPressLanding(boolean isNeedSend) {}

    public void onPressFly(boolean isNeedSend) {}

    /**
     * Hook for cancelling the current function, called with true and then, through message 5, with
     * false.
     */
    protected void onCancelFunction(boolean isNeedSend) {

    }

    protected void onFarFly(boolean isNeedSend) {}

    protected void onSkyFly(boolean isNeedSend) {}

    protected void onSpiralFly(boolean isNeedSend) {}

    protected void onSport(boolean isNeedSend) {

    }

    protected void onGpsOff(boolean isNeedSend) {

    }

    protected void onHeadless(boolean isNeedSend) {

    }

    /**
     * Receives 1 or 0 for each vision obstacle result.
     */
    public void onObstacleResult(int value) {

    }

    protected void onTrackFollow(boolean isNeedSend) {
    }

    /**
     * Receives the rotate value from tracking results, or 64 when tracking stops or the target is
     * lost.
     */
    protected void onTrackFollowRotate(int rotate) {

    }

    protected void liveState(boolean isStarted) {}

    /**
     * Receives every mHandler message after the built-in cases.
     */
    protected void onHandleMessage(Message msg) {}

    protected void onPhotograph() {}

    public void onPointFly(List<LngLat> lngLats) {}

    protected void onRecordState(boolean isRecording) {}

    protected void onVSOllbarShow(boolean isShow) {}

    protected void sendFarDistance(int distance, boolean isNeedSend) {}

    /**
     * Each video frame is passed to the panoramic manager and to whichever of the gesture, vision
     * obstacle and tracker consumers are active. The first frame that arrives while isFigure is
     * set fades the placeholder.
     */
    @Override
    public void onUpdateFrame(int width, int height, byte[] data) {
        super.onUpdateFrame(width, height, data);
        PanoramicRotateManager.getInstance().setYuvData(data, width, height);
        if (mGestureOnSubscribe != null) {
            mGestureOnSubscribe.setYuvData(data, width, height);
            mGestureOnSubscribe.setRecording(isShoot);
        }
        if (mVisionObstacleSubscribe != null) {
            mVisionObstacleSubscribe.setYuvData(data, width, height);
        }

        if (trackThread != null) {
            trackThread.setYuvInfo(data, width, height);
        }

        if (isFigure) {
            isFigure = false;
            mHandler.sendEmptyMessage(3004);
        }
    }

    protected void onVSOllbarChanged(int position, int speed) {}

    protected void onSpeedControl(int Speed) {}

    /**
     * Saved around radius, or the given default when none is saved.
     */
    public int getAroundRadius(int aroundRadius) {
        return SPUtils.getInstance(this).getInt("around_radius", aroundRadius);
    }

    /**
     * 手势拍照
     *
     * @param isOpen
     */
    private void onPressGestures(boolean isOpen) {
        // The menu item picked by detectorType follows isOpen. Turning off tears the detector
        // down; turning on creates a new GestureOnSubscribe and subscribes onGesConsumer to it.
        if (detectorType == 0) {
            mMorePopupView.setUiSelected(MoreType.GESTURE_VIDEO, isOpen);
        } else {
            mMorePopupView.setUiSelected(MoreType.GESTURE, isOpen);
        }
        if (!isOpen) {
            destroyGestures();
            return;
        }
        mGestureOnSubscribe = new GestureOnSubscribe(this);
        mGestureOnSubscribe.setGestures(true);
        mGesturesDisposable = RxThread.getInstance().createObservable(mGestureOnSubscribe).subscribe(onGesConsumer);
    }

    /**
     * Turns the detector off and disposes its subscription; onPressGestures and onDestroy use it.
     */
    private void destroyGestures() {
        if (mGestureOnSubscribe != null) {
            mGestureOnSubscribe.setGestures(false);
        }
        RxThread.getInstance().dispose(mGesturesDisposable);
    }

    /**
     * Gesture results. Type 0 starts a video shot with no countdown through message 3, but only
     * when detectorType is 0. Type 1 starts the photo countdown through message 2, but only when
     * detectorType is 1. A mismatched type is ignored.
     */
    private Consumer<Integer> onGesConsumer = new Consumer<Integer>() {

        @Override
        public void accept(Integer type) throws Exception {
            LogUtils.d("", type);
            if (type == 0) {
                //录像
                if (detectorType == 0) {
                    isShootSwitch = true;
                    switchShoot(isShootSwitch);
                    mHandler.sendEmptyMessage(3);
                }
            }

            if (type == 1) {
                //拍照
                if (detectorType == 1) {
                    isShootSwitch = false;
                    switchShoot(isShootSwitch);
                    mHandler.sendEmptyMessage(2);
                }

            }

        }
    };

    /**
     * Shows the warning popup on the first true and closes it on the first false after that, so
     * repeated results do not stack popups. Every result is passed to onObstacleResult as 1 or 0.
     */
    private Consumer<Boolean> onVisionObstacleConsumer = new Consumer<Boolean>() {

        @Override
        public void accept(Boolean isObstacle) throws Exception {
            LogUtils.i("", isObstacle);
            if (isObstacle && oaWarnPopupWindow == null) {
                oaWarnPopupWindow = new OAWarnPopupWindow(BaseControlActivity.this);
                oaWarnPopupWindow.show(mLayout);
            } else if (!isObstacle && oaWarnPopupWindow != null) {
                oaWarnPopupWindow.dismiss();
                oaWarnPopupWindow = null;
            }

            onObstacleResult(isObstacle ? 1 : 0);
        }
    };

    /**
     * Replaces the [BITMAP0] and [BITMAP1] markers in the gesture tip text with the two hand
     * images. Both markers must be present, since a missing one gives index -1, which setSpan
     * rejects. Both markers are 9 characters long, so the shared length fits either.
     */
    public CharSequence getGestureHandDialogTitle() {
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gesture_hand_type_0);
        Bitmap dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gesture_hand_type_1);
        ImageSpan mImageSpan = new ImageSpan(getContext(), mBitmap);
        ImageSpan dImageSpan = new ImageSpan(getContext(), dBitmap);
        String msg = getString(R.string.gesture_tip_message);
        int mIndex = msg.indexOf("[BITMAP0]");
        int dIndex = msg.indexOf("[BITMAP1]");
        SpannableString spannableString = new SpannableString(msg);
        spannableString.setSpan(mImageSpan, mIndex, mIndex + "[BITMAP0]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(dImageSpan, dIndex, dIndex + "[BITMAP0]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * If the zone file exists, it is read and parsed on a Timer thread one second later and the
     * zones are drawn. Map changes go back to the main thread through myHandler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        File file = new File(this.getExternalFilesDir(null).getAbsolutePath() + "/area.111.txt");
        boolean exists = DownloadUtil.get().fileIsExists(file.getAbsolutePath());
        if (exists) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String path = BaseControlActivity.this.getExternalFilesDir(null).getAbsolutePath() + "/area.111.txt";
                    String json = DownloadUtil.readTxtToJson(path);
                    Gson gson = new Gson();
                    aaMapDataBeanList = gson.fromJson(json, new TypeToken<List<AAMapDataBean>>() {
                    }.getType());
                    // The last parsed entry is dropped before drawing.
                    aaMapDataBeanList.remove(aaMapDataBeanList.size() - 1);
                    drawAeraZone();
                }
            }, 1000);
        } else {
            AppUtils.isChinese();
        }
    }


    /**
     * Converts each feature's raw coordinates, re-read as JSON from their toString form, into
     * LngLat objects on its geometry. A Point becomes one [lon, lat] pair, and a Polygon becomes
     * rings of points. A LineString is converted only when its first point has exactly two values.
     * Each bean then goes to updateShowNewNoFlyZone.
     */
    protected void drawAeraZone() {
        for (int i = 0; i < aaMapDataBeanList.size(); i++) {
            AAMapDataBean aaMapDataBean = aaMapDataBeanList.get(i);
            Gson gson = new Gson();
            if (aaMapDataBean.getFeatures() == null || ObjectUtils.isEmpty(aaMapDataBean.getFeatures())) {
                continue;
            }
            for (FeaturesBean features : aaMapDataBean.getFeatures()) {
                GeometryBean geometry = features.getGeometry();

                if (geometry == null) {
                    continue;
                }

                if ("Point".equals(geometry.getType())) {//点数据
                    Type type = new TypeToken<List<Double>>() {
                    }.getType();
                    List<Double> list = gson.fromJson(geometry.getCoordinates().toString(), type);
                    // Coordinates come as longitude first, then latitude.
                    double lon = list.get(0);
                    double lat = list.get(1);
                    geometry.setSingle(new LngLat(lon, lat));
                } else if ("Polygon".equals(geometry.getType())) { //判断数据是Polygon(面) 结构 解析出来
                    try {
                        Type type = new TypeToken<List<List<List<Double>>>>() {
                        }.getType();
                        List<List<List<Double>>> multipleLngLat = gson.fromJson(geometry.getCoordinates().toString(), type);
                        List<List<LngLat>> mMultipleLngLat = new ArrayList<>();
                        for (List<List<Double>> lngLats : multipleLngLat) {
                            List<LngLat> list = new ArrayList<>();
                            for (List<Double> doubles : lngLats) {
                                double lon = doubles.get(0);
                                double lat = doubles.get(1);
                                list.add(new LngLat(lon, lat));
                            }
                            mMultipleLngLat.add(list);
                        }
                        geometry.setMMultiple(mMultipleLngLat);
                    } catch (Exception e) {
                        LogUtils.i("Polygon 结构不正常不解析", features.getId());
                        continue;
                    }
                } else if ("LineString".equals(geometry.getType())) {//判断数据是LineString(线)结构
                    Type type = new TypeToken<List<List<Double>>>() {
                    }.getType();
                    List<List<Double>> multipleLngLat = gson.fromJson(geometry.getCoordinates().toString(), type);
                    // A LineString whose first point does not have exactly two values is logged
                    // and left unconverted.
                    if (multipleLngLat.get(0).size() == 2) {
                        List<LngLat> mMultipleLngLat = new ArrayList<>();
                        for (List<Double> doubles : multipleLngLat) {
                            double lon = doubles.get(0);
                            double lat = doubles.get(1);
                            mMultipleLngLat.add(new LngLat(lon, lat));
                        }
                        geometry.setMultiple(mMultipleLngLat);
                    } else {
                        LogUtils.i("LineString 结构不正常不解析", features.getId());
                        continue;
                    }
                }
            }
            updateShowNewNoFlyZone(aaMapDataBean);
        }
    }




    /**
     * Decides for each feature whether to draw it, from the user's ZoneSetting. The groundHazard
     * and airport/airspace categories each test an ordered list of settings against
     * detailedCategory, and the first enabled match marks the feature for display. Drawing is
     * posted to myHandler: points with a nonzero radius as message 100 and polygons as 101. Other
     * geometry types are not drawn.
     */
    public void updateShowNewNoFlyZone(AAMapDataBean aaMapDataBean) {
        if (aaMapDataBean == null) {
            return;
        }
        ZoneSetting zoneSetting = SettingSPUtils.getInstance().getZoneSetting();

        for (FeaturesBean features : aaMapDataBean.getFeatures()) {
            PropertiesBean properties = features.getProperties();
            String category = properties.getCategory();
            String detailedCategory = properties.getDetailedCategory();
            boolean display = false;
            if ("groundHazard".equals(category)) {
                if (zoneSetting.isShowMilitary() && detailedCategory.contains("military")) {
                    // 地面危险：军队
                    display = true;
                } else if (zoneSetting.isShowPowerPlant()
                        && detailedCategory.contains("plant")) {
                    // 地面危险：核电站
                    display = true;
                } else if (zoneSetting.isShowGenerator()
                        && detailedCategory.contains("generator")) {
                    // 地面危险：发电站
                    display = true;
                } else if (zoneSetting.isShowPowerLine()
                        && detailedCategory.contains("line")) {
                    // 地面危险：电线
                    display = true;
                } else if (zoneSetting.isShowHospital()
                        && detailedCategory.contains("hospital")) {
                    // 地面危险：医院
                    display = true;
                } else if (zoneSetting.isShowPrison()
                        && detailedCategory.contains("prison")) {
                    // 地面危险：监狱
                    display = true;
                }

            } else if ("airport".equals(category) || "airspace".equals(category)) {
                if (zoneSetting.isShowAerodrome()
                        && (detailedCategory.contains("aerodrome") || detailedCategory.contains("risk:increasedAerialActivity:airport"))) {
                    display = true;
                    // 飞机场，aerodrome
                } else if (zoneSetting.isShowGliderport()
                        && (detailedCategory.contains("gliderport"))) {
                    display = true;
                    // 飞机场：滑翔机场gliderport
                } else if (zoneSetting.isShowHeliport()
                        && (detailedCategory.contains("heliport"))) {
                    display = true;
                    // 飞机场：直升机场heliport
                } else if (zoneSetting.isShowSeaplane()
                        && detailedCategory.contains("seaplane")) {
                    display = true;
                    // 飞机场：水上飞机场
                } else if (zoneSetting.isShowAirportTrafficZone()
                        && detailedCategory.contains("")) {
                    display = true;
                    // 空域：机场交通区
                } else if (zoneSetting.isShowControlArea()
                        && detailedCategory.contains("")) {
                    display = true;
                    // 空域：控制区域
                } else if (zoneSetting.isShowControlZone()
                        && detailedCategory.contains("ctr")) {
                    display = true;
                    // 空域：控制区域
                } else if (zoneSetting.isShowDangerous()
                        && detailedCategory.contains("type:d")) {
                    display = true;
                    // 空域：危险区域
                } else if (zoneSetting.isShowNavigationWarning()
                        && detailedCategory.contains("nav_warning")) {
                    display = true;
                    // 空域：导航警告
                } else if (zoneSetting.isShowNoDroneAllowed()
                        && detailedCategory.contains("no_drone")) {
                    display = true;
                    // 空域：无人机禁飞区域
                } else if (zoneSetting.isShowProhibitedArea()
                        && detailedCategory.equals("type:p")) {
                    display = true;
                    // 空域：禁飞区域
                } else if (zoneSetting.isShowRestrictedArea()) {
                    // 空域：限制区域，不显示
                    detailedCategory.equals("type:r");
                }
            }
            if (display) {
                GeometryBean geometry = features.getGeometry();
                switch (geometry.getType()) {
                    case "Point":
                        // Points with radius 0 are not drawn.
                        if (properties.getRadius() != 0) {
                            Message msg = new Message();
                            msg.what = 100;
                            msg.obj = features;
                            myHandler.sendMessageDelayed(msg, 100);
                        }

                        break;
                    case "Polygon":
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = features;

                        // Polygons are posted with a 101 ms delay, and points with 100 ms.
                        myHandler.sendMessageDelayed(msg, 101);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Second message loop, created on the main thread. It handles photo commands, zone drawing,
     * the FTP fetch, voice off and the photo-receive animation, and it does not forward to
     * onHandleMessage.
     */
    Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Requests a fresh I-frame, then sends the photo command that matches the sensor:
                // recordPhoto when SENSOR contains 4653, and photoSingle otherwise.
                case DATA_HAISI_PHONE:
                    StreamVideoManager.getInstance().setRequestIFrame(true);
                    LogUtils.d("", MyApplication.SENSOR, MyApplication.SENSOR.contains("586"), MyApplication.SENSOR.contains("4653"));
                    if (MyApplication.SENSOR.contains("586")) {
                        HisiCommandHelper.photoSingle(photoSeq);
                    } else if (MyApplication.SENSOR.contains("4653")) {
                        HisiCommandHelper.recordPhoto(photoSeq);
                    } else {
                        HisiCommandHelper.photoSingle(photoSeq);
                    }
                    // photoSeq goes from 254 to 255 and then back to 1, so the values sent stay
                    // between 1 and 254.
                    photoSeq++;
                    if (photoSeq >= 255) {
                        photoSeq = 1;
                    }
                    break;
                case 100:
                    FeaturesBean pointfeatures = (FeaturesBean) msg.obj;
                    mMapview.getBaseMap().addDangerPoint(pointfeatures);

                    break;
                case 101:
                    FeaturesBean polygonfeatures = (FeaturesBean) msg.obj;
                    mMapview.getBaseMap().addDangerPolygon(polygonfeatures);


                    break;
                case DATA_CLIENT_FTP:
                    initFtb();
                    break;
                case VOIDE_DATA:
                    setVoideButton();

                    break;
                // One progress tick: rises by one every 60 ms and hides the preview once it passes
                // 100.
                case 60013:
                    photoAnimProgress += 1;
                    if (photoAnimProgress > 100) {
                        photoAnimLayout.setVisibility(View.GONE);
                        photoReceiveTv.setVisibility(View.GONE);
                    } else {
                        photoAnimLayout.setProgress(photoAnimProgress);
                        photoAnimLayout.setProgress(photoAnimProgress);
                        photoReceiveTv.setText(getString(R.string.picture_receiving_progress, photoAnimProgress, "%"));
                        myHandler.sendEmptyMessageDelayed(60013, 60);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Asks the FTP client for the album list with arguments 1 and 1, then downloads the first
     * entry's source file. After a successful download DeletePhone removes the matching local
     * photo; failures are only logged.
     */
    private void initFtb() {
        LogUtils.d("开始获取文件");

        PhotoFtpClient.getAllAlbumList(1, 1, new BaseFtpClient.OnDownloadThmListener() {
            @Override
            public void onSuccess(List<AlbumBean> mAlbumList) {

                LogUtils.e("", "" + mAlbumList.size());
                if (mAlbumList.size() > 0) {
                    PhotoFtpClient.downloadSourceFile(mAlbumList.get(0).getFtpName(), new BaseFtpClient.OnDownloadListener() {
                        @Override
                        public void onProgress(int progress) {
                            LogUtils.d("", progress + "");
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.d("", "");
                            DeletePhone();
                        }

                        @Override
                        public void onFail() {
                            LogUtils.d("", "");
                        }
                    });
                } else {

                    LogUtils.e("图片获取失败 没有取到原图");
                }
            }

            @Override
            public void onFail() {

                LogUtils.e("");
            }
        });
    }

    /**
     * Scans SAVE_PATH for names that contain IMG and end in .jpg or .JPG, and deletes only the
     * first one modified within 5 seconds of local_last_phone_time. Example: for a shot at 10000
     * ms, a file modified at 13000 ms is deleted, while one at 16000 ms is kept.
     */
    private void DeletePhone() {
        String directoryPath = BaseApplication.SAVE_PATH;
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            System.out.println("Provided path is not a directory or does not exist.");
            return;
        }
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true; // Accept all files in the directory
            }
        });

        List<File> tfPhoneList = null;
        if (files != null) {
            tfPhoneList = new ArrayList<>();
            for (File file : files) {
                String fileName = file.getName();
                if ((fileName.endsWith(".jpg") || fileName.endsWith(".JPG")) && fileName.contains("IMG")) {
                    // Delete the photo modified within 5 seconds of the last shot
                    long pTimeDifference = Math.abs(file.lastModified() - local_last_phone_time);
                    if (pTimeDifference < 5000) {
                        file.delete();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Pinch zoom: multiplies the factor by the gesture scale and clamps it between the bounds.
     * Example: 3.4 x 1.1 = 3.74, which becomes 3.5.
     */
    private class GestureDetectorListener extends MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener {
        @Override
        public void onScale(MultiTouchGestureDetector detector) {
            mScaleFactor *= detector.getScale();
            mScaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
            FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, mScaleFactor);
        }
    }

}
