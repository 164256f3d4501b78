/*
 * Turns the aircraft's status packets (key 3000) into screen state and log entries for the parent
 * LanGuang control screen, and passes every other key to the parent unchanged. Each packet is
 * decoded into one bean. Its fields then update the battery and satellite icons, fire photo or
 * video capture through the shoot button, set the status tip and mode text, start or save the
 * flight record, raise low-battery handling, and show or hide the compass calibration dialogs. The
 * flags isPhoto, isVideo, isLowBat and the dialog fields persist between packets, so each packet's
 * effect depends on what the earlier packets set.
 */
package com.valdelix.gpspro.activity.control;

import android.os.Bundle;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.utils.VUtils;
import com.valdelix.gpspro.view.dialog.CalibrationCompleteDialog;
import com.valdelix.gpspro.view.dialog.CalibrationDialog;
import com.valdelix.gpspro.view.map.MapView;
import com.valdelix.macrochip.mode.LGPlaneDFDBean;
import com.valdelix.macrochip.sdk.LGDataUtils;

public class LanGuangDfdActivity extends LanGuangActivity {

    /**
     * Runs the parent's setup first, then records which screen variant opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.write(this.getClass().getName());
    }

    @Override
    public void data(int key, byte[] bytes) {
        // Only key 3000 is handled here; the default branch hands all other keys to the parent's
        // data method.
        switch (key) {
            case 3000:  //飞机状态
                LGPlaneDFDBean bean = LGDataUtils.convertGetPlaneDFDInfo(bytes);
                //电池
                if (bean.BatVal > 95){
                    // Battery level steps every 20 points, with the top level above 95. For
                    // example, BatVal 85 fails the first test but passes the second, giving level
                    // 4. A value of 20 or less gives level 0.
                    ivElectricity.setImageLevel(5);
                }else if (bean.BatVal <=95 && bean.BatVal>80){
                    ivElectricity.setImageLevel(4);
                }else if (bean.BatVal <=80 && bean.BatVal>60){
                    ivElectricity.setImageLevel(3);
                }else if (bean.BatVal <=60 && bean.BatVal>40){
                    ivElectricity.setImageLevel(2);
                }else if (bean.BatVal <=40 && bean.BatVal>20){
                    ivElectricity.setImageLevel(1);
                }else if (bean.BatVal <=20){
                    ivElectricity.setImageLevel(0);
                }
                //卫星
                int gpsNum = bean.GpsNum;
                // Satellites are grouped in sixes. Zero gives level 0 and 1–5 give level 1. For
                // example, 13 satellites fail the tests below 6 and below 12 and pass below 18,
                // giving level 3. Counts of 24 or more give level 5.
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
                }else {
                    ivLevelMoon.setImageLevel(5);
                }
                tvLevelNumber.setText(String.valueOf(gpsNum));
                //埋点
                LogManager.writeGPSinfo(gpsNum,bean.BatVal);

                //拍照 视频
                if (bean.Photo == 1) {
                    // This fires the shutter once for each run of Photo==1 packets. Clearing
                    // isPhoto blocks repeats until a packet with Photo==0 sets it again.
                    // switchShoot(false) selects photo mode before the click, and nothing fires
                    // while isShoot is true.
                    if (!isShoot && isPhoto) {
                        isShootSwitch = false;
                        switchShoot(false);
                        btnShoot.callOnClick();
                        isPhoto = false;
                        LogManager.write("拍照");
                    }
                }
                if (bean.Photo == 0) {
                    isPhoto = true;
                }
                // Recording starts only on the first packet with both VideoOn and Camera at 1. It
                // stops only when both are 0 and a recording was started here. Mixed values leave
                // isVideo and the button untouched.
                if ((bean.VideoOn == 1)&&(bean.Camera == 1)) {
                    if (!isVideo){
                        isShootSwitch = true;
                        switchShoot(true);
                        btnShoot.callOnClick();
                        isVideo = true;
                        LogManager.write("开始遥控器录像");
                    }
                }
                if ((bean.VideoOn == 0)&&(bean.Camera == 0)) {
                    if (isVideo){
                        btnShoot.callOnClick();
                        isVideo = false;
                        LogManager.write("结束遥控器录像");
                    }
                }

                //状态信息
                if (bean.GoHomeStatu > 0){
                    LogManager.writeState(7);
                    tvTip.setText(getString(R.string.turn_back_mode));
                    if (!isLowBat) {
                        setBtnCancelShow(true);
                    }
                }else if (bean.FlyMode == 2) {
                    LogManager.writeState(4);
                    tvTip.setText(R.string.follow_mode);
                    setBtnCancelShow(true);
                } else if (bean.FlyMode == 3) {
                    LogManager.writeState(6);
                    tvTip.setText(R.string.around_mode);
                    setBtnCancelShow(true);
                } else if (bean.FlyMode == 4) {
                    LogManager.writeState(5);
                    tvTip.setText(getString(R.string.point_mode));
                    setBtnCancelShow(true);
                } else if (bean.Takeoff == 1) {
                    LogManager.writeState(0);
                    tvTip.setText(R.string.fly_mode);
                    setFlyState(false);
                    setBtnCancelShow(false);
                } else if (bean.AutoLand == 1){
                    LogManager.writeState(1);
                    tvTip.setText(R.string.land_mode);
                    setBtnCancelShow(false);
                }else {
                    tvTip.setText(R.string.connected);
                    setBtnCancelShow(false);
                }
                //模式信息
                if (bean.modeGps == 1) {
                    LogManager.writeState(2);
                    tvMode.setText(R.string.gps_mode_new);
                    isGpsMode = true;
                } else {
                    LogManager.writeState(3);
                    tvMode.setText(R.string.indoor_mode_new);
                    isGpsMode = false;
                }

                //解锁
                if (bean.Armed == 1){
                    initFlightRecord();
                }else if (bean.Armed == 0){
                    setFlyState(true);
                    onSaveFlightRecord();
                    if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")){
                        MapView mapView = this.mMapview;
                    }
                }

                //低电量
                if ((bean.LowBat > 0) && (!isLowBat)) {
                    lowBattery();
                    isLowBat = true;
                }
                if (bean.LowBat > 0) {
                    LogManager.writeState(9);
                }

                //返航
                VUtils.setStatus(bean.GoHomeStatu > 0, btnTurnBack);

                // The more-options popup may not exist yet. When it does, its toggles mirror the
                // armed flag and the current fly mode.
                if (null != mMorePopupView) {
                    mMorePopupView.setUiSelected(MoreType.UNLOCK, bean.Armed != 0);
                    mMorePopupView.setUiSelected(MoreType.AROUND, bean.FlyMode == 3);
                    mMorePopupView.setUiSelected(MoreType.POINT, bean.FlyMode == 4);
                    mMorePopupView.setUiSelected(MoreType.FOLLOW, bean.FlyMode == 2);
                }
                //校准信息
                LogManager.writeCalibrationInfo(bean.InsCalib, bean.MagXYCalib, bean.MagZCalib);
                // The first calibration dialog is created lazily and reused while MagXYCalib stays
                // 0. Any other value dismisses it and drops the reference, so it is rebuilt next
                // time.
                if (bean.MagXYCalib == 0) {
                    if (mCalibrationDialog == null)
                        mCalibrationDialog = new CalibrationDialog(LanGuangDfdActivity.this, 1);
                    mCalibrationDialog.show();
                } else {
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.dismiss();
                        mCalibrationDialog = null;
                    }
                }

                // The second dialog appears only after the XY step reports 1 and the Z step
                // reports 0. When that stops holding while the dialog is open, even because XY
                // fell back to 0, the completion dialog is shown and message 3504 is posted to
                // mHandler after 3000 ms.
                if (bean.MagZCalib == 0 && bean.MagXYCalib == 1) {
                    if (mCalibrationDialog1 == null)
                        mCalibrationDialog1 = new CalibrationDialog(LanGuangDfdActivity.this, 2);
                    mCalibrationDialog1.show();
                } else {
                    if (mCalibrationDialog1 != null) {
                        mCalibrationDialog1.dismiss();
                        mCalibrationDialog1 = null;
                        mCompleteDialog = new CalibrationCompleteDialog(LanGuangDfdActivity.this, 0);
                        mCompleteDialog.show();
                        mHandler.sendEmptyMessageDelayed(3504, 3000L);
                    }
                }
                // Keeps the latest yaw in the parent's mPlaneAngle. The sensor-init flags and all
                // three attitude angles are then logged under fixed ids.
                mPlaneAngle = bean.AttitudeYaw;
                LogManager.writeFaultInfo(13, bean.InsInitOk);
                LogManager.writeFaultInfo(14, bean.BaroInitOk);
                LogManager.writeFaultInfo(15, bean.MagInitOk);
                LogManager.writeFaultInfo(16, bean.GpsInitOk);
                LogManager.writeFaultInfo(17, bean.FlowInitOk);
                LogManager.writeAngleInfo(10, bean.AttitudeRoll);
                LogManager.writeAngleInfo(11, bean.AttitudePitch);
                LogManager.writeAngleInfo(12, bean.AttitudeYaw);
                break;

            default:
                super.data(key, bytes);
                break;

        }
    }
}
