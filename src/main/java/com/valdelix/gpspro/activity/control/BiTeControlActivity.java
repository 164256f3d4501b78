/*
 * Drives a drone over a TCP link by building byte frames and handing them to
 * MyApplication.writeTCPCmd. Each frame starts with 'B','T','<', then a length byte, a command id,
 * the payload and an XOR checksum. On creation it subscribes a heartbeat consumer and a
 * stick-control consumer (built from the two rockers) to RxThread observables; onPressFollow adds
 * a follow consumer that onCurrentLocation keeps supplied with phone fixes. Telemetry arrives
 * through data(type, bytes), whose cases update shared fields such as distances, satellite count,
 * plane angle and drone coordinates that later frames and button handlers read. Most button
 * callbacks run the base handler first and send their one-key frame only when the press came by
 * voice.
 */
package com.valdelix.gpspro.activity.control;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.dao.LiteOrmManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.bite.ControlConsumer;
import com.valdelix.gpspro.rx.bite.FollowConsumer;
import com.valdelix.gpspro.rx.bite.HeartBeatConsumer;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.view.dialog.CalibrationCompleteDialog;
import com.valdelix.gpspro.view.dialog.CalibrationDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 比特飞机控制逻辑界面
 */
public class BiTeControlActivity extends BaseControlActivity {
    /**
     * Handler message id posted 3000 ms after a calibration-complete dialog is shown;
     * onHandleMessage uses it to dismiss and drop that dialog.
     */
    private final int NOTIFY_GUIDE_CALIBRATION_COMPLETE = 4003;
    //心跳
    private Disposable heartBeatDisposable;
    //控制
    private ControlConsumer controlConsumer;
    /**
     * Kept so onDestroy can dispose the stick-control subscription; controlConsumer itself stays
     * referenced because onVSOllbarChanged pushes camera tilt into it.
     */
    private Disposable controlDisposable;
    //跟随
    private FollowConsumer followConsumer;
    /**
     * Non-null from onPressFollow until onCancelFunction: onPressFollow treats it as the
     * already-following guard, and onCancelFunction disposes it and sets it back to null.
     */
    private Disposable followDisposable;

    /**
     * Refreshed from the low nibble of every 6016 status frame (true when that nibble is 0);
     * onPressUnlock uses it to choose key 1 or key 2.
     */
    private boolean isLock = false;//true-锁定  false-unlock
    /**
     * Starts at Integer.MIN_VALUE, which no byte value equals, so the first 6020 frame is always
     * handled; later frames repeating the same status are dropped.
     */
    private int lastCalibrationStatus = Integer.MIN_VALUE;

    /**
     * At most one calibration dialog is kept: each 6020 or 6018 branch dismisses or reuses this
     * reference before showing another.
     */
    private CalibrationDialog mCalibrationDialog;
    private CalibrationCompleteDialog calibrationCompleteDialog;


    /**
     * The ControlConsumer is built from rockerLeft and rockerRight as they stand after
     * super.onCreate; the closing oneKeyControl(6) sends the same key that onCancelFunction sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //心跳包
        heartBeatDisposable = RxThread.getInstance().getObservable(0, 1000).subscribe(new HeartBeatConsumer());
        //遥控
        controlConsumer = new ControlConsumer(rockerLeft, rockerRight);
        //遥控数据
        controlDisposable = RxThread.getInstance().getObservable(3000, 80).subscribe(controlConsumer);

        // Key 6 goes out as 'B','T','<',1,100,6 with checksum 1^100^6 = 99.
        oneKeyControl(6);
    }

    /**
     * Disposes all three RxThread subscriptions; followDisposable is null here unless follow is
     * still running, since onCancelFunction clears it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //心跳包
        RxThread.getInstance().dispose(heartBeatDisposable);
        RxThread.getInstance().dispose(controlDisposable);
        RxThread.getInstance().dispose(followDisposable);
    }

    /**
     * Only voice presses send a frame here; for other presses only the base handler runs. Key 1 is
     * sent while the last status frame reported locked (status 0), key 2 otherwise.
     */
    @Override
    public void onPressUnlock(boolean viaVoice) {
        super.onPressUnlock(viaVoice);
        if (viaVoice) {
            oneKeyControl(isLock ? 1 : 2);
        }
    }

