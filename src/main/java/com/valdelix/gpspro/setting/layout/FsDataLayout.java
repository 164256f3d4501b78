/*
 * Edits two flight limits, distance and height, plus a beginner switch, and sends them to the
 * aircraft. Each seek bar stores its value as an offset from its minimum; onProgressChanged adds
 * the minimum back and writes the result into a SettingBean loaded from mACache or built from
 * defaults. Saving shows a loading popup and sends the values scaled by 100 together with the
 * static SETTING_DATA buffer. The bean is cached only when onNotifyStatus later reports code 1
 * after a save press. Turning the switch on resets both bars to their defaults and disables them.
 */
package com.valdelix.gpspro.setting.layout;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.observer.FeiShaObserver;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.ToastUtils;

public class FsDataLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_beginner)
    Switch switchBeginner;
    @BindView(R.id.tv_distance_label)
    TextView tvDistanceLabel;
    @BindView(R.id.tv_distance_default)
    TextView tvDistanceDefault;
    @BindView(R.id.sb_distance)
    SeekBar sbDistance;
    @BindView(R.id.tv_distance_value)
    TextView tvDistanceValue;
    @BindView(R.id.tv_height_label)
    TextView tvHeightLabel;
    @BindView(R.id.tv_height_default)
    TextView tvHeightDefault;
    @BindView(R.id.sb_height)
    SeekBar sbHeight;
    @BindView(R.id.tv_height_value)
    TextView tvHeightValue;
    @BindView(R.id.layout_distance)
    RelativeLayout layoutDistance;
    /**
     * Read on save; it must be non-null and hold at least 56 bytes, or nothing is sent. Nothing in
     * this class assigns it.
     */
    public static byte[] SETTING_DATA;
    /**
     * Overwritten to 1 in onCreate.
     */
    public static int mDistanceMultiple = 2;//距离的倍数
    public static int mHeightMultiple = 1;
    private LoadingPopupView mLoadingPopupView;
    private SettingBean mSettingBean;

    /**
     * Only copied into a newly built SettingBean; no control here changes it.
     */
    private int mBackHeight = 30;//返航高度(固定30米）
    /**
     * These three distance values are replaced in onCreate before they are used.
     */
    private int mDistanceMin = 10;
    private int mDistanceMax = 140;
    private int mDistanceDefault = 15;
    private int mHeightMin = 10;
    /**
     * The bar's max is the span above the minimum: 120 - 10 = 110, so progress 0..110 maps to
     * 10..120 m.
     */
    private int mHeightMax = 120 - mHeightMin;
    private int mHeightDefault = 30;
    /**
     * Set by a save press and cleared in onDestroy, so a status notification that arrives without
     * a save does not write the cache.
     */
    private boolean isPress = false;

    public FsDataLayout(CenterPopupView popupView) {
        super(popupView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_data_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDistanceMultiple = 1;
        mDistanceMin = 20;
        // Distance uses the same span scheme: a max of 980 gives 20..1000 m, and the hint's upper
        // bound is mDistanceMax + mDistanceMin = 1000.
        mDistanceMax = 1000 - mDistanceMin;
        mDistanceDefault = 30;

        tvDistanceDefault.setText(
                String.format(getString(R.string.setting_distance_hint),
                        mDistanceDefault, mDistanceMin, mDistanceMax + mDistanceMin));

        tvHeightDefault.setText(
                String.format(getString(R.string.setting_height_hint),
                        mHeightDefault, mHeightMin, mHeightMax + mHeightMin));
        // Previously saved values take priority; otherwise a default bean is built with beginner
        // off, 30 m distance and 30 m height.
        mSettingBean = (SettingBean) mACache.getAsObject("setting_fs_data", null);
        if (mSettingBean == null) {
            mSettingBean = new SettingBean();
            mSettingBean.setBeginner(false);
            mSettingBean.setDistance(mDistanceDefault);
            mSettingBean.setHeight(mHeightDefault);
            mSettingBean.setBackHeight(mBackHeight);
        }

        sbDistance.setMax(mDistanceMax);
        sbHeight.setMax(mHeightMax);
        // Listeners are attached before onDataSetChanged, so any state changes it makes pass
        // through the handlers and update the labels and the bean.
        switchBeginner.setOnCheckedChangeListener(this);
        sbDistance.setOnSeekBarChangeListener(this);
        sbHeight.setOnSeekBarChangeListener(this);
        onDataSetChanged();
    }

    private void onDataSetChanged() {
        switchBeginner.setChecked(mSettingBean.isBeginner());
        // In beginner mode the bars are left as they are; the switch handler moves them to the
        // defaults instead.
        if (!mSettingBean.isBeginner()) {
            // Meters are converted back to progress, e.g. a saved distance of 30 becomes progress
            // 10.
            sbDistance.setProgress(mSettingBean.getDistance() - mDistanceMin);
            sbHeight.setProgress(mSettingBean.getHeight() - mHeightMin);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_distance:
                // Example: distance progress 10 gives 20 + 10 = 30, which is shown as "30M" and
                // stored as 30.
                progress = mDistanceMin + progress;
                tvDistanceValue.setText(String.valueOf(progress) + "M");
                mSettingBean.setDistance(progress);
                break;
            case R.id.sb_height:
                progress = mHeightMin + progress;
                // The label multiplies by mHeightMultiple, but the bean keeps the unscaled value.
                tvHeightValue.setText(String.valueOf(progress * mHeightMultiple) + "M");
                mSettingBean.setHeight(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @OnClick(R.id.btn_save)
    public void onClick() {
        isPress = true;
        loadShow();
        // The loading popup is already shown before this check. Values go out scaled by 100, e.g.
        // a 30 m height is sent as 3000.
        if (SETTING_DATA != null && SETTING_DATA.length >= 56) {
            FeiShaObserver.sendSettingData(mSettingBean.getHeight() * 100,
                    mSettingBean.getDistance() * 100, mSettingBean.isBeginner(), SETTING_DATA);
        } else {
            LogUtils.d("没有获取到飞机返回的设置数据，不能设置");
            LogRecordUtils.addLog("没有获取到飞机返回的设置数据，不能设置");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning beginner on disables both bars and moves them to the defaults, which through
        // onProgressChanged also stores 30 and 30 in the bean.
        setEnabled(b);
        setBeginnerPro(b);
        mSettingBean.setBeginner(b);
        // Only when isVisonEquals(48) holds and the app language is Spanish does switching
        // beginner off show a Spanish warning about the limited flight distance.
        if (DroneCodeManager.getInstance().isVisonEquals(48)) {
            if (LanguageUtils.isSpanish(getContext())) {
                //西班牙语
                if(!b){
                    ToastUtils.showShort("Distancia de vuelo limitada, por favor resetea la distancia en la configuración de la APP");
                }
            }
        }
    }

    private void setEnabled(boolean b) {
        sbDistance.setEnabled(!b);
        sbHeight.setEnabled(!b);
    }

    private void setBeginnerPro(boolean beginner) {
        if (!beginner) return;
        sbDistance.setProgress(mDistanceDefault - mDistanceMin);
        sbHeight.setProgress(mHeightDefault - mHeightMin);
    }

    private void loadShow() {
        mLoadingPopupView = new XPopup.Builder(getContext())
                .asLoading();
        mLoadingPopupView.show();
    }

    private void loadDismiss() {
        if (mLoadingPopupView != null && mLoadingPopupView.isShow()) {
            mLoadingPopupView.dismiss();
        }
    }

    @Override
    public <T> void onNotifyStatus(int observerable, T data) {
        super.onNotifyStatus(observerable, data);
        // Code 1 closes the loading popup; only after a save press is the bean cached under the
        // same key that onCreate reads.
        if (observerable == 1) {
            loadDismiss();
            LogUtils.d("获取到设置数据", "设置成功");
            if (isPress) {
                mACache.put("setting_fs_data", mSettingBean);
                ToastUtils.showShortSafe(R.string.save_success);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadDismiss();
        // Clears the save flag so that later notifications to this instance do not cache the bean.
        isPress = false;
    }
}
