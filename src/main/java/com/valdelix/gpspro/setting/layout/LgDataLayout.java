/*
 * Drives a settings page for circling distance and height. onCreate picks slider ranges and
 * defaults by matching drone code strings through DroneCodeManager. It loads the last SettingBean
 * from mACache under "setting_lg_data", or builds beginner defaults, and pushes it into the switch
 * and both seek bars. The bean is the shared state: slider moves write distance and height into
 * it, and the beginner switch writes its flag and resets the sliders. The save button caches the
 * bean and sends its distance through LgSettingOnSubscribe on RxThread. When the base layout
 * reports status 4, the subscription is disposed, the loading popup closes, and a toast confirms
 * the save if the button started it.
 */
package com.valdelix.gpspro.setting.layout;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.languang.LgSettingOnSubscribe;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class LgDataLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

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


    private SettingBean mSettingBean; //存储SettingBean信息 用于数据恢复和取回
    private int mBackHeight = 30;  //标准的回家高度
    private int mDistanceMax = 140; //进阶的距离上限
    private int mDistanceMin = 10; //进阶的距离下限
    private int mDistanceDefault = 15;//进阶的默认距离
    private int mHeightMin = 20; //高度下限
    /**
     * This is the seek bar span above mHeightMin, not the top height: 120 - 20 gives progress 0 to
     * 100 for heights 20 to 120.
     */
    private int mHeightMax = 120 - mHeightMin; //进阶的高度上限
    private int mHeightDefault = 30;  //进阶默认高度

    //LoadingPopupView
    private LoadingPopupView mLoadingPopupView;
    private Disposable mDisposable; //RxJava链接
    private boolean isPress = false; //判断是否来自保存按键

    public LgDataLayout(CenterPopupView centerPopupView) {
        super(centerPopupView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_data_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each branch overrides the distance span, and only the FX30P3FX branch also changes
        // height. The max is stored minus the min, so the default branch allows 20 to 2000 as
        // progress 0 to 1980.
        if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01")) {
            mDistanceMin = 20; //进阶的距离下限
            mDistanceMax = 2000 - mDistanceMin; //进阶的距离上限
            mDistanceDefault = 30; //进阶默认距离
        } else if (DroneCodeManager.getInstance().isLanGuangEquals("TXJLGCX0") ||
                DroneCodeManager.getInstance().isLanGuangEquals("TXJLGD50")) {
            mDistanceMin = 20;
            mDistanceMax = 600-mDistanceMin;
            mDistanceDefault = 30;
        } else if (DroneCodeManager.getInstance().isLanGuangEquals("HC7581HM")) {
            mDistanceMin = 20; //进阶的距离下限
            mDistanceMax = 3000 - mDistanceMin; //进阶的距离上限
            mDistanceDefault = 30; //进阶默认距离
        } else if (DroneCodeManager.getInstance().isLanGuangEquals("FX30P3FX")) {
            mDistanceMin = 20;
            mDistanceMax = 10000 - mDistanceMin;
            mDistanceDefault = 30;
            mHeightMin = 20;
            mHeightMax = 500 - mHeightMin;
            mHeightDefault = 20;
        } else {
            mDistanceMin = 20; //进阶的距离下限
            mDistanceMax = 2000 - mDistanceMin; //进阶的距离上限
            mDistanceDefault = 30; //进阶默认距离
        }
        // The hint gets the default, the minimum and the top value rebuilt as span plus minimum,
        // for example 30, 20 and 2000 in the default branch.
        tvDistanceDefault.setText(String.format(getString(R.string.setting_distance_hint), mDistanceDefault,
                mDistanceMin, mDistanceMax + mDistanceMin));
        tvHeightDefault.setText(String.format(getString(R.string.setting_height_hint), mHeightDefault,
                mHeightMin, mHeightMax + mHeightMin));
        // Without a cached bean, the page starts in beginner mode with the branch defaults and the
        // standard back height.
        mSettingBean = (SettingBean) mACache.getAsObject("setting_lg_data", null);
        if (mSettingBean == null) {
            mSettingBean = new SettingBean();
            mSettingBean.setBeginner(true);
            mSettingBean.setDistance(mDistanceDefault); //默认盘旋距离
            mSettingBean.setHeight(mHeightDefault); //默认盘旋高度
            mSettingBean.setBackHeight(mBackHeight); //默认回家高度
        }
        // The max is set before any progress, so later setProgress calls are clamped to the branch
        // span.
        sbDistance.setMax(mDistanceMax);
        sbHeight.setMax(mHeightMax);
        // Listeners are attached before the setChecked and setProgress calls below, so those calls
        // run onCheckedChanged and onProgressChanged and update the bean and labels.
        switchBeginner.setOnCheckedChangeListener(this);
        sbDistance.setOnSeekBarChangeListener(this);
        sbHeight.setOnSeekBarChangeListener(this);
        // For JYLGDB00 the page is forced into advanced mode with distance 500 (progress 480) and
        // height 120 (progress 100). The progress callbacks write these into the bean, so
        // onDataSetChanged re-applies the same values.
        if (DroneCodeManager.getInstance().isLanGuangEquals("JYLGDB00")) {
            switchBeginner.setChecked(false);
            mSettingBean.setBeginner(false);
            sbDistance.setProgress(500 - mDistanceMin); //进阶默认距离
            sbHeight.setProgress(120 - mHeightMin); //进阶默认高度
        }
        onDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Copies the bean into the controls. In beginner mode no progress is set here; instead the
     * switch listener resets the bars to defaults, and CompoundButton calls that listener only
     * when the checked state actually changes.
     */
    private void onDataSetChanged() {
        switchBeginner.setChecked(mSettingBean.isBeginner());
        if (!mSettingBean.isBeginner()) {
            sbDistance.setProgress(mSettingBean.getDistance() - mDistanceMin);
            sbHeight.setProgress(mSettingBean.getHeight() - mHeightMin);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_distance:
                // Progress is an offset: progress 10 with minimum 20 gives 30 M, and that absolute
                // value goes into the bean. Programmatic setProgress lands here too, since
                // fromUser is not checked.
                int curDistance = mDistanceMin + progress;
                tvDistanceValue.setText(String.valueOf(curDistance) + "M");
                mSettingBean.setDistance(curDistance);
                break;
            case R.id.sb_height:
                int curHeight = mHeightMin + progress;
                tvHeightValue.setText(String.valueOf(curHeight) + "M");
                mSettingBean.setHeight(curHeight);
                break;
        }
    }


    @OnClick(R.id.btn_save)
    public void onClick() {
        // isPress stays true until onDestroy, so every later status 4 notice also shows the toast.
        isPress = true;
        loadShow();
        // The bean is cached before the send starts, so the stored value does not depend on the
        // status reply.
        mACache.put("setting_lg_data", mSettingBean);

        // exactDistance is sent as is. backDistance keeps only a third of the part above 300,
        // using integer division: 900 becomes 300 + 600/3 = 500, and 301 becomes 300.
        int backDistance = mSettingBean.getDistance();
        int exactDistance = mSettingBean.getDistance();
        if (backDistance > 300) { //超过300的部分按三分之一计算
            backDistance = backDistance - 300;
            backDistance = backDistance / 3;
            backDistance = backDistance + 300;
        }
        LgSettingOnSubscribe lgSettingOnSubscribe = new LgSettingOnSubscribe(exactDistance, backDistance);
        // The disposable is kept so dispose() can end the send on status 4 or in onDestroy.
        mDisposable = RxThread.getInstance().createObservable(lgSettingOnSubscribe).subscribe();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means beginner, so the bars are disabled and reset to the defaults; unchecked
        // enables them and keeps their current progress for editing.
        setEnabled(isChecked);
        setBeginnerPro(isChecked);
        mSettingBean.setBeginner(isChecked);
    }

    private void setEnabled(boolean isEnabled) {
        sbDistance.setEnabled(!isEnabled);
        sbHeight.setEnabled(!isEnabled);
    }

    /**
     * Each setProgress here runs onProgressChanged, which stores the default distance and height
     * into the bean.
     */
    private void setBeginnerPro(boolean beginner) {
        if (!beginner) return;
        sbDistance.setProgress(mDistanceDefault - mDistanceMin);
        sbHeight.setProgress(mHeightDefault - mHeightMin);
    }

    private void loadShow() {
        // A new popup is built on each press, and mLoadingPopupView refers only to the latest one,
        // which is the one loadDismiss closes.
        mLoadingPopupView = new XPopup.Builder(getContext()).asLoading();
        mLoadingPopupView.show();
    }

    private void loadDismiss() {
        if (mLoadingPopupView == null) return;
        if (mLoadingPopupView.isShow()) {
            mLoadingPopupView.dismiss();
        }
    }

    private void dispose() {
        RxThread.getInstance().dispose(mDisposable);
    }

    @Override
    public <T> void onNotifyStatus(int statusId, T data) {
        super.onNotifyStatus(statusId, data);
        switch (statusId) {
            case 4:
                dispose();
                loadDismiss();
                if (isPress) {
                    ToastUtils.showShortSafe(R.string.save_success);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
        loadDismiss();
        isPress = false;
    }

}