    /**
     * Voice take-off sends one-key 3; landing sends 4 and return sends 5, all through the same
     * 7-byte frame.
     */
    @Override
    public void onPressFly(boolean viaVoice) {
        super.onPressFly(viaVoice);
        if (viaVoice) {
            oneKeyControl(3);
        }
    }

    @Override
    public void onPressLanding(boolean viaVoice) {
        super.onPressLanding(viaVoice);
        if (viaVoice) {
            oneKeyControl(4);
        }
    }

    @Override
    protected void onPressTurnBack(final boolean viaVoice) {
        super.onPressTurnBack(viaVoice);
        if (viaVoice) {
            oneKeyControl(5);
        }
    }

    /**
     * Starts following only once: a second press while followDisposable exists does nothing. The
     * phone fix must exist and report an accuracy of 10 m or better, otherwise a GPS-search toast
     * is shown and nothing is subscribed.
     */
    @Override
    public void onPressFollow() {
        super.onPressFollow();
        if (followDisposable != null) {
            return;
        }
        if (mLocation == null || mLocation.getAccuracy() > 10.0f) {
            showToast(R.string.text_seach_gps);
            return;
        }

        //1.每次点击follow，需去获取手机端当前经纬度，需开启手机GPS
        followConsumer = new FollowConsumer();
        // The consumer starts from the current fix and is then kept current by onCurrentLocation.
        followConsumer.setLocation(mLocation);
        followDisposable = RxThread.getInstance().getObservable(0, 200).subscribe(followConsumer);

        //更多
        btnMore.setVisibility(View.GONE);
        //布局切换
        tvTip.setText(R.string.following_flight);
        // Tag is false while following; onCancelFunction sets it back to true together with the
        // connected text.
        tvTip.setTag(false);
        setBtnCancelShow(true);
        //保存状态
        LogManager.writeState(0x04);
    }

    /**
     * Drone coordinates stay 0 until the first 6014 frame arrives, so a zero in either axis counts
     * as no drone fix. The radius comes from getAroundRadius(5), and 20 is passed as the times
     * argument of sendAround.
     */
    @Override
    public void onPressAround() {
        super.onPressAround();
        if (nowDroneLatitude == 0 || nowDroneLongitude == 0) {
            showToast(R.string.text_seach_gps);
            return;

        }
        sendAround(nowDroneLatitude, nowDroneLongitude, getAroundRadius(5), 20);

    }

    /**
     * Sends the whole point list in one command-106 frame; sendPoint builds its layout.
     */
    @Override
    public void onPointFly(List<LngLat> list) {
        super.onPointFly(list);
        sendPoint(list);
    }

