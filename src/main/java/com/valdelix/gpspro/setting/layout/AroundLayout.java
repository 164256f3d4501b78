/*
 * Settings panel that lets the user pick a distance in metres with a seek bar and save it to
 * shared preferences under "around_radius". onCreate fills the hint text, sets the bar range and
 * restores the saved value. onProgressChanged turns the bar position into metres and keeps it in
 * mAroundValue, and the save button writes that field.
 */
package com.valdelix.gpspro.setting.layout;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ToastUtils;

public class AroundLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.tv_around_label)
    TextView tvAroundLabel;
    @BindView(R.id.tv_around_default)
    TextView tvAroundDefault;
    @BindView(R.id.sb_around)
    SeekBar sbAround;
    @BindView(R.id.tv_around_value)
    TextView tvAroundValue;

    /**
     * Progress 0 maps to this many metres, because every shown value is mAroundMin plus progress;
     * with a bar max of 45 the range is 5 to 50, matching the max passed to the hint.
     */
    private int mAroundMin = 5;
    private int mAroundDefault = 5;
    private int mAroundMax = 45;
    private int mAroundValue;

    public AroundLayout(CenterPopupView popup) {
        super(popup);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        tvAroundDefault.setText(String.format(getString(R.string.setting_around_hint),mAroundDefault,mAroundMin,mAroundMax + mAroundMin ));

        sbAround.setMax(mAroundMax);
        sbAround.setOnSeekBarChangeListener(this);



        // A stored 0 is replaced by 5. The bar is then set to around minus 5, so a saved 20 M
        // gives progress 15.
        int around = SPUtils.getInstance(getContext()).getInt("around_radius",mAroundDefault);
        if(around == 0)
            around = 5;

        tvAroundValue.setText(String.valueOf(around) + "M");
        sbAround.setProgress(around - mAroundMin);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sb_around) {
            // The save button writes this field; for example, progress 10 gives 15 M.
            mAroundValue = (mAroundMin + progress);
            tvAroundValue.setText(String.valueOf(mAroundValue) + "M");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.setting_around_layout;
    }

    @OnClick(R.id.btn_save)
    public void onClick() {
        SPUtils.getInstance(getContext()).put("around_radius",mAroundValue);
        ToastUtils.showShortSafe(R.string.save_success);
    }
}
