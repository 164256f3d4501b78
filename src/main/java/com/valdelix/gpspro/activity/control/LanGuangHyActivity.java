/*
 * Runs the flight-control screen for one family of drones, keyed by the code that DroneCodeManager
 * reports. It subscribes consumers to periodic observables from RxThread: the control consumer
 * always, and the extend consumer for two codes only. Button and gesture callbacks from
 * BaseControlActivity set 1/0 values on those consumers. Incoming packets arrive in data() by
 * command number and are decoded with LGDataUtils; the results update the inherited views, the
 * logs and the flight record, and many values are scaled per code. Waypoint upload repeats sending
 * until command 3003 has acknowledged every point, then raises the waypoint value for one second;
 * onDestroy disposes every subscription.
 */
package com.valdelix.gpspro.activity.control;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.model.DroneEnum;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.constant.HyConfig;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.hy.HyExtendConsumer;
import com.valdelix.gpspro.rx.hy.LgHyControlConsumer;
import com.valdelix.gpspro.rx.languang.LgAroundOnSubscribe;
import com.valdelix.gpspro.rx.languang.LgFollowConsumer;
import com.valdelix.gpspro.rx.languang.LgPointOnSubscribe;
import com.valdelix.gpspro.rx.languang.LgSettingOnSubscribe;
import com.valdelix.gpspro.utils.BrightnessTools;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.MediaPlayerUtils;
import com.valdelix.gpspro.utils.ToastUtils;
import com.valdelix.gpspro.utils.VUtils;
import com.valdelix.gpspro.view.dialog.CalibrationCompleteDialog;
import com.valdelix.gpspro.view.dialog.CalibrationDialog;
import com.valdelix.gpspro.view.popup.TFPopup;
import com.valdelix.macrochip.mode.LGInfo3BHyBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean2;
import com.valdelix.macrochip.mode.LGPlaneHyBean;
import com.valdelix.macrochip.mode.SJHyGetSettingBean;
import com.valdelix.macrochip.mode.SJHyInfo9CBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

/**
 * Shared state flows through the fields below: telemetry cases in data() write them, and later
 * packets, the handler and the upload loop read them, all from the callbacks this activity
 * receives.
 */
public class LanGuangHyActivity extends BaseControlActivity {

    /**
     * Built in onCreate from the two rocker views and holds every basic command value the
     * callbacks set; onPressRocker resubscribes it at a different period.
     */
    private LgHyControlConsumer mControlConsumer;
    /**
     * Created only for codes TQK3RBFX and FX30P3FX, so for every other code it stays null and the
     * obstacle, far-fly, sky-fly, spiral and sport callbacks change nothing.
     */
    private HyExtendConsumer mExtendConsumer;
    /**
     * Replaced by onPressRocker, and disposed there before each resubscription so that only one
     * periodic stream drives mControlConsumer.
     */
    private Disposable mControlDisposable;
    private Disposable mExtendDisposable;
    /**
     * Set by mPointObserver.onSubscribe for each upload attempt and disposed on completion or once
     * every point is acknowledged.
     */
    private Disposable mPointDisposable;
    /**
     * Active only after follow is switched on, and cleared again by onCancelFunction.
     */
    private Disposable mFollowDisposable;
    /**
     * Filled by around or spiral mode; onCancelFunction disposes it and sets it to null.
     */
    private Disposable mAroundDisposable;
    private Disposable mSettingDisposable;
    /**
     * The last displayed height, horizontal distance and speeds after per-code scaling. Packets
     * 3002, 3008 and 3009 write them; setNowPoint and the flight record read them, and
     * verticalDistance also becomes the altitude sent with waypoints.
     */
    private float verticalDistance;
    private float levelDistance;
    private float verticalSpeed;
    private float levelSpeed;
    private LgFollowConsumer mFollowConsumer;
    /**
     * what codes for mHandler; each one is handled in onHandleMessage, apart from 60026, which is
     * used literally in data().
     */
    private final int NOTIFY_INIT_POINT_INFO = 3500;
    private final int NOTIFY_INIT_POINT_CHANGE = 3501;
    private final int NOTIFY_PROGRESS_DISMISS = 3504;
    private final int NOTIFY_GUIDE_CALIBRATION_COMPLETE = 3505;
    private final int NOTIFY_LOG_DELAYED = 3506;
    private final int NOTIFY_SEND_POINT = 3507;

    /**
     * Latches so that a low-battery warning or return fires only once per episode; they reset when
     * the status LowBat drops to 0 or below. isLowBat also keeps the cancel button hidden during
     * return home.
     */
    private boolean isLowBat = false;
    private boolean isLowBat2 = false;

    /**
     * Written by the 3005, 3006 and 3009 packets, each with its own threshold, and read by the
     * 3000 status case, which then overrides the tip text and state.
     */
    private boolean isMagInterference = false;
    /**
     * Arms the remote photo trigger: cleared after one shot and set again only when the status
     * Photo field returns to 0, so holding the button takes a single photo.
     */
    private boolean isPhoto;
    /**
     * XY magnetometer, Z magnetometer and sensor calibration dialogs. Each is created lazily and
     * set back to null when dismissed; the non-null check then tells whether a calibration was
     * seen in progress.
     */
    private CalibrationDialog mCalibrationDialog;
    private CalibrationDialog mCalibrationDialog1;
    private CalibrationDialog mCalibrationDialog2;
    private CalibrationCompleteDialog mCompleteDialog;

    /**
     * The previous status Camera value, starting at 0, so that remote recording reacts only to
     * changes.
     */
    private int lastCamera = 0;
    /**
     * Throttles the detailed status logging: it is cleared when a log is written and set again by
     * NOTIFY_LOG_DELAYED 500 ms later.
     */
    private boolean isLogDelayed = true;
    /**
     * The route being uploaded; the same list instance is marked per point by the 3003
     * acknowledgements and then scanned by NOTIFY_INIT_POINT_CHANGE.
     */
    private List<LngLat> mLngLats;
    /**
     * Tracks remote-started recording for codes without a dedicated camera branch, so that start
     * and stop each simulate one shoot tap.
     */
    protected boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts sending stick and command values straight away at period 30; the first
        // onPressRocker call changes the period to 80 or 200.
        mControlConsumer = new LgHyControlConsumer(rockerLeft, rockerRight);
        mControlDisposable = RxThread.getInstance().getObservable(0, 30).subscribe(mControlConsumer);
        mFollowConsumer = new LgFollowConsumer();

