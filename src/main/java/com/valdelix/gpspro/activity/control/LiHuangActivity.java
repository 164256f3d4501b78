/*
 * Android control screen for a drone on the LiHuang protocol. onCreate starts repeating Rx
 * subscriptions for the stick/control, follow and settings consumers, and the button handlers only
 * set flag values on those consumers. data() decodes each incoming packet by its type code; text
 * packets are posted to mHandler, and onHandleMessage matches English or Chinese keywords to
 * update mCurrentFlyState, the cancel button and GPS/attitude mode. mCurrentFlyState is written by
 * those messages and by signal-loss detection, and onCancelFunction reads it to choose which
 * consumer to reset. The distance and speed fields written by 0x1f50 packets are reused when each
 * position packet arrives.
 */
package com.valdelix.gpspro.activity.control;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.LHDroneCode;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.lihuang.LiHuangControlConsumer;
import com.valdelix.gpspro.rx.lihuang.LiHuangFollowConsumer;
import com.valdelix.gpspro.rx.lihuang.LiHuangPointFlyConsumer;
import com.valdelix.gpspro.rx.lihuang.LiHuangSaveDataConsumer;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.ToastUtils;
import com.valdelix.gpspro.utils.VUtils;
import com.valdelix.gpspro.view.dialog.LHCalibrationDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LiHuangActivity extends BaseControlActivity {

    /**
     * Each subscription handle is passed to RxThread.dispose in onDestroy; mPointFlyDisposable
     * stays null until onPointFly runs, and mSettingDisposable is replaced on every settings send.
     */
    private Disposable mControlDisposable, mFollowDisposable, mPointFlyDisposable, mSettingDisposable;
    private LiHuangControlConsumer mControlConsumer;
    private LiHuangFollowConsumer mFollowConsumer;
    private LiHuangPointFlyConsumer mPointFlyConsumer;
    private final int NOTIFY_GUIDE_CALIBRATION_COMPLETE = 0x138B;//导航通知校正完毕
    /**
     * Handler message code: data() posts decoded 0x1f55 text under this code, and onHandleMessage
     * reacts only to it.
     */
    private final int NOTIFY_TEXT_MESSAGE = 0x138C;
    /**
     * onCancelFunction reads this to pick what to undo; it goes back to -1 on an exit text or
     * after three consecutive 0x0f status bytes in 0x1f50 packets.
     */
    private int mCurrentFlyState = -1;//飞机当前的状态 -1:无 1:跟随 2:环绕 3:点飞 4:返航
    /**
     * Sliding window of the last three status bytes (bytes[8]) from 0x1f50 packets, used to detect
     * signal loss.
     */
    private List<Byte> flyInfoDistanceStats = new ArrayList<>();
    private LHCalibrationDialog mCalibrationDialog;
    /**
     * Calibration prompts indexed by the step byte of 0x1f56 packets, which reads indexes 0 to 6,
     * so the chosen array needs at least seven entries.
     */
    private String[] prompt;
    /**
     * Latest values from a 0x1f50 packet, clamped to zero or more and passed to setNowPoint when
     * the next position packet arrives.
     */
    private float levelDistance, verticalDistance, levelSpeed, verticalSpeed;//运行距离，高度
    /**
     * Set on the first low-battery status and not cleared in this class; while true, the battery
     * icon is forced to level 0 and lowBattery() is not called again.
     */
    private boolean isLowBat = false;//是否为低电
    /**
     * Raw satellite-count byte from 0x1f43; onHandleMessage uses it to choose GPS or attitude mode
     * until the drone has reported a mode.
     */
    private int mGpsLevel = 0;//gps级别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, every press handler relies on mControlConsumer and mFollowConsumer being
        // non-null.
        initConsumer();
        LogManager.write(getClass().getName());
    }

    /**
     * Subscribes the control consumer with RxThread arguments (0, 40) and the follow consumer with
     * (0, 200), pushes the settings, then picks the prompt array for the drone variant.
     */
    private void initConsumer() {
        mControlConsumer = new LiHuangControlConsumer(rockerLeft, rockerRight);
        mControlDisposable = RxThread.getInstance().getObservable(0, 40)
                .subscribe(mControlConsumer);
        mFollowConsumer = new LiHuangFollowConsumer();
        mFollowDisposable = RxThread.getInstance().getObservable(0, 200)
                .subscribe(mFollowConsumer);
        onSendSettingData();

        if (DroneCodeManager.getInstance().isLiHuangEquals(LHDroneCode.YU_XIANG)) {
            prompt = getResources().getStringArray(R.array.yx_prompt);
        } else {
            prompt = getResources().getStringArray(R.array.prompt);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disposables are released after super.onDestroy, so no consumer keeps running once
        // the screen is gone.
        RxThread.getInstance().dispose(mControlDisposable);
        RxThread.getInstance().dispose(mFollowDisposable);
        RxThread.getInstance().dispose(mPointFlyDisposable);
        RxThread.getInstance().dispose(mSettingDisposable);
    }

    /**
     * 取消功能，包括跟随
     */
    @Override
    protected void onCancelFunction(boolean isCancel) {
        super.onCancelFunction(isCancel);
        if (isCancel) {
            switch (mCurrentFlyState) {
                case 1://跟随
                    mFollowConsumer.setFollow(false);
                    break;
                case 2://环绕
                    mControlConsumer.setAroundValue(0);
                    break;
                case 3://点飞
                    ToastUtils.showShort(R.string.please_remote_control);
                    break;
                case 4://返航
                    mControlConsumer.setGoHome(0);
                    break;
            }
        }


    }

    @Override
    protected void onLevelCorrect(boolean isClick) {
        super.onLevelCorrect(isClick);
        // The press becomes the 1/0 flag the control consumer holds; the same conversion is used
        // by the unlock, fly and landing handlers.
        mControlConsumer.setLevelCorrectValue(isClick ? 1 : 0);
    }

    @Override
    protected void onMearthCorrect(boolean isClick) {
        super.onMearthCorrect(isClick);
        mControlConsumer.setMaginterCorrectValue(isClick ? 1 : 0);
    }

    @Override
    protected void onPressTurnBack() {
        // super is not called; the go-home flag stays 1 until a cancel in state 4 or a signal loss
        // at the 0x1f50 handler sets it back to 0.
        mControlConsumer.setGoHome(1);
    }

    /**
     * 解锁或上锁
     *
     * @param isClick true解锁，false上锁
     */
    @Override
    public void onPressUnlock(boolean isClick) {
        super.onPressUnlock(isClick);
        mControlConsumer.setUnLockValue(isClick ? 1 : 0);
    }

    /**
     * 起飞或取消起飞
     *
     * @param isClick true起飞，false取消起飞
     */
    @Override
    public void onPressFly(boolean isClick) {
        super.onPressFly(isClick);
        mControlConsumer.setToFlyValue(isClick ? 1 : 0);
    }


    @Override
    public void onPressLanding(boolean isClick) {
        super.onPressLanding(isClick);
        mControlConsumer.setToLandValue(isClick ? 1 : 0);
    }

    /**
     * 环绕
     */
    @Override
    public void onPressAround() {
        super.onPressAround();
        // The radius is set before the around flag, so the consumer already holds it when the flag
        // becomes 1.
        int radius = getAroundRadius(5);
        mControlConsumer.setAroundRadius(radius);
        mControlConsumer.setAroundValue(1);
    }


    @Override
    public void onCurrentLocation(Location location) {
        super.onCurrentLocation(location);
        // The phone's position feeds the follow consumer, which reads it on its own subscription.
        mFollowConsumer.setLocation(location);
    }

    @Override
    public void onPressFollow() {
        // Only the flag is set here; mCurrentFlyState becomes 1 only when the drone's text reply
        // matches "跟随" or "Follow Me ready".
        mFollowConsumer.setFollow(true);
    }

    @Override
    public void onPointFly(List<LngLat> LngLats) {
        super.onPointFly(LngLats);
        // Each call builds a new consumer with the route and subscribes it with RxThread arguments
        // (0, 1, 0, 100), assigning the new handle to mPointFlyDisposable.
        mPointFlyConsumer = new LiHuangPointFlyConsumer();
        mPointFlyConsumer.setLngLats(LngLats);
        mPointFlyDisposable = RxThread.getInstance().getObservable(0, 1, 0, 100)
                .subscribe(mPointFlyConsumer);
    }

    @Override
    protected void onSpeedControl(int stage) {
        super.onSpeedControl(stage);
        mControlConsumer.setSpeedValue(stage);//改变飞机档位
    }

    /**
     * Becomes true after the first settings send; the 0x00 acknowledgement in the 0x1f4d packet
     * checks it before stopping the settings subscription.
     */
    private boolean isDefaultSendData;

    /**
     * 向飞机发送设置数据
     */
    public void onSendSettingData() {
        SettingBean settingBean = (SettingBean) mACache.getAsObject("setting_data", null);
        if (settingBean == null) {//没有保存过，默认新手
            settingBean = new SettingBean();
            settingBean.setBeginner(true);
            settingBean.setDistance(30);
            settingBean.setHeight(30);
            settingBean.setBackHeight(30);
        }

        LiHuangSaveDataConsumer saveDataConsumer = new LiHuangSaveDataConsumer();
        saveDataConsumer.setSettingBean(settingBean);
        mSettingDisposable = RxThread.getInstance().getObservable(1, 2, 0, 1500).subscribe(saveDataConsumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The subscription disposes of itself on error or on completion, so the handle is
                // released even if the drone never acknowledges.
                RxThread.getInstance().dispose(mSettingDisposable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                RxThread.getInstance().dispose(mSettingDisposable);
            }
        });

        isDefaultSendData = true;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == NOTIFY_TEXT_MESSAGE) {
            String str = (String) msg.obj;
            tvTip.setText(str);
            LogManager.write(str);
            if (str.contains("Return home") || str.contains("返回起飞点")) {//返航获取状态----开始
                setBtnCancelShow(true);//显示取消按钮
                mCurrentFlyState = 4;
                VUtils.setStatus(true, btnTurnBack);
            }
            if (str.contains("Stop return home") || str.contains("停止返航")) {//返航状态----停止
                setBtnCancelShow(false);//隐藏取消按钮
                mCurrentFlyState = -1;
                VUtils.setStatus(false, btnTurnBack);
            }
            if (str.contains("环绕飞行") || str.contains("开始环绕") || str.equals("Locked around") || str.equals("Start surround")) {
                mMorePopupView.setUiSelected(MoreType.AROUND, true);
                setBtnCancelShow(true);//显示取消按钮
                mCurrentFlyState = 2;
            }
            if (str.contains("取消环绕") || str.contains("surround Exit")) {
                setBtnCancelShow(false);//隐藏取消按钮
                mMorePopupView.setUiSelected(MoreType.AROUND, false);
                mCurrentFlyState = -1;
                mControlConsumer.setAroundValue(0);
            }
            if (str.contains("跟随") || str.contains("Follow Me ready")) {
                mCurrentFlyState = 1;
                setBtnCancelShow(true);//显示取消按钮
                mMorePopupView.setUiSelected(MoreType.FOLLOW, true);
            }
            if (str.contains("退出跟随") || str.contains("Exit Follow Me")) {
                setBtnCancelShow(false);//隐藏取消按钮
                mCurrentFlyState = -1;
                mFollowConsumer.setFollow(false);
                mMorePopupView.setUiSelected(MoreType.FOLLOW, false);
            }

            // isSwitchOver latches true on the first GPS or attitude text and is not reset in this
            // class. Before that, every text message derives the mode from mGpsLevel and calls
            // switchCamera each time the level is above 0.
            if (str.contains("GPS模式") || str.contains("GPS mode")) {
                isSwitchOver = true;
            } else if (str.contains("姿态模式") || str.contains("Attitude mode")) {
                isSwitchOver = true;
            }

            if (isSwitchOver) {
                //按飞机提示的模式切换, 进入GPS模式
                if (str.contains("GPS模式") || str.contains("GPS mode")) {
                    isGpsMode = true;
                    FunctionHelper.switchCamera();
                } else if (str.contains("姿态模式") || str.contains("Attitude mode")) {
                    isGpsMode = false;
                }
            } else {
                if (mGpsLevel > 0) {//gps信号好 进入GPS模式
                    isGpsMode = true;
                    FunctionHelper.switchCamera();
                } else {//gps信号不好 进入姿态模式
                    isGpsMode = false;
                }
            }
        }
    }

    @Override
    public void data(int type, byte[] bytes) {
        super.data(type, bytes);
        switch (type) {
            case 0x1f40://电池电量
                // Voltage to icon level: 7.5 passes the 7.4 threshold but not 7.6, giving level 3;
                // anything below 7.2 stays at level 0.
                float battery = ByteUtils.toFloat(bytes[0]);
                int level = 0;
                if (battery >= 8.2f) {
                    level = 5;
                } else if (battery >= 7.6f) {
                    level = 4;
                } else if (battery >= 7.4f) {
                    level = 3;
                } else if (battery >= 7.3f) {
                    level = 2;
                } else if (battery >= 7.2f) {
                    level = 1;
                }
                int batLevel = isLowBat ? 0 : level;
                ivElectricity.setImageLevel(batLevel);
                LogManager.writeGPSinfo(mGpsLevel, battery);
                break;

            case 0x1f42://纬度，经度

                // Little-endian signed 32-bit values in degrees times 1e7. Example: raw 225000000
                // gives 22.5. A zero coordinate is treated as "no fix" and skips the map update,
                // but it is still stored by setLastLocation and logged.
                int rawLatitude = (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                float latitude = rawLatitude / 1e7f;

                int rawLongitude = (bytes[4] & 0xff) | (bytes[5] & 0xff) << 8 | (bytes[6] & 0xff) << 16 | (bytes[7] & 0xff) << 24;
                float longitude = rawLongitude / 1e7f;
                if (latitude != 0 && longitude != 0 && mMapview.isReady()) {
                    setNowPoint(longitude, latitude, levelDistance, verticalDistance, levelSpeed, verticalSpeed);
                    if (ViewUtils.isVisible(mMapview)) {
                        // The drone marker's heading is the map bearing plus the plane angle,
                        // wrapped at 360; a bearing of 350 and an angle of 20 give 10.
                        mMapview.getBaseMap().setDroneLocation(longitude, latitude, (mMapview.getBaseMap().bearing() + mPlaneAngle) % 360);
                    }

                }
                setLastLocation(longitude, latitude);
                LogManager.writeLocation(longitude, latitude, mPlaneAngle);
                break;

            case 0x1f43://定位卫星颗数
                byte num = bytes[0];
                // Counts 0 to 3 map to icon levels 0, 1, 3, 5 and displayed numbers 0, 3, 9, 15.
                // Example: num 2 shows icon 3 and text "9". Any other count leaves the icon
                // unchanged and shows 0.
                mGpsLevel = num;
                int gpsLevel = 0;
                if (num == 0) {
                    ivLevelMoon.setImageLevel(0);
                } else if (num == 1) {
                    ivLevelMoon.setImageLevel(1);
                    gpsLevel = 3;
                } else if (num == 2) {
                    ivLevelMoon.setImageLevel(3);
                    gpsLevel = 9;
                } else if (num == 3) {
                    ivLevelMoon.setImageLevel(5);
                    gpsLevel = 15;
                }
                tvLevelNumber.setText(String.valueOf(gpsLevel));
                break;

            case 0x1f44://飞机角度
                // Big-endian unsigned 16-bit, unlike the little-endian position packet; bytes 0x01
                // and 0x2C give 300.
                mPlaneAngle = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
                break;

            case 0x1f4c://飞机状态位
                // Each flag is one bit of bytes[0], taken by shift and mask, and the result is
                // only logged.
                byte phoneControl = (byte) (bytes[0] & 1);
                byte aroundFlying = (byte) (bytes[0] >> 1 & 1);
                byte waypointFlying = (byte) (bytes[0] >> 2 & 1);
                byte followFlying = (byte) (bytes[0] >> 2 & 1);
                byte flying = (byte) (bytes[0] >> 6 & 1);
                byte unlocked = (byte) (bytes[0] >> 7 & 1);
                LogUtils.d(new StringBuilder()
                        .append(phoneControl == 1 ? "手机控制中" : "遥控器控制中")
                        .append(aroundFlying == 0 ? "" : "    环绕飞行中")
                        .append(waypointFlying == 0 ? "" : "    航点飞行中")
                        .append(followFlying == 0 ? "" : "    跟随飞行中")
                        .append(flying == 0 ? "" : "    飞行中")
                        .append(unlocked != 0 ? "    解锁" : "")
                        .toString());
                break;

            case 0x1f4d://飞机飞行状态   0x03飞机起飞了   0x02 飞机正常停止   0x08飞机紧急停止  0x0f飞机低电

                // 0x00 acknowledges the settings, and 0x01 asks for them again. 0x02 and 0x08 end
                // the flight and save the record, and 0x03 starts a new record. 0x0f is low
                // battery and triggers the warning only once.
                byte data0 = bytes[0];
                if (data0 == 0x00) {
                    LogUtils.d("飞机返回设置数据成功提示");
                    if (isDefaultSendData && mSettingDisposable != null)
                        RxThread.getInstance().dispose(mSettingDisposable);
                    if (mSettingPopup != null)
                        mSettingPopup.setNotifyStatus(3, null);
                } else if (data0 == 0x01) {
                    LogUtils.d("飞机询问手机当前保存的设置数据");
                    onSendSettingData();
                } else if (data0 == 0x02) {//飞机正常停止
                    LogUtils.d("飞机正常停止");
                    setFlyState(true);
                    onSaveFlightRecord();
                } else if (data0 == 0x03) {//飞机起飞
                    LogUtils.d("飞机起飞");
                    initFlightRecord();
                } else if (data0 == 0x08) {//飞机异常停止
                    LogUtils.d("飞机紧急停止");
                    setFlyState(true);
                    onSaveFlightRecord();
                } else if (data0 == 0x0f) {//飞机低电
                    LogUtils.d("飞机低电");
                    if (!isLowBat) {
                        lowBattery();
                        isLowBat = true;
                    }
                    LogManager.writeState(9);
                }
                break;

            case 0x1f50: //飞行距离  飞行速度
                // Each pair of bytes is a 16-bit value in tenths, so raw 123 becomes 12.3.
                // Negative results are clamped to 0 below.
                levelDistance = ByteUtils.byte2ToShort2(new byte[]{bytes[0], bytes[1]}) / 10.0f;
                verticalDistance = ByteUtils.byte2ToShort2(new byte[]{bytes[2], bytes[3]}) / 10.0f;
                levelSpeed = ByteUtils.byte2ToShort2(new byte[]{bytes[4], bytes[5]}) / 10.0f;
                verticalSpeed = ByteUtils.byte2ToShort2(new byte[]{bytes[6], bytes[7]}) / 10.0f;

                if (levelDistance < 0) {
                    levelDistance = 0;
                }
                if (verticalDistance < 0) {
                    verticalDistance = 0;
                }
                if (levelSpeed < 0) {
                    levelSpeed = 0;
                }
                if (verticalSpeed < 0) {
                    verticalSpeed = 0;
                }
                LogManager.writeDistance(levelDistance, verticalDistance, levelSpeed, verticalSpeed);

                // The window is capped at three entries. Example: three packets in a row with
                // bytes[8] == 0x0f trigger loss handling: the cancel button is hidden, the state
                // goes to -1, go-home is cleared, the flight is marked stopped and the display
                // shows zeros.
                if (flyInfoDistanceStats.size() >= 3) {
                    flyInfoDistanceStats.remove(0);
                }
                flyInfoDistanceStats.add(bytes[8]);//记录最近三个状态，连续三次0x0f视为信号丢失，数据清零
                if (flyInfoDistanceStats.size() >= 3 &&
                        (flyInfoDistanceStats.get(0) == 0x0f && flyInfoDistanceStats.get(1) == 0x0f && flyInfoDistanceStats.get(2) == 0x0f)) {
                    setBtnCancelShow(false);//隐藏取消按钮
                    mCurrentFlyState = -1;
                    VUtils.setStatus(false, btnTurnBack);
                    if (mControlConsumer != null) mControlConsumer.setGoHome(0);
                    setFlyState(true);
                } else if (verticalDistance > 0 || levelDistance > 0 || levelSpeed > 0 || verticalSpeed > 0) {
                    setFlyState(false);
                }
                if (flyInfoDistanceStats.size() >= 3 &&
                        (flyInfoDistanceStats.get(0) == 0x0f && flyInfoDistanceStats.get(1) == 0x0f && flyInfoDistanceStats.get(2) == 0x0f)) {
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(0)));
                    tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(0)));
                    tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(0)));
                    tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(0)));
                } else if (bytes[8] != 0x0f) {
                    tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                    tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));
                    tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));
                    tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));


                    // Feeds the current values to the flight record kept by LiteOrmManager; this
                    // runs only for packets that are not signal-lost.
                    LiteOrmManager.getInstance().setMileage(levelDistance);
                    LiteOrmManager.getInstance().setAltitude(verticalDistance);
                    LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);
                    LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                }
                break;

            case 0x1f51:// 遥控拍照
                LogManager.write("接收到遥控拍照指令");
                LogUtils.i("遥控拍照");
                // A remote photo is ignored while recording (isShoot true); otherwise it switches
                // to photo mode and then simulates a tap on the shoot button.
                if (!isShoot) {
                    isShootSwitch = false;
                    switchShoot(false);
                    btnShoot.callOnClick();
                }
                break;

            case 0x1f52://遥控录像
                byte data = bytes[0];
                String code = ObjectUtils.bytesToHexString(new byte[]{bytes[0]});
                LogManager.write("接收到遥控录像指令 = " + code);
                /**录像指令 0x10 开始录像，其他值停止录像*/
                isShoot = (data == 0x10);
                // While recording, isShoot being true also makes the 0x1f51 photo command do
                // nothing.
                isShootSwitch = true;
                switchShoot(true);
                onShootVideo(isShoot);
                LogUtils.i("遥控录像", code, isShoot);
                break;

            // Logged only; no state depends on it.
            case 0x1f53:
                byte data3 = bytes[0];
                LogUtils.i(data3);
                break;

            case 0x1f54:// 导航状态
                byte navStatus = bytes[0];
                LogUtils.i(navStatus);

                // Only statuses 1 to 5 show a toast; other values are just logged.
                switch (navStatus) {
                    case 0x01:
                        showToast(R.string.receiving_data);
                        break;
                    case 0x02:
                        showToast(R.string.start_flying);
                        break;
                    case 0x03:
                        showToast(R.string.flight_disruption);
                        break;
                    case 0x04:
                        showToast(R.string.flight_complete);
                        break;
                    case 0x05:
                        showToast(R.string.not_light);
                        break;
                }
                break;

            case 0x1f55:// string

                try {
                    // The payload is decoded as GBK and passed to mHandler, so keyword matching
                    // and view changes happen in onHandleMessage rather than in data().
                    String strDebug = new String(bytes, "GBK");
                    Message message = mHandler.obtainMessage();
                    message.what = NOTIFY_TEXT_MESSAGE;
                    message.obj = strDebug;
                    mHandler.sendMessage(message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case 0x1f56: // 校正
                byte data1 = bytes[0];

                // The dialog is created once and reused for later calibrations, because it is
                // dismissed but never set back to null.
                if (mCalibrationDialog == null) {
                    mCalibrationDialog = new LHCalibrationDialog(this);
                    mCalibrationDialog.show();
                }
                //校准进度 0-6 显示对应提示，-1 校准结束
                if (data1 >= 0 && data1 <= 6)
                    mCalibrationDialog.setMessage(prompt[data1]);
                // The byte is signed, so 0xff arrives as -1. It shows the last prompt and closes
                // the dialog, while steps 0 to 6 show prompt[data1] and keep it visible. Example:
                // a step of 3 shows prompt[3].
                if (data1 == -1) {
                    mCalibrationDialog.setMessage(prompt[6]);
                    mCalibrationDialog.dismiss();
                } else
                    mCalibrationDialog.show();

                LogManager.writeCalibrationInfo(data1);
                break;

            case 0x1f57: //清除提示
                // Clears the tip text set by the last 0x1f55 message.
                tvTip.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * false until the drone first reports GPS or attitude mode; onHandleMessage reads it to decide
     * whether the drone's report or mGpsLevel sets isGpsMode.
     */
    private boolean isSwitchOver;
}
