/*
 * Settings panel with two calibration buttons; each closes the parent popup and then posts an
 * integer event on RxBus, 1000 for level and 1001 for guide, for other code to act on. onCreate
 * swaps the description text when DroneCodeManager reports a match for the given code.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.setting.BaseLayout;

public class CalibrationLayout extends BaseLayout {

    @BindView(R.id.btn_level_calibration)
    TextView btnLevelCalibration;
    @BindView(R.id.btn_guide_calibration)
    TextView btnGuideCalibration;
    @BindView(R.id.tv_calibration_desc)
    TextView tvCalibrationDesc;

    public CalibrationLayout(CenterPopupView popup) {
        super(popup);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only this matching code changes the description; otherwise the layout's default text
        // stays.
        if(DroneCodeManager.getInstance().isLanGuangEquals("DW0001FX")){
            tvCalibrationDesc.setText(R.string.guide_calibration_desc_dw);
        }
    }


    @OnClick({R.id.btn_level_calibration, R.id.btn_guide_calibration})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_level_calibration:
                // In both cases the popup is dismissed before the event is posted.
                getParentPopup().dismiss();
                RxBus.getInstance().post(1000);
                break;
            case R.id.btn_guide_calibration:
                getParentPopup().dismiss();
                RxBus.getInstance().post(1001);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_calibration_layout;
    }
}