        // Only these two codes get extended commands; for all others mExtendConsumer and
        // mExtendDisposable remain null.
        if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX") || DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX")) {
            mExtendConsumer = new HyExtendConsumer();
            mExtendDisposable = RxThread.getInstance().getObservable(0, 100).subscribe(mExtendConsumer);
        }
        // Pushes the height and distance limits to the aircraft once at start, using cached or
        // per-code default values.
        onSendSettingData();
        LogManager.write(getClass().getName());

        // A long press on the settings button reveals the raw attitude and sensor text, which the
        // throttled status logging fills, for these five codes; it returns true so that no normal
        // click follows.
        btnSetting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX") || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX") || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("U39003FX")) {    // 显示测量数据
                    VUtils.visible(tvTestData);
                }
                return true;
            }
        });

        // For the two JYEX5 codes, a calibration prompt appears on entry; confirming runs the
        // inherited onMearthCorrect(), and cancelling only closes the popup.
        if (DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX") || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5DFX")) {
            mPopu = (TFPopup) new XPopup.Builder(this).hasShadowBg(false).asCustom(new TFPopup(this));
            mPopu.setMessage(getString(R.string.calibration_message));
            mPopu.setOnlyConfirm(false);
            mPopu.setCancelListener(view -> view.dismiss());
            mPopu.setConfirmListener(view -> {
                onMearthCorrect();
                view.dismiss();
            });
            mPopu.show();
        }

        // Starts from the system brightness so that remote brightness steps in the 3000 status
        // case adjust the current value instead of jumping from 0.
        mBrightness = BrightnessTools.getScreenBrightness(this);

        if (DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX")) {
            electricityRcLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the height and distance limits. It reads the cached SettingBean, or builds a beginner
     * default per code when there is none: TXJLGCX0 uses 30/30, TQK3RXFX, TQK3RZFX and TQK3RCFX
     * use 3000/3000, TQK3RBFX uses height 500 with distance 3000, and every other code uses
     * 2000/2000. Defaults are never written back to the cache here.
     */
    private void onSendSettingData() {
        // drone43 models skip the settings request entirely, so mSettingDisposable stays null.
        if (PlayInfo.droneEnum == DroneEnum.drone43) {    //不去请求设置
            return;
        }
        // The cache key is shared with whatever code stores settings, so a saved SettingBean
        // replaces every default below.
        SettingBean cache = (SettingBean) mACache.getAsObject("setting_lg_data", null);
        if (DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0")) {
            if (cache == null) {
                //初学者
                cache = new SettingBean();
                cache.setBeginner(true);
                cache.setDistance(30);
                cache.setHeight(30);
            }
            // The subscription is kept only so that onDestroy can dispose it.
            LgSettingOnSubscribe settingOnSubscribe = new LgSettingOnSubscribe(cache.getHeight(), cache.getDistance());
            mSettingDisposable = RxThread.getInstance().createObservable(settingOnSubscribe).subscribe();
        } else if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")) {
            if (cache == null) {
                //初学者
                cache = new SettingBean();
                cache.setBeginner(true);
                cache.setDistance(3000);
                cache.setHeight(3000);
            }
            LgSettingOnSubscribe settingOnSubscribe = new LgSettingOnSubscribe(cache.getHeight(), cache.getDistance());
            mSettingDisposable = RxThread.getInstance().createObservable(settingOnSubscribe).subscribe();

        } else if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")) {
            if (cache == null) {
                //初学者
                cache = new SettingBean();
                cache.setBeginner(true);
                cache.setDistance(3000);
                cache.setHeight(500);
            }
            LgSettingOnSubscribe settingOnSubscribe = new LgSettingOnSubscribe(cache.getHeight(), cache.getDistance());
            mSettingDisposable = RxThread.getInstance().createObservable(settingOnSubscribe).subscribe();

        } else {
            if (cache == null) {
                //初学者
                cache = new SettingBean();
                cache.setBeginner(true);
                cache.setDistance(2000);
                cache.setHeight(2000);
            }
            LgSettingOnSubscribe settingOnSubscribe = new LgSettingOnSubscribe(cache.getHeight(), cache.getDistance());
            mSettingDisposable = RxThread.getInstance().createObservable(settingOnSubscribe).subscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxThread.getInstance().dispose(mControlDisposable);
        RxThread.getInstance().dispose(mExtendDisposable);
        RxThread.getInstance().dispose(mPointDisposable);
        RxThread.getInstance().dispose(mFollowDisposable);
        RxThread.getInstance().dispose(mAroundDisposable);
        RxThread.getInstance().dispose(mSettingDisposable);
    }

    @Override
    public void data(int command, byte[] bytes) {
        super.data(command, bytes);
        switch (command) {
            case 3001:
                int r = LGDataUtils.convertGetCycle(bytes).ReceiveOk;
                break;
            case 3000:    //飞机状态信息
                // 3000 is the main status packet: brightness, battery, satellites, remote photo
                // and video, flight mode, arming, low battery, calibration and heading, all taken
                // from one LGPlaneHyBean.
                final LGPlaneHyBean bb = LGDataUtils.convertGetPlaneHyInfo(bytes);
                if (DroneCodeManager.getInstance().isLanGuangEquals("XG0001FX")) {
                    // For XG0001FX the remote can step screen brightness: value 2 adds 5 and value
                    // 1 subtracts 5, clamped to 0..255; for example, 253 plus 5 gives 258, which
                    // is stored as 255.
                    int Brightness = bb.Brightness;
                    LogManager.write("亮度 =" + Brightness);
                    if (Brightness == 2) {
                        mBrightness += 5;
                        if (mBrightness > 255) {
                            mBrightness = 255;
                        }
                        BrightnessTools.setBrightness(this, mBrightness);
                    }

                    if (Brightness == 1) {
                        mBrightness -= 5;
                        if (mBrightness < 0) {
                            mBrightness = 0;
                        }
                        BrightnessTools.setBrightness(this, mBrightness);
                    }
                }

                // Unless HyConfig selects the 8B electricity source, BatVal is treated as a
                // percentage and mapped onto six icon levels; for example, 85 falls in the 80..95
                // band and shows level 4.
                if (!HyConfig.is8BElectricity()) {
                    if (bb.BatVal > 95) {
                        ivElectricity.setImageLevel(5);
                    } else if (bb.BatVal < 95 && bb.BatVal > 80) {
                        ivElectricity.setImageLevel(4);
                    } else if (bb.BatVal < 80 && bb.BatVal > 60) {
                        ivElectricity.setImageLevel(3);
                    } else if (bb.BatVal < 60 && bb.BatVal > 40) {
                        ivElectricity.setImageLevel(2);
                    } else if (bb.BatVal < 40 && bb.BatVal > 20) {
                        ivElectricity.setImageLevel(1);
                    } else if (bb.BatVal < 20) {
                        ivElectricity.setImageLevel(0);
                    }
                }

                // Satellite count maps to six signal levels in steps of six: 0 gives 0, 1..5 give
                // 1, 6..11 give 2, and 24 or more give 5, so 13 satellites show level 3. mGpsNum
                // is kept for the weak-GPS toast below.
                int mGpsMode = bb.GpsNum;
                if (mGpsMode == 0) {
                    ivLevelMoon.setImageLevel(0);
                } else if (mGpsMode < 6) {
                    ivLevelMoon.setImageLevel(1);
                } else if (mGpsMode < 12) {
                    ivLevelMoon.setImageLevel(2);
                } else if (mGpsMode < 18) {
                    ivLevelMoon.setImageLevel(3);
                } else if (mGpsMode < 24) {
                    ivLevelMoon.setImageLevel(4);
                } else {
                    ivLevelMoon.setImageLevel(5);
                }
                tvLevelNumber.setText(String.valueOf(mGpsMode));
                mGpsNum = mGpsMode;

                // Takes a photo from the remote button only when not already shooting and the
                // trigger is armed; switchShoot(false) selects photo mode, and the simulated tap
                // runs the same path as the on-screen button.
                if (bb.Photo == 1 && !isShoot && isPhoto) {
                    isShootSwitch = false;
                    switchShoot(false);
                    btnShoot.callOnClick();
                    LogManager.write("遥控器拍照");
                    isPhoto = false;
                }
                if (bb.Photo == 0) {
                    isPhoto = true;
                }

                // For these three codes, recording reacts only to a change of Camera to 1; each
                // such change simulates one tap in video mode, so starting and stopping both come
                // from that rising edge.
                if (DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TXJLGDG0")
                        || DroneCodeManager.getInstance().isLanGuangEquals("FLYLGCO0")) {
                    LogManager.write("遥控器录像 camera=" + bb.Camera);
                    if (bb.Camera == 1 && bb.Camera != lastCamera) { //开机默认为0
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        LogManager.write("遥控器录像 " + isShoot);
                    }
                    lastCamera = bb.Camera;
                } else if (DroneCodeManager.getInstance().isLanGuangEquals("LH0002FX")) {
                    LogManager.write("遥控器录像 camera=" + bb.Camera);
                    if (bb.Camera == 1 && lastCamera == 0) {
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        LogManager.write("开始遥控器录像 " + isShoot);
                    }
                    if (bb.Camera == 0 && lastCamera == 1) {
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        LogManager.write("结束遥控器录像 " + isShoot);
                    }

                    lastCamera = bb.Camera;

                } else {
                    // Other codes need VideoOn and Camera to agree; isVideo ensures the start tap
                    // and the stop tap each happen once.
                    if (bb.VideoOn == 1 && bb.Camera == 1 && !isVideo) {
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        isVideo = true;
                        LogManager.write("开始遥控器录像");
                    }
                    if (bb.VideoOn == 0 && bb.Camera == 0 && isVideo) {
                        btnShoot.callOnClick();
                        isVideo = false;
                        LogManager.write("结束遥控器录像");
                    }
                }

                //FlyMode                飞行模式
                // 1一键返航 2跟随 3环绕 4航点
                if (bb.FlyMode == 1) {
                    tvTip.setText(getString(R.string.turn_back_mode));
                    LogManager.CURRENT_STATE = 7;
                    // During a low-battery return the cancel button stays hidden, so that return
                    // cannot be cancelled from this screen.
                    if (!isLowBat) {
                        setBtnCancelShow(true);
                    }
                } else if (bb.FlyMode == 2) {
                    LogManager.CURRENT_STATE = 4;
                    tvTip.setText(R.string.follow_mode);
                    setBtnCancelShow(true);
                } else if (bb.FlyMode == 3) {
                    LogManager.CURRENT_STATE = 6;
                    tvTip.setText(R.string.around_mode);
                    setBtnCancelShow(true);
                } else if (bb.FlyMode == 4) {
                    LogManager.CURRENT_STATE = 5;
                    tvTip.setText(getString(R.string.point_mode));
                    setBtnCancelShow(true);
                } else if (bb.Takeoff == 1) {
                    LogManager.CURRENT_STATE = 0;
                    tvTip.setText(R.string.fly_mode);
                    if (!DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5DFX")) {
                        setFlyState(false);
                    }
                    setBtnCancelShow(false);
                } else if (bb.AutoLand == 1) {
                    LogManager.CURRENT_STATE = 1;
                    tvTip.setText(R.string.land_mode);
                    setBtnCancelShow(false);
                } else {
                    setBtnCancelShow(false);
                    tvTip.setText(R.string.connected);
                }

                // Magnetic interference reported by another packet takes precedence over whatever
                // mode text was chosen above.
                if (isMagInterference) {
                    LogManager.CURRENT_STATE = 8;
                    tvTip.setText(R.string.Geomagnetic_interference);
                }

                // For the two HC75 codes, modeGps 0 means no GPS and forces indoor mode. With GPS
                // present but not fine, only the text changes to searching, and CURRENT_MODE keeps
                // its last value.
                if (DroneCodeManager.getInstance().isLanGuangEquals("HC7581HM") || DroneCodeManager.getInstance().isLanGuangEquals("HC7590FX")) {
                    if (bb.modeGps == 0) {  // 0 是无GPS
                        LogManager.CURRENT_MODE = 3;
                        tvMode.setText(R.string.indoor_mode_new);
                        isGpsMode = false;
                    } else {    // 有GPS
                        if (bb.GpsFine == 1) {
                            LogManager.CURRENT_MODE = 2;
                            tvMode.setText(R.string.gps_mode_new);
                            isGpsMode = true;
                        } else {
                            tvMode.setText(R.string.search_gps);
                            isGpsMode = false;
                        }
                    }
                } else {
                    if (bb.GpsFine == 1) {
                        LogManager.CURRENT_MODE = 2;
                        tvMode.setText(R.string.gps_mode_new);
                        isGpsMode = true;
                    } else {
                        LogManager.CURRENT_MODE = 3;
                        tvMode.setText(R.string.indoor_mode_new);
                        isGpsMode = false;
                    }
                }

                if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")) {

                    // For the TQK3R codes, RcFastMode 3 while Armed is 2 triggers one return home.
                    // isSendCusGoHome blocks repeats until RcFastMode leaves 3.
                    if (bb.RcFastMode == 3) {
                        if (bb.Armed == 2 && !isSendCusGoHome) {
                            isSendCusGoHome = true;
                            LogManager.write("遥控器断开发送返航");
                            onPressTurnBack();
                        }
                    } else {
                        isSendCusGoHome = false;
                    }

                }

                // Armed 1 starts a flight record and Armed 0 saves it and shows the ground state.
                // Resetting isTip1 here lets the weak-GPS toast appear again on the next arming.
                if (bb.Armed == 2) {
                    if (!DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5DFX")) {
                        setFlyState(false);
                    }
                } else if (bb.Armed == 1) {
                    initFlightRecord();
                } else if (bb.Armed == 0) {
                    setFlyState(true);
                    onSaveFlightRecord();
                    isTip1 = false;
                }

                // Any non-zero Armed value counts as unlocked.
                isUnlock = bb.Armed == 0 ? false : true;

                if (DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("JYEX5DFX")) {
                    // Shown once per arming when 7 or fewer satellites are seen.
                    if (bb.Armed == 1 && mGpsNum <= 7 && !isTip1) {
                        isTip1 = true;
                        ToastUtils.showLong(R.string.gps_weak);
                    }
                }

                // XG0001FX has two warning stages with separate latches, so stage 2 can still warn
                // after stage 1 has fired. Other codes call lowBattery() once per episode.
                if (DroneCodeManager.getInstance().isLanGuangEquals("XG0001FX")) {
                    if (bb.LowBat == 1 && !isLowBat) {
                        warningShow(getString(R.string.low_battery_gohome_1));
                        isLowBat = true;
                    } else if (bb.LowBat == 2 && !isLowBat2) {
                        warningShow(getString(R.string.low_battery_gohome_2));
                        isLowBat2 = true;
                    } else if (bb.LowBat <= 0) {
                        isLowBat = false;
                        isLowBat2 = false;
                    }
                } else {
                    if (bb.LowBat > 0 && !isLowBat) {
                        lowBattery();
                        isLowBat = true;    //一次性就好 不用一直调起返航操作
                    } else if (bb.LowBat <= 0) {
                        isLowBat = false;
                    }
                }

                if (bb.FlyMode == 1) {
                    VUtils.setStatus(true, btnTurnBack);
                } else {
                    VUtils.setStatus(false, btnTurnBack);
                }

                // Keeps the toggles in the more-popup in step with the aircraft's real state,
                // whichever side started the mode.
                if (mMorePopupView != null) {
                    mMorePopupView.setUiSelected(MoreType.UNLOCK, bb.Armed != 0 ? true : false);
                    mMorePopupView.setUiSelected(MoreType.AROUND, bb.FlyMode == 3 ? true : false);
                    mMorePopupView.setUiSelected(MoreType.POINT, bb.FlyMode == 4 ? true : false);
                    mMorePopupView.setUiSelected(MoreType.FOLLOW, bb.FlyMode == 2 ? true : false);
                }

                // 校准状态
                LogUtils.d("校准", bb.InsCalib, bb.MagXYCalib, bb.MagZCalib);

                // The sensor calibration flag has opposite meanings per code: for the ZCZ codes 1
                // means calibrating, for the rest 0 does. The completion dialog appears only if
                // the in-progress dialog was showing, and NOTIFY_GUIDE_CALIBRATION_COMPLETE closes
                // it after 3000 ms.
                if (DroneCodeManager.getInstance().isLanGuangEquals("ZCZ210FX") || DroneCodeManager.getInstance().isLanGuangEquals("ZCZ110FX")) {
                    if (bb.InsCalib == 1) {
                        if (mCalibrationDialog2 == null) {
                            mCalibrationDialog2 = new CalibrationDialog(this, 3);
                        }
                        mCalibrationDialog2.show();
                    } else {
                        if (mCalibrationDialog2 != null) {
                            mCalibrationDialog2.dismiss();
                            mCalibrationDialog2 = null;

                            mCompleteDialog = new CalibrationCompleteDialog(this, 1);
                            mCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);
                        }
                    }
                } else {
                    if (bb.InsCalib == 0) {
                        if (mCalibrationDialog2 == null) {
                            mCalibrationDialog2 = new CalibrationDialog(this, 3);
                        }
                        mCalibrationDialog2.show();
                    } else {
                        if (mCalibrationDialog2 != null) {
                            mCalibrationDialog2.dismiss();
                            mCalibrationDialog2 = null;
                            mCompleteDialog = new CalibrationCompleteDialog(this, 1);
                            mCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);
                        }
                    }
                }

                // For these three codes, the Z-axis dialog is shown only once XY calibration
                // reports 1, so the two steps appear in order. Completion shows when the Z dialog
                // goes away and closes after 4000 ms.
                if (DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0")
                        || DroneCodeManager.getInstance().isLanGuangEquals("DW0001FX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("FLYLGCO0")) {
                    if (bb.MagXYCalib == 0) {
                        //震动 跳出xy轴校准状态栏
                        if (mCalibrationDialog == null) {
                            mCalibrationDialog = new CalibrationDialog(this, 1);
                        }
                        mCalibrationDialog.show();
                    } else {
                        //白灯  灭
                        if (mCalibrationDialog != null) {
                            mCalibrationDialog.dismiss();
                            mCalibrationDialog = null;
                        }
                    }

                    if (bb.MagZCalib == 0 && bb.MagXYCalib == 1) {
                        //弹出z轴校准状态栏
                        if (mCalibrationDialog1 == null) {
                            mCalibrationDialog1 = new CalibrationDialog(this, 2);
                        }
                        mCalibrationDialog1.show();
                    } else {
                        //红灯灭  xy，z校准完成
                        if (mCalibrationDialog1 != null) {
                            mCalibrationDialog1.dismiss();
                            mCalibrationDialog1 = null;
                            mCompleteDialog = new CalibrationCompleteDialog(this, 0);
                            mCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 4000);
                        }
                    }

                } else {
                    if (bb.MagXYCalib == 0) {
                        //震动 跳出xy轴校准状态栏
                        if (mCalibrationDialog == null) {
                            mCalibrationDialog = new CalibrationDialog(this, 1);
                        }
                        mCalibrationDialog.show();
                    } else {
                        //白灯  灭
                        if (mCalibrationDialog != null) {
                            mCalibrationDialog.dismiss();
                            mCalibrationDialog = null;
                        }
                    }

                    // Other codes show the Z dialog whenever MagZCalib is 0, independent of the XY
                    // step.
                    if (bb.MagZCalib == 0) {
                        //弹出z轴校准状态栏
                        if (mCalibrationDialog1 == null) {
                            mCalibrationDialog1 = new CalibrationDialog(this, 2);
                        }
                        mCalibrationDialog1.show();
                    } else {
                        //红灯灭  xy，z校准完成
                        if (mCalibrationDialog1 != null) {
                            mCalibrationDialog1.dismiss();
                            mCalibrationDialog1 = null;

                            mCompleteDialog = new CalibrationCompleteDialog(this, 0);
                            mCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 4000);
                        }
                    }
                }


                if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX") || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("XG0001FX")) {    //度为为0.01度
                    // These codes report yaw in hundredths of a degree; the int cast truncates, so
                    // 9050 becomes 90. mPlaneAngle then rotates the drone icon in 3002 and 3008.
                    mPlaneAngle = (int) (bb.AttitudeYaw / 100f);
                } else {
                    mPlaneAngle = bb.AttitudeYaw;
                }

                // Runs at most once per NOTIFY_LOG_DELAYED cycle, about every 500 ms of incoming
                // status. The test-data text uses Batval, GpsQuality, MagInterference and
                // UnlockFlowMode from the last 3006 or 3009 packet, so it shows 0 until one
                // arrives.
                if (isLogDelayed) {
                    isLogDelayed = false;
                    if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("U39003FX")) {
                        String data = String.format(Locale.ENGLISH, "横滚角:%s 俯仰角:%s 偏航角:%s \n 地磁干扰信息:%s GPS精度:%s GPS开关:%s 电压:%s", bb.AttitudeRoll / 100f, bb.AttitudePitch / 100f, bb.AttitudeYaw / 100f,
                                MagInterference, GpsQuality, UnlockFlowMode, Batval);
                        tvTestData.setText(data);
                    }

                    LogManager.writeState(LogManager.CURRENT_STATE);    //状态信息
                    LogManager.writeState(LogManager.CURRENT_MODE);   //模式信息
                    if (bb.LowBat > 0) {
                        LogManager.writeState(9); //低电量
                    }
                    LogManager.writeCalibrationInfo(bb.InsCalib, bb.MagXYCalib, bb.MagZCalib);   //校准信息
                    LogManager.writeGPSinfo(mGpsMode, bb.BatVal);   //GPS信息
                    //故障信息
                    LogManager.writeFaultInfo(13, bb.InsInitOk);
                    LogManager.writeFaultInfo(14, bb.BaroInitOk);
                    LogManager.writeFaultInfo(15, bb.MagInitOk);
                    LogManager.writeFaultInfo(16, bb.GpsInitOk);
                    LogManager.writeFaultInfo(17, bb.FlowInitOk);

                    LogManager.writeAngleInfo(10, bb.AttitudeRoll);
                    LogManager.writeAngleInfo(11, bb.AttitudePitch);
                    LogManager.writeAngleInfo(12, bb.AttitudeYaw);
                    mHandler.sendEmptyMessageDelayed(NOTIFY_LOG_DELAYED, 500);

                }
                break;
            case 3002:
                // 3002 carries position, altitude, distance and speeds. Coordinates are in units
                // of 1e-7 degrees, so 225000000 becomes 22.5.
                LGPlaneGpsBean gpsBean = LGDataUtils.convertGetPlaneGpsInfo(bytes);
                float lat = (float) gpsBean.AirplaneLat / 10000000f;
                float lng = (float) gpsBean.AirplaneLon / 10000000f;
                // A zero latitude or longitude skips the map update, but the value is still logged
                // and stored as the last location. The icon heading is the map bearing plus the
                // aircraft yaw, modulo 360; for example, a bearing of 350 and a yaw of 30 give 20.
                if (lng != 0 && lat != 0 && mMapview.isReady()) {
                    setNowPoint(lng, lat, levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                    if (ViewUtils.isVisible(mMapview)) {
                        mMapview.getBaseMap().setDroneLocation(lng, lat, (mMapview.getBaseMap().bearing() + mPlaneAngle) % 360.0f);
                    }
                }
                LogManager.writeLocation(lat, lng, mPlaneAngle);
                setLastLocation(lng, lat);
                // @0.1m
                if (DroneCodeManager.getInstance().isLanGuangEquals("PP0003FX")) {
                    verticalDistance = gpsBean.Altitude - 100;
                } else {
                    verticalDistance = (gpsBean.Altitude - 1000) / 10f;
                }
                if (DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX")) {

                    // FX30P3FX doubles any height above 50 and caps it at 500: 60 becomes 120, and
                    // 300 becomes 600 and is then capped to 500.
                    if (verticalDistance > 50) verticalDistance = verticalDistance * 2;
                    if (verticalDistance > 500) verticalDistance = 500;
                }
                tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));


                // Distance here is shown only without the 8B electricity source. The listed codes
                // and drone43 report tenths of a metre; the rest report whole units with per-code
                // handling.
                if (!HyConfig.is8BElectricity()) {

                    if (!DroneCodeManager.getInstance().isLanGuangEquals("TQM1RQFX")
                            && !DroneCodeManager.getInstance().isLanGuangEquals("TQP1RQFX")
                            && !DroneCodeManager.getInstance().isLanGuangEquals("TQM1RUFX")
                            && !DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0")
                            && !DroneCodeManager.getInstance().isLanGuangEquals("TXJLGD50")
                            && !DroneCodeManager.getInstance().isLanGuangEquals("TXJLGDG0")
                            && !DroneCodeManager.getInstance().isLanGuangEquals("TQZ10ZFX")
                            && PlayInfo.droneEnum != DroneEnum.drone43
                            ) {

                        if (DroneCodeManager.getInstance().isLanGuangEquals("JYEX5XFX")) {  //飞机里程
                            // JYEX5XFX keeps the first 100 as is and scales the remainder by 0.18:
                            // 600 gives 100 + 50 * 1.8 = 190.
                            if (gpsBean.Distance <= 100) {
                                levelDistance = gpsBean.Distance;
                            } else {
                                levelDistance = 100 + ((gpsBean.Distance - 100) / 10f) * 1.8f;
                            }
                        } else if (DroneCodeManager.getInstance().isLanGuangEquals("PP0003FX")) {
                            levelDistance = gpsBean.Distance;
                        } else if (DroneCodeManager.getInstance().isLanGuangEquals("HC7581HM")) {
                            // HC7581HM takes the distance from the last 3006 packet and keeps the
                            // previous value if none has arrived yet.
                            if (info3b != null) {
                                levelDistance = info3b.Distance;
                            }
                        } else {
                            levelDistance = gpsBean.Distance;
                        }
                    } else {
                        levelDistance = gpsBean.Distance / 10f;  //@0.1m
                    }

                    // TXJLGCX0 stretches distance beyond 50 with slopes rising from 3 to 8 for
                    // each 20 of raw distance. The pieces meet at 70→110, 90→190, 110→290, 130→410
                    // and 150→550; for example, 80 gives 10 * 4 + 110 = 150.
                    if (DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0")) { //从50开始乘比例
                        if (levelDistance > 50 && levelDistance <= 70) {
                            levelDistance = (levelDistance - 50) * 3 + 50;
                        } else if (levelDistance > 70 && levelDistance <= 90) {
                            levelDistance = (levelDistance - 70) * 4 + 110;
                        } else if (levelDistance > 90 && levelDistance <= 110) {
                            levelDistance = (levelDistance - 90) * 5 + 190;
                        } else if (levelDistance > 110 && levelDistance <= 130) {
                            levelDistance = (levelDistance - 110) * 6 + 290;
                        } else if (levelDistance > 130 && levelDistance <= 150) {
                            levelDistance = (levelDistance - 130) * 7 + 410;
                        } else if (levelDistance > 150) {
                            levelDistance = (levelDistance - 150) * 8 + 550;
                        }
                    }
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                }


                // Both speeds are in tenths, so 35 shows as 3.5.
                verticalSpeed = gpsBean.Velocity / 10f;
                tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));
                // @0.1m
                levelSpeed = gpsBean.Speed / 10f;
                tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));

                // Logs the raw packet values next to the scaled ones under tag 8C, so scaling can
                // be checked afterwards; the scaled values then go to the flight record.
                LogManager.writeDistanceSource("8C", gpsBean.Distance, gpsBean.Altitude, gpsBean.Velocity, gpsBean.Speed);
                LogManager.writeDistance("8C", levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                LiteOrmManager.getInstance().setMileage(levelDistance);
                LiteOrmManager.getInstance().setAltitude(verticalDistance);
                LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);
                LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                break;
            case 3003:
                // Marks the acknowledged waypoint index; indexes outside the list, or
                // acknowledgements arriving before any upload, are ignored.
                int pointNum = LGDataUtils.convertGetFlyLine(bytes).PointNum;
                LogManager.write("飞机成功接收到的航点：" + pointNum);
                if (mLngLats != null && pointNum >= 0 && pointNum < mLngLats.size()) {
                    mLngLats.get(pointNum).setSendSuccess(true);
                }
                break;
            case 3004:
                // The settings reply is decoded but not used; an open settings popup is told with
                // status 4. Without a popup, data() simply returns.
                LGDataUtils.convertGetSetInfo(bytes);
                if (mSettingPopup == null) {
                    return;
                }
                mSettingPopup.setNotifyStatus(4, null);
                break;
            case 3005:
                // Interference of 120 or more counts as disturbed.
                isMagInterference = LGDataUtils.convertGetHyInfo3(bytes).MagInterference >= 120;
                break;
            case 3006:
                // Stored so that HC7581HM can take its distance from it in 3002.
                info3b = LGDataUtils.convertGetHyInfo3B(bytes);
                if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")
                        || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")) {
                    // Voltage arrives in hundredths of a volt: 1150 gives 11.5 V, which falls in
                    // the 11.5..12.0 band and shows level 4.
                    float bat = (float) info3b.BatVal / 100F;
                    if (bat >= 12.0) {
                        ivElectricity.setImageLevel(5);      //满电
                    } else if (bat < 12.0 && bat >= 11.5) {
                        ivElectricity.setImageLevel(4);      //满电
                    } else if (bat < 11.5 && bat >= 11.21) {
                        ivElectricity.setImageLevel(3);      //2/3
                    } else if (bat < 11.21 && bat >= 10.95) {
                        ivElectricity.setImageLevel(2);      //1/3
                    } else if (bat < 10.95 && bat >= 10.30) {
                        ivElectricity.setImageLevel(1);      //1/3
                    } else if (bat < 10.3) {
                        ivElectricity.setImageLevel(0);    //没电
                    }
                    levelDistance = info3b.Distance;
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                    Batval = bat;
                    GpsQuality = (float) info3b.GpsQuality / 100f;
                    MagInterference = info3b.MagInterference;
                    UnlockFlowMode = info3b.UnlockFlowMode;
                    // These codes use a higher interference threshold of 300.
                    isMagInterference = info3b.MagInterference >= 300;
                } else if (DroneCodeManager.getInstance().isLanGuangEquals("DW0001FX")) {
                    // DW0001FX uses its own, lower voltage bands: for example, 820 gives 8.2 V and
                    // shows level 4.
                    float bat = (float) info3b.BatVal / 100F;
                    if (bat > 8.4F) {
                        ivElectricity.setImageLevel(5);      //满电
                    } else if (bat <= 8.4F && bat > 8.0F) {
                        ivElectricity.setImageLevel(4);      //满电
                    } else if (bat <= 8.0F && bat > 7.6F) {
                        ivElectricity.setImageLevel(3);      //2/3
                    } else if (bat <= 7.6F && bat > 7.2F) {
                        ivElectricity.setImageLevel(2);      //1/3
                    } else if (bat <= 7.2F && bat > 6.8F) {
                        ivElectricity.setImageLevel(1);      //1/3
                    } else {
                        ivElectricity.setImageLevel(0);    //没电
                    }

                    levelDistance = info3b.Distance;
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                    Batval = bat;
                    GpsQuality = (float) info3b.GpsQuality / 100f;
                    MagInterference = info3b.MagInterference;
                    isMagInterference = info3b.MagInterference >= 120;
                } else {
                    isMagInterference = info3b.MagInterference >= 120;
                }
                break;
            case 3009:
                // 3009 carries aircraft voltage in hundredths with the same bands as the TQK3R
                // codes, plus remote battery percentage, obstacle warning and stunt status.
                SJHyInfo9CBean sjHyInfo9CBean = LGDataUtils.convertSjGetHyInfo9C(bytes);

                float bat = (float) sjHyInfo9CBean.BatVal / 100F;
                if (bat >= 12.0) {
                    ivElectricity.setImageLevel(5);      //满电
                } else if (bat < 12.0 && bat >= 11.5) {
                    ivElectricity.setImageLevel(4);      //满电
                } else if (bat < 11.5 && bat >= 11.21) {
                    ivElectricity.setImageLevel(3);      //2/3
                } else if (bat < 11.21 && bat >= 10.95) {
                    ivElectricity.setImageLevel(2);      //1/3
                } else if (bat < 10.95 && bat >= 10.30) {
                    ivElectricity.setImageLevel(1);      //1/3
                } else if (bat < 10.3) {
                    ivElectricity.setImageLevel(0);    //没电
                }
                Batval = bat;
                GpsQuality = (float) sjHyInfo9CBean.GpsQuality / 100f;
                MagInterference = sjHyInfo9CBean.MagInterference;
                isMagInterference = sjHyInfo9CBean.MagInterference >= 300;

                //遥控器
                if (sjHyInfo9CBean.RmoteVol > 95) {
                    ivElectricityRc.setImageLevel(5);      //满电
                } else if (sjHyInfo9CBean.RmoteVol < 95 && sjHyInfo9CBean.RmoteVol > 80) {
                    ivElectricityRc.setImageLevel(4);      //满电
                } else if (sjHyInfo9CBean.RmoteVol < 80 && sjHyInfo9CBean.RmoteVol > 60) {
                    ivElectricityRc.setImageLevel(3);      //2/3
                } else if (sjHyInfo9CBean.RmoteVol < 60 && sjHyInfo9CBean.RmoteVol > 40) {
                    ivElectricityRc.setImageLevel(2);      //1/3
                } else if (sjHyInfo9CBean.RmoteVol < 40 && sjHyInfo9CBean.RmoteVol > 20) {
                    ivElectricityRc.setImageLevel(1);      //1/3
                } else if (sjHyInfo9CBean.RmoteVol < 20) {
                    ivElectricityRc.setImageLevel(0);    //没电
                }
                LogManager.write("9C距离 = " + sjHyInfo9CBean.Distance);
                // FX30P3FX takes its distance from this packet, which is why 3008 leaves distance
                // alone for it; values above 300 are tripled, so 400 shows 1200.
                if (DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX")) {
                    levelDistance = sjHyInfo9CBean.Distance;
                    if (levelDistance > 300) {
                        levelDistance = levelDistance * 3;
                    }
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));

                    LogManager.write(String.format(Locale.ENGLISH, "9C 避障提示 = %d 避障距离 = %d 避障开关 = %b", sjHyInfo9CBean.OAWarn, sjHyInfo9CBean.OADis, isObstacleSport));
                    // The obstacle warning shows only while sport mode is off. The sound plays
                    // once, and message 60026 re-arms it after 7000 ms, so a lasting warning
                    // repeats it about every 7 seconds. Clearing the warning hides the text and
                    // stops playback.
                    if (sjHyInfo9CBean.OAWarn == 1 && !isObstacleSport) {
                        tvObstacleDistance.setText(String.format(Locale.ENGLISH, "OADIS:%d", sjHyInfo9CBean.OADis));
                        tvObstacleDistance.setVisibility(View.VISIBLE);
                        tvObstacleTip.setVisibility(View.VISIBLE);
                        if (!isObstaclePlay) {
                            isObstaclePlay = true;
                            MediaPlayerUtils.play(this, R.raw.oa_warning2);
                            mHandler.sendEmptyMessageDelayed(60026, 7000);
                        }
                    } else {
                        tvObstacleDistance.setVisibility(View.GONE);
                        tvObstacleTip.setVisibility(View.GONE);
                        MediaPlayerUtils.stop();
                    }
                }

                LogManager.write("特技飞行 FarFlySta= " + sjHyInfo9CBean.FarFlySta + " SkyFlySta = " + sjHyInfo9CBean.SkyFlySta
                        + " SkyFlySta = " + sjHyInfo9CBean.SpiralSta + " SportMode = " + sjHyInfo9CBean.SportMode);
                // For each stunt, a change from 0 to 1 and a change from 1 to 2 each simulate one
                // shoot tap in video mode, so one tap comes at the start of the manoeuvre and one
                // at its end. The fields hold the previous status for this comparison.
                if (FarFlySta == 0 && sjHyInfo9CBean.FarFlySta == 1) {
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                }
                if (FarFlySta == 1 && sjHyInfo9CBean.FarFlySta == 2) {
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                }
                FarFlySta = sjHyInfo9CBean.FarFlySta;

                if (SkyFlySta == 0 && sjHyInfo9CBean.SkyFlySta == 1) {
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                }
                if (SkyFlySta == 1 && sjHyInfo9CBean.SkyFlySta == 2) {
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                }
                SkyFlySta = sjHyInfo9CBean.SkyFlySta;

                if (SpiralSta == 0 && sjHyInfo9CBean.SpiralSta == 1) {
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                }
                if (SpiralSta == 1 && sjHyInfo9CBean.SpiralSta == 2) {
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                }
                SpiralSta = sjHyInfo9CBean.SpiralSta;


                if (mMorePopupView != null) {
                    mMorePopupView.setUiSelected(MoreType.FAR_FLY, sjHyInfo9CBean.FarFlySta > 0 ? true : false);
                    mMorePopupView.setUiSelected(MoreType.SKY_FLY, sjHyInfo9CBean.SkyFlySta > 0 ? true : false);
                    mMorePopupView.setUiSelected(MoreType.SPIRAL_FLY, sjHyInfo9CBean.SpiralSta > 0 ? true : false);
                    mMorePopupView.setUiSelected(MoreType.SPORT, sjHyInfo9CBean.SportMode == 1 ? true : false);
                }

                // Each cancel button stays visible while its stunt or sport mode is active.
                btnCancelFar.setVisibility(sjHyInfo9CBean.FarFlySta > 0 ? View.VISIBLE : View.GONE);
                btnCancelSky.setVisibility(sjHyInfo9CBean.SkyFlySta > 0 ? View.VISIBLE : View.GONE);
                btnCancelSpiral.setVisibility(sjHyInfo9CBean.SpiralSta > 0 ? View.VISIBLE : View.GONE);
                btnCancelObstacle.setVisibility(sjHyInfo9CBean.SportMode == 1 ? View.VISIBLE : View.GONE);
                break;
            case 3008:
                // 3008 is a second position format. The same 1e-7 degree scale applies, but the
                // heading passed to the map is the yaw alone, without the map bearing.
                LGPlaneGpsBean2 sjHyGps = LGDataUtils.convertGetPlaneGpsInfo2(bytes);
                float latSj = (float) sjHyGps.AirplaneLat / 10000000f;
                float lngSj = (float) sjHyGps.AirplaneLon / 10000000f;
                if (lngSj != 0 && latSj != 0 && mMapview.isReady()) {
                    setNowPoint(lngSj, latSj, levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                    if (ViewUtils.isVisible(mMapview)) {
                        mMapview.getBaseMap().setDroneLocation(lngSj, latSj, mPlaneAngle);
                    }
                }
                LogManager.writeLocation(latSj, lngSj, mPlaneAngle);
                setLastLocation(lngSj, latSj);
                // @0.1m
                verticalDistance = sjHyGps.Altitude / 10f;

                if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")) {
                    if (verticalDistance > 500) verticalDistance = 500;
                }
                tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));

                // FX30P3FX keeps the distance shown from 3009.
                if (!DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX")) {
                    levelDistance = sjHyGps.Distance;
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                }

                verticalSpeed = sjHyGps.Velocity / 10f;
                tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));
                // @0.1m
                levelSpeed = sjHyGps.Speed / 10f;
                tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));

                LogManager.writeDistanceSource("9D", sjHyGps.Distance, sjHyGps.Altitude, sjHyGps.Velocity, sjHyGps.Speed);
                LogManager.writeDistance("9D", levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                LiteOrmManager.getInstance().setMileage(levelDistance);
                LiteOrmManager.getInstance().setAltitude(verticalDistance);
                LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);
                LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                break;
            case 3010:
                // The returned limits are only logged; like 3004, this case just tells an open
                // settings popup that the reply came.
                SJHyGetSettingBean sjHyGetSettingBean = LGDataUtils.convertSjHyGetSetInfo(bytes);
                LogUtils.d("返回设置数据", sjHyGetSettingBean.Gohomehigh, sjHyGetSettingBean.Maxdistance, sjHyGetSettingBean.Maxhigh);
                if (mSettingPopup == null) {
                    return;
                }
                mSettingPopup.setNotifyStatus(4, null);
                break;
        }
    }

    @Override
    protected void onLevelCorrect(boolean correctStatus) {
        super.onLevelCorrect(correctStatus);
        mControlConsumer.setLevelCorrect(correctStatus ? 1 : 0);
    }

    @Override
    protected void onMearthCorrect(boolean shakeHead) {
        super.onMearthCorrect(shakeHead);
        mControlConsumer.setMearthCorrect(shakeHead ? 1 : 0);
    }

    @Override
    protected void onVSOllbarChanged(int progress, int first) {
        super.onVSOllbarChanged(progress, first);
        if (mControlConsumer == null) {
            return;
        }
        //1上 2下 0 不动
        if (DroneCodeManager.getInstance().isLanGuangEquals("YH0001FX")) {
            if (1 == first) {
                mControlConsumer.setPtz_v(1);
            } else if (2 == first) {
                mControlConsumer.setPtz_v(2);
            } else {
                mControlConsumer.setPtz_v(0);
            }
        } else {
            if (1 == first) {
                mControlConsumer.setPtz_v(2);
            } else if (2 == first) {
                mControlConsumer.setPtz_v(1);
            } else {
                mControlConsumer.setPtz_v(0);
            }
        }
    }

    @Override
    protected void onSpeedControl(int speed) {
        super.onSpeedControl(speed);
        if (mControlConsumer == null) {
            return;
        }
        mControlConsumer.setSpeedValue(speed);
    }

    @Override
    protected void onCancelFunction(boolean cancel) {
        super.onCancelFunction(cancel);
        if (mControlConsumer != null) {
            mControlConsumer.setCancelValue(cancel ? 1 : 0);
        }
        if (mFollowDisposable != null) {
            RxThread.getInstance().dispose(mFollowDisposable);
            mFollowDisposable = null;
        }
        if (mAroundDisposable != null) {
            RxThread.getInstance().dispose(mAroundDisposable);
            mAroundDisposable = null;
        }
    }

    @Override
    public void onPressUnlock(boolean unlock) {
        super.onPressUnlock(unlock);
        if (mControlConsumer != null) {
            mControlConsumer.setUnlockValue(unlock ? 1 : 0);
        }
    }

    @Override
    public void onPressFly(boolean fly) {
        super.onPressFly(fly);
        if (mControlConsumer != null) {
            mControlConsumer.setToflyValue(fly ? 1 : 0);
        }
    }

    @Override
    public void onPressLanding(boolean landing) {
        super.onPressLanding(landing);
        if (mControlConsumer != null) {
            mControlConsumer.setToLandValue(landing ? 1 : 0);
        }
    }

    /**
     * Drives one waypoint upload attempt: it keeps the disposable and, on completion, checks
     * acknowledgements after 200 ms through NOTIFY_INIT_POINT_CHANGE. Errors are ignored, so a
     * failed attempt does not reach that check.
     */
    Observer<Integer> mPointObserver = new Observer<Integer>() {
        @Override
        public void onSubscribe(Disposable d) {
            mPointDisposable = d;
        }

        @Override
        public void onNext(Integer integer) {
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
            RxThread.getInstance().dispose(mPointDisposable);
            mHandler.sendEmptyMessageDelayed(NOTIFY_INIT_POINT_CHANGE, 200);
        }
    };

    @Override
    public void onPointFly(List<LngLat> lngLats) {
        super.onPointFly(lngLats);
        this.mLngLats = lngLats;
        for (LngLat lngLat : lngLats) {
            lngLat.setSendSuccess(false);
        }
        onSendPoints(mLngLats);
    }

    /**
     * Sends the whole list with the current displayed height. It is also called again for every
     * retry until all points are acknowledged.
     */
    protected void onSendPoints(List<LngLat> lngLats) {
        RxThread.getInstance().createObservable(new LgPointOnSubscribe(lngLats, verticalDistance))
                .subscribe(mPointObserver);
    }

    @Override
    protected void onPressTurnBack(boolean back) {
        super.onPressTurnBack(back);
        if (mControlConsumer != null) {
            mControlConsumer.setOneKeyBack(back ? 1 : 0);
        }
    }

    @Override
    public void onPressFollow(boolean follow) {
        super.onPressFollow(follow);
        if (follow) {
            RxThread.getInstance().dispose(mFollowDisposable);
            mFollowDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(mFollowConsumer);
        }
        if (mControlConsumer != null) {
            mControlConsumer.setFollowValue(follow ? 1 : 0);
        }
    }

    @Override
    protected void onHeadless(boolean headless) {
        super.onHeadless(headless);
        if (mControlConsumer != null) {
            mControlConsumer.setHeadlessValue(headless ? 1 : 0);
        }
    }

    @Override
    public void onCurrentLocation(Location location) {
        super.onCurrentLocation(location);
        if (mFollowConsumer != null) {
            mFollowConsumer.setLocation(location);
        }
    }

    @Override
    public void onPressAround(boolean around) {
        super.onPressAround(around);
        if (around) {
            mAroundDisposable = RxThread.getInstance()
                    .createObservable(new LgAroundOnSubscribe(getAroundRadius(5))).subscribe();
        }
        if (mControlConsumer != null) {
            mControlConsumer.setAroundValue(around ? 1 : 0);
        }
    }

    @Override
    protected void onPressRocker(boolean startRocker) {
        super.onPressRocker(startRocker);
        if (mControlConsumer != null) {
            mControlConsumer.setRocker(startRocker);
        }
        if (startRocker) {
            RxThread.getInstance().dispose(mControlDisposable);
            mControlDisposable = RxThread.getInstance().getObservable(0, 80).subscribe(mControlConsumer);
        } else {
            RxThread.getInstance().dispose(mControlDisposable);
            mControlDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(mControlConsumer);
        }
    }

    @Override
    protected void onPhotograph() {
        super.onPhotograph();
        if (mControlConsumer != null) {
            mControlConsumer.setPhoto(1);
            mHandler.postDelayed(() -> {
                mControlConsumer.setPhoto(0);
            }, 1000);
        }

    }

    @Override
    protected void onRecordState(boolean recording) {
        super.onRecordState(recording);
        if (mControlConsumer != null) {
            if (recording) {
                mControlConsumer.setVideo(1);
            } else {
                mControlConsumer.setVideo(0);
            }
        }
    }

    @Override
    public void onObstacleSwitch(boolean open) {
        super.onObstacleSwitch(open);
        if (mExtendConsumer != null) {
            mExtendConsumer.setObstacle(open);
        }
    }

    @Override
    public void onObstacleResult(int result) {
        super.onObstacleResult(result);
        if (mExtendConsumer != null) {
            mExtendConsumer.setObstacleResult(result);
        }
    }

    @Override
    protected void onFarFly(boolean farFly) {
        super.onFarFly(farFly);
        if (mExtendConsumer != null) {
            mExtendConsumer.setFarFly((farFly ? 1 : 0));
        }
    }

    @Override
    protected void onSkyFly(boolean skyFly) {
        super.onSkyFly(skyFly);
        if (mExtendConsumer != null) {
            mExtendConsumer.setSkyFly((skyFly ? 1 : 0));
        }
    }

    @Override
    protected void onSpiralFly(boolean spiralFly) {
        super.onSpiralFly(spiralFly);
        if (spiralFly) {
            RxThread.getInstance().dispose(mAroundDisposable);
            mAroundDisposable = RxThread.getInstance()
                    .createObservable(new LgAroundOnSubscribe(getAroundRadius(5))).subscribe();
        }
        if (mExtendConsumer != null) {
            mExtendConsumer.setSpiralFly((spiralFly ? 1 : 0));
        }
    }

    @Override
    protected void onSport(boolean sport) {
        super.onSport(sport);
        if (mExtendConsumer != null) {
            mExtendConsumer.setSportMode((sport ? 1 : 0));
        }
    }

    @Override
    protected void onTrackFollow(boolean isTrackFollow) {
        super.onTrackFollow(isTrackFollow);
        if (mControlConsumer != null) {
            mControlConsumer.setRocker(isTrackFollow);
            mControlConsumer.setFollowTrack(isTrackFollow);
        }
    }

    @Override
    protected void onTrackFollowRotate(int value) {
        super.onTrackFollowRotate(value);
        if (mControlConsumer != null) {
            mControlConsumer.setFollowRotate(value);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Ends the one-second waypoint start pulse raised by NOTIFY_INIT_POINT_CHANGE.
            case NOTIFY_INIT_POINT_INFO:
                if (mControlConsumer != null) {
                    mControlConsumer.setPointValue(0);
                }
                break;
            case NOTIFY_INIT_POINT_CHANGE:
                // If any point is still unacknowledged, the whole route is sent again. Otherwise
                // the waypoint value is raised, lowered after 1000 ms, and the upload subscription
                // is disposed.
                boolean isRepeat = false;
                //检验是否有未发送的
                for (int i = 0; i < mLngLats.size(); i++) {
                    if (!mLngLats.get(i).isSendSuccess()) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat) {
                    onSendPoints(mLngLats);
                } else {
                    if (mControlConsumer != null) {
                        mControlConsumer.setPointValue(1);

                    }
                    mHandler.sendEmptyMessageDelayed(NOTIFY_INIT_POINT_INFO, 1000);
                    RxThread.getInstance().dispose(mPointDisposable);
                }
                break;
            case NOTIFY_GUIDE_CALIBRATION_COMPLETE:
                if (mCompleteDialog != null) {
                    mCompleteDialog.dismiss();
                }
                break;
            case NOTIFY_LOG_DELAYED:
                isLogDelayed = true;
                break;
            case 60026:
                isObstaclePlay = false;
                break;
        }
    }

    /**
     * Copied from the last 3006 or 3009 packet, only for the test-data text.
     */
    private float Batval;
    private float GpsQuality;
    private float MagInterference;
    private float UnlockFlowMode;
    /**
     * Stops the weak-GPS toast from repeating within one arming.
     */
    private boolean isTip1 = false;

    /**
     * Latch for the automatic return when the remote drops to fast mode 3 while armed.
     */
    private boolean isSendCusGoHome = false;
    private int mBrightness = 0;

    /**
     * The last 3006 packet, null until one arrives; 3002 reads its distance for HC7581HM.
     */
    private LGInfo3BHyBean info3b;
    private TFPopup mPopu;
    /**
     * The previous stunt status values from 3009, used to detect the 0→1 and 1→2 changes.
     */
    private int FarFlySta = 0, SkyFlySta = 0, SpiralSta = 0;
    /**
     * Blocks replaying the obstacle sound until message 60026 clears it 7000 ms later.
     */
    private boolean isObstaclePlay = false;
}
