/*
 * A settings panel that edits distance, height, return height and a radius through seek bars and a
 * beginner switch, then sends the edited values out. onCreate sets the ranges, loads a cached
 * SettingBean (or builds one with defaults) and the radius from preferences, and pushes them into
 * the views. Moving the distance, height or return bar writes the new value straight into the
 * bean. Pressing save caches the values, stores the radius, shows a loader and subscribes a
 * VisonSaveDataConsumer to an RxThread observable. The loader and subscription end on error, on
 * completion or on status event 1, which also caches the bean after a save press; onDestroy tears
 * both down.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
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
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.VsDroneCode;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.vison.VisonSaveDataConsumer;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class VisonDataLayout extends BaseLayout implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

   /**
    * Static, so every instance shares these, and setDefaultValue rewrites them on each onCreate
    * (distance 100, height 2); the save path passes them to the consumer instead of applying them
    * to the bean values.
    */
   public static int mDistanceMultiple = 2;
    public static int mHeightMultiple = 1;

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

    private Disposable mDisposable;

    private LoadingPopupView mLoadingPopupView;
    private VisonSaveDataConsumer mSaveDataConsumer;
    @BindView(R.id.tv_height_label)
    TextView tvHeightLabel;
    @BindView(R.id.tv_height_default)
    TextView tvHeightDefault;
    @BindView(R.id.sb_height)
    SeekBar sbHeight;
    @BindView(R.id.tv_height_value)
    TextView tvHeightValue;
    @BindView(R.id.tv_return_label)
    TextView tvReturnLabel;
    @BindView(R.id.tv_return_default)
    TextView tvReturnDefault;
    @BindView(R.id.sb_return)
    SeekBar sbReturn;
    @BindView(R.id.tv_return_value)
    TextView tvReturnValue;
    @BindView(R.id.layout_distance)
    RelativeLayout layoutDistance;

    private SettingBean mSettingBean;
    @BindView(R.id.tv_around_label)
    TextView tvAroundLabel;
    @BindView(R.id.tv_around_default)
    TextView tvAroundDefault;
    @BindView(R.id.sb_around)
    SeekBar sbAround;
    @BindView(R.id.tv_around_value)
    TextView tvAroundValue;
    @BindView(R.id.layout_around)
    RelativeLayout layoutAround;


    /**
     * Static flag read by onClick; while it is true, save only shows a toast and sends nothing.
     */
    public static boolean isFlight = false;
    /**
     * Radius chosen on the around bar; it is kept outside the bean and saved under "around_radius"
     * in preferences.
     */
    private int mAroundValue;

    public VisonDataLayout(CenterPopupView popupView) {
        super(popupView);
    }

    private int mBackHeight = 30;// 返航高度
    /**
     * Each bar's max is the width of its range and its progress is value minus min, so value = min
     * + progress and the upper bound shown in a hint is max + min.
     */
    private int mReturnMin = 10, mReturnMax = 120 - mReturnMin, mReturnDefault = 30;// 返航高度
    private int mDistanceMin = 10, mDistanceMax = 140, mDistanceDefault = 15;// 遥控距离
    private int mHeightMin = 10, mHeightMax = 120 - mHeightMin, mHeightDefault = 30;// 遥控高度

    /**
     * mAroundMax is used as the bar max, so the radius runs from 5 to 50.
     */
    private int mAroundMin = 5, mAroundMax = 45;

    /**
     * Overrides the field initial values. The distance bar max is 200 * 100 - 20 = 19980, giving
     * 20 to 20000; the height max is 790, giving 10 to 800; return height gives 10 to 120.
     */
    private void setDefaultValue() {
        mDistanceMultiple = 100;
        mDistanceMin = 20;
        mDistanceMax = 200 * mDistanceMultiple - mDistanceMin;
        mDistanceDefault = 30;
        mHeightMultiple = 2;
        mHeightMin = 10;
        mHeightMax = 800 - mHeightMin;
        mHeightDefault = 30;
        mReturnMin = 10;
        mReturnMax = 120 - mReturnMin;
        mReturnDefault = 30;
    }

    private boolean isPress = false;

    @Override
    public void onCreate() {
        super.onCreate();
        setDefaultValue();
        // Hint arguments are the default, the min and the upper bound, for example 30, 20 and
        // 20000 for distance.
        tvDistanceDefault.setText(String.format(getString(R.string.setting_distance_hint), mDistanceDefault, mDistanceMin, mDistanceMax + mDistanceMin));
        tvHeightDefault.setText(String.format(getString(R.string.setting_height_hint), mHeightDefault, mHeightMin, mHeightMax + mHeightMin));
        tvReturnDefault.setText(String.format(getString(R.string.setting_height_hint), mReturnDefault, mReturnMin, mReturnMax + mReturnMin));

        // 从缓存取出数据
        mSettingBean = (SettingBean) mACache.getAsObject("setting_vs_data", null);

        // 没有数据 就初始化数据
        tvAroundDefault.setText(String.format(getString(R.string.setting_around_hint), mAroundMin, mAroundMin, mAroundMax + mAroundMin));
        // A missing cache means beginner mode with default distance and height; the return height
        // starts from mBackHeight, which is 30.
        if (mSettingBean == null) {
            mSettingBean = new SettingBean();
            mSettingBean.setBeginner(true);// default is true
            mSettingBean.setDistance(mDistanceDefault);
            mSettingBean.setHeight(mHeightDefault);
            mSettingBean.setBackHeight(mBackHeight);
        }

        // init seekbar
        sbDistance.setMax(mDistanceMax);
        sbHeight.setMax(mHeightMax);
        sbReturn.setMax(mReturnMax);
        sbAround.setMax(mAroundMax);

        // Listeners are attached before any progress is set, so the setProgress calls below and in
        // onDataSetChanged can reach onProgressChanged, which updates the labels and the bean.
        sbAround.setOnSeekBarChangeListener(this);
        switchBeginner.setOnCheckedChangeListener(this);
        sbDistance.setOnSeekBarChangeListener(this);
        sbHeight.setOnSeekBarChangeListener(this);
        sbReturn.setOnSeekBarChangeListener(this);

        // The stored radius falls back to the minimum, and the bar gets value minus min; a stored
        // 12 becomes progress 7.
        int around = SPUtils.getInstance(getContext()).getInt("around_radius", mAroundMin);
        mAroundValue = around;
        tvAroundValue.setText(String.valueOf(around));
        sbAround.setProgress(around - mAroundMin);

        // Must run after the listeners are attached so the switch handler can disable the bars and
        // the bars can update their labels.
        onDataSetChanged();

        // The radius row is made visible only when this check passes; otherwise it keeps the
        // visibility the layout gives it.
        if (VsDroneCode.AoSenMa.isASM_DE()) {
            layoutAround.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In beginner mode the bars are left for the switch handler to reset to defaults. Otherwise
     * each bar is set to the bean value minus its min; a stored distance of 500 gives progress
     * 480.
     */
    private void onDataSetChanged() {
        switchBeginner.setChecked(mSettingBean.isBeginner());
        if (!mSettingBean.isBeginner()) {
            sbDistance.setProgress(mSettingBean.getDistance() - mDistanceMin);
            sbHeight.setProgress(mSettingBean.getHeight() - mHeightMin);
            sbReturn.setProgress(mSettingBean.getBackHeight() - mReturnMin);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_distance: {
                int distance = (mDistanceMin + progress);
                tvDistanceValue.setText(String.valueOf(distance) + "M");
                mSettingBean.setDistance(distance);
            }
            break;

            case R.id.sb_height: {
                int height = (mHeightMin + progress);
                tvHeightValue.setText(String.valueOf(height) + "M");
                mSettingBean.setHeight(height);
            }
            break;
            case R.id.sb_return: {
                int aBackHeight = mReturnMin + progress;
                tvReturnValue.setText(String.valueOf(aBackHeight) + "M");
                mSettingBean.setBackHeight(aBackHeight);
            }
            break;

            case R.id.sb_around: {
                mAroundValue = mAroundMin + progress;
                tvAroundValue.setText(String.valueOf(mAroundValue) + "M");
            }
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
        if (isFlight) {
            ToastUtils.showShort(R.string.飞行中无法设置);
            return;
        }
        isPress = true;
        loadShow();
        mSaveDataConsumer = new VisonSaveDataConsumer();
        mSaveDataConsumer.setSettingBean(mSettingBean);
        mSaveDataConsumer.setDistanceMultiple(mDistanceMultiple);
        mSaveDataConsumer.setHeightMultiple(mHeightMultiple);
        LogManager.write("手动设置数据 SettingBean = " + mSettingBean.toString() + " mDistanceMultiple = " + mDistanceMultiple + " mHeightMultiple = " + mHeightMultiple);

        // This cached copy holds the values as shown; both multiples go to the consumer instead.
        // When event 1 arrives after a press, the bean replaces this copy.
        SettingBean data = new SettingBean();
        data.setHeight(mSettingBean.getHeight());
        data.setDistance(mSettingBean.getDistance());
        data.setBackHeight(mSettingBean.getBackHeight());
        data.setBeginner(mSettingBean.isBeginner());
        mACache.put("setting_vs_data", data);

        SPUtils.getInstance(getContext()).put("around_radius", mAroundValue);

        // The consumer receives each emission. Both error and completion dispose the subscription
        // and hide the loader, so the loader closes even if event 1 never arrives.
        mDisposable = RxThread.getInstance().getObservable(1L, 8L, 0L, 1000L
        ).subscribe(mSaveDataConsumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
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
    public int getLayoutId() {
        return R.layout.setting_data_layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setEnabled(isChecked);
        setBeginnerPro(isChecked);
        mSettingBean.setBeginner(isChecked);

        // The toast appears only on unchecking, and only when this device check passes and the
        // locale is Spanish.
        if(DroneCodeManager.getInstance().isVisonEquals(48) && LanguageUtils.isSpanish(getContext())){
            if(! isChecked){
                ToastUtils.showShort("Distancia de vuelo limitada, por favor resetea la distancia en la configuración de la APP");
            }
        }

    }

    private void setEnabled(boolean isChecked) {
        sbDistance.setEnabled(!isChecked);
        sbHeight.setEnabled(!isChecked);
        sbReturn.setEnabled(!isChecked);
    }

    private void setBeginnerPro(boolean enabled) {
        // Resets only when entering beginner mode; the resulting progress changes carry the
        // defaults into the bean through onProgressChanged.
        if (!enabled) return;

        sbDistance.setProgress(mDistanceDefault - mDistanceMin);
        sbHeight.setProgress(mHeightDefault - mHeightMin);
        sbReturn.setProgress(mReturnDefault - mReturnMin);
    }

    // 显示加载
    private void loadShow() {
        mLoadingPopupView = new XPopup.Builder(getContext()).asLoading();
        mLoadingPopupView.show();
    }

    // 取消加载
    private void loadDismiss() {
        // Does nothing when no loader was created or it is already closed.
        if (mLoadingPopupView != null && mLoadingPopupView.isShow()) {
            mLoadingPopupView.dismiss();
        }
    }

    private void dispose() {
        // Reached from the error path, completion, event 1 and onDestroy, so it may run more than
        // once for the same save.
        RxThread.getInstance().dispose(mDisposable);// 去掉请求
    }

    @Override
    public <T> void onNotifyStatus(int event, T t) {
        super.onNotifyStatus(event, t);
        switch (event) {
            case 1: // 请求保存设置传回的信号
                dispose();
                loadDismiss();
                if (isPress) {
                    mACache.put("setting_vs_data", mSettingBean);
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
