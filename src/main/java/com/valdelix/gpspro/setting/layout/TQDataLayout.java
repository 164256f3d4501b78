/*
 * Settings page for go-home height and beginner mode, backed by a SettingBean cached under
 * "setting_lg_data". onCreate loads that bean or builds a default one, then the switch and seek
 * bar write their changes back into it. Pressing save shows a loading popup, subscribes to a
 * HySettingOnSubscribe built from the bean's height, distance and back height, and caches the
 * bean. Status 4 from onNotifyStatus disposes that subscription, closes the popup and, once save
 * has been pressed, shows the success toast.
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
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.hy.HySettingOnSubscribe;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class TQDataLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sb_go_home_distance)
    SeekBar sbGoHomeDistance;
    @BindView(R.id.switch_beginner)
    Switch switchBeginner;
    @BindView(R.id.tv_go_home_label)
    TextView tvGoHomeLabel;
    @BindView(R.id.tv_go_home_default)
    TextView tvGoHomeDefault;
    @BindView(R.id.tv_go_home_value)
    TextView tvGoHomeValue;
    @BindView(R.id.layout_go_home)
    RelativeLayout layoutGoHome;
    @BindView(R.id.btn_save)
    TextView btnSave;

    private int mBackHeight = 30;

    private int mGoHomeMin = 20;
    /**
     * This is the seek bar range, not the top height: 120 - 20 = 100 steps, so progress 0..100
     * maps to heights 20..120 by adding mGoHomeMin.
     */
    private int mGoHomeMax = 120 - mGoHomeMin;
    private int mGoHomeDefault = 30;

    private LoadingPopupView mLoadingPopupView;

    private SettingBean mSettingBean;

    /**
     * Set by save and cleared only in onDestroy, so status 4 shows the success toast only after
     * the user has saved on this page.
     */
    private boolean isPress = false;

    public TQDataLayout(CenterPopupView parentPopup) {
        super(parentPopup);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvGoHomeDefault.setText(String.format(getString(R.string.setting_distance_hint),
                mGoHomeDefault, mGoHomeMin, mGoHomeMax + mGoHomeMin));

        mSettingBean = (SettingBean) mACache.getAsObject("setting_lg_data", null);
        // With no cached bean, beginner mode is on, distance and height are 3000, and back height
        // is the 30 default.
        if (mSettingBean == null) {
            mSettingBean = new SettingBean();
            mSettingBean.setBeginner(true);
            mSettingBean.setDistance(3000);
            mSettingBean.setHeight(3000);
            mSettingBean.setBackHeight(mGoHomeDefault);
        }

        // Must come before onDataSetChanged, because setProgress is clamped to the max set here.
        sbGoHomeDistance.setMax(mGoHomeMax);

        switchBeginner.setOnCheckedChangeListener(this);
        sbGoHomeDistance.setOnSeekBarChangeListener(this);
        onDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onDataSetChanged() {
        boolean isBeginner = mSettingBean.isBeginner();
        switchBeginner.setChecked(isBeginner);
        // In beginner mode the stored height is not applied to the bar; otherwise a stored height
        // of 50 sets progress 30.
        if (!isBeginner)
            sbGoHomeDistance.setProgress(mSettingBean.getBackHeight() - mGoHomeMin);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.sb_go_home_distance:
                // Progress 10 gives 20 + 10 = 30, shown as "30M" and written to the bean, so both
                // dragging and programmatic moves update it.
                int backHeight = mGoHomeMin + i;
                tvGoHomeValue.setText(String.valueOf(backHeight) + "M");
                mSettingBean.setBackHeight(backHeight);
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
        HySettingOnSubscribe hySettingOnSubscribe = new HySettingOnSubscribe(
                mSettingBean.getHeight(), mSettingBean.getDistance(), mSettingBean.getBackHeight());
        mDisposable = RxThread.getInstance().createObservable(hySettingOnSubscribe).subscribe();
        mACache.put("setting_lg_data", mSettingBean);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Beginner mode disables the seek bar and resets it to progress 10, the 30 default. When
        // the progress actually changes, this updates the bean through onProgressChanged.
        setEnabled(b);
        setBeginnerPro(b);
        mSettingBean.setBeginner(b);
    }

    private void setEnabled(boolean beginner) {
        sbGoHomeDistance.setEnabled(!beginner);
    }

    private void setBeginnerPro(boolean beginner) {
        if (!beginner) return;
        sbGoHomeDistance.setProgress(mGoHomeDefault - mGoHomeMin);
    }

    private void loadShow() {
        // A new loading popup is built on every save, replacing the reference to any earlier one.
        mLoadingPopupView = new XPopup.Builder(getContext()).asLoading();
        mLoadingPopupView.show();
    }

    private void loadDismiss() {
        if (mLoadingPopupView != null && mLoadingPopupView.isShow())
            mLoadingPopupView.dismiss();
    }

    private Disposable mDisposable;

    private void dispose() {
        RxThread.getInstance().dispose(mDisposable);
    }

    @Override
    public <T> void onNotifyStatus(int state, T data) {
        super.onNotifyStatus(state, data);
        switch (state) {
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

    @Override
    public int getLayoutId() {
        return R.layout.setting_data_layout_tq;
    }
}
