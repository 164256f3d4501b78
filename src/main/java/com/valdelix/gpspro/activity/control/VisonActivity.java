/*
 * Controls a drone from its main flight screen. User actions from the base control activity become
 * values on the shared control consumer, or RxThread subscriptions that feed the follow, around,
 * point-fly, peripheral and far-distance consumers. data() decodes typed byte packets from the
 * aircraft into telemetry views, flight logs, voice prompts and dialogs. The status packet (type
 * 4012) is the hub: it sets mCurrentFlyState, which onCancelFunction later reads, drives the
 * calibration dialog sequence and stops the far-distance stream. onCreate builds the consumers
 * before any packet or button needs them, onDestroy disposes every subscription and cancels the
 * zoom timers, and delayed handler messages reset one-shot flags.
 */
package com.valdelix.gpspro.activity.control;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.connect.manager.StreamInfoManager;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.model.RealTimeStreamInfo;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.dao.DroneStateUtils;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.VsDroneCode;
import com.valdelix.gpspro.drone.wifi.WifiDataSendManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.vison.VisonAroundConsumer;
import com.valdelix.gpspro.rx.vison.VisonFarConsumer;
import com.valdelix.gpspro.rx.vison.VisonFollowConsumer;
import com.valdelix.gpspro.rx.vison.VisonGetDataConsumer;
import com.valdelix.gpspro.rx.vison.VisonPeripheralsConsumer;
import com.valdelix.gpspro.rx.vison.VisonPointFlyConsumer;
import com.valdelix.gpspro.setting.layout.VisonDataLayout;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.SettingSPUtils;
import com.valdelix.gpspro.utils.SoundPoolUtils;
import com.valdelix.gpspro.utils.SoundTipsUtils;
import com.valdelix.gpspro.utils.TFCardUtils;
import com.valdelix.gpspro.utils.ToastUtils;
import com.valdelix.gpspro.utils.UnLookDialog;
import com.valdelix.gpspro.utils.VoltageUtils;
import com.valdelix.gpspro.view.dialog.CalibrationCompleteDialog;
import com.valdelix.gpspro.view.dialog.CalibrationDialog;
import com.valdelix.gpspro.view.popup.TFPopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VisonActivity extends BaseControlActivity {

    private static final int NOTIFY_ZOOM_LEVEL = 4006;

    /**
     * Far-flight bit from the previous status packet, kept so that a change from 1 to 0 can be
     * seen and the far-distance stream disposed once.
     */
    private int lastFar;
    /**
     * Compass calibration phase: 0 while waiting for or running the X step, 1 once X has finished
     * and the Y step is expected; it returns to 0 when Y finishes.
     */
    private int isMagXYCalib = 0;
    private TFPopup mPopu;
    /**
     * True from the start of a compass step until the completion message arrives; while set,
     * enterCalibration only closes the interference popup and never opens it.
     */
    private boolean isCalibration = false;
    private VisonFollowConsumer mFollowConsumer;
    private Disposable mFollowDisposable;

    private VisonPointFlyConsumer mPointFlyConsumer;
    private Disposable mPointFlyDisposable;

    private VisonAroundConsumer mAroundConsumer;
    private Disposable mAroundDisposable;

    private VisonPeripheralsConsumer mPeripheralsConsumer;

    private Disposable mPeripheralsDisposable;

    private VisonFarConsumer mFarConsumer;

    private Disposable mFarDisposable;

    private Disposable mGetSettingDisposable;

    private CalibrationDialog mCalibrationDialog;
    private CalibrationDialog mCalibrationDialog2;
    private CalibrationDialog mCalibrationDialog1;

    private CalibrationCompleteDialog mCompleteDialog;

    private final int NOTIFY_GUIDE_CALIBRATION_COMPLETE = 4003;
    private final int NOTIFY_OBSTACLE_SWITCH = 4004;
    private final int NOTIFY_GO_HOME_VOICE = 4005;

    /**
     * Mode picked by the last status packet: 1 follow, 2 around, 3 point fly, 4 return home, -1
     * before any of these; onCancelFunction switches on it.
     */
    private int mCurrentFlyState = -1;

    private float planeV;

    private float levelDistance;
    private float verticalDistance;
    private float levelSpeed;
    private float verticalSpeed;

    /**
     * Static, so the interference tip in onCreate plays once per process rather than once per
     * activity instance.
     */
    private static int enterFirst = 0;

    /**
     * Counts consecutive status packets that took the takeoff branch; the branch is taken only
     * while it is below 4, and landing or a non-flying packet resets it to 0.
     */
    private int firstFly = 0;

    /**
     * Set when the return-home sound plays and cleared 30 seconds later by NOTIFY_GO_HOME_VOICE,
     * so a stream of return-home packets speaks at most once per 30 seconds.
     */
    private boolean isGoHomeVoice = false;

    private Disposable mExtensionDisposable;
    private Timer zoomInTimer;
    private Timer zoomOutTimer;

    /**
     * Local view of the obstacle-avoidance state, flipped by onObstacleSwitch; the aircraft's
     * reported switch state arrives separately in packet 4015.
     */
    private boolean isObstacle = false;
    private int count = 0;
    private int last_obstacle_direction = 0;

    //压力电量低标志
    private boolean isLowBat;
    /**
     * lastFlyState holds the previous new-takeoff bit so that message 107 fires only on a 0-to-1
     * change; lastZoomValue keeps the last zoom command byte from packet 4016.
     */
    private int lastFlyState = 0,
            lastZoomValue;
    /**
     * Mirrors the landing bit of the latest status packet and blocks the takeoff announcement
     * while it is set.
     */
    private boolean  isLand;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //界面显示激活时间（默认为“”）
        Calendar calendar = Calendar.getInstance();
        // Pattern without an explicit Locale, so the digits follow the device's default locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
        // Only the first launch writes the activation time; later launches find a stored value and
        // keep it.
        if (SettingSPUtils.getInstance().getActiveTime().equals(""))
            SettingSPUtils.getInstance().saveActiveTime(time);

        // Consumers must exist before any packet or button callback uses them, because several
        // callbacks dereference them without a null check.
        initConsumer();
        LogManager.write(getClass().getName());
        // Plays only if a device is present when the first instance is created; enterFirst is not
        // reset in this class.
        if (enterFirst == 0 && MyApplication.getInstance().hasDevice()) {
            SoundTipsUtils.play(7);
            tvTip.setText(R.string.Geomagnetic_interference);
            LogManager.writeState(8);
            enterFirst = 1;
        }

        //Sd卡分辨率
        int isResolution = SPUtils.getInstance(getContext()).getInt("sd_card_resolution", 3);
        WifiDataSendManager.getInstance().setSDCardResolution(isResolution);

        electricityRcLayout.setVisibility(View.VISIBLE);
        // Started here and stopped in onDestroy, so the TF-card polling lasts for the life of this
        // screen.
        TFCardUtils.getInstance().startRepeatTfStatus();
    }

    private void initStreamInfoManager() {
        www.setVisibility(View.VISIBLE);
        // The listener may be called off the main thread, so the text update is posted with
        // runOnUiThread because views may only be touched on the UI thread.
        StreamInfoManager.getInstance().start(new StreamInfoManager.OnStreamInfoListener() {
            @Override
            public void onUpdate(final RealTimeStreamInfo realTimeStreamInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        www.setText(realTimeStreamInfo.getMessage());
                    }
                });
            }
        });
    }


    private void initConsumer() {
        mFollowConsumer = new VisonFollowConsumer();
        // Follow data is streamed from creation, not only while following; the consumer's follow
        // flag, set by onPressFollow, decides what it sends.
        mFollowDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(mFollowConsumer);
        mPeripheralsConsumer = new VisonPeripheralsConsumer();
        // The peripheral and far consumers are only built here; they are subscribed later by
        // onVSOllbarShow and sendFarDistance, which is why those methods check them or reuse them.
        mFarConsumer = new VisonFarConsumer();
        // Settings are fetched through a different getObservable overload; its disposable is
        // released in onDestroy.
        mGetSettingDisposable = RxThread.getInstance().getObservable(1, 3, 0, 100).subscribe(new VisonGetDataConsumer());

        // Some drone codes hide the takeoff and filter buttons for the whole session.
        if (VsDroneCode.AoSenMa.isASM_DE()) {
            btnFly.setVisibility(View.GONE);
            btnFilter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every disposable, including mControlDisposable from the base class, is released, so
        // consumers stop sending once the screen is gone.
        RxThread.getInstance().dispose(mFollowDisposable);
        RxThread.getInstance().dispose(mControlDisposable);
        RxThread.getInstance().dispose(mAroundDisposable);
        RxThread.getInstance().dispose(mPointFlyDisposable);
        RxThread.getInstance().dispose(mPeripheralsDisposable);
        RxThread.getInstance().dispose(mGetSettingDisposable);
        RxThread.getInstance().dispose(mFarDisposable);
        // Timer threads are not tied to the activity; without cancel they would keep changing the
        // zoom scale after destruction.
        if (zoomInTimer != null) {
            zoomInTimer.cancel();
        }
        if (zoomOutTimer != null) {
            zoomOutTimer.cancel();
        }
        TFCardUtils.getInstance().stopRepeatTfStatus();

    }

    @Override
    protected void onLevelCorrect(boolean isOpen) {
        super.onLevelCorrect(isOpen);
        // Boolean is sent as 1 or 0 because the control consumer takes integer flags; the same
        // mapping is used by the other switch callbacks below.
        int open = isOpen ? 1 : 0;
        mControlConsumer.setLevelCorrect(open);
    }

    @Override
    protected void onMearthCorrect(boolean isOpen) {
        super.onMearthCorrect(isOpen);
        int open = isOpen ? 1 : 0;
        mControlConsumer.setMearthCorrect(open);
    }

    @Override
    protected void onCancelFunction(boolean isOpen) {
        super.onCancelFunction(isOpen);
        // Only the open direction acts; closing does nothing here. The mode to resume comes from
        // mCurrentFlyState as set by the latest status packet.
        if (isOpen) {
            switch (mCurrentFlyState) {
                case 1:
                    // Resumes following and posts handler message 60000 one second later.
                    this.onPressFollow(true);
                    mHandler.sendEmptyMessageDelayed(60000, 1000);
                    break;
                case 2:
                    // Starts a fresh around subscription with a new consumer rather than
                    // re-enabling an old one.
                    this.onPressAround();
                    break;
                case 3:
                    // Without a map there are no waypoints to send, so point fly cannot resume and
                    // the method returns.
                    if (mMapview == null) {
                        return;
                    }
                    List<LngLat> lngLats = mMapview.getLngLats();
                    this.onPointFly(lngLats);
                    break;
                case 4:
                    // Sends the return-home flag and posts handler message 3015 one second later.
                    this.onPressTurnBack(true);
                    mHandler.sendEmptyMessageDelayed(3015, 1000);
                    break;
            }
        }
    }

    @Override
    protected void onGpsOff(boolean isOpen) {
        super.onGpsOff(isOpen);
        int open = isOpen ? 1 : 0;
        mControlConsumer.setGpsSwitch(open);
    }

    @Override
    protected void onVSOllbarShow(boolean isShow) {
        super.onVSOllbarShow(isShow);
        // Peripheral commands stream every 100 ms only while the bar is shown, and hiding it
        // disposes the stream.
        if (isShow) {
            mPeripheralsDisposable = RxThread.getInstance().getObservable(0, 100).subscribe(mPeripheralsConsumer);

        } else {
            RxThread.getInstance().dispose(mPeripheralsDisposable);
        }
    }

    @Override
    protected void onVSOllbarChanged(int i, int currentAction) {
        super.onVSOllbarChanged(i, currentAction);
        // Guards against a callback before initConsumer has run.
        if (null == mPeripheralsConsumer) {
            return;
        }
        // Action 1 maps to direction 0, 2 to 1 and 0 to 3; any other action leaves the previous
        // direction in place.
        if (1 == currentAction) {
            mPeripheralsConsumer.setDirection(0);
        } else if (2 == currentAction) {
            mPeripheralsConsumer.setDirection(1);
        } else if (0 == currentAction) {
            mPeripheralsConsumer.setDirection(3);
        }
    }

    @Override
    public void onCurrentLocation(Location location) {
        super.onCurrentLocation(location);
        // Each phone location is handed to the follow consumer, whose stream is already running
        // from initConsumer.
        mFollowConsumer.setLocation(location);
    }

    @Override
    public void onPressFollow(boolean isFollow) {
        super.onPressFollow(isFollow);
        mFollowConsumer.setFollow(isFollow);
    }

    @Override
    public void onPressFly(boolean fly) {
        super.onPressFly(fly);
        int open = fly ? 1 : 0;
        mControlConsumer.setToFlyValue(open);
    }

    @Override
    public void onPressLanding(boolean isLanding) {
        super.onPressLanding(isLanding);
        int landing = isLanding ? 1 : 0;
        mControlConsumer.setToLandValue(landing);
    }

    @Override
    protected void onPressTurnBack(boolean fly) {
        super.onPressTurnBack(fly);
        int open = fly ? 1 : 0;
        mControlConsumer.setGoHome(open);
    }

    @Override
    public void onPressUnlock(boolean isUnlock) {
        super.onPressUnlock(isUnlock);
        int unlock = isUnlock ? 1 : 0;
        mControlConsumer.setUnLockValue(unlock);
    }

    @Override
    public void onPressAround() {
        // Each press builds a new consumer and subscription; the radius comes from getAroundRadius
        // with 5 as its argument.
        mAroundConsumer = new VisonAroundConsumer();
        int radius = getAroundRadius(5);
        mAroundConsumer.setRadius(radius);
        mAroundDisposable = RxThread.getInstance().getObservable(1, 8, 0, 100).subscribe(mAroundConsumer);
    }

    @Override
    protected void onTrackFollow(boolean isTrackFollow) {
        super.onTrackFollow(isTrackFollow);
        // Unlike the other setters these callbacks check mControlConsumer, so they do nothing if
        // the base class has not created it.
        if (mControlConsumer != null) {
            mControlConsumer.setPanoramic(isTrackFollow);
        }
    }

    @Override
    protected void onTrackFollowRotate(int value) {
        super.onTrackFollowRotate(value);
        if (mControlConsumer != null) {
            mControlConsumer.setRotate(value);
        }
    }

    @Override
    protected void onSpeedControl(int value) {
        super.onSpeedControl(value);
        mControlConsumer.setSpeedValue(value);
    }

    @Override
    public void onPointFly(List<LngLat> lngLats) {
        super.onPointFly(lngLats);

        // Waypoints are fixed when the consumer is built, so a changed route needs another
        // onPointFly call. observeOn moves the consumer's work onto the IO scheduler.
        mPointFlyConsumer = new VisonPointFlyConsumer();
        mPointFlyConsumer.setLngLats(lngLats);
        mPointFlyDisposable = RxThread.getInstance().getObservable(1, 8, 0, 100)
                .observeOn(Schedulers.io())
                .subscribe(mPointFlyConsumer);

    }


    @Override
    public void onObstacleSwitch() {
        super.onObstacleSwitch();

        // The flag turns on only when the slide is completed, so closing the dialog leaves it off.
        //避障开关的数据
        if (!isObstacle) {
            UnLookDialog dialog = new UnLookDialog(getContext());
            dialog.setTitle(R.string.tips);
            dialog.setMessage(R.string.避障_温馨提示);
            dialog.setSlideText(R.string.向右滑动确认);
            dialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    isObstacle = true;
                    // Value 1 is sent now and NOTIFY_OBSTACLE_SWITCH sends 0 one second later, so
                    // the aircraft sees a one-second pulse; the same pulse is sent whether the
                    // switch is being turned on or off.
                    mControlConsumer.setObstacleSwitch(1);
                    mHandler.sendEmptyMessageDelayed(NOTIFY_OBSTACLE_SWITCH, 1000);
                }
            });
            dialog.show();

        } else {
            isObstacle = false;
            mControlConsumer.setObstacleSwitch(1);
            mHandler.sendEmptyMessageDelayed(NOTIFY_OBSTACLE_SWITCH, 1000);
        }
    }

    @Override
    protected void sendFarDistance(int distance, boolean isOpen) {
        super.sendFarDistance(distance, isOpen);

        // Zero or a negative distance is refused with a toast before any location check.
        if (distance <= 0) {
            ToastUtils.showShort(R.string.far_distance_not);
            return;
        }

        // Location accuracy is in metres, so a fix worse than 10 m, for example 12 m, shows the
        // GPS search message and starts nothing.
        if (mLocation == null || mLocation.getAccuracy() > 10) {
            showToast(R.string.text_seach_gps);
            return;
        }
        if (null == mFarConsumer) return;

        // Opening fixes the target distance and the phone's current coordinates, then streams
        // every 200 ms; closing disposes the stream. Packet 4012 also disposes it when the
        // aircraft leaves far flight.
        if (isOpen) {
            mFarConsumer.setFarDistance(distance);
            mFarConsumer.setLocation(mLocation.getLatitude(), mLocation.getLongitude());
            mFarDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(mFarConsumer);
        } else {
            RxThread.getInstance().dispose(mFarDisposable);
        }

    }

    @Override
    protected void onFarFly(boolean isOpen) {
        super.onFarFly(isOpen);
        if (mControlConsumer != null) {
            mControlConsumer.setFarFly(isOpen ? 1 : 0);
        }
    }

    @Override
    protected void onSkyFly(boolean isOpen) {
        super.onSkyFly(isOpen);
        if (mControlConsumer != null) {
            mControlConsumer.setSkyFly(isOpen ? 1 : 0);
        }
    }

    @Override
    protected void onSpiralFly(boolean isOpen) {
        super.onSpiralFly(isOpen);
        if (mControlConsumer != null) {
            mControlConsumer.setSpiralFly(isOpen ? 1 : 0);
        }
    }

    /**
     * state is the compass-needs-calibration bit from packet 4012; 1 opens the interference popup
     * once, and 0 closes it.
     */
    private void enterCalibration(int state) {

        // 如果正在校准中，退出弹窗并不执行任何动作
        if (isCalibration) {
            // During calibration the popup is closed and nothing new is shown.
            if (mPopu != null) {
                mPopu.dismiss();
                mPopu = null;
            }
        } else if (state == 1) {
            // The null check keeps repeated status packets with the bit set from stacking popups;
            // each listener clears mPopu so a later packet can show it again.
            if (mPopu == null) {
                mPopu = (TFPopup) new XPopup.Builder(VisonActivity.this)
                        .hasShadowBg(false)
                        .asCustom(new TFPopup(this));

                mPopu.setMessage(getString(R.string.Geomagnetic_interference));
                mPopu.setCancelListener(view -> {
                    view.dismiss();
                    mPopu = null;
                });
                mPopu.setConfirmListener(view -> {
                    // Confirming starts magnetometer calibration through the no-argument overload,
                    // then closes the popup.
                    onMearthCorrect();
                    view.dismiss();
                    mPopu = null;
                });
                mPopu.show();
            }
        } else {
            if (mPopu != null) {
                mPopu.dismiss();
                mPopu = null;
            }
        }
    }

    @Override
    public void data(int type, byte[] value) {
        super.data(type, value);
        // Each case decodes one packet type from the aircraft; the types outside 4000-4016 are
        // ignored.
        switch (type) {
            case 4000:
                //飞行器电池电压
                //错误值为4000
                planeV = ByteUtils.byte2Short(value) / 100f;
                ivElectricity.setImageLevel(VoltageUtils.getPlaneLevel(planeV));
                break;
            case 4001:

                //遥控器电池电压
                float v = ((ByteUtils.byte2Short(value) / 100f) + 0.3f);
                ivElectricityRc.setImageLevel(VoltageUtils.getPlaneLevel(v));
                tvElectricityRc.setText(Math.round(v * 10) / 10f + "V");

                break;
            case 4002://依据经纬度来抠地图
                // Bytes 0-3 are a big-endian signed longitude and bytes 4-7 a latitude, both in
                // units of 1e-7 degree; 0x05 0xF5 0xE1 0x00 is 100000000, which gives 10.0
                // degrees.
                int intLongitude = 0;
                intLongitude |= value[3] & 0xFF;
                intLongitude |= (value[2] & 0xFF) << 8;
                intLongitude |= (value[1] & 0xFF) << 16;
                intLongitude |= (value[0] & 0xFF) << 24;
                float longitude = intLongitude / 10000000f;

                int intLatitude = 0;
                intLatitude |= value[7] & 0xFF;
                intLatitude |= (value[6] & 0xFF) << 8;
                intLatitude |= (value[5] & 0xFF) << 16;
                intLatitude |= (value[4] & 0xFF) << 24;

                float latitude = intLatitude / 10000000f;

                // A zero coordinate means no fix, and the map must be ready, so the current point
                // is drawn only for a real position.
                if (longitude != 0 && latitude != 0 && mMapview.isReady()) {
                    setNowPoint(longitude, latitude, levelDistance, verticalDistance,
                            levelSpeed, verticalSpeed);
                    if (ViewUtils.isVisible(mMapview)) {
                        // The drone icon is rotated by the map bearing plus the aircraft heading,
                        // negated and kept within one turn by % 360.
                        mMapview.getBaseMap()//地图角度跟着无人机时
                                .setDroneLocation(longitude, latitude,
                                        (-(mMapview.getBaseMap().bearing() + mPlaneAngle) % 360F));
                        LogUtils.d("test", (270 -
                                (mMapview.getBaseMap().bearing() + mPlaneAngle)) % 360);


                    }
                }
                // Location is logged and saved as the last location even when the map was not
                // updated.
                LogManager.writeLocation(latitude, longitude, mPlaneAngle);

                setLastLocation(longitude, latitude);
                break;
            case 4003:
                byte gpsNumber = value[0];
                // Satellite count maps to signal bars: 0 gives 0, 1-2 give 1, 3-5 give 2, 6-8 give
                // 3, 9-10 give 4 and 11 or more give 5. A byte is signed, so raw values of 128 and
                // above read as negative and land in level 1.
                if (gpsNumber == 0) {
                    ivLevelMoon.setImageLevel(0);
                } else if (gpsNumber < 3) {
                    ivLevelMoon.setImageLevel(1);
                } else if (gpsNumber < 6) {
                    ivLevelMoon.setImageLevel(2);
                } else if (gpsNumber < 9) {
                    ivLevelMoon.setImageLevel(3);
                } else if (gpsNumber < 11) {
                    ivLevelMoon.setImageLevel(4);
                } else {
                    ivLevelMoon.setImageLevel(5);
                }
                tvLevelNumber.setText(String.valueOf(gpsNumber));
                LogManager.writeGPSinfo(gpsNumber, planeV);
                break;
            case 4004:
                // Heading is stored for the location case above; the compass view shows map
                // bearing plus heading, minus 10, so bearing 30 and heading 100 show 120.
                mPlaneAngle = ByteUtils.byte2Short(value);
                if (null != mAngleView) {
                    mAngleView.setDroneAngle((int) ((mMapview.getBaseMap().bearing() + mPlaneAngle) % 360F) - 10);
                }
                break;
            case 4005:
                // Raw distance is in tenths before unit conversion; raw 125 gives 12.5 and then
                // onUpdateUnitInfo's result.
                float level = ByteUtils.byte2ToInt(value) / 10f;
                levelDistance = onUpdateUnitInfo(level, false);

                // A drone code of 0 means it is not known yet, so a request is sent; until it
                // arrives the multiplier below falls to 3.
                if (DroneCodeManager.getInstance().getVisonCode() == 0) {
                    //平台如果未获取
                    DroneCodeManager.getInstance().requestDroneCode();
                }

                // With child code 5 or 4 the converted distance is multiplied by 4, otherwise by
                // 3; 12.5 in unchanged units shows D:50 or D:37.5. The scaled value is the one
                // logged and saved as mileage.
                if (DroneCodeManager.getInstance().isVisonChildEquals(5) ||
                        DroneCodeManager.getInstance().isVisonChildEquals(4)) {
                    //码如果是5或4  水平距离乘以   4
                    levelDistance = levelDistance * 4;
                } else {
                    //否则  水平距离乘以  3
                    levelDistance = levelDistance * 3;
                }

                tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                LogManager.write("源水平距离：" + level);
                LogManager.writeDistance(levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                LiteOrmManager.getInstance().setMileage(levelDistance);

                break;
            case 4006:
                // Height, vertical speed and horizontal speed all come in tenths; only horizontal
                // speed passes true to onUpdateUnitInfo, so it is converted as a speed.
                float vertical = ByteUtils.byte2Short(value) / 10f;
                verticalDistance = onUpdateUnitInfo(vertical, false);
                tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));
                LiteOrmManager.getInstance().setAltitude(verticalDistance);

                break;
            case 4007:
                float verticals = ByteUtils.byte2Short(value) / 10f;
                verticalSpeed = onUpdateUnitInfo(verticals, false);
                tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));
                LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                break;
            case 4008:
                float level_speed = ByteUtils.byte2Short(value) / 10f;
                levelSpeed = onUpdateUnitInfo(level_speed, true);
                tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));
                LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);

                break;
            case 4016:
                // Zoom commands are obeyed only over a USB connection; otherwise the packet is
                // ignored.
                if (MyApplication.getInstance().isUsbConnection()) {
                    // 变焦逻辑
                    final byte val = value[0];
                    // Value 1 starts a timer that raises mScaleFactor by 0.001 every 2 ms, about
                    // 0.5 per second, clamped at MAX_SCALE_FACTOR; the opposite timer is cancelled
                    // first so both never run at once.
                    if (val == 1) {//放大
                        {
                            if (zoomInTimer != null) {
                                zoomInTimer.cancel();
                                zoomInTimer = null;
                            }
                            // While the timer exists, repeated packets with the same value do not
                            // add a second timer.
                            if (zoomOutTimer == null) {
                                zoomOutTimer = new Timer();
                                zoomOutTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {

                                        if (mScaleFactor < MAX_SCALE_FACTOR) {
                                            mScaleFactor += 0.001f;
                                        }
                                        if (mScaleFactor > MAX_SCALE_FACTOR) {
                                            mScaleFactor = MAX_SCALE_FACTOR;
                                        }

                                        FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, mScaleFactor);
                                    }
                                }, 0, 2);
                            }
                        }
                    } else if (val == 2) {//缩小
                        {
                            if (zoomOutTimer != null) {
                                zoomOutTimer.cancel();
                                zoomOutTimer = null;
                            }
                            if (zoomInTimer == null) {
                                zoomInTimer = new Timer();
                                zoomInTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {

                                        if (mScaleFactor > MIN_SCALE_FACTOR) {
                                            mScaleFactor -= 0.001f;
                                        }
                                        if (mScaleFactor < MIN_SCALE_FACTOR) {
                                            mScaleFactor = MIN_SCALE_FACTOR;
                                        }
                                        FunctionHelper.setZoomScale(Zoom.CENTER_VARIABLE, mScaleFactor);
                                    }
                                }, 0, 2);
                            }
                        }
                    } else {
                        // Any other value stops both timers, so the scale stays where the last
                        // tick left it.
                        count = 0;
                        if (zoomOutTimer != null) {
                            zoomOutTimer.cancel();
                            zoomOutTimer = null;
                        }
                        if (zoomInTimer != null) {
                            zoomInTimer.cancel();
                            zoomInTimer = null;
                        }
                    }
                    LogRecordUtils.addLog("mScaleFactor===========" + mScaleFactor + "zoomValue===========" + val);
                    lastZoomValue = val;

                }
                break;
            case 4010:
                // 拍照录像
                byte cameramode = value[0];
                // Values 2 and 3 both mark a video switch and click the shoot button once, so the
                // same click starts or stops recording.
                if (cameramode == 2) {//开始
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                    LogManager.write("开始遥控器录像");
                } else if (cameramode == 3) {//结束
                    isShootSwitch = true;
                    switchShoot(true);
                    btnShoot.callOnClick();
                    LogManager.write("结束遥控器录像");

                } else if (!isShoot)//当前没在录像状态
                {
                    //录像时，拍照逻辑不执行   要用一个标志位
                    isShootSwitch = false;
                    switchShoot(false);
                    btnShoot.callOnClick();
                    LogManager.write("拍照");
                }
                break;
            case 4011:
                // 成功与失败
                byte done = value[0];
                byte success = value[1];
                byte error = value[2];
                byte tftatus = value[3];
                break;
            case 4012:
                // Bits of byte 0, lowest first: flying, new takeoff, GPS, follow, around, point
                // fly, return home, landing. Byte 1 has accelerometer, X and Y calibration,
                // GPS-off and altitude hold; byte 2 bit 1 is low battery; byte 3 has
                // compass-needs-calibration and far flight.
                byte is_fly = (byte) (value[0] & 0x01);//最低位 是否在飞行状态 1：正在飞行
                byte is_free = (byte) ((value[0] >> 1) & 0x01);       // 是否新起飞
                byte is_gps = (byte) ((value[0] >> 2) & 0x01);       // GPS情况
                byte is_follow = (byte) ((value[0] >> 3) & 0x01);       // 是否跟随
                byte is_around = (byte) ((value[0] >> 4) & 0x01);   //  是否环绕 1：环绕
                byte is_xian_fei = (byte) ((value[0] >> 5) & 0x01);       // 是否指点飞行  1：指点飞行
                byte is_return_home = (byte) ((value[0] >> 6) & 0x01);       // 是否返航    1：返航
                byte is_land = (byte) ((value[0] >> 7) & 0x01);       //是否降落1： 降落 0：否
                byte is_acc_calibration = (byte) (value[1] & 0x01);//是否进入加速度校准模式
                byte is_xtrick = (byte) ((value[1] >> 1) & 0x01);       //x轴 校准1:校准
                byte is_ytorsk = (byte) ((value[1] >> 2) & 0x01);       //y轴 校准
                byte is_gps_off = (byte) ((value[1] >> 4) & 0x01);                  //是否进入GPS关闭模式 1：GPS模式关闭
                byte is_gpszhishi = (byte) ((value[3] >> 3) & 0x01);       //机磁罗盘是否需要校准 1：需要
                byte is_elevary = (byte) ((value[2] >> 1) & 0x01);//是否低电量
                byte is_farfly = (byte) ((value[3] >> 6) & 0x01);                //进入或退出远飞
                byte is_place = (byte) ((value[1] >> 5) & 0x01);     //是否进入定高模式

                //更多
                if (mMorePopupView != null) {
                    mMorePopupView.setUiSelected(MoreType.AROUND, is_around == 1);
                    mMorePopupView.setUiSelected(MoreType.POINT, is_xian_fei == 1);

                    if (DroneCodeManager.getInstance().isVisonEquals(3)) {
                        mMorePopupView.setUiSelected(MoreType.FAR, is_farfly == 1);
                    }
                    if (DroneCodeManager.getInstance().isVisonEquals(54)) {
                        isGpsOff = is_gps_off == 1;
                        mMorePopupView.setUiSelected(MoreType.GPS_OFF, is_gps_off == 1);
                    }
                    mMorePopupView.setUiSelected(MoreType.PLACE, is_place == 1);
                }

                isReturn = (is_return_home == 1);
                if (null != btnTurnBack) {
                    btnTurnBack.setImageResource(is_return_home == 1 ?
                            R.drawable.ic_control_turn_back_press :
                            R.drawable.ic_control_turn_back);
                }

                if (null != btnArmed) {
                    btnArmed.setImageResource(is_fly == 1 ?
                            R.drawable.ic_control_armed_press :
                            R.drawable.ic_control_armed);
                }
                if (is_land == 1) {
                    isLand = true;
                } else {
                    isLand = false;
                }

                //记录飞行责任时间
                if (is_fly == 1) {
                    VisonDataLayout.isFlight = true;
                    initFlightRecord();
                } else {
                    VisonDataLayout.isFlight = false;
                    setFlyState(true);
                    firstFly = 0;
                    //保存数据
                    onSaveFlightRecord();
                }
                //电机启动自动进入的是新起飞而不是起飞
                if (is_free == 1 && lastFlyState != 1) {
                    myHandler.sendEmptyMessageDelayed(107, 0);
                }
                isNewFly = (is_free == 1);
                lastFlyState = is_free;
                // Mode text is picked by priority: takeoff, follow, around, point fly, return
                // home, landing, compass warning, far flight, otherwise connected. Byte 0 = 0x51
                // sets flying, around and return home, and around wins. Takeoff holds for at most
                // four packets.
                if (is_free == 1 && (firstFly < 4 && !isLand)) {
                    if (isGpsMode) {
                        SoundTipsUtils.play(9);//GPS模式起飞
                    } else {
                        SoundTipsUtils.play(3);//亲，起飞
                    }
                    LogManager.writeState(0);
                    DroneStateUtils.setCurrentState(0);
                    tvTip.setText(R.string.fly_mode);
                    setFlyState(false);//开启起飞、降落按钮
                    firstFly++;

                } else if (is_follow == 1) {
                    LogManager.writeState(4);
                    DroneStateUtils.setCurrentState(4);
                    tvTip.setText(R.string.follow_mode);
                    setBtnCancelShow(true);
                    mCurrentFlyState = 1;
                } else if (is_around == 1) {
                    tvTip.setText(R.string.around_mode);
                    LogManager.writeState(6);
                    DroneStateUtils.setCurrentState(6);
                    setBtnCancelShow(true);
                    mCurrentFlyState = 2;
                } else if (is_xian_fei == 1) {
                    LogManager.writeState(5);
                    DroneStateUtils.setCurrentState(5);
                    tvTip.setText(getString(R.string.point_mode));
                    setBtnCancelShow(true);
                    mCurrentFlyState = 3;
                } else if (is_return_home == 1) {
                    //返航
                    if (!isGoHomeVoice) {
                        if (is_elevary == 1) {
                            SoundPoolUtils.play(R.raw.low_electricity);
                         }else {
                            SoundPoolUtils.play(R.raw.go_home);
                            }
                        isGoHomeVoice = true;
                        //三十秒内不重复播报返航语音
                        mHandler.removeMessages(NOTIFY_GO_HOME_VOICE);
                        mHandler.sendEmptyMessageDelayed(NOTIFY_GO_HOME_VOICE, 30 * 1000);
                    }

                    LogManager.writeState(7);
                    DroneStateUtils.setCurrentState(7);
                    tvTip.setText(getString(R.string.turn_back_mode));
                    setBtnCancelShow(true);
                    mCurrentFlyState = 4;

                } else if (is_land == 1) {
                    SoundTipsUtils.play(4);
                    LogManager.writeState(1);
                    DroneStateUtils.setCurrentState(1);
                    tvTip.setText(R.string.land_mode);
                    setFlyState(true);
                    firstFly = 0;
                } else if (is_gpszhishi == 1) {
                    SoundTipsUtils.play(7);
                    tvTip.setText(R.string.Geomagnetic_interference);
                    LogManager.writeState(8);
                } else if (is_farfly == 1) {
                    //远飞
                    LogManager.write("一键远飞");
                    tvTip.setText(R.string.far);

                } else {
                    tvTip.setText(R.string.connected);
                    setBtnCancelShow(false);
                    //设置飞行状态
                    DroneStateUtils.setCurrentState(8);
                }

                // 是否GPS模式
                if (is_gps == 1) {
                    SoundTipsUtils.play(2);//gps
                    LogManager.writeState(2);
                    tvMode.setText(R.string.gps_mode_new);
                    isGpsMode = true;
                } else {
                    SoundTipsUtils.play(1);//室内
                    LogManager.writeState(3);
                    tvMode.setText(R.string.indoor_mode_new);
                    isGpsMode = false;
                }
                // lowBattery() runs only on the first low-battery packet, because isLowBat is
                // never cleared in this class; each low-battery packet is still logged.
                if (is_elevary == 1 && !isLowBat) {
                    lowBattery();
                    isLowBat = true;
                }
                if (is_elevary == 1) {
                    LogManager.writeState(9);
                }

                // Only for code 3: isFar tracks the far bit, and a drop from 1 to 0 disposes the
                // far stream started in sendFarDistance.
                if (DroneCodeManager.getInstance().isVisonEquals(3)) {
                    // 退出远飞
                    isFar = (is_farfly == 1);
                    if (is_farfly == 0 && lastFar == 1) {
                        RxThread.getInstance().dispose(mFarDisposable);
                    }
                    lastFar = is_farfly;
                }

                if (DroneCodeManager.getInstance().isVisonEquals(54)) {
                    enterCalibration(is_gpszhishi);
                }

                LogManager.writeCalibrationInfo(is_acc_calibration, is_xtrick, is_ytorsk);

                //水平校准
                if (is_acc_calibration == 1) {
                    if (null == mCalibrationDialog2) {
                        mCalibrationDialog2 = new CalibrationDialog(this, 3);
                    }

                    mCalibrationDialog2.show();
                    LogRecordUtils.addLog("========开始水平校准========");
                } else {
                    if (null != mCalibrationDialog2) {
                        mCalibrationDialog2.dismiss();
                        mCalibrationDialog2 = null;

                        mCompleteDialog = new CalibrationCompleteDialog(this, 1);
                        mCompleteDialog.show();
                        mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);

                        LogRecordUtils.addLog("========水平校准成功========");
                    }
                }

                //指南针校准
                if (is_xtrick == 1 && isMagXYCalib == 0) {
                    isCalibration = true;
                    if (null == mCalibrationDialog) {
                        mCalibrationDialog = new CalibrationDialog(this, 1);
                    }

                    mCalibrationDialog.show();
                    LogRecordUtils.addLog("========开始指南针X校准========");
                } else {
                    if (null != mCalibrationDialog) {
                        mCalibrationDialog.dismiss();
                        mCalibrationDialog = null;
                        isMagXYCalib = 1;
                    }
                }

                if (is_ytorsk == 1 && isMagXYCalib == 1) {
                    isCalibration = true;
                    if (null == mCalibrationDialog1) {
                        mCalibrationDialog1 = new CalibrationDialog(this, 2);
                    }

                    mCalibrationDialog1.show();
                    LogRecordUtils.addLog("========开始指南针Y校准========");
                } else {
                    if (null != mCalibrationDialog1) {
                        mCalibrationDialog1.dismiss();
                        mCalibrationDialog1 = null;
                        isMagXYCalib = 0;

                        mCompleteDialog = new CalibrationCompleteDialog(this, 0);
                        mCompleteDialog.show();
                        mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);

                        LogRecordUtils.addLog("========指南针校准成功========");
                    }
                }
                break;
            case 4013:
                byte value0 = value[0];
                // Only status value 1 is forwarded to the settings popup; if it has not been
                // created the method returns at once.
                if (value0 == 0x01) {
                    if (mSettingPopup == null) {
                        return;
                    }
                    mSettingPopup.setNotifyStatus(1, null);
                }
                break;
            case 4015:
                // Byte 0 is the warning direction (1 front, 2 behind, 3 left, 4 right), byte 1 the
                // obstacle distance shown in the text, byte 2 the avoidance switch, and bits 0-2
                // of byte 3 sky, far and spiral flight.
                int warnning = ByteUtils.byteToInt(value[0]);
                int distance = ByteUtils.byteToInt(value[1]);//距离障碍物
                int swichon = ByteUtils.byteToInt(value[2]);

                //新增远飞相关
                byte isSkyFly = (byte) (value[3] & 0x01);
                byte isFarFly = (byte) ((value[3] >> 1) & 0x01);
                byte isSpiralFly = (byte) ((value[3] >> 2) & 0x01);

                if (warnning == 1) {
                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                    tvWarnMessage.setTextColor(getResources().getColor(R.color.color_F4EA2A));
                    tvWarnMessage.setText(String.format(Locale.getDefault(), getString(R.string.obstacles_ahead), distance));
                    warningLayout.setVisibility(View.VISIBLE);
                } else if (warnning == 2) {
                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                    tvWarnMessage.setTextColor(getResources().getColor(R.color.color_F4EA2A));
                    tvWarnMessage.setText(String.format(Locale.getDefault(), getString(R.string.obstacles_behind), distance));
                    warningLayout.setVisibility(View.VISIBLE);
                } else if (warnning == 3) {
                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                    tvWarnMessage.setTextColor(getResources().getColor(R.color.color_F4EA2A));
                    tvWarnMessage.setText(String.format(Locale.getDefault(), getString(R.string.obstacle_left), distance));
                    warningLayout.setVisibility(View.VISIBLE);
                } else if (warnning == 4) {
                    ivWarnMark.setImageResource(R.drawable.ic_warning);
                    tvWarnMessage.setTextColor(getResources().getColor(R.color.color_F4EA2A));
                    tvWarnMessage.setText(String.format(Locale.getDefault(), getString(R.string.obstacles_right), distance));
                    warningLayout.setVisibility(View.VISIBLE);
                } else {
                    // With no warning the banner hides, unless the low-battery flag is set, so
                    // that state keeps it visible.
                    if (!isLowBat) {
                        warningLayout.setVisibility(View.GONE);
                    }
                }
                if (mMorePopupView != null) {
                    mMorePopupView.setUiSelected(MoreType.OBSTACLE, swichon == 1);
                    mMorePopupView.setUiSelected(MoreType.FAR_FLY, isFarFly == 1);
                    mMorePopupView.setUiSelected(MoreType.SKY_FLY, isSkyFly == 1);
                    mMorePopupView.setUiSelected(MoreType.SPIRAL_FLY, isSpiralFly == 1);
                }

                break;

        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case NOTIFY_GUIDE_CALIBRATION_COMPLETE:
                // Ends the calibration guard three seconds after a completion dialog, letting
                // enterCalibration show its popup again.
                isCalibration = false;
                if (null != mCompleteDialog) {
                    mCompleteDialog.dismiss();
                }
                break;
            case NOTIFY_OBSTACLE_SWITCH:
                // Second half of the obstacle pulse: resets the switch value to 0 one second after
                // onObstacleSwitch sent 1.
                mControlConsumer.setObstacleSwitch(0);
                break;
            case NOTIFY_GO_HOME_VOICE:
                isGoHomeVoice = false;
                break;
            default:
                break;
        }
    }



}
