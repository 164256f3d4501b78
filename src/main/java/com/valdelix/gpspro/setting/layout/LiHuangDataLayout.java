/*
 * Drives the same settings layout with fixed ranges: distance 20 to 300 and height 10 to 120.
 * onCreate loads the cached SettingBean under "setting_data", or beginner defaults, and pushes it
 * into the switch and seek bars. The listeners then keep the bean in step with the controls. Save
 * hands the bean to a LiHuangSaveDataConsumer driven by an RxThread observable. The bean reaches
 * the cache only when status 3 arrives, so a save without that status leaves the previously cached
 * bean in place.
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
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.lihuang.LiHuangSaveDataConsumer;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class LiHuangDataLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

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
    /**
     * This is the span above mDistanceMin: progress 0 to 280 maps to distances 20 to 300.
     */
    private int mDistanceMax = 280; //进阶的距离上限
    private int mDistanceMin = 20; //进阶的距离下限
    private int mDistanceDefault = 30;//进阶的默认距离
    /**
     * The multipliers scale only the displayed numbers; the bean and the seek bars hold unscaled
     * values. Both multipliers are 1, so the shown and stored values match.
     */
    private int mDistanceMultiple = 1; //距离乘子
    /**
     * This is the span above mHeightMin, not the top value: 110 + 10 allows heights 10 to 120.
     */
    private int mHeightMax = 110; //进阶的高度上限
    private int mHeightMin = 10; //高度下限
    private int mHeightDefault = 30;  //进阶默认高度
    private int mHeightMultiple = 1;  //高度乘子

    private LiHuangSaveDataConsumer mSaveDataConsumer;
    //LoadingPopupView
    private LoadingPopupView mLoadingPopupView;
    private Disposable mDisposable; //RxJava链接
    private boolean isPress = false; //判断是否来自保存按键

    public LiHuangDataLayout(CenterPopupView centerPopupView) {
        super(centerPopupView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_data_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The hint shows the default, the minimum and the top (span plus minimum), each times its
        // multiplier: 30, 20 and 300 for distance, and 30, 10 and 120 for height.
        tvDistanceDefault.setText(String.format(getString(R.string.setting_distance_hint), mDistanceDefault * mDistanceMultiple,
                mDistanceMin * mDistanceMultiple, (mDistanceMax + mDistanceMin) * mDistanceMultiple));
        tvHeightDefault.setText(String.format(getString(R.string.setting_height_hint), mHeightDefault * mHeightMultiple,
                mHeightMin * mHeightMultiple, (mHeightMax + mHeightMin) * mHeightMultiple));
        // The cache key differs from LgDataLayout's, so the two pages keep separate beans. Without
        // a cached bean, the page starts in beginner mode at 30 and 30.
        mSettingBean = (SettingBean) mACache.getAsObject("setting_data", null);
        if (mSettingBean == null) {
            mSettingBean = new SettingBean();
            mSettingBean.setBeginner(true);
            mSettingBean.setDistance(mDistanceDefault); //默认盘旋距离
            mSettingBean.setHeight(mHeightDefault); //默认盘旋高度
            mSettingBean.setBackHeight(mBackHeight); //默认回家高度
        }
        // The maxima are set first so that any progress set later is clamped to the span. The
        // listeners go on before onDataSetChanged, so its calls update both the labels and the
        // bean.
        sbDistance.setMax(mDistanceMax);
        sbHeight.setMax(mHeightMax);
        switchBeginner.setOnCheckedChangeListener(this);
        sbDistance.setOnSeekBarChangeListener(this);
        sbHeight.setOnSeekBarChangeListener(this);
        onDataSetChanged();

    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("VisonDataLayout");
    }

    /**
     * In beginner mode the bars are left alone here. The switch listener resets them, and
     * CompoundButton calls it only when the checked state changes.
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
                // For example, progress 10 gives distance 30, which is stored in the bean and
                // shown as 30 times the multiplier in M.
                int curDistance = mDistanceMin + progress;
                tvDistanceValue.setText(String.valueOf(curDistance * mDistanceMultiple) + "M");
                mSettingBean.setDistance(curDistance);
                break;
            case R.id.sb_height:
                int curHeight = mHeightMin + progress;
                tvHeightValue.setText(String.valueOf(curHeight * mHeightMultiple) + "M");
                mSettingBean.setHeight(curHeight);
                break;
        }
    }


    @OnClick(R.id.btn_save)
    public void onClick() {
        isPress = true;
        loadShow();
        // A fresh consumer is created on each press and given the current bean.
        mSaveDataConsumer = new LiHuangSaveDataConsumer();
        mSaveDataConsumer.setSettingBean(mSettingBean);
        // Both error and completion dispose the subscription and close the spinner. A successful
        // save is confirmed only through status 3 in onNotifyStatus.
        mDisposable = RxThread.getInstance().getObservable(1L, 4L, 0L, 1500L)
                .subscribe(mSaveDataConsumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dispose();
                        loadDismiss();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        dispose();
                        loadDismiss();
                    }
                });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means beginner, so both bars are disabled and reset to the defaults through
        // setBeginnerPro.
        setEnabled(isChecked);
        setBeginnerPro(isChecked);
        mSettingBean.setBeginner(isChecked);
    }

    private void setEnabled(boolean isEnabled) {
        sbDistance.setEnabled(!isEnabled);
        sbHeight.setEnabled(!isEnabled);
    }

    /**
     * Each setProgress runs onProgressChanged, which writes the defaults of 30 and 30 into the
     * bean.
     */
    private void setBeginnerPro(boolean beginner) {
        if (!beginner) return;
        sbDistance.setProgress(mDistanceDefault - mDistanceMin);
        sbHeight.setProgress(mHeightDefault - mHeightMin);
    }

    private void loadShow() {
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
            case 3:
                // Caching only here means that a failed or unconfirmed save keeps the previously
                // stored settings.
                mACache.put("setting_data", mSettingBean);
                dispose();
                loadDismiss();
                // isPress is cleared only in onDestroy, so any status 3 after the first save press
                // shows the toast.
                if (isPress) {
                    ToastUtils.showShortSafe(R.string.save_success);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown disposes any pending save, closes the spinner and resets the save flag.
        super.onDestroy();
        dispose();
        loadDismiss();
        isPress = false;
    }

}
