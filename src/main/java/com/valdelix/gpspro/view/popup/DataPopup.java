/*
 * Displays a snapshot of flight-controller telemetry in a full-screen centered popup. onCreate
 * binds the text views from the popu_lg_data layout. After that, setDataLgInfo turns raw sensor
 * values into labelled strings and setDistanceInfo shows distances and speeds. ProtocolManager's
 * isFeiSha flag selects which scaling rules and which polarity of the anomaly indicators apply.
 * Pressing the exit button dismisses the popup and posts an event on RxBus.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.DataLgInfo;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.utils.ScreenUtils;

public class DataPopup extends CenterPopupView {

    /**
     * Holds the last info passed to setDataLgInfo, or null if the last call passed null; onCreate
     * starts it as an empty instance.
     */
    private DataLgInfo dataLgInfo;

    @BindView(R.id.gyroscope_x)
    TextView gyroscopeX;
    @BindView(R.id.gyroscope_y)
    TextView gyroscopeY;
    @BindView(R.id.gyroscope_z)
    TextView gyroscopeZ;
    @BindView(R.id.gradienter_x)
    TextView gradienterX;
    @BindView(R.id.gradienter_y)
    TextView gradienterY;
    @BindView(R.id.gradienter_z)
    TextView gradienterZ;
    @BindView(R.id.compass_x)
    TextView compassX;
    @BindView(R.id.compass_y)
    TextView compassY;
    @BindView(R.id.compass_z)
    TextView compassZ;
    @BindView(R.id.gps_number)
    TextView gpsNumber;
    @BindView(R.id.gps_location)
    TextView gpsLocation;
    @BindView(R.id.gps_location_acc)
    TextView gpsLocationAcc;
    @BindView(R.id.other_t)
    TextView otherT;
    @BindView(R.id.barometer)
    TextView barometer;
    @BindView(R.id.voltage)
    TextView voltage;
    @BindView(R.id.electricity)
    TextView electricity;
    @BindView(R.id.anomaly_insinit)
    TextView anomalyInsinit;
    @BindView(R.id.anomaly_baroinit)
    TextView anomalyBaroinit;
    @BindView(R.id.anomaly_maginit)
    TextView anomalyMaginit;
    @BindView(R.id.anomaly_gpsinit)
    TextView anomalyGpsinit;
    @BindView(R.id.anomaly_flowinit)
    TextView anomalyFlowinit;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.attitude_roll)
    TextView attitudeRoll;
    @BindView(R.id.attitude_pitch)
    TextView attitudePitch;
    @BindView(R.id.attitude_yaw)
    TextView attitudeYaw;
    //距离
    @BindView(R.id.distance_vertical)
    TextView distanceVertical;
    @BindView(R.id.distance_level)
    TextView distanceLevel;

    @BindView(R.id.distance_level_s)
    TextView distanceLevelS;
    @BindView(R.id.distance_vertical_s)
    TextView distanceVerticalS;


    public DataPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        // Adds the navigation bar height to the pixel width, so the popup may be wider than the
        // width ScreenUtils reports.
        return ScreenUtils.getPxWidth(getContext()) + ScreenUtils.getNavigationBarHeight(getContext());
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getPxHeight(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popu_lg_data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds the annotated fields against the popup's inner container, where the implementation
        // layout is inflated. Both setters write to these fields, so they must not be called
        // before onCreate has run.
        ButterKnife.bind(this, centerPopupContainer);
        dataLgInfo = new DataLgInfo();
    }


    public void setDataLgInfo(DataLgInfo dataLgInfo) {
        this.dataLgInfo = dataLgInfo;
        // A null argument is stored but leaves every view showing its previous text.
        if (this.dataLgInfo == null) {
            return;
        }
        gyroscopeX.setText("X：" + this.dataLgInfo.getGyroscopeX());
        gyroscopeY.setText("Y：" + this.dataLgInfo.getGyroscopeY());
        gyroscopeZ.setText("Z：" + this.dataLgInfo.getGyroscopeZ());
        gradienterX.setText("X：" + this.dataLgInfo.getGradienterX());
        gradienterY.setText("Y：" + this.dataLgInfo.getGradienterY());
        gradienterZ.setText("Z：" + this.dataLgInfo.getGradienterZ());
        compassX.setText("X：" + this.dataLgInfo.getCompassX());
        compassY.setText("Y：" + this.dataLgInfo.getCompassY());
        compassZ.setText("Z：" + this.dataLgInfo.getCompassZ());
        gpsNumber.setText("卫星数：" + this.dataLgInfo.getGpsNumber());
        // Only a value of exactly 1 shows the yes label; any other value shows no.
        gpsLocation.setText("定位：" + (this.dataLgInfo.getGpsLocation() == 1 ? "是" : "否"));
        // The raw accuracy is in hundredths of a metre: a raw 250 displays as 2.5m.
        gpsLocationAcc.setText("定位精度：" + this.dataLgInfo.getGpsLocationAcc() / 100f + "m");

        // Roll and pitch are stored with an offset of 180, so a raw 200 displays as 20 and a raw
        // 180 as 0; yaw is shown unshifted.
        attitudeRoll.setText("横滚角：" + (this.dataLgInfo.getAttitudeRoll() - 180));
        attitudePitch.setText("俯仰角：" + (this.dataLgInfo.getAttitudePitch() - 180));
        attitudeYaw.setText("偏航角：" + (this.dataLgInfo.getAttitudeYaw()));


        // The two protocol branches scale the same fields differently and read the anomaly flags
        // with opposite meaning, so a change to one branch does not carry over to the other.
        boolean isFeiSha = ProtocolManager.getInstance().isFeiSha();
        if(isFeiSha){
            // Temperature is in tenths of a degree: a raw 253 displays as 25.3℃.
            otherT.setText("温度：" + this.dataLgInfo.getOtherT() / 10f + "℃");
            // The barometer value is divided by 1000, so a raw 12500 displays as 12.5m.
            barometer.setText("气压计：" + this.dataLgInfo.getBarometer() / 1000f + "m");
            // Voltage is in tenths here (raw 126 shows as 12.6V), unlike the other branch, which
            // uses hundredths.
            voltage.setText("电池电压：" + this.dataLgInfo.getVoltage() / 10f + "V");
            // This protocol supplies no charge values, so fixed dashes are shown instead.
            electricity.setText("电量1：--              电量2：--");

            // In this branch a flag of 1 shows the warning. INVISIBLE hides the label but keeps
            // its space, so the layout does not shift as flags change.
            anomalyInsinit.setVisibility(this.dataLgInfo.getAnomalyInsinit() == 1 ? View.VISIBLE : View.INVISIBLE);
            anomalyBaroinit.setVisibility(this.dataLgInfo.getAnomalyBaroinit() == 1 ? View.VISIBLE : View.INVISIBLE);
            anomalyMaginit.setVisibility(this.dataLgInfo.getAnomalyMaginit() == 1 ? View.VISIBLE : View.INVISIBLE);
            anomalyGpsinit.setVisibility(this.dataLgInfo.getAnomalyGpsinit() == 1 ? View.VISIBLE : View.INVISIBLE);
            anomalyFlowinit.setVisibility(this.dataLgInfo.getAnomalyFlowinit() == 1 ? View.VISIBLE : View.INVISIBLE);
        }else{
            otherT.setText("温度：" + this.dataLgInfo.getOtherT() + "℃");
            // The offset of 1000 is removed before scaling by tenths: a raw 1125 gives (1125 -
            // 1000) / 10 = 12.5m.
            barometer.setText("气压计：" + (this.dataLgInfo.getBarometer() - 1000) / 10f + "m");
            voltage.setText("电池电压：" + this.dataLgInfo.getVoltage() / 100f + "V");
            electricity.setText("电量1：" + this.dataLgInfo.getElectricity1() + "              电量2：" + this.dataLgInfo.getElectricity2());

            // Here the polarity is reversed: a flag of 0 shows the warning and any other value
            // hides it.
            anomalyInsinit.setVisibility(this.dataLgInfo.getAnomalyInsinit() == 0 ? View.VISIBLE : View.INVISIBLE);
            anomalyBaroinit.setVisibility(this.dataLgInfo.getAnomalyBaroinit() == 0 ? View.VISIBLE : View.INVISIBLE);
            anomalyMaginit.setVisibility(this.dataLgInfo.getAnomalyMaginit() == 0 ? View.VISIBLE : View.INVISIBLE);
            anomalyGpsinit.setVisibility(this.dataLgInfo.getAnomalyGpsinit() == 0 ? View.VISIBLE : View.INVISIBLE);
            anomalyFlowinit.setVisibility(this.dataLgInfo.getAnomalyFlowinit() == 0 ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Values are concatenated as they arrive, with no rounding, so every float digit is shown.
     */
    public void setDistanceInfo(float verticalDistance, float levelDistance, float verticleSpeed, float levelSpeed) {
        distanceVertical.setText("垂直距离：" + verticalDistance);
        distanceLevel.setText("水平距离：" + levelDistance);

        distanceVerticalS.setText("垂直速度：" + verticleSpeed);
        distanceLevelS.setText("水平速度：" + levelSpeed);
    }

    @OnClick(R.id.btn_exit)
    public void onClick() {
        dismiss();
        // Posted after dismiss, so subscribers see the event once the popup has started closing.
        RxBus.getInstance().post(1005);
    }

}
