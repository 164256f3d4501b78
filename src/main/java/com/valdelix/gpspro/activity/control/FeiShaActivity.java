/*
 * Runs the flight-control screen for drones whose model is checked through DroneCodeManager. It
 * shows or hides controls per model, turns user actions into FeiShaObserver commands, and turns
 * incoming byte frames into on-screen state. Telemetry arrives through data(type, bytes), and the
 * status frame is decoded into stateDataInfo, which the orbit, waypoint, warning and sensor
 * handling read afterwards. Follow and orbit run as RxThread subscriptions held in two Disposable
 * fields, which onCancelFunction and onDestroy dispose. Last-seen mode, unlock, GPS, voltage and
 * nav values make warning refreshes and flight-record calls run only when something changes.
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
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.DataLgInfo;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.FSDroneCode;
import com.valdelix.gpspro.drone.observer.FeiShaObserver;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.feisha.FsAroundConsumer;
import com.valdelix.gpspro.rx.feisha.FsFollowConsumer;
import com.valdelix.gpspro.setting.layout.FsDataLayout;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.VUtils;
import com.valdelix.gpspro.view.dialog.CalibrationCompleteDialog;
import com.valdelix.gpspro.view.dialog.CalibrationDialog;
import com.valdelix.gpspro.view.popup.DataPopup;
import com.valdelix.macrochip.mode.FSFlyStateDataInfoByLS;
import com.valdelix.macrochip.mode.LGTestBean;
import com.valdelix.macrochip.sdk.FSDataUtil;
import com.valdelix.macrochip.sdk.LGDataUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

/**
 * Overrides hooks of BaseControlActivity and uses its fields (buttons, text views, mMapview,
 * mHandler, isGpsMode, isShoot). Every override here calls super first, except onPressTurnBack,
 * which only sends the go-home command.
 */
public class FeiShaActivity extends BaseControlActivity {

    /**
     * Exists only while following. onCurrentLocation forwards each phone fix to it, and
     * onCancelFunction nulls it together with its subscription.
     */
    private FsFollowConsumer mFollowConsumer;
    private Disposable mFollowDisposable;
    /**
     * A non-null value means an orbit subscription is active, so onPressAround will not start a
     * second one until onCancelFunction clears this.
     */
    private Disposable mAroundDisposable;
    /**
     * Latest decoded status frame. It is null until the first 5000 frame, unless a 5003 frame
     * creates an empty one first. The orbit centre, waypoint altitude, showWarn and the sensor
     * popup all read it.
     */
    private FSFlyStateDataInfoByLS stateDataInfo;
    /**
     * Created only by the long-press handler set up for models other than HNW and XX. Sensor
     * frames are pushed into it only once it exists.
     */
    protected DataPopup mDataPopuWindow; //传感器数据


    /**
     * What mHandler receives 3000 ms after the calibration-complete dialog is shown.
     * onHandleMessage then dismisses that dialog.
     */
    private final int NOTIFY_GUIDE_CALIBRATION_COMPLETE = 4003;

    /**
     * Display values from the latest status frame. HomeDestance is used as sent, and Altitude,
     * FlySpeed and VSpeed are each divided by ten.
     */
    private float levelDistance;
    private float verticalDistance;
    private float levelSpeed;
    private float verticalSpeed;

    /**
     * calibrationDialog serves calibration state 1 and calibrationDialog2 serves state 2. Each is
     * created once per stage and nulled when the state leaves 1 and 2.
     */
    private CalibrationDialog calibrationDialog;
    private CalibrationDialog calibrationDialog2;
    private CalibrationCompleteDialog calibrationCompleteDialog;//校准完成


    /**
     * Values from the previous status frame. Comparing against them keeps showWarn and the
     * flight-record calls to transitions only. lastNavState starts at 2, the same value data()
     * stores after leaving follow or waypoint flight.
     */
    private int lastFlyMode = 0;
    private int lastGpsNumber = 0;
    private int lastMotoUnlock = 0;
    private int lastLowVoltage = 0;
    private int lastNavState = 2;
    /**
     * Set only by motor-unlock transitions in data(). Takeoff is sent only while this is true.
     */
    private boolean isUnLock = false;


