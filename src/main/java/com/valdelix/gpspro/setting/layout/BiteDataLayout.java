/*
 * Settings panel for a beginner switch plus distance and height seek bars, all mirrored into a
 * SettingBean cached under "setting_data". onCreate loads or builds the bean, sets ranges and
 * listeners, then onDataSetChanged pushes the bean into the widgets; from then on each progress
 * change writes back into the bean. Saving hands the bean to a SaveDataConsumer driven by an
 * RxThread observable while a loading popup shows. The bean is written to the cache only when
 * onNotifyStatus receives status 6, and onDestroy disposes the subscription and closes the popup.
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
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.bite.SaveDataConsumer;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class BiteDataLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {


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

    private LoadingPopupView mLoadingPopupView;


    private Disposable mDisposable;

    private SaveDataConsumer mSaveDataConsumer;
    private SettingBean mSettingBean;
    //返航高度
    private int mBackHeight = 30;
    /**
     * Bar progress is offset by the minimum, so distance covers 20 to 300 (max + min) and height
     * covers 10 to 120. The multiples of 1 make the shown metres equal the stored values.
     */
    private int mDistanceMax = 280;
    private int mDistanceMin = 20;
    private int mDistanceDefault = 30;
    private int mDistanceMultiple = 1;

    private int mHeightMax = 110;
    private int mHeightMin = 10;
    private int mHeightDefault = 30;
    private int mHeightMultiple = 1;

    public BiteDataLayout(CenterPopupView popup) {
        super(popup);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        tvDistanceDefault.setText(String.format(getString(R.string.setting_distance_hint), mDistanceDefault * mDistanceMultiple, mDistanceMin * mDistanceMultiple, (mDistanceMax + mDistanceMin) * mDistanceMultiple));
        //mHeightDefault * mHeightMultiple 默认高度
        //mHeightMin * mHeightMultiple 最小高度
        //(mHeightMax + mHeightMin) * mHeightMultiple 最大高度
        tvHeightDefault.setText(String.format(getString(R.string.setting_height_hint), mHeightDefault * mHeightMultiple, mHeightMin * mHeightMultiple, (mHeightMax + mHeightMin) * mHeightMultiple));


        // A missing cache entry yields a fresh bean in beginner mode with the default distance,
        // height and back height. The bean must exist before the listeners are set, because
        // onProgressChanged writes into it.
        mSettingBean = (SettingBean) mACache.getAsObject("setting_data", null);
        if (mSettingBean == null) {
            mSettingBean = new SettingBean();
            mSettingBean.setBeginner(true);
            mSettingBean.setDistance(mDistanceDefault);
            mSettingBean.setHeight(mHeightDefault);
            mSettingBean.setBackHeight(mBackHeight);
        }


        sbDistance.setMax(mDistanceMax);
        sbHeight.setMax(mHeightMax);

        switchBeginner.setOnCheckedChangeListener(this);
        sbDistance.setOnSeekBarChangeListener(this);
        sbHeight.setOnSeekBarChangeListener(this);

        onDataSetChanged();


    }

    private void onDataSetChanged() {

        // Checking the switch fires onCheckedChanged when its state changes; in beginner mode that
        // disables the bars and resets them to defaults. Otherwise the stored values become
        // progress, so a distance of 50 gives progress 30.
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
                // Each change is written straight into mSettingBean, so resets done through
                // setProgress also update the bean.
                int distance = (mDistanceMin + progress);
                tvDistanceValue.setText(String.valueOf(distance * mDistanceMultiple) + "M");
                mSettingBean.setDistance(distance);
                break;
            case R.id.sb_height:
                int height = (mHeightMin + progress);
                tvHeightValue.setText(String.valueOf(height * mHeightMultiple) + "M");
                mSettingBean.setHeight(height);
                break;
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
        return R.layout.setting_data_layout;
    }


    /**
     * Set by the save button so the success toast appears only for a save the user started;
     * cleared in onDestroy.
     */
    private boolean isPress = false;

    @OnClick(R.id.btn_save)
    public void onClick() {
        isPress = true;
        loadShow();

        mSaveDataConsumer = new SaveDataConsumer();
        mSaveDataConsumer.setSettingBean(mSettingBean);

        // The four numbers are passed unchanged to RxThread. On error or completion the
        // subscription is disposed and the loading popup closed, but the cache is written only in
        // onNotifyStatus.
        mDisposable = RxThread.getInstance().getObservable(1L, 4L, 0L, 1500L).subscribe(mSaveDataConsumer, new Consumer<Throwable>() {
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Beginner mode locks both bars and snaps them to defaults. Turning it off unlocks them
        // and keeps the current values.
        setEnabled(isChecked);
        setBeginnerPro(isChecked);
        mSettingBean.setBeginner(isChecked);

    }

    private void setEnabled(boolean isTrue) {
        sbDistance.setEnabled(!isTrue);
        sbHeight.setEnabled(!isTrue);
    }

    private void setBeginnerPro(boolean isBeginner) {
        if (!isBeginner) {
            return;
        }
        sbDistance.setProgress(mDistanceDefault - mDistanceMin);
        sbHeight.setProgress(mHeightDefault - mHeightMin);


    }


    private void loadShow() {
        mLoadingPopupView = new XPopup.Builder(getContext()).asLoading();
        mLoadingPopupView.show();
    }

    private void loadDismiss() {
        // Calling this with no popup, or one already closed, does nothing. That matters because
        // error, completion, status 6 and onDestroy all call it.
        if (mLoadingPopupView != null && mLoadingPopupView.isShow()) {
            mLoadingPopupView.dismiss();
        }
    }

    private void dispose() {
        RxThread.getInstance().dispose(mDisposable);
    }

    @Override
    public <T> void onNotifyStatus(int status, T data) {
        super.onNotifyStatus(status, data);
        // Status 6 is the point where the edited bean is persisted to the cache; the subscription
        // and popup are then torn down.
        if (status == 6) {
            mACache.put("setting_data", mSettingBean);
            dispose();
            loadDismiss();
            if (isPress)
                ToastUtils.showShortSafe(R.string.save_success);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
        loadDismiss();
        // Resetting isPress means a later status 6 without a new button press shows no toast.
        isPress = false;
    }
}