    /**
     * Stops a running follow and nulls both follow fields so a later onPressFollow can start
     * again, then sends key 6 and restores the connected layout whether or not anything was
     * running.
     */
    @Override
    protected void onCancelFunction(boolean viaVoice) {
        super.onCancelFunction(viaVoice);
        if (followDisposable != null) {
            RxThread.getInstance().dispose(followDisposable);
            followDisposable = null;
            followConsumer = null;
        }
        oneKeyControl(6);
        //更多
        btnMore.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.connected);
        tvTip.setTag(true);
        setBtnCancelShow(false);
    }

    /**
     * Voice-triggered calibration: level sends key -15 and the other handler sends -31, both in a
     * command-101 frame. The byte -15 is also the value that case 6018 treats as calibration in
     * progress.
     */
    @Override
    protected void onLevelCorrect(boolean viaVoice) {
        super.onLevelCorrect(viaVoice);
        if (viaVoice) {
            calibration((byte) -15);
        }
    }

    @Override
    protected void onMearthCorrect(boolean viaVoice) {
        super.onMearthCorrect(viaVoice);
        if (viaVoice) {
            calibration((byte) -31);
        }
    }

    /**
     * Status 1 tilts the camera up and 2 tilts it down; other values are ignored, as is any call
     * that arrives before onCreate has created controlConsumer.
     */
    @Override
    protected void onVSOllbarChanged(int type, int status) {
        super.onVSOllbarChanged(type, status);
        if (controlConsumer == null) {
            return;
        }
        if (1 == status) {//上仰
            controlConsumer.setCameraAngleUp();
        } else if (2 == status) {//下俯
            controlConsumer.setCameraAngleDown();
        }
    }

    /**
     * Forwards every phone fix to the follow consumer while following; otherwise only the base
     * class sees it.
     */
    @Override
    public void onCurrentLocation(Location location) {
        super.onCurrentLocation(location);
        if (followConsumer != null) {
            followConsumer.setLocation(location);
        }
    }

    /**
     * Closes the completion dialog scheduled by case 6020 or 6018 and clears the reference, so the
     * next completion builds a new dialog.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == NOTIFY_GUIDE_CALIBRATION_COMPLETE) {//引导校准后提示
            if (calibrationCompleteDialog != null) {
                calibrationCompleteDialog.dismiss();
                calibrationCompleteDialog = null;
            }
        }
    }

    /**
     * Decodes one telemetry frame per call: type selects the case, and the payload is read from
     * index 0. Unknown types have no effect here. Several cases rely on earlier frames: 6014 uses
     * the distances and speeds of the last 6011 and the angle of the last 6017, and 6015 logs the
     * satellite count of the last 6012.
     */
    @Override
    public void data(int type, byte[] data) {
        super.data(type, data);
        switch (type) {
            // Shortcut keys 1 and 2 both switch to video mode and click the shoot button; key 3
            // switches to photo mode and clicks only when isShoot is false.
            case 6010://快捷键
                switch (data[0]) {
                    case 1:/*开始录像*/
                        LogManager.write("开始录像");
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        break;
                    case 2:/*停止录像*/
                        LogManager.write("停止录像");
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        break;
                    case 3:/*拍照*/
                        if (!isShoot) {
                            LogManager.write("拍照");
                            isShootSwitch = false;
                            switchShoot(false);
                            btnShoot.callOnClick();
                        }
                        break;
                }
                break;
            case 6020://校准状态
                // This return leaves data() entirely, which has the same effect as break because
                // nothing follows the switch.
                if (lastCalibrationStatus == data[0]) {
                    return;
                }
                lastCalibrationStatus = data[0];
                // Status 0 and 4 open fresh dialogs of type 1 and 2, replacing any open one.
                if (data[0] == 0) {
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.dismiss();
                        mCalibrationDialog = null;
                    }
                    mCalibrationDialog = new CalibrationDialog(getContext(), 1);
                    mCalibrationDialog.show();
                } else if (data[0] == 4) {
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.dismiss();
                        mCalibrationDialog = null;
                    }
                    mCalibrationDialog = new CalibrationDialog(getContext(), 2);
                    mCalibrationDialog.show();
                } else if (data[0] == 1 || data[0] == 2) {
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.dismiss();
                        mCalibrationDialog = null;
                        if (calibrationCompleteDialog == null) {
                            calibrationCompleteDialog = new CalibrationCompleteDialog(getContext(), 0);
                        }
                        if (!calibrationCompleteDialog.isShowing()) {
                            calibrationCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);
                        }
                    }
                }
                break;
            case 6018:/*校准进度*/
                // -15 shows a type-3 calibration dialog, reusing an existing one; -14 or -13
                // closes it and shows a type-1 completion dialog on the same 3000 ms timer as case
                // 6020.
                if (data[0] == -15) {
                    if (mCalibrationDialog == null) {
                        mCalibrationDialog = new CalibrationDialog(getContext(), 3);
                    }
                    if (!mCalibrationDialog.isShowing()) {
                        mCalibrationDialog.show();
                    }
                } else if (data[0] == -14 || data[0] == -13) {
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.dismiss();
                        mCalibrationDialog = null;
                        if (calibrationCompleteDialog == null) {
                            calibrationCompleteDialog = new CalibrationCompleteDialog(getContext(), 1);
                        }
                        if (!calibrationCompleteDialog.isShowing()) {
                            calibrationCompleteDialog.show();
                            mHandler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);
                        }
                    }
                }
                break;
            case 6019:/*引导校准状态*/
                // Only payload 1 is acted on, and only while the settings popup exists.
                if (data[0] == 0x01 && mSettingPopup != null) {
                    mSettingPopup.setNotifyStatus(6, null);
                }
                break;
            case 6011://仪表指示
                // The payload holds four 2-byte values in order: horizontal distance, horizontal
                // speed, height and vertical speed. Each is decoded by ByteUtils.byte2ToShort2 and
                // divided by 10, so a raw 1234 becomes 123.4.
                byte[] level = new byte[2];
                level[0] = data[0];
                level[1] = data[1];
                levelDistance = ByteUtils.byte2ToShort2(level) / 10.0f;

                byte[] level_speed = new byte[2];
                level_speed[0] = data[2];
                level_speed[1] = data[3];
                levelSpeed = ByteUtils.byte2ToShort2(level_speed) / 10.0f;

                byte[] vertical = new byte[2];
                vertical[0] = data[4];
                vertical[1] = data[5];
                verticalDistance = ByteUtils.byte2ToShort2(vertical) / 10.0f;

                byte[] vertical_speed = new byte[2];
                vertical_speed[0] = data[6];
                vertical_speed[1] = data[7];
                verticalSpeed = ByteUtils.byte2ToShort2(vertical_speed) / 10.0f;

                tvLevel.setText(String.format("D:%s", ByteUtils.getFloatToString(levelDistance)));
                tvVertical.setText(String.format("H:%s", ByteUtils.getFloatToString(verticalDistance)));

                tvSpeedLevel.setText(String.format("H.S:%s", ByteUtils.getFloatToString(levelSpeed)));
                tvSpeedVertical.setText(String.format("V.S:%s", ByteUtils.getFloatToString(verticalSpeed)));

                // Every frame passes the latest four values to LiteOrmManager.
                LiteOrmManager.getInstance().setMileage(levelDistance);
                LiteOrmManager.getInstance().setAltitude(verticalDistance);
                LiteOrmManager.getInstance().setMaxHorizontalSpeed(levelSpeed);
                LiteOrmManager.getInstance().setMaxVerticalSpeed(verticalSpeed);
                break;
            case 6012://星数
                // Satellite count maps to six icon levels in bands of six: 0 gives 0, 1-5 give 1,
                // and so on; 13 satellites, for example, give level 3.
                LogUtils.i(ObjectUtils.toInt(data[0]));
                gpsNumber = ObjectUtils.toInt(data[0]);// GPS卫星数量 (0~可见卫星数量)
                if (gpsNumber == 0) {     // 0
                    ivLevelMoon.setImageLevel(0);
                } else if (gpsNumber < 6) {   // 1-5
                    ivLevelMoon.setImageLevel(1);
                } else if (gpsNumber < 12) {  // 6-11
                    ivLevelMoon.setImageLevel(2);
                } else if (gpsNumber < 18) {  // 12-17
                    ivLevelMoon.setImageLevel(3);
                } else if (gpsNumber < 24) {     // 18-23
                    ivLevelMoon.setImageLevel(4);
                } else {                  // 24+
                    ivLevelMoon.setImageLevel(5);
                }
                tvLevelNumber.setText(String.valueOf(gpsNumber));
                break;
            case 6015://电量
                // Battery percent maps to six icon levels with cut points 20, 40, 60, 80 and 95;
                // 85 is above 80 and at most 95, so it gives level 4. The log entry pairs it with
                // the satellite count from the last 6012 frame, or 0 if none has arrived.
                int dianl = ObjectUtils.toInt(data[0]);
                if (dianl > 95) {
                    ivElectricity.setImageLevel(5);
                } else if (dianl <= 95 && dianl > 80) {
                    ivElectricity.setImageLevel(4);
                } else if (dianl <= 80 && dianl > 60) {
                    ivElectricity.setImageLevel(3);
                } else if (dianl <= 60 && dianl > 40) {
                    ivElectricity.setImageLevel(2);
                } else if (dianl <= 40 && dianl > 20) {
                    ivElectricity.setImageLevel(1);
                } else if (dianl <= 20) {
                    ivElectricity.setImageLevel(0);
                }
                tvElectricity.setText(String.valueOf(dianl));
                LogManager.writeGPSinfo(gpsNumber, dianl);
                break;
            case 6016://状态
                // The byte packs mode in the high nibble and status in the low one; 0x23 gives
                // mode 2 (GPS mode text) and status 3.
                int mode = (data[0] & 0xf0) >> 4;
                int status = (data[0] & 0x0f);
                isLock = status == 0 ? true : false;//0-锁定
                LogUtils.i("TYPE_STATUS", mode, status);
                if (mode == 1) {
                    tvMode.setText(R.string.indoor_mode_new);
                    LogManager.writeState(3);
                } else if (mode == 2) {
                    tvMode.setText(R.string.gps_mode_new);
                    LogManager.writeState(2);
                }

                //返航
                if (mode == 3 || (status == 3 || status == 4 || status == 5 ||
                        status == 6)) {
                    // The return layout takes priority over every later mode branch: mode 3, or
                    // status 3 to 6 in any mode, lands here first, so 0x63 shows return flight
                    // rather than waypoint. None of these branches makes btnMore visible again;
                    // only onCancelFunction does.
                    btnMore.setVisibility(View.GONE);
                    tvTip.setText(R.string.return_flight);
                    setBtnCancelShow(true);
                    LogManager.writeState(7);

                } else if (mode == 4) {
                    // Modes 4 and 5 only log a state and leave the tip text as it was.
                    LogManager.writeState(0);
                } else if (mode == 5) {
                    LogManager.writeState(1);
                } else if (mode == 6 || mode == 9) {
                    btnMore.setVisibility(View.GONE);
                    tvTip.setText(R.string.waypoint_flight);
                    setBtnCancelShow(true);
                    LogManager.writeState(5);

                } else if (mode == 7) {
                    btnMore.setVisibility(View.GONE);
                    tvTip.setText(R.string.following_flight);
                    setBtnCancelShow(true);
                    LogManager.writeState(4);
                } else if (mode == 8) {
                    btnMore.setVisibility(View.GONE);
                    tvTip.setText(R.string.surrounding_flight);
                    setBtnCancelShow(true);
                    LogManager.writeState(6);

                } else {
                    // Any other combination, including modes 1 and 2 with status below 3, resets
                    // the tip to connected.
                    tvTip.setText(R.string.connected);
                }

                // Status 2 or above counts as flying; 0x23 gives isFly true and so
                // setFlyState(false).
                isFly = status >= 0x02 ? true : false;

                setFlyState(!isFly);
                break;
            case 6014:/*经纬度数据*/
                byte[] lon = new byte[4];
                lon[0] = data[0];
                lon[1] = data[1];
                lon[2] = data[2];
                lon[3] = data[3];

                // Both coordinates are little-endian signed 32-bit integers in units of 1e-7
                // degree; masking each byte with 0xFF keeps sign extension from spilling into the
                // upper bits.
                int longitude = (lon[3] & 0xFF) << 24
                        | (lon[2] & 0xFF) << 16
                        | (lon[1] & 0xFF) << 8
                        | (lon[0] & 0xFF);

                byte[] lat = new byte[4];
                lat[0] = data[4];
                lat[1] = data[5];
                lat[2] = data[6];
                lat[3] = data[7];
                int latitude = (lat[3] & 0xFF) << 24
                        | (lat[2] & 0xFF) << 16
                        | (lat[1] & 0xFF) << 8
                        | (lat[0] & 0xFF);

                // Division by 1e7 gives degrees: 1139876543 becomes about 113.98765 as a float,
                // which keeps only about seven significant digits.
                nowDroneLongitude = longitude / (float) 1e7;
                nowDroneLatitude = latitude / (float) 1e7;
                // The marker and flight point are updated only for a non-zero fix on a ready map.
                // The heading drawn is the map bearing plus the plane angle, wrapped with % 360,
                // so 350 + 20 gives 10.
                if (nowDroneLongitude != 0 && nowDroneLatitude != 0 && mMapview.isReady()) {
                    setNowPoint(nowDroneLongitude, nowDroneLatitude, levelDistance, verticalDistance, (float) levelSpeed, (float) verticalSpeed);
                    if (ViewUtils.isVisible(mMapview)) {
                        mMapview.getBaseMap().setDroneLocation(nowDroneLongitude, nowDroneLatitude, (mMapview.getBaseMap().bearing() + mPlaneAngle) % 360);
                    }
                }
                // The last location and the log entry are written for every frame, zero
                // coordinates included.
                setLastLocation(nowDroneLongitude, nowDroneLatitude);
                LogManager.writeLocation(nowDroneLatitude, nowDroneLongitude, mPlaneAngle);
                break;
            case 6017://角度
                byte[] angle = new byte[2];
                angle[0] = data[0];
                angle[1] = data[1];
                // The raw 2-byte value is used unscaled; the next 6014 frame draws it as the plane
                // heading.
                mPlaneAngle = ByteUtils.byte2ToShort2(angle);
                LogUtils.i("TYPE_ANGLE", mPlaneAngle);
                break;
        }

    }

    /**
     * Shared telemetry state: written by cases 6011, 6012 and 6014, and read by later frames and
     * by onPressAround.
     */
    private float levelDistance;//水平距离
    private float verticalDistance;//垂直距离
    private float levelSpeed;//水平速度
    private float verticalSpeed;//垂直速度
    private int gpsNumber;
    private float nowDroneLongitude;
    private float nowDroneLatitude;

    /*一键解锁 锁定 起飞 降落 返航*/
    public static void oneKeyControl(int key) {
        // Builds the 7-byte frame 'B','T','<', length 1, command 100, key, checksum. The checksum
        // XORs bytes 3 to 6 while byte 6 is still 0, so it covers length, command and key; key 3
        // gives 1^100^3 = 102.
        byte[] data = new byte[7];
        data[0] = 'B';
        data[1] = 'T';
        data[2] = '<';

        data[3] = 1;
        data[4] = 100;
        data[5] = (byte) key;

        // 从第3字节起异或校验
        byte jiaoYanZhi = 0;
        for (int j = 3; j < 7; j++) {
            jiaoYanZhi ^= (byte) (data[j] & 0xFF);
        }
        data[6] = jiaoYanZhi;

        MyApplication.getInstance().writeTCPCmd(data);
    }

    /*校准*/
    public static void calibration(byte key) {
        // Same 7-byte frame as oneKeyControl, but with command 101 and the calibration key as
        // payload.
        byte[] data = new byte[7];
        data[0] = 'B';
        data[1] = 'T';
        data[2] = '<';

        data[3] = 1;
        data[4] = 101;
        data[5] = key;

        byte jiaoYanZhi = 0;
        for (int j = 3; j < 7; j++) {
            jiaoYanZhi ^= (byte) (data[j] & 0xFF);
        }
        data[6] = jiaoYanZhi;

        MyApplication.getInstance().writeTCPCmd(data);

    }

    /*环绕*/
    public static void sendAround(double latitude, double longitude, int around, int times) {
        // Degrees are scaled by 1e7 and truncated toward zero into an int, so 22.5 becomes
        // 225000000.
        int latitudeInt = (int) (latitude * 1e7);
        int longitudeInt = (int) (longitude * 1e7);

        // times is narrowed to a short and placed in bytes 6 and 7 in the order
        // ByteUtils.shortToByte returns them.
        byte[] aroundByte = ByteUtils.shortToByte((short) times);

        // The 18-byte frame holds the header, length 12, command 105, mode 1, two count bytes, one
        // radius byte, latitude and longitude as little-endian ints, and the checksum.
        byte[] data = new byte[18];
        data[0] = 'B';
        data[1] = 'T';
        data[2] = '<';

        data[3] = 12;
        data[4] = 105;//0x69
        //飞行模式
        data[5] = 0x01;

        data[6] = aroundByte[0];//环绕圈数
        data[7] = aroundByte[1];//环绕圈数

        // Only the low 8 bits of around are kept, so a radius of 200 is sent as the byte -56.
        data[8] = (byte) around;//半径

        //纬度
        data[9] = (byte) (latitudeInt & 0xFF);
        // The shift after masking may sign-extend for the top byte, but the byte cast keeps only
        // the low eight bits, so each position gets exactly one byte of the value.
        data[10] = (byte) ((latitudeInt & 0xFF00) >> 8);
        data[11] = (byte) ((latitudeInt & 0xFF0000) >> 16);
        data[12] = (byte) ((latitudeInt & 0xFF000000) >> 24);

        //经度
        data[13] = (byte) (longitudeInt & 0xFF);
        data[14] = (byte) ((longitudeInt & 0xFF00) >> 8);
        data[15] = (byte) ((longitudeInt & 0xFF0000) >> 16);
        data[16] = (byte) ((longitudeInt & 0xFF000000) >> 24);

        byte jiaoYanZhi = 0;
        // The checksum covers bytes 3 to 16; byte 17 is still 0 while the loop runs.
        for (int j = 3; j < 18; j++) {
            jiaoYanZhi ^= (byte) (data[j] & 0xFF);
        }
        data[17] = jiaoYanZhi;

        MyApplication.getInstance().writeTCPCmd(data);
    }

    /*多点*/
    public static void sendPoint(List<LngLat> pointList) {
        // The frame is 7 fixed bytes plus 9 per point: 2 points give 25 bytes with length 19 (9 ×
        // 2 + 1 for the count byte). An empty list still yields a 7-byte frame with count 0.
        int byteSize = 4 /*头*/ + 1 + 1 + 1;
        byteSize += pointList.size() * 9;

        byte[] data = new byte[byteSize];
        data[0] = 'B';
        data[1] = 'T';
        data[2] = '<';

        // Length and count are cast to byte, so they keep only the low 8 bits; 15 points give a
        // length of 136, sent as -120.
        byte len = (byte) (pointList.size() * 9 + 1);

        data[3] = len;
        data[4] = 106;//0x6a
        //节点数量
        data[5] = (byte) pointList.size();

        // Each point takes 9 bytes from index 6 + 9i: latitude, then longitude, both as
        // little-endian ints scaled by 1e7, then a dwell byte of 10.
        for (int i = 0; i < pointList.size(); i++) {
            int latitudeInt = (int) (pointList.get(i).getLatitude() * 1e7);
            int longitudeInt = (int) (pointList.get(i).getLongitude() * 1e7);
            //纬度
            data[6 + i * 9] = (byte) (latitudeInt & 0xFF);
            data[6 + i * 9 + 1] = (byte) ((latitudeInt & 0xFF00) >> 8);
            data[6 + i * 9 + 2] = (byte) ((latitudeInt & 0xFF0000) >> 16);
            data[6 + i * 9 + 3] = (byte) ((latitudeInt & 0xFF000000) >> 24);
            //经度
            data[6 + i * 9 + 4] = (byte) (longitudeInt & 0xFF);
            data[6 + i * 9 + 5] = (byte) ((longitudeInt & 0xFF00) >> 8);
            data[6 + i * 9 + 6] = (byte) ((longitudeInt & 0xFF0000) >> 16);
            data[6 + i * 9 + 7] = (byte) ((longitudeInt & 0xFF000000) >> 24);
            //节点间停留时间
            data[6 + i * 9 + 8] = 10;
        }

        byte jiaoYanZhi = 0;
        // The XOR runs over bytes 3 through the last one, which is still 0, then stores the result
        // in that last byte.
        for (int j = 3; j < byteSize; j++) {
            jiaoYanZhi ^= (byte) (data[j] & 0xFF);
        }
        data[byteSize - 1] = jiaoYanZhi;

        MyApplication.getInstance().writeTCPCmd(data);
    }

}
