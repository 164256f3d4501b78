/*
 * Runs a drone flight-control screen on top of BaseControlActivity, with behaviour that varies by
 * the drone code DroneCodeManager reports. Button, joystick and gimbal callbacks write values into
 * one LgControlConsumer, which onCreate subscribes to an RxThread observable. Settings, waypoint,
 * orbit and follow tasks get their own subscriptions, and onDestroy disposes all five. Incoming
 * packets arrive through data(), are decoded by LGDataUtils by packet id, and update gauges, mode
 * text, warnings, the map marker, logs and flight-record statistics. State carries across packets:
 * status-packet yaw sets the GPS-packet marker heading, and test-packet GPS quality drives the
 * warning banner.
 */
package com.valdelix.gpspro.activity.control;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.model.Watermark;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.DataLgInfo;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.LgDroneCode;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.languang.LgAroundOnSubscribe;
import com.valdelix.gpspro.rx.languang.LgControlConsumer;
import com.valdelix.gpspro.rx.languang.LgFollowConsumer;
import com.valdelix.gpspro.rx.languang.LgPointOnSubscribe;
import com.valdelix.gpspro.rx.languang.LgSettingOnSubscribe;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.VUtils;
import com.valdelix.gpspro.view.dialog.CalibrationCompleteDialog;
import com.valdelix.gpspro.view.dialog.CalibrationDialog;
import com.valdelix.gpspro.view.popup.DataPopup;
import com.valdelix.gpspro.view.popup.TFPopup;
import com.valdelix.macrochip.mode.LGPlaneBean;
import com.valdelix.macrochip.mode.LGPlaneGpsBean;
import com.valdelix.macrochip.mode.LGTestBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class LanGuangActivity extends BaseControlActivity {

    /**
     * Subscriptions owned by this activity; each is disposed through RxThread in onDestroy, and
     * mPointDisposable is also disposed after each waypoint upload completes.
     */
    private Disposable mPointDisposable, mAroundDisposable, mFollowDisposable, mSettingDisposable, mControlDisposable;
    private TFPopup mPopu;
    /**
     * Last decoded GPS packet values in degrees, metres and metres per second. They are reused by
     * the data popup, the waypoint upload altitude and the photo watermark.
     */
    private float lon, lat, verticalDistance, levelDistance, verticalSpeed, levelSpeed;
    /**
     * Message ids for mHandler. They are handled in onHandleMessage, while super.onHandleMessage
     * runs first for any other id.
     */
    private final int NOTIFY_INIT_POINT_INFO = 3500, NOTIFY_INIT_POINT_CHANGE = 3501, NOTIFY_GUIDE_CALIBRATION_COMPLETE = 3504,
            NOTIFY_WARNING_DISPLAY = 3505;
    /**
     * mGpsAccValue is the test packet's GpsQuality divided by 100. mWraningType holds the warning
     * level chosen by the previous status packet, so a banner shows only when that level changes.
     */
    private float mGpsAccValue, mWraningType;
    /**
     * GpsFine from the latest test packet; zero selects the no-location warning in the non-GPS
     * branch of the status packet.
     */
    private int GpsFine;
    private LgControlConsumer mControlConsumer;
    private LgFollowConsumer mFollowConsumer;
    /**
     * Waypoints of the current upload; packet 3003 flags entries by index, and the
     * NOTIFY_INIT_POINT_CHANGE handler resends the list until all are flagged.
     */
    private List<LngLat> mLngLats;
    protected CalibrationDialog mCalibrationDialog, mCalibrationDialog1;
    protected CalibrationCompleteDialog mCompleteDialog;
    protected DataPopup mDataPopuWindow;
    /**
     * isPhoto and isVideo detect remote-button edges. isPhoto starts false, so a shutter flag
     * already set in the first status packet is ignored until a 0 is seen. isLowBat latches after
     * the first low-battery report.
     */
    protected boolean isLowBat = false, isPhoto, isVideo;
    /**
     * Flipped on each NOTIFY_WARNING_DISPLAY message to alternate the consumer's display value
     * between 1 and 0.
     */
    private boolean isTestData = false;
    /**
     * Camera flag of the previous status packet, used by JYLGDB00 drones to start recording only
     * on a 0-to-1 change; starting at 0 means a 1 in the first packet counts as a change.
     */
    private int lastCamera = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first, since rockerLeft, rockerRight, btnSetting and mHandler
        // are used right after.
        super.onCreate(savedInstanceState);
        mControlConsumer = new LgControlConsumer(rockerLeft, rockerRight);
        // The control consumer is fed by RxThread's observable built with arguments 0 and 80;
        // every control callback below only changes values inside this consumer.
        mControlDisposable = RxThread.getInstance().getObservable(0, 80).subscribe(mControlConsumer);
        mFollowConsumer = new LgFollowConsumer();
        // Sends the height and distance limits once at start, from the cache or from per-code
        // defaults.
        onSendSettingData();
        LogManager.write(getClass().getName());
        // A long press on the settings button opens the sensor data popup, but only for the two
        // codes checked below. It sets the consumer display value to 1. Bus event 1005 sets it
        // back to 0.
        btnSetting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")
                        || DroneCodeManager.getInstance().isLanGuangEquals("DFLLG401")) {
                    // Keeping the popup in mDataPopuWindow turns on the test-packet branch of
                    // data() that fills it.
                    mDataPopuWindow = (DataPopup) new XPopup.Builder(getContext()).asCustom(new DataPopup(LanGuangActivity.this));
                    mDataPopuWindow.show();
                    if (mControlConsumer != null) {
                        mControlConsumer.setDisplay(1);
                    }
                }
                return true;
            }
        });
        // LSLGCY01 drones show the warning layout, start the NOTIFY_WARNING_DISPLAY loop one
        // second later, and ask up front whether to run a compass calibration.
        if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")) {
            warningLayout.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(NOTIFY_WARNING_DISPLAY, 1000);

            mPopu = (TFPopup) new XPopup.Builder(this).hasShadowBg(false).asCustom(new TFPopup(this));
            mPopu.setMessage(getString(R.string.calibration_message));
            mPopu.setOnlyConfirm(false);
            mPopu.setCancelListener(view -> view.dismiss());
            mPopu.setConfirmListener(view -> {
                // Confirming sets the consumer's calibration value to 1 and posts message 60012 a
                // second later; onHandleMessage has no case for 60012, so only the inherited
                // handler sees it.
                onMearthCorrect(true);
                mHandler.sendEmptyMessageDelayed(60012, 1000);
                view.dismiss();
            });
            mPopu.show();

        }
        LogUtils.i("LGDataUtils Version：", LGDataUtils.getVersion(), DroneCodeManager.getInstance().getLanGuangCode());
    }

    @Override
    public void onHideBackground() {
        super.onHideBackground();
        if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")) {
            // For LSLGCY01 the minimum zoom scale becomes 1.06. It is applied now and again one
            // second later through a Handler on the current thread's looper.
            MIN_SCALE_FACTOR = 1.06f;
            FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, MIN_SCALE_FACTOR);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, MIN_SCALE_FACTOR);
                }
            }, 1000);
        }

    }

    private void onSendSettingData() {
        // Cached settings under "setting_lg_data" win. With no cache, defaults are built here and
        // sent but not written back, so they are rebuilt on every start.
        SettingBean mSettingData = (SettingBean) mACache.getAsObject("setting_lg_data", null);
        if (null == mSettingData) {
            mSettingData = new SettingBean();
            mSettingData.setBeginner(true);
            // JYLGDB00 defaults to distance 500 and height 120; all other codes default to 30 and
            // 30.
            if (DroneCodeManager.getInstance().isLanGuangEquals("JYLGDB00")) {
                mSettingData.setDistance(500);
                mSettingData.setHeight(120);
            } else {
                mSettingData.setDistance(30);
                mSettingData.setHeight(30);
            }
        }
        // The constructor takes height first, then distance, the reverse of the order the setters
        // were called above.
        LgSettingOnSubscribe setSettingOnSubscribe = new LgSettingOnSubscribe(mSettingData.getHeight(), mSettingData.getDistance());
        mSettingDisposable = RxThread.getInstance().createObservable(setSettingOnSubscribe).subscribe();
    }

    @Override
    protected void onDestroy() {
        // Disposing all subscriptions stops the periodic control and follow sends when the screen
        // is closed.
        super.onDestroy();
        RxThread.getInstance().dispose(mControlDisposable);
        RxThread.getInstance().dispose(mPointDisposable);
        RxThread.getInstance().dispose(mFollowDisposable);
        RxThread.getInstance().dispose(mAroundDisposable);
        RxThread.getInstance().dispose(mSettingDisposable);
    }

    @Override
    public void data(int dataRef, byte[] data) {
        super.data(dataRef, data);

        // Dispatches on packet id: 3007 test info, 3000 flight status, 3002 position, 3003
        // waypoint acknowledgement, 3001 cycle reply, 3004 settings reply. Other ids fall through
        // to the base class only.
        switch (dataRef) {
            case 3007:
                LGTestBean mTestBean = LGDataUtils.convertGetTestInfo(data);
                // The cast applies before the division, so this is float division: a GpsQuality of
                // 85 gives 0.85. Any value below 1 is shown as a good location on LSLGCY01 drones.
                mGpsAccValue = (float) mTestBean.GpsQuality / 100;
                GpsFine = mTestBean.GpsFine;
                // The popup object exists only after a long press, so sensor values are copied
                // only then. The distance and speed sent with them come from the last position
                // packet.
                if (mDataPopuWindow != null) {
                    DataLgInfo mDataInfo = new DataLgInfo();
                    mDataInfo.setGyroscopeX(mTestBean.gyro_x);
                    mDataInfo.setGyroscopeY(mTestBean.gyro_y);
                    mDataInfo.setGyroscopeZ(mTestBean.gyro_z);
                    mDataInfo.setGradienterX(mTestBean.acc_x);
                    mDataInfo.setGradienterY(mTestBean.acc_y);
                    mDataInfo.setGradienterZ(mTestBean.acc_z);
                    mDataInfo.setCompassX(mTestBean.mag_x);
                    mDataInfo.setCompassY(mTestBean.mag_y);
                    mDataInfo.setCompassZ(mTestBean.mag_z);
                    mDataInfo.setGpsNumber(mTestBean.GpsNum);
                    mDataInfo.setGpsLocation(mTestBean.GpsFine);
                    mDataInfo.setGpsLocationAcc(mTestBean.GpsQuality);
                    mDataInfo.setOtherT(mTestBean.temperature);
                    mDataInfo.setBarometer(mTestBean.baro_alt);
                    mDataInfo.setVoltage(mTestBean.BatVal);
                    mDataInfo.setElectricity1(mTestBean.current1);
                    mDataInfo.setElectricity2(mTestBean.current2);
                    mDataInfo.setAttitudeRoll(mTestBean.AttitudeRoll);
                    mDataInfo.setAttitudePitch(mTestBean.AttitudePitch);
                    mDataInfo.setAttitudeYaw(mTestBean.AttitudeYaw);
                    mDataInfo.setAnomalyInsinit(mTestBean.InsInitOk);
                    mDataInfo.setAnomalyBaroinit(mTestBean.BaroInitOk);
                    mDataInfo.setAnomalyMaginit(mTestBean.MagInitOk);
                    mDataInfo.setAnomalyGpsinit(mTestBean.GpsInitOk);
                    mDataInfo.setAnomalyFlowinit(mTestBean.FlowInitOk);
                    mDataPopuWindow.setDataLgInfo(mDataInfo);
                    mDataPopuWindow.setDistanceInfo(verticalDistance, levelDistance, verticalSpeed, levelSpeed);
                }
                break;
            case 3000:
                LGPlaneBean mPlaneBean = LGDataUtils.convertGetPlaneInfo(data);

                // gpsLevelWarn starts at 5 and keeps it in any branch below that does not assign a
                // level, such as armed-and-no-fix indoors.
                int mBatLevel = 5, gpsLevelWarn = 5;
                // Battery percentage maps to six image levels with upper bounds inclusive. For
                // example, 85 falls in (80, 95] and gives level 4, 20 gives level 0, and 96 gives
                // level 5.
                if (mPlaneBean.BatVal > 95) {
                    mBatLevel = 5;
                    ivElectricity.setImageLevel(mBatLevel);
                } else if (mPlaneBean.BatVal <= 95 && mPlaneBean.BatVal > 80) {
                    mBatLevel = 4;
                    ivElectricity.setImageLevel(mBatLevel);
                } else if (mPlaneBean.BatVal <= 80 && mPlaneBean.BatVal > 60) {
                    mBatLevel = 3;
                    ivElectricity.setImageLevel(mBatLevel);
                } else if (mPlaneBean.BatVal <= 60 && mPlaneBean.BatVal > 40) {
                    mBatLevel = 2;
                    ivElectricity.setImageLevel(mBatLevel);
                } else if (mPlaneBean.BatVal <= 40 && mPlaneBean.BatVal > 20) {
                    mBatLevel = 1;
                    ivElectricity.setImageLevel(mBatLevel);
                } else if (mPlaneBean.BatVal <= 20) {
                    mBatLevel = 0;
                    ivElectricity.setImageLevel(mBatLevel);
                }
                // The satellite count maps to six icon levels in steps of six. For example, 0
                // gives 0, 5 gives 1, 10 gives 2, and 24 or more gives 5.
                int gpsNum = mPlaneBean.GpsNum;
                if (gpsNum == 0) {
                    ivLevelMoon.setImageLevel(0);
                } else if (gpsNum < 6) {
                    ivLevelMoon.setImageLevel(1);
                } else if (gpsNum < 12) {
                    ivLevelMoon.setImageLevel(2);
                } else if (gpsNum < 18) {
                    ivLevelMoon.setImageLevel(3);
                } else if (gpsNum < 24) {
                    ivLevelMoon.setImageLevel(4);
                } else {
                    ivLevelMoon.setImageLevel(5);
                }
                tvLevelNumber.setText(String.valueOf(gpsNum));
                LogManager.writeGPSinfo(gpsNum, mPlaneBean.BatVal);

                // Remote-controller shutter and record buttons are mirrored onto the on-screen
                // shoot button, but only when LgDroneCode reports a drone.
                if (LgDroneCode.isDroneHas()) {
                    // Fires one photo per press. isPhoto is cleared here and set again only when
                    // Photo returns to 0, so a held button does not repeat. isShootSwitch false
                    // selects photo mode before the simulated click.
                    if (mPlaneBean.Photo == 1 && !isShoot && isPhoto) {//拍照
                        isShootSwitch = false;
                        switchShoot(isShootSwitch);
                        btnShoot.callOnClick();
                        isPhoto = false;
                        LogManager.write("遥控器拍照");
                    }
                    if (mPlaneBean.Photo == 0) {
                        isPhoto = true;
                    }
                    // JYLGDB00 drones signal recording through Camera alone, acting on each 0-to-1
                    // change. The same click both starts and stops, so each press toggles the
                    // recording.
                    if ("JYLGDB00".equals(DroneCodeManager.getInstance().getLanGuangCode())) {
                        LogManager.write("遥控器录像 camera=" + mPlaneBean.Camera);
                        if (mPlaneBean.Camera == 1 && mPlaneBean.Camera != lastCamera) {//中间按键，视频开始
                            isShootSwitch = true;
                            switchShoot(isShootSwitch);
                            btnShoot.callOnClick();
                            LogManager.write("遥控器录像 " + isShoot);
                        }
                        lastCamera = mPlaneBean.Camera;
                    } else {//中间按键，视频开始
                        // Other drones need both VideoOn and Camera at 1 to start and both at 0 to
                        // stop. isVideo keeps each edge from clicking more than once.
                        if (mPlaneBean.VideoOn == 1 && mPlaneBean.Camera == 1 && !isVideo) {
                            isShootSwitch = true;
                            switchShoot(isShootSwitch);
                            btnShoot.callOnClick();
                            isVideo = true;
                            LogManager.write("开始遥控器录像");
                        }
                        if (mPlaneBean.VideoOn == 0 && mPlaneBean.Camera == 0 && isVideo) {
                            btnShoot.callOnClick();
                            isVideo = false;
                            LogManager.write("结束遥控器录像");
                        }
                    }
                }


                // Tip text priority: return-home first, then follow (FlyMode 2), orbit (3),
                // waypoint (4), takeoff, auto-land, and plain connected. The LSLGCY01 branch below
                // may still overwrite the tip in non-GPS mode.
                if (mPlaneBean.GoHomeStatu > 0) {//启动一键返航标志位及一键返航提示状态位
                    LogManager.writeState(7);
                    tvTip.setText(getString(R.string.turn_back_mode));
                    // While a low-battery return is active, the cancel button is not offered.
                    if (!isLowBat) {//低电压返航时，不显示取消按钮
                        setBtnCancelShow(true);
                    }
                } else {
                    if (mPlaneBean.FlyMode == 2) {
                        LogManager.writeState(4);
                        tvTip.setText(R.string.follow_mode);
                        setBtnCancelShow(true);
                    } else if (mPlaneBean.FlyMode == 3) {
                        LogManager.writeState(6);
                        tvTip.setText(R.string.around_mode);
                        setBtnCancelShow(true);
                    } else if (mPlaneBean.FlyMode == 4) {
                        LogManager.writeState(5);
                        tvTip.setText(getString(R.string.point_mode));
                        setBtnCancelShow(true);
                    } else if (mPlaneBean.Takeoff == 1) {
                        LogManager.writeState(0);
                        tvTip.setText(R.string.fly_mode);
                        setFlyState(false);
                        setBtnCancelShow(false);
                    } else if (mPlaneBean.AutoLand == 1) {
                        LogManager.writeState(1);
                        tvTip.setText(R.string.land_mode);
                        setBtnCancelShow(false);
                    } else {
                        tvTip.setText(R.string.connected);
                        setBtnCancelShow(false);
                    }
                }

                if (mPlaneBean.modeGps == 1) {
                    LogManager.writeState(2);
                    tvMode.setText(R.string.gps_mode_new);
                    isGpsMode = true;
                } else {
                    LogManager.writeState(3);
                    tvMode.setText(R.string.indoor_mode_new);
                    isGpsMode = false;
                }

                // Armed 1 starts the flight record and Armed 0 saves it on every status packet.
                // Other Armed values, such as 2, do neither.
                if (mPlaneBean.Armed == 1) {//启动飞行记录
                    initFlightRecord();
                } else if (mPlaneBean.Armed == 0) {//停止飞行记录
                    setFlyState(true);
                    onSaveFlightRecord();
                    // After disarming, LSLGCY01 drones also clear the home line from the map.
                    if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")) {
                        if (mMapview != null) {
                            mMapview.getBaseMap().setShowHomeLine(false);
                            mMapview.getBaseMap().deleteHomePolyline();
                        }
                    }
                }

                // lowBattery() runs only once while isLowBat stays true, but state 9 is logged on
                // every packet that reports low battery.
                if (mPlaneBean.LowBat > 0 && !isLowBat) {//低电压状态
                    lowBattery();
                    isLowBat = true;
                }
                if (mPlaneBean.LowBat > 0) {
                    LogManager.writeState(9);
                }

                // The banner logic runs only for LSLGCY01 and is skipped while isLowBat is set. It
                // picks a level (1 good fix, 2 imprecise fix, 4 disarmed without fix, 6 Armed 2
                // without fix, 3 unknown Armed value, 0 indoors with fix) and compares it with the
                // previous one.
                if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")) {
                    if (!isLowBat) {//低电压时，显示为低电压
                        if (mPlaneBean.modeGps == 1) {//GPS 模式
                            if (mGpsAccValue < 1) {
                                warningLayout.setVisibility(View.VISIBLE);
                                ivWarnMark.setImageResource(R.drawable.ic_warning_normal);
                                tvWarnMessage.setText(R.string.warn_has_loaction);
                                tvWarnMessage.setTextColor(Color.GREEN);

                                gpsLevelWarn = 1;
                            } else {
                                warningLayout.setVisibility(View.VISIBLE);
                                ivWarnMark.setImageResource(R.drawable.ic_warning);
                                tvWarnMessage.setText(R.string.warn_loaction_accurate);
                                tvWarnMessage.setTextColor(Color.YELLOW);

                                gpsLevelWarn = 2;
                            }
                        } else {//室内
                            if (mPlaneBean.Armed == 0) {
                                if (GpsFine == 0) {
                                    LogManager.writeState(3);
                                    tvTip.setText(R.string.connected);
                                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                                    tvWarnMessage.setText(R.string.warn_not_loaction);
                                    tvWarnMessage.setTextColor(Color.YELLOW);

                                    gpsLevelWarn = 4;
                                } else {
                                    gpsLevelWarn = 0;
                                }
                            } else if (mPlaneBean.Armed == 1) {
                                if (GpsFine == 0) {
                                    LogManager.writeState(3);
                                    tvTip.setText(R.string.indoor_mode);
                                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                                    tvWarnMessage.setText(R.string.warn_not_loaction);
                                    tvWarnMessage.setTextColor(Color.YELLOW);
                                } else {
                                    gpsLevelWarn = 0;
                                }
                            } else if (mPlaneBean.Armed == 2) {
                                if (GpsFine == 0) {
                                    LogManager.writeState(3);
                                    tvTip.setText(R.string.indoor_mode);
                                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                                    tvWarnMessage.setText(R.string.warn_not_loaction);
                                    tvWarnMessage.setTextColor(Color.YELLOW);

                                    gpsLevelWarn = 6;
                                } else {
                                    gpsLevelWarn = 0;
                                }
                            } else {
                                LogManager.writeState(3);
                                tvTip.setText(R.string.indoor_mode);
                                ivWarnMark.setImageResource(R.drawable.ic_warning);
                                tvWarnMessage.setText(R.string.warn_not_loaction);
                                tvWarnMessage.setTextColor(Color.YELLOW);

                                gpsLevelWarn = 3;
                            }
                        }

                        // The banner stays visible while isWraningClose is set. Otherwise it is
                        // shown, and the flag is set, only when the level differs from the
                        // previous packet. An unchanged level hides it, e.g. 2 followed by 2 gives
                        // GONE.
                        if (isWraningClose) {
                            warningLayout.setVisibility(View.VISIBLE);
                        } else if (mWraningType != gpsLevelWarn) {//只有当警告类型发生改变时才显示
                            isWraningClose = true;
                            warningLayout.setVisibility(View.VISIBLE);
                        } else {
                            warningLayout.setVisibility(View.GONE);
                        }
                        mWraningType = gpsLevelWarn;
                    }
                }

                // Keeps the return-home button and the More popup's unlock, orbit, waypoint and
                // follow items in step with the drone's reported state on each packet.
                VUtils.setStatus(mPlaneBean.GoHomeStatu > 0, btnTurnBack);
                if (mMorePopupView != null) {
                    mMorePopupView.setUiSelected(MoreType.UNLOCK, mPlaneBean.Armed != 0);
                    mMorePopupView.setUiSelected(MoreType.AROUND, mPlaneBean.FlyMode == 3);
                    mMorePopupView.setUiSelected(MoreType.POINT, mPlaneBean.FlyMode == 4);
                    mMorePopupView.setUiSelected(MoreType.FOLLOW, mPlaneBean.FlyMode == 2);
                }

                LogManager.writeCalibrationInfo(mPlaneBean.InsCalib, mPlaneBean.MagXYCalib, mPlaneBean.MagZCalib);
                // Compass calibration is guided in two stages. Dialog 1 stays up while MagXYCalib
                // is 0, and dialog 2 while MagZCalib is 0 after XY is done.
                if (LgDroneCode.isDroneHas()) {
                    if (mPlaneBean.MagXYCalib == 0) {
                        if (mCalibrationDialog == null) {
                            mCalibrationDialog = new CalibrationDialog(LanGuangActivity.this, 1);
                        }
                        mCalibrationDialog.show();
                    } else {
                        if (mCalibrationDialog != null) {
                            mCalibrationDialog.dismiss();
                            mCalibrationDialog = null;
                        }
                    }

                    if (mPlaneBean.MagZCalib == 0 && mPlaneBean.MagXYCalib == 1) {
                        if (mCalibrationDialog1 == null) {
                            mCalibrationDialog1 = new CalibrationDialog(LanGuangActivity.this, 2);
                        }
                        mCalibrationDialog1.show();
                    } else {
                        // The completion dialog appears only if dialog 2 had been open, and it is
                        // dismissed by NOTIFY_GUIDE_CALIBRATION_COMPLETE three seconds later.
                        if (mCalibrationDialog1 != null) {
                            mCalibrationDialog1.dismiss();
                            mCalibrationDialog1 = null;
                            mCompleteDialog = new CalibrationCompleteDialog(LanGuangActivity.this, 0);
                            mCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3 * 1000);
                        }
                    }
                }

                // Stores yaw for the next position packet, which uses it as the map marker
                // heading.
                mPlaneAngle = mPlaneBean.AttitudeYaw;
                LogManager.writeFaultInfo(13, mPlaneBean.InsInitOk);
                LogManager.writeFaultInfo(14, mPlaneBean.BaroInitOk);
                LogManager.writeFaultInfo(15, mPlaneBean.MagInitOk);
                LogManager.writeFaultInfo(16, mPlaneBean.GpsInitOk);
                LogManager.writeFaultInfo(17, mPlaneBean.FlowInitOk);


                LogManager.writeAngleInfo(10, mPlaneBean.AttitudeRoll);
                LogManager.writeAngleInfo(11, mPlaneBean.AttitudePitch);
                LogManager.writeAngleInfo(12, mPlaneBean.AttitudeYaw);
                break;
            case 3002:
                LGPlaneGpsBean mPlaneGpsBean = LGDataUtils.convertGetPlaneGpsInfo(data);
                // Coordinates arrive as integers scaled by 10^7: 225000000 becomes 22.5 degrees. A
                // zero latitude or longitude skips the map update but is still logged and stored
                // as the last location.
                lat = (float) mPlaneGpsBean.AirplaneLat / 10000000;
                lon = (float) mPlaneGpsBean.AirplaneLon / 10000000;
                if (lon != 0 && lat != 0) {
                    if (mMapview.isReady()) {
                        // setNowPoint receives the distance and speed stored by the previous
                        // position packet, since those fields are refreshed further down.
                        setNowPoint(lon, lat, levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                        if (ViewUtils.isVisible(mMapview)) {
                            // The marker heading adds the map bearing to the drone yaw and wraps
                            // at 360; a bearing of 350 with yaw 20 gives 10.
                            mMapview.getBaseMap().setDroneLocation(lon, lat, (mMapview.getBaseMap().bearing() + mPlaneAngle) % 360);
                        }
                    }
                }
                LogManager.writeLocation(lat, lon, mPlaneAngle);
                setLastLocation(lon, lat);

                // JYLGDB00 reports distance in tenths, so 1234 becomes 123.4; other codes use the
                // raw value.
                if ("JYLGDB00".equals(DroneCodeManager.getInstance().getLanGuangCode())) {
                    levelDistance = (float) mPlaneGpsBean.Distance / 10;
                } else {
                    levelDistance = (float) mPlaneGpsBean.Distance;
                }
                // Altitude carries an offset of 1000 in tenths of a metre: 1350 gives (1350 -
                // 1000) / 10 = 35.0, and values below 1000 give negative heights.
                verticalDistance = (float) (mPlaneGpsBean.Altitude - 1000) / 10;
                tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));
                tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));

                // Both speeds arrive in tenths, so 57 becomes 5.7.
                verticalSpeed = (float) mPlaneGpsBean.Velocity / 10;
                tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));
                levelSpeed = (float) mPlaneGpsBean.Speed / 10;
                tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));
                LogManager.writeDistance(levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                // Passes the current distance, height and speeds to the flight-record store on
                // every position packet.
                LiteOrmManager.getInstance().setMileage(levelDistance);

                LiteOrmManager.getInstance().setAltitude(verticalDistance);
                LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);
                LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                break;
            case 3003:
                // The acknowledged index marks that waypoint as delivered, so the retry check in
                // onHandleMessage will not resend it for that reason.
                int pointNum = LGDataUtils.convertGetFlyLine(data).PointNum;
                if (mLngLats != null) {
                    mLngLats.get(pointNum).setSendSuccess(true);
                }
                break;
            case 3001:
                int receiveOk = LGDataUtils.convertGetCycle(data).ReceiveOk;
                break;
            case 3004:
                // A settings reply tells the settings popup, if one is open, to show status 4.
                LGDataUtils.convertGetSetInfo(data);
                if (mSettingPopup == null) return;
                mSettingPopup.setNotifyStatus(4, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBusConsumer(Integer x) {
        super.onBusConsumer(x);
        // Bus event 1005 sets the display value back to 0, undoing the long-press setting.
        if (x == 1005) {
            //观察测试数据返回
            if (mControlConsumer != null) {
                mControlConsumer.setDisplay(0);
            }
        }
    }

    @Override
    protected void onLevelCorrect(boolean isLevelCorrect) {
        super.onLevelCorrect(isLevelCorrect);
        // Boolean callbacks below are sent as 1 or 0 through the control consumer rather than as
        // separate commands.
        mControlConsumer.setLevelCorrect(isLevelCorrect ? 1 : 0);
    }

    @Override
    protected void onMearthCorrect(boolean isMearthCorrect) {
        super.onMearthCorrect(isMearthCorrect);
        // Also reached from the calibration prompt in onCreate, which passes true.
        mControlConsumer.setMearthCorrect(isMearthCorrect ? 1 : 0);
    }

    @Override
    protected void onCancelFunction(boolean isCancel) {
        super.onCancelFunction(isCancel);
        if (mControlConsumer != null) {
            mControlConsumer.setCancelValue(isCancel ? 1 : 0);
        }
    }

    @Override
    protected void onSpeedControl(int speed) {
        super.onSpeedControl(speed);
        mControlConsumer.setSpeedValue(speed);
    }

    @Override
    public void onPressUnlock(boolean isUnlock) {
        super.onPressUnlock(isUnlock);
        if (mControlConsumer != null) {
            mControlConsumer.setUnlockValue(isUnlock ? 1 : 0);
        }
    }

    @Override
    public void onPressFly(boolean isToFly) {
        super.onPressFly(isToFly);
        if (mControlConsumer != null) {
            mControlConsumer.setToflyValue(isToFly ? 1 : 0);
        }
        if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")) {
            if (mMapview != null) {
            }
        }
    }

    @Override
    public void onPressLanding(boolean isToLand) {
        super.onPressLanding(isToLand);
        if (mControlConsumer != null) {
            mControlConsumer.setToLandValue(isToLand ? 1 : 0);
        }
    }

    @Override
    public void onPointFly(List<LngLat> lngLats) {
        super.onPointFly(lngLats);
        // The list is kept by reference and every point is reset to unsent, so acknowledgements
        // from packet 3003 and the retry check both work on the same objects.
        mLngLats = lngLats;
        for (LngLat lngLat : mLngLats) {
            lngLat.setSendSuccess(false);
        }
        onSendPoints(mLngLats);
    }

    protected void onSendPoints(List<LngLat> lngLats) {
        // The upload carries the current height from the last position packet along with the
        // points.
        LgPointOnSubscribe setPointsSubscribe = new LgPointOnSubscribe(lngLats, verticalDistance);
        RxThread.getInstance().createObservable(setPointsSubscribe).subscribe(mPointObserver);
    }

    /**
     * Tracks one waypoint upload. The subscription is saved so it can be disposed on completion.
     * Completion triggers the acknowledgement check 200 ms later.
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
    protected void onPressTurnBack(boolean isTurnBack) {
        super.onPressTurnBack(isTurnBack);
        if (mControlConsumer != null) {
            mControlConsumer.setOneKeyBack(isTurnBack ? 1 : 0);
        }
    }

    @Override
    public void onPressFollow(boolean isFollow) {
        super.onPressFollow(isFollow);
        if (isFollow) {
            // Starting follow replaces any earlier follow subscription, so only one sends at a
            // time. Stopping only clears the follow value, and the subscription then stays until
            // the next start or onDestroy.
            RxThread.getInstance().dispose(mFollowDisposable);
            mFollowDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(mFollowConsumer);
        }
        if (mControlConsumer != null) {
            mControlConsumer.setFollowValue(isFollow ? 1 : 0);
        }
    }

    @Override
    public void onCurrentLocation(Location location) {
        super.onCurrentLocation(location);
        if (mFollowConsumer != null) {
            // The phone's location is handed to the follow consumer, which the follow subscription
            // reads.
            mFollowConsumer.setLocation(location);
        }
    }

    @Override
    public void onPressAround(boolean isAround) {
        super.onPressAround(isAround);
        if (isAround) {
            // Orbit parameters are sent once through their own observable before the orbit value
            // is raised; the radius comes from getAroundRadius(5).
            mAroundDisposable = RxThread.getInstance().createObservable(new LgAroundOnSubscribe(getAroundRadius(5))).subscribe();
        }
        if (mControlConsumer != null) {
            mControlConsumer.setAroundValue(isAround ? 1 : 0);
        }
    }

    @Override
    protected void onPressRocker(boolean isRocker) {
        super.onPressRocker(isRocker);
        if (mControlConsumer != null) {
            mControlConsumer.setRocker(isRocker);
        }
    }


    @Override
    protected void onVSOllbarChanged(int index, int type) {
        super.onVSOllbarChanged(index, type);
        if (mControlConsumer == null) return;
        // The gimbal direction is swapped: type 1 sends 2, type 2 sends 1, and anything else sends
        // 0.
        if (1 == type) {
            mControlConsumer.setPtz_v(2);
        } else if (2 == type) {
            mControlConsumer.setPtz_v(1);
        } else {
            mControlConsumer.setPtz_v(0);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Reschedules itself every 500 ms for the life of the handler, alternating display
            // values 1 and 0. It is started only for LSLGCY01 in onCreate.
            case NOTIFY_WARNING_DISPLAY:
                isTestData = !isTestData;
                if (mControlConsumer != null) {
                    mControlConsumer.setDisplay(isTestData ? 1 : 0);
                }
                mHandler.sendEmptyMessageDelayed(NOTIFY_WARNING_DISPLAY, 500);
                break;
            case NOTIFY_INIT_POINT_INFO:
                // Ends the one-second pulse raised after a completed waypoint upload.
                if (mControlConsumer != null) {
                    mControlConsumer.setPointValue(0);
                }
                break;
            case NOTIFY_INIT_POINT_CHANGE:
                // isOk is true when at least one point is still unacknowledged. In that case the
                // whole list is sent again and the start pulse is not raised, so uploads repeat
                // until every point is confirmed.
                boolean isOk = false;
                for (int i = 0; i < mLngLats.size(); i++) {//圈中点未完全发送成功，则重发
                    if (!mLngLats.get(i).isSendSuccess()) {
                        isOk = true;
                        break;
                    }
                }
                if (isOk) {
                    onSendPoints(mLngLats);
                    return;
                }
                if (mControlConsumer != null) {
                    // With all points confirmed, the waypoint value is raised to 1, then lowered
                    // after one second by NOTIFY_INIT_POINT_INFO.
                    mControlConsumer.setPointValue(1);
                }
                mHandler.sendEmptyMessageDelayed(NOTIFY_INIT_POINT_INFO, 1000);
                RxThread.getInstance().dispose(mPointDisposable);
                break;
            case NOTIFY_GUIDE_CALIBRATION_COMPLETE:
                if (mCompleteDialog != null) {
                    mCompleteDialog.dismiss();
                }
                break;
        }
    }


    @Override
    protected void onLSPictures(OnPhotographListener photographListener) {
        super.onLSPictures(photographListener);
        final SPUtils mSPUtils = SPUtils.getInstance(getContext());
        // When the "shoot_watermark" preference is on, the 4K photo gets a bottom-right watermark
        // built from the last position packet's height and coordinates.
        boolean isShoot_water = mSPUtils.getBoolean("shoot_watermark", false);
        if (isShoot_water) {
            String msg = String.format("altitude:%s [lon:%s,lat:%s]", verticalDistance, lon, lat);
            Watermark mWatermark = new Watermark();
            mWatermark.setDirection(Watermark.Direction.RIGHT_BOTTOM);
            mWatermark.setText(msg);
            mWatermark.setColor(Color.WHITE);
            mWatermark.setMargin(15);
            mWatermark.setSize(20);
            FunctionHelper.photograph(MediaPixel.P_4K, mWatermark, photographListener);
        } else {
            FunctionHelper.photograph(MediaPixel.P_4K, photographListener);
        }
    }

    @Override
    protected void onPhotograph() {
        super.onPhotograph();
        if (mControlConsumer != null) {
            // The photo value is raised to 1 and reset to 0 one second later, giving a single
            // one-second pulse per shot.
            mControlConsumer.setPhoto(1);
            mHandler.postDelayed(() -> mControlConsumer.setPhoto(0), 1000L);
        }
    }

    @Override
    protected void onRecordState(boolean isOn) {
        super.onRecordState(isOn);
        if (mControlConsumer != null) {
            // Unlike the photo pulse, the video value stays at 1 or 0 until the recording state
            // changes again.
            if (isOn) {
                mControlConsumer.setVideo(1);
            } else {
                mControlConsumer.setVideo(0);
            }
        }
    }
}