    /**
     * Set by data(): -1 none, 1 return, 2 waypoint, 3 orbit, 4 follow. onCancelFunction uses it to
     * choose which stop command to send.
     */
    private int mCurrentFlyState = -1;
    /**
     * Counts 5003 frames so that angle and sensor-failure logging runs on the 11th frame and then
     * on every 10th one after it.
     */
    private int writeCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HNW and XX models get the fly, return and settings buttons. Every other model hides them
        // and instead opens the sensor popup on a long-press of the battery area.
        if (DroneCodeManager.getInstance().isFeishaEquals(FSDroneCode.SYSID_HNW)) {
            btnFly.setVisibility(View.VISIBLE);
            btnTurnBack.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
        } else if (DroneCodeManager.getInstance().isFeishaEquals(FSDroneCode.SYSID_XX)) {
            // XX additionally requests setting data and switches to its own battery drawable.
            FeiShaObserver.getSettingData();
            btnFly.setVisibility(View.VISIBLE);
            btnTurnBack.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
            ivElectricity.setImageResource(R.drawable.draw_battery_plane_elect_fs);
        } else {
            btnFly.setVisibility(View.GONE);
            btnTurnBack.setVisibility(View.GONE);
            btnSetting.setVisibility(View.GONE);
            electricityLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Each long-press builds a new popup and replaces the reference, so 5003
                    // frames feed only the most recently created one.
                    mDataPopuWindow = (DataPopup) new XPopup.Builder(getContext()).asCustom(new DataPopup(FeiShaActivity.this));
                    mDataPopuWindow.show();
                    return true;
                }
            });
        }

        tvElectricity.setVisibility(View.VISIBLE); //显示电量
        LogManager.write(this.getClass().getName());

    }


    @Override
    public void onHideBackground() {
        super.onHideBackground();
        // Only the LS model changes the zoom. The same scale is applied now and again 1000 ms
        // later through a Handler.
        if (DroneCodeManager.getInstance().isFeishaEquals(FSDroneCode.SYSID_LS)) {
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

    @Override
    public void onPressAround() {
        super.onPressAround();
        // Guards against a second orbit stream. With no telemetry yet the consumer gets only a
        // radius and no centre altitude or position.
        if (mAroundDisposable == null) {
            FsAroundConsumer aroundConsumer = new FsAroundConsumer();
            if (stateDataInfo != null) {
                // Passes the raw telemetry values, with Lat and Lon still in the 1E7-scaled form
                // that data() divides down for the map.
                aroundConsumer.setData(stateDataInfo.Altitude, stateDataInfo.Lat, stateDataInfo.Lon);
            }
            aroundConsumer.setRadius(getAroundRadius(5));
            mAroundDisposable = RxThread.getInstance().getObservable(0, 20).subscribe(aroundConsumer);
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
    public void onPressFollow() {
        super.onPressFollow();
        if (mFollowDisposable == null) {
            // Follow needs a phone fix whose Android accuracy radius is 10 m or less. A null fix
            // or a looser one shows a toast and starts nothing.
            if (mLocation == null || mLocation.getAccuracy() > 10) {
                showToast(R.string.text_seach_gps);
                return;
            }
            mFollowConsumer = new FsFollowConsumer();
            // Orbit subscribes with arguments (0, 20) and follow with (0, 200).
            mFollowDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(mFollowConsumer);
        }
    }

    @Override
    public void onPointFly(List<LngLat> list) {
        super.onPointFly(list);
        // An empty list sends nothing. Before any status frame the altitude falls back to 0.
        if (list.isEmpty())
            return;
        // Points are uploaded before pointGo, so the go command follows the list just sent.
        FeiShaObserver.sendPointData(list, stateDataInfo == null ? 0 : stateDataInfo.Altitude);
        FeiShaObserver.pointGo();
    }

    @Override
    protected void onCancelFunction(boolean clearMode) {
        super.onCancelFunction(clearMode);
        // Subscriptions are disposed and nulled first. After that, return (1) and waypoint (2)
        // send dellAll, orbit (3) and follow (4) send Stop, and -1 sends nothing.
        if (mFollowDisposable != null) {
            RxThread.getInstance().dispose(mFollowDisposable);
            mFollowDisposable = null;
            mFollowConsumer = null;
        }
        if (mAroundDisposable != null) {
            RxThread.getInstance().dispose(mAroundDisposable);
            mAroundDisposable = null;
        }
        //取消返航结束线程
        if (mCurrentFlyState == 1 || mCurrentFlyState == 2)
            FeiShaObserver.dellAll();
        else if (mCurrentFlyState == 3 || mCurrentFlyState == 4)
            FeiShaObserver.Stop();

    }

    @Override
    public void onPressFly(boolean french) {
        super.onPressFly(french);
        // Takeoff requires both the french flag and a prior unlock seen in telemetry. Landing and
        // unlock below need only the flag.
        if (french && isUnLock) {
            FeiShaObserver.tackOff();
        }
    }

    @Override
    public void onPressLanding(boolean french) {
        super.onPressLanding(french);
        if (french) {
            FeiShaObserver.land();
        }
    }

    @Override
    public void onPressUnlock(boolean french) {
        super.onPressUnlock(french);
        if (french) {
            FeiShaObserver.unLock();
        }
    }

    @Override
    protected void onPressTurnBack() {
        FeiShaObserver.goHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both disposables are passed even if already null or disposed. The fields are not cleared
        // here.
        RxThread.getInstance().dispose(mAroundDisposable);
        RxThread.getInstance().dispose(mFollowDisposable);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Closes the calibration-complete dialog if it is still open when the delayed message
            // arrives.
            case NOTIFY_GUIDE_CALIBRATION_COMPLETE:
                if (calibrationCompleteDialog != null) {
                    calibrationCompleteDialog.dismiss();
                }
                break;
        }
    }


    @Override
    public void data(int type, byte[] bytes) {
        super.data(type, bytes);
        switch (type) {
            case 5000: {
                // Decodes the frame and stores it in stateDataInfo in one step, so every later
                // branch and showWarn sees this frame.
                FSFlyStateDataInfoByLS.SysStateOneInfo state1 = (stateDataInfo = FSDataUtil.convertFlyDataByLS(bytes)).sysStateOneInfo;
                FSFlyStateDataInfoByLS.SysStateTwoInfo state2 = stateDataInfo.sysStateTwoInfo;
                LogManager.write("FlyMode = " + state1.FlyMode + "navState " + state1.navState);
                LogUtils.d("FlyMode = " + state1.FlyMode + "navState " + state1.navState);
                // A magnetometer calibration request overrides every other tip. In that case
                // mCurrentFlyState and the cancel button keep their previous values.
                if (state1.IsMagCalReq == 1) {
                    //需要校准
                    LogManager.writeState(8);
                    tvTip.setText(R.string.Geomagnetic_interference);

                } else {
                    // While landing, the active function is cancelled on every frame.
                    // onCancelFunction reads mCurrentFlyState, which this branch does not reset,
                    // so a state of 1 to 4 from an earlier frame resends dellAll or Stop each
                    // time.
                    if (stateDataInfo.tSysStateInfo.isLanding == 1) {
                        //降落中，取消当前功能
                        setBtnCancelShow(false);
                        onCancelFunction(true);
                        tvTip.setText(getString(R.string.fs_landing));
                    } else if ((stateDataInfo.tSysStateInfo.isReturn == 1 || state1.FlyMode == 7) && isGpsMode) {
                        tvTip.setText(getString(R.string.return_flight));
                        mCurrentFlyState = 1;
                        setBtnCancelShow(true);
                        LogManager.writeState(7);
                    } else {
                        // Priority order is return, then waypoint (navState 0), orbit, follow
                        // (navState 3), and finally searching or connected.
                        if (state1.navState == 0) {
                            //航点飞行
                            tvTip.setText(R.string.waypoint_flight);
                            mCurrentFlyState = 2;
                            setBtnCancelShow(true);
                            LogManager.writeState(5);
                            this.lastNavState = 0;
                        } else {
                            if (stateDataInfo.tSysStateInfo.isCircleFly == 1 || state1.FlyMode == 6) {
                                tvTip.setText(R.string.surrounding_flight);
                                mCurrentFlyState = 3;
                                setBtnCancelShow(true);
                                LogManager.writeState(6);
                            } else {
                                if (state1.navState == 3) {
                                    //跟随飞行
                                    tvTip.setText(R.string.following_flight);
                                    mCurrentFlyState = 4;
                                    setBtnCancelShow(true);
                                    LogManager.writeState(4);
                                } else {
                                    // GPS mode with 8 or fewer satellites shows searching. With 9
                                    // or more satellites, or in any other mode, it shows
                                    // connected.
                                    if (state1.FlyMode == 3 && state2.GpsNum <= 8) {
                                        //Gps状态
                                        tvTip.setText(R.string.search_gps);
                                        mCurrentFlyState = -1;
                                        setBtnCancelShow(false);
                                    } else {
                                        //手动飞行状态
                                        tvTip.setText(R.string.connected);
                                        mCurrentFlyState = -1;
                                        setBtnCancelShow(false);
                                    }

                                }

                            }

                        }
                    }
                }
                //模式
                if (state1.FlyMode == 1 || state1.FlyMode == 2) {
                    // Modes 1 and 2 count as indoor and mode 3 as GPS. Any other mode leaves
                    // tvMode and isGpsMode unchanged.
                    tvMode.setText(R.string.indoor_mode_new);
                    LogManager.writeState(3);
                    isGpsMode = false;
                } else if (state1.FlyMode == 3) {
                    tvMode.setText(R.string.gps_mode_new);
                    LogManager.writeState(2);
                    isGpsMode = true;
                }
                //返航状态
                if ((stateDataInfo.tSysStateInfo.isReturn == 1 || state1.FlyMode == 7) && isGpsMode) {
                    //处于返航状态
                    VUtils.setStatus(true, btnTurnBack);
                } else {
                    VUtils.setStatus(false, btnTurnBack);
                }
                //环绕飞行
                if (stateDataInfo.tSysStateInfo.isCircleFly == 1 || state1.FlyMode == 6) {
                    //处于围绕飞行状态
                    mMorePopupView.setUiSelected(MoreType.AROUND, true);
                } else {
                    mMorePopupView.setUiSelected(MoreType.AROUND, false);
                }
                //跟随飞行
                if (state1.navState == 3) {
                    //处于跟随状态
                    mMorePopupView.setUiSelected(MoreType.FOLLOW, true);
                    // Remembering 3 lets the navState 2 branch below know that follow has just
                    // ended.
                    this.lastNavState = 3;
                }
                //退出跟随或航点飞行
                if (state1.navState == 2) {
                    // On returning to navState 2, the follow selection is cleared after following,
                    // or the waypoint markers are removed after waypoint flight. lastNavState is
                    // reset to 2, so this runs once per exit.
                    if (this.lastNavState == 3) {
                        //跟随飞行状态切换
                        mMorePopupView.setUiSelected(MoreType.FOLLOW, false);
                    } else if (this.lastNavState == 0 && mMapview.getBaseMap() != null) {
                        //航点飞行状态切换
                        mMapview.getBaseMap().deleteAllMarker();
                    }
                    this.lastNavState = 2;
                }

                // The first frame always differs from the initial 0 unless FlyMode is 0, so
                // showWarn runs on the first frame.
                if (lastFlyMode != state1.FlyMode) {
                    showWarn(); //模式切换时更新警告
                    lastFlyMode = state1.FlyMode;
                }

                // A change away from 0 counts as unlock and starts a flight record. A change
                // starting from any nonzero value counts as lock and saves the record.
                if (lastMotoUnlock != state1.IsMotoUnlock) {
                    if (lastMotoUnlock == 0) {
                        isUnLock = true;
                        initFlightRecord();
                    } else {
                        isUnLock = false;
                        onSaveFlightRecord();
                    }
                    showWarn(); //解锁状态变化时更新警告
                    lastMotoUnlock = state1.IsMotoUnlock;
                }
                mMorePopupView.setUiSelected(MoreType.UNLOCK, isUnLock);

                LogManager.write("FlyMode = " + state1.FlyMode);
                // Altitude and the speeds arrive in tenths. For example, Altitude 125 gives 12.5
                // for H:.
                levelDistance = stateDataInfo.HomeDestance * 1.0f;
                verticalDistance = stateDataInfo.Altitude / 10.0f;
                levelSpeed = stateDataInfo.FlySpeed / 10.0f;
                verticalSpeed = stateDataInfo.VSpeed / 10.0f;
                tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));
                tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));
                tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));
                LogManager.writeDistance(levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                LiteOrmManager.getInstance().setMileage(levelDistance);
                LiteOrmManager.getInstance().setAltitude(verticalDistance);
                LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);
                LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                // setFlyState(true) is called while locked or while the scaled altitude is below
                // 1. For example, unlocked at 0.8 still gives true, and unlocked at 1.0 gives
                // false.
                if (!isUnLock || verticalDistance < 1) {
                    setFlyState(true);
                } else {
                    setFlyState(false);
                }

                int star = state2.GpsNum;
                // lastGpsNumber changes only when the count crosses 8, so the warning is refreshed
                // only on a crossing. 7 to 8 refreshes it; 8 to 10 does not.
                if ((star >= 8 && lastGpsNumber < 8) || (star < 8 && lastGpsNumber >= 8)) {
                    showWarn();
                    lastGpsNumber = star;
                }
                // Satellite icon levels are 0 for none, 1 for 1–4, 2 for 5–6, 3 for 7–8, 4 for
                // 9–11 and 5 for 12 or more.
                if (star == 0) {
                    ivLevelMoon.setImageLevel(0);
                } else if (star < 5) {
                    ivLevelMoon.setImageLevel(1);
                } else if (star < 7) {
                    ivLevelMoon.setImageLevel(2);
                } else if (star < 9) {
                    ivLevelMoon.setImageLevel(3);
                } else if (star < 12) {
                    ivLevelMoon.setImageLevel(4);
                } else {
                    ivLevelMoon.setImageLevel(5);
                }
                tvLevelNumber.setVisibility(star == 0 ? View.GONE : View.VISIBLE);
                tvLevelNumber.setText(String.valueOf(star));
                LogManager.writeGPSinfo(star, stateDataInfo.Volatge); //记录卫星信息和电量

                // Any change of the low-voltage flag refreshes the warning panel. showWarn gives
                // the low-battery state priority.
                if (lastLowVoltage != state1.IsLowVoltage) {
                    showWarn();
                    lastLowVoltage = state1.IsLowVoltage;
                }

                // Both branches reset the text colours to white first, so the red from an earlier
                // low-voltage frame does not stay.
                if (DroneCodeManager.getInstance().isFeishaEquals(FSDroneCode.SYSID_XX)) {
                    tvElectricity.setTextColor(Color.WHITE);
                    tvTip.setTextColor(Color.WHITE);
                    if (state1.IsLowVoltage == 1) {
                        ivElectricity.setImageLevel(0);
                        tvElectricity.setTextColor(Color.RED);
                        tvTip.setText(R.string.low_electricity);
                        tvTip.setTextColor(Color.RED);
                        LogManager.writeState(9);

                    } else {
                        //7.2V-8.4V
                        if (stateDataInfo.Volatge > 84) {
                            ivElectricity.setImageLevel(3);
                        } else if (stateDataInfo.Volatge > 78) {
                            ivElectricity.setImageLevel(2);
                        } else if (stateDataInfo.Volatge > 72) {
                            ivElectricity.setImageLevel(1);
                        } else {
                            ivElectricity.setImageLevel(0);
                        }
                    }
                    // The percentage is computed from voltage, not clamped and truncated toward
                    // zero. For example, 84 gives (8.4−6.8)/2.05×100 ≈ 78, 76 gives about 39, and
                    // 66 gives −9.
                    int p = (int) (((stateDataInfo.Volatge / 10.0f - 6.8) / 2.05) * 100);
                    tvElectricity.setText(String.format(Locale.getDefault(), "%d%%", p));
                } else {
                    tvElectricity.setTextColor(Color.WHITE);
                    tvTip.setTextColor(Color.WHITE);
                    if (state1.IsLowVoltage == 1) {
                        ivElectricity.setImageLevel(0);
                        tvElectricity.setTextColor(Color.RED);
                        tvTip.setText(R.string.low_electricity);
                        tvTip.setTextColor(Color.RED);
                        LogManager.writeState(9);
                    } else {
                        //6.8V-8.4V
                        if (stateDataInfo.Volatge > 84) {
                            // Levels run from 5 for above 84 down to 1 for 69–72. At 68 or less
                            // the icon keeps its previous level.
                            ivElectricity.setImageLevel(5);
                        } else if (stateDataInfo.Volatge > 80) {
                            ivElectricity.setImageLevel(4);
                        } else if (stateDataInfo.Volatge > 76) {
                            ivElectricity.setImageLevel(3);
                        } else if (stateDataInfo.Volatge > 72) {
                            ivElectricity.setImageLevel(2);
                        } else if (stateDataInfo.Volatge > 68) {
                            ivElectricity.setImageLevel(1);
                        }
                    }
                    // Shows the voltage itself, not a percentage. For example, 76 is shown as
                    // 7.6V.
                    tvElectricity.setText(String.format(Locale.getDefault(), "%.1fV", stateDataInfo.Volatge / 10.0f));
                }

                // Position arrives as degrees times 1E7. For example, 301234567 becomes about
                // 30.1234567, within float precision. A zero in either coordinate skips all map
                // and location logging.
                float lat = stateDataInfo.Lat / 1E7f;
                float lng = stateDataInfo.Lon / 1E7f;
                if (lng != 0 && lat != 0) {
                    if (mMapview.isReady()) {
                        setNowPoint(lng, lat, levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                        if (ViewUtils.isVisible(mMapview)) {
                            // The drone heading combines map bearing and plane angle modulo 360.
                            // For example, 350 + 20 gives 10.
                            mMapview.getBaseMap().setDroneLocation(lng, lat, (mMapview.getBaseMap().bearing() + mPlaneAngle) % 360);
                        }
                        LogManager.writeLocation(lat, lng, 0); //记录飞机的当前经纬度
                    }
                }

                //处于校正状态
                if (state1.MagCalState == 1) {
                    // Each stage dialog opens once and stays open while the state holds. A jump
                    // from 1 to 2 leaves the first dialog showing until the state leaves both
                    // values.
                    if (calibrationDialog == null) {
                        calibrationDialog = new CalibrationDialog(getContext(), state1.MagCalState);
                        calibrationDialog.show();
                    }
                } else if (state1.MagCalState == 2) {
                    if (calibrationDialog2 == null) {
                        calibrationDialog2 = new CalibrationDialog(getContext(), state1.MagCalState);
                        calibrationDialog2.show();
                    }
                } else {
                    // The completion dialog appears only when stage 2 was active. It is closed by
                    // the delayed handler message 3000 ms later.
                    if (calibrationDialog != null) {
                        calibrationDialog.dismiss();
                        calibrationDialog = null;
                    }
                    if (calibrationDialog2 != null) {
                        calibrationDialog2.dismiss();
                        calibrationDialog2 = null;

                        calibrationCompleteDialog = new CalibrationCompleteDialog(getContext(), 0);
                        calibrationCompleteDialog.show();
                        mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);
                    }
                }
            }
                break;
            case 5001:
                // Statuses 2 and 0 run identical steps, switching to video mode and clicking the
                // shoot button, and differ only in the log text. Any other status switches to
                // photo and clicks only while isShoot is false.
                byte status = bytes[0];
                if (status == 2) {
                    LogManager.write("开始录像");
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                } else if (status == 0) {
                    LogManager.write("停止录像");
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                } else {
                    LogManager.write("拍照");
                    if (!isShoot) {
                        isShootSwitch = false;
                        switchShoot(false);
                        btnShoot.callOnClick();
                    }
                }
                break;

            case 5003:
                // The sensor frame needs at least 28 bytes, since it indexes up to bytes[27]. GPS,
                // voltage and failure flags come from the last status frame, not from this one.
                LGTestBean bean = LGDataUtils.convertGetTestInfo(bytes);
                if (stateDataInfo == null) {
                    stateDataInfo = new FSFlyStateDataInfoByLS();
                }
                FSFlyStateDataInfoByLS.SysStateOneInfo state1 = stateDataInfo.sysStateOneInfo;
                FSFlyStateDataInfoByLS.SysStateTwoInfo state2 = stateDataInfo.sysStateTwoInfo;

                DataLgInfo dataLgInfo = new DataLgInfo();
                dataLgInfo.setGyroscopeX(bean.gyro_x);
                dataLgInfo.setGyroscopeY(bean.gyro_y);
                dataLgInfo.setGyroscopeZ(bean.gyro_z);

                dataLgInfo.setGradienterX(bean.acc_x);
                dataLgInfo.setGradienterY(bean.acc_y);
                dataLgInfo.setGradienterZ(bean.acc_z);

                dataLgInfo.setCompassX(bean.mag_x);
                dataLgInfo.setCompassY(bean.mag_y);
                dataLgInfo.setCompassZ(bean.mag_z);

                // Barometer, the other T value, two tilt values and yaw are each two bytes at
                // offsets 18, 20, 22, 24 and 26, converted by ObjectUtils.byte2ToShort2.
                byte rb1[] = new byte[2];
                rb1[0] = bytes[18];
                rb1[1] = bytes[19];
                short barometer = ObjectUtils.byte2ToShort2(rb1);

                byte rb2[] = new byte[2];
                rb2[0] = bytes[20];
                rb2[1] = bytes[21];
                short otherT = ObjectUtils.byte2ToShort2(rb2);

                byte rb3[] = new byte[2];
                rb3[0] = bytes[22];
                rb3[1] = bytes[23];
                short s3 = ObjectUtils.byte2ToShort2(rb3);
                // The raw value is divided by 1000 and passed to asin, then converted with an
                // approximate degrees factor and offset by 180. For example, 500 gives about
                // 209.99, stored as 209, and 0 gives 180. Values beyond ±1000 make asin return
                // NaN, which the int cast turns into 0.
                double d3 = Math.asin(s3 / 1000f);
                d3 = d3 * 57.29f + 180;


                byte rb4[] = new byte[2];
                rb4[0] = bytes[24];
                rb4[1] = bytes[25];
                short s4 = ObjectUtils.byte2ToShort2(rb4);
                double d4 = Math.asin(s4 / 1000f);
                d4 = d4 * 57.29f + 180;


                byte rb5[] = new byte[2];
                rb5[0] = bytes[26];
                rb5[1] = bytes[27];
                short yaw = ObjectUtils.byte2ToShort2(rb5);

                // Bytes 24–25 become roll and bytes 22–23 become pitch. Yaw is stored raw without
                // conversion.
                dataLgInfo.setAttitudeRoll((int) d4);
                dataLgInfo.setAttitudePitch((int) d3);
                dataLgInfo.setAttitudeYaw(yaw);
                dataLgInfo.setOtherT(otherT);
                dataLgInfo.setBarometer(barometer);

                dataLgInfo.setGpsNumber(state2.GpsNum);

                //卫星数大于7才可定位
                if (state2.GpsNum > 7) {
                    dataLgInfo.setGpsLocation(1);
                } else {
                    dataLgInfo.setGpsLocation(0);
                }
                // VDOP is scaled by 10 before it reaches the popup.
                dataLgInfo.setGpsLocationAcc(stateDataInfo.VDOP * 10);
                dataLgInfo.setVoltage(stateDataInfo.Volatge);

                dataLgInfo.setAnomalyInsinit(stateDataInfo.tSysStateInfo.GyroFailed);
                dataLgInfo.setAnomalyBaroinit(stateDataInfo.tSysStateInfo.BarometerFailed);
                dataLgInfo.setAnomalyMaginit(stateDataInfo.tSysStateInfo.MagFailed);
                dataLgInfo.setAnomalyGpsinit(stateDataInfo.tSysStateInfo.GpsFailed);
                dataLgInfo.setAnomalyFlowinit(stateDataInfo.tSysStateInfo.OptFlowFailed);


                // The counter is checked before it is incremented, so the first log happens when
                // it reaches 10. After the reset it counts back up from 1, giving one log every 10
                // frames.
                if (writeCount >= 10) {
                    writeCount = 0;
                    LogManager.writeAngleInfo(10, (int) d4);
                    LogManager.writeAngleInfo(11, (int) d3);
                    LogManager.writeAngleInfo(12, yaw);
                    LogManager.write("陀螺仪 ===> " + stateDataInfo.tSysStateInfo.GyroFailed);
                    LogManager.write("气压计 ===> " + stateDataInfo.tSysStateInfo.BarometerFailed);
                    LogManager.write("罗盘 ===> " + stateDataInfo.tSysStateInfo.MagFailed);
                    LogManager.write("GPS ===> " + stateDataInfo.tSysStateInfo.GpsFailed);
                    LogManager.write("光流 ===> " + stateDataInfo.tSysStateInfo.OptFlowFailed);

                }
                writeCount++;
                /**
                 * 将传感器数据展示到弹窗
                 */
                if (mDataPopuWindow != null) {
                    mDataPopuWindow.setDataLgInfo(dataLgInfo);
                }
                break;

            case 5004:
                LogRecordUtils.addLog("获取到设置数据-->" + ObjectUtils.bytesToHexString(bytes));
                LogUtils.d("获取到设置数据", ObjectUtils.bytesToHexString(bytes), bytes.length);
                // Offsets up to 55 are read, so shorter replies are only logged. The beginner flag
                // comes from byte 9, maximum height from bytes 48–49, and maximum distance from
                // bytes 52–55.
                if (bytes.length >= 56) {
                    final byte beginner = bytes[9];
                    byte[] bHeight = new byte[]{bytes[48], bytes[49]};
                    short height = ByteUtils.byteToShort(bHeight); //最大高度
                    byte[] bDis = new byte[]{bytes[52], bytes[53], bytes[54], bytes[55]};//最大距离
                    int dis = ByteUtils.bytesToInt(bDis, 0);
                    SettingBean settingBean = new SettingBean();
                    // Both values are divided by 100 with integer division. For example, a height
                    // of 12050 gives 120. The return height is always stored as 30.
                    settingBean.setHeight(height / 100);
                    settingBean.setDistance(dis / 100);
                    settingBean.setBackHeight(30);   //最大返航高度
                    settingBean.setBeginner(beginner == 1);
                    mACache.put("setting_fs_data", settingBean);
                    // The raw reply is kept in a static field of FsDataLayout, and the parsed bean
                    // is cached under "setting_fs_data" before the popup is told.
                    FsDataLayout.SETTING_DATA = bytes;
                    LogUtils.d("获取到设置数据", ObjectUtils.bytesToHexString(bytes), beginner, height, dis);
                    // Returning here leaves data() entirely. Because nothing follows the switch,
                    // this ends the method just as break would.
                    if (mSettingPopup == null)
                        return;
                    mSettingPopup.setNotifyStatus(1, null);
                } else {
                    LogRecordUtils.addLog("获取到设置数据长度错误-->" + bytes.length);
                }
                break;


            default:
                break;
        }
    }

    //待机警告
    private void showWarn() {
        // Does nothing before the first status frame. It is called only on transitions of mode,
        // unlock, low voltage or the 8-satellite threshold, not on every frame.
        if (stateDataInfo == null)
            return;
        FSFlyStateDataInfoByLS.SysStateOneInfo state1 = stateDataInfo.sysStateOneInfo;
        FSFlyStateDataInfoByLS.SysStateTwoInfo state2 = stateDataInfo.sysStateTwoInfo;
        if (state1.IsLowVoltage == 1) {
            lowBattery();
        } else {
            // Without low voltage, indoor modes show a yellow no-position warning. GPS mode shows
            // green with 8 or more satellites and yellow otherwise. Any other mode leaves the
            // panel as it was.
            if (state1.FlyMode == 1 || state1.FlyMode == 2) {
                ivWarnMark.setImageResource(R.drawable.ic_warning);
                tvWarnMessage.setText(R.string.warn_not_loaction);
                tvWarnMessage.setTextColor(Color.YELLOW);
                warningLayout.setVisibility(View.VISIBLE);
            } else if (state1.FlyMode == 3) {
                if (state2.GpsNum >= 8) {
                    warningLayout.setVisibility(View.VISIBLE);
                    ivWarnMark.setImageResource(R.drawable.ic_warning_normal);
                    tvWarnMessage.setText(R.string.warn_has_loaction);
                    tvWarnMessage.setTextColor(Color.GREEN);
                } else {
                    warningLayout.setVisibility(View.VISIBLE);
                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                    tvWarnMessage.setText(R.string.warn_loaction_accurate);
                    tvWarnMessage.setTextColor(Color.YELLOW);
                }
            }
        }
    }

}
