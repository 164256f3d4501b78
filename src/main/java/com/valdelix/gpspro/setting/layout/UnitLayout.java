/*
 * Settings page for the display unit: three buttons pick British, metric metres or metric
 * kilometres. The choice lives in the static UNIT_CURRENT, which TrackLayout reads, and is
 * persisted under "unit". Each click also posts event 1007 on RxBus.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.setting.BaseLayout;

public class UnitLayout extends BaseLayout {
    @BindView(R.id.btn_british)
    TextView btnBritish;
    @BindView(R.id.btn_metric_m)
    TextView btnMetricM;
    @BindView(R.id.btn_metric_km)
    TextView btnMetricKM;

    public static final int UNIT_BRITISH = 0;
    public static final int UNIT_METRIC_M = 1;
    public static final int UNIT_METRIC_KM = 2;
    /**
     * Static and shared by all pages; metres is the value until onCreate or a click changes it.
     */
    public static int UNIT_CURRENT = UNIT_METRIC_M;

    public UnitLayout(CenterPopupView parentPopup) {
        super(parentPopup);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The stored unit takes priority; the current static value is only the fallback when
        // nothing has been saved.
        int unit = SPUtils.getInstance(getContext()).getInt("unit",UNIT_CURRENT);
        setSelected(UNIT_CURRENT =unit);
    }

    @OnClick({R.id.btn_british, R.id.btn_metric_km, R.id.btn_metric_m})
    public void onClick(View V) {
        // Any click, even on the already selected button, saves the unit and posts the event
        // below.
        switch (V.getId()) {
            case R.id.btn_british:
                setSelected(UNIT_BRITISH);
                break;
            case R.id.btn_metric_km:
                setSelected(UNIT_METRIC_KM);
                break;
            case R.id.btn_metric_m:
                setSelected(UNIT_METRIC_M);
                break;
        }

        // event 1007: display unit changed
        RxBus.getInstance().post(1007);
    }

    /**
     * Highlights only the matching button; an unknown value highlights none of them but is still
     * stored.
     */
    public void setSelected(int unit){
        btnBritish.setSelected(unit == UNIT_BRITISH);
        btnMetricM.setSelected(unit == UNIT_METRIC_M);
        btnMetricKM.setSelected(unit == UNIT_METRIC_KM);
        UNIT_CURRENT =unit;
        SPUtils.getInstance(getContext()).put("unit",unit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_unit_layout;
    }
}
