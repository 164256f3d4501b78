/*
 * Builds the settings popup page for watermark, overlays, language, preview scale, SD-card
 * recording resolution and WiFi channel. onCreate restores each control from SPUtils, the static
 * flags and PlayInfo. onClick and onCheckedChanged then apply a choice, store it, and post an
 * RxBus event so other code can react. A resolution change is sent to the device behind a blocking
 * progress dialog. That dialog closes after a 15 s timeout, or sooner when onNotifyStatus receives
 * type 8 with the resolution the device reports.
 */
package com.valdelix.gpspro.setting.layout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.connect.stream.StreamVideoManager;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.gpspro.hisi.HisiCommandHelper;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.model.ScreenScaleType;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.wifi.WifiDataSendManager;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.ToastUtils;

public class OtherLayout extends BaseLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Milliseconds the saving dialog waits for the device's resolution report before
     * mTimeoutRunnable closes it anyway; 15000 ms is 15 s.
     */
    private static final int SD_CARD_RESOLUTION_TIMEOUT = 15000;

    private static int UP_SPEED_MIN = 2;

    /**
     * Read by the type 7 branch of onNotifyStatus to enable or dim the four screen-scale buttons;
     * it is public static and never assigned in this class, so any change to it comes from
     * elsewhere.
     */
    public static boolean PREVIEW_MODE_ENABLED = true;

    @BindView(R.id.switch_watermark)
    Switch switchWatermark;

    @BindView(R.id.btn_chinese)
    TextView btnChinese;

    @BindView(R.id.btn_english)
    TextView btnEnglish;

    @BindView(R.id.layout_watermark)
    RelativeLayout layoutWatermark;

    @BindView(R.id.btn_system)
    TextView btnSystem;

    @BindView(R.id.btn_spanish)
    TextView btnSpanish;

    @BindView(R.id.switch_flow)
    Switch switchFlow;

    @BindView(R.id.layout_flow)
    RelativeLayout layoutFlow;

    @BindView(R.id.btn_full)
    TextView btnFull;

    @BindView(R.id.btn_cut_9_to_16)
    TextView btnCut9to16;

    @BindView(R.id.btn_cut_3_to_4)
    TextView btnCut3to4;

    @BindView(R.id.btn_cut_1_to_1)
    TextView btnCut1to1;

    @BindView(R.id.btn_27)
    TextView btn27;

    @BindView(R.id.btn_27_1)
    TextView btn271;

    @BindView(R.id.btn_4k)
    TextView btn4k;

    @BindView(R.id.btn_4k_1)
    TextView btn4k1;

    @BindView(R.id.layout_resolution)
    RelativeLayout layoutResolution;

    @BindView(R.id.btn_cross)
    ImageView btnCross;

    @BindView(R.id.btn_well)
    ImageView btnWell;

    @BindView(R.id.btn_plus_sign)
    ImageView btnPlusSign;

    /**
     * Created in onCreate; onNotifyStatus checks it for null so that a type 8 notification
     * arriving before onCreate only updates the selection.
     */
    private Handler mHandler;

    /**
     * Non-cancelable dialog shown while a resolution change is pending; only mTimeoutRunnable
     * dismisses it and resets it to null.
     */
    private ProgressDialog  mSDCardResolutionDialog;

    /**
     * Holds the stored watermark choice read in onCreate; onCheckedChanged uses its own parameter
     * of the same name, not this field.
     */
    private boolean isChecked;

    /**
     * Static, so the flow, cross, well and plus-sign choices outlive this layout instance;
     * onCreate restores the controls from them, and each toggle posts an RxBus event after
     * changing one.
     */
    public static boolean isFlowChecked = false;
    public static boolean isCross = false;
    public static boolean isWell = false;
    public static boolean isPlusSign = false;

    /**
     * Ends a resolution change by closing the saving dialog if it is showing and, for Hisi
     * devices, reconnecting the video stream that the click disconnected. It runs either 15 s
     * after the click or at once when onNotifyStatus gets type 8.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSDCardResolutionDialog != null && mSDCardResolutionDialog.isShowing()) {
                mSDCardResolutionDialog.dismiss();
                mSDCardResolutionDialog = null;
            }
            if (PlayInfo.isHisi()) {
                StreamVideoManager.getInstance().connect();
            }
        }
    };

    public OtherLayout(CenterPopupView view) {
        super(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_other_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The watermark row is made visible only when DroneCodeManager matches this code;
        // otherwise it keeps the visibility from the layout resource.
        if (DroneCodeManager.getInstance().isLanGuangEquals("LSLGCY01"))
            layoutWatermark.setVisibility(View.VISIBLE);

        mHandler = new Handler();
        // Listeners are attached before setChecked, so restoring the switches can call
        // onCheckedChanged. The watermark value is then written back unchanged, and the flow
        // switch posts its event if its state actually changes.
        switchWatermark.setOnCheckedChangeListener(this);
        switchFlow.setOnCheckedChangeListener(this);

        // Defaults to false when no watermark choice has been stored yet.
        isChecked = SPUtils.getInstance(getContext()).getBoolean("shoot_watermark", false);
        switchWatermark.setChecked(isChecked);
        switchFlow.setChecked(isFlowChecked);

        // Marks the button whose code matches the current language, using the same codes onClick
        // passes: 0 system, 1 Chinese, 2 English, 3 Spanish.
        int currentLanguage = LanguageUtils.getCurrentLanguage(getContext());
        setSelected(currentLanguage);

        setScreenScaleSelected(PlayInfo.screenScaleType);

        // Runs the type 7 branch once, so the scale buttons start enabled or dimmed according to
        // PREVIEW_MODE_ENABLED.
        onNotifyStatus(7, null);

        // The whole resolution row is hidden for these two models, so their resolution buttons are
        // never reachable.
        if (PlayInfo.isNewMr100() || PlayInfo.isMr100()) {
            layoutResolution.setVisibility(View.GONE);
        }
        // The labels are set in code. The selection below defaults to 3 (4K) when nothing is
        // stored, and setResolutionSelected writes that value back to storage.
        btn27.setText("2.7K/25fps");
        btn4k.setText("4K/30fps");
        setResolutionSelected(SPUtils.getInstance(getContext()).getInt("sd_card_resolution", 3));

        btnCross.setBackgroundResource(isCross ? R.drawable.ic_cross_press : R.drawable.ic_cross);
        btnWell.setBackgroundResource(isWell ? R.drawable.ic_well_press : R.drawable.ic_well);
        btnPlusSign.setBackgroundResource(isPlusSign ? R.drawable.ic_plus_sign_press : R.drawable.ic_plus_sign);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_watermark:
                SPUtils.getInstance(getContext()).put("shoot_watermark", isChecked);
                break;
            case R.id.switch_flow:
                isFlowChecked = isChecked;
                RxBus.getInstance().post(1008);
                break;
        }
    }

    @OnClick({R.id.btn_chinese, R.id.btn_english, R.id.btn_system,
            R.id.btn_spanish, R.id.btn_full, R.id.btn_cut_9_to_16, R.id.btn_cut_3_to_4,
            R.id.btn_cut_1_to_1, R.id.btn_27, R.id.btn_27_1, R.id.btn_4k, R.id.btn_4k_1, R.id.btn_cross, R.id.btn_well, R.id.btn_plus_sign, R.id.set_channel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chinese:
                switchLanguage(1);
                break;
            case R.id.btn_english:
                switchLanguage(2);
                break;
            case R.id.btn_system:
                switchLanguage(0);
                break;
            case R.id.btn_spanish:
                switchLanguage(3);
                break;
            case R.id.set_channel:
                // The picker lists WiFi channel numbers as strings; the chosen one is parsed with
                // Integer.parseInt and passed to MyApplication.setWifiChannel. For example,
                // picking index 5 sets channel 149.
                final String[] items = {"36", "40", "44", "48", "52", "149", "153", "157", "161", "165"};
                new AlertDialog.Builder(getContext())
                        .setTitle("请选择信道")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 处理选中事件，items[which]表示选中的项的文本内容
                                ToastUtils.showLong("设置WiFi信道" + items[which]);
                                LogUtils.i(items[which]);
                                MyApplication.setWifiChannel(Integer.parseInt(items[which]));
                            }
                        })
                        .show();
                break;
            case R.id.btn_full:
                // Each scale case applies the ratio first, then updates the button highlight, then
                // stores the enum's numeric value under screen_scale_type.
                FunctionHelper.setScreenScale(ScreenScaleType.FULL);
                setScreenScaleSelected(ScreenScaleType.FULL);
                SPUtils.getInstance(getContext()).put("screen_scale_type", ScreenScaleType.FULL.getValue());
                break;
            case R.id.btn_cut_9_to_16:
                FunctionHelper.setScreenScale(ScreenScaleType.CUT_9_TO_16);
                setScreenScaleSelected(ScreenScaleType.CUT_9_TO_16);
                SPUtils.getInstance(getContext()).put("screen_scale_type", ScreenScaleType.CUT_9_TO_16.getValue());
                break;
            case R.id.btn_cut_3_to_4:
                FunctionHelper.setScreenScale(ScreenScaleType.CUT_3_TO_4);
                setScreenScaleSelected(ScreenScaleType.CUT_3_TO_4);
                SPUtils.getInstance(getContext()).put("screen_scale_type", ScreenScaleType.CUT_3_TO_4.getValue());
                break;
            case R.id.btn_cut_1_to_1:
                FunctionHelper.setScreenScale(ScreenScaleType.CUT_1_TO_1);
                setScreenScaleSelected(ScreenScaleType.CUT_1_TO_1);
                SPUtils.getInstance(getContext()).put("screen_scale_type", ScreenScaleType.CUT_1_TO_1.getValue());
                break;
            // Both 2.7K buttons share this path. Hisi devices get code 1 through
            // setRecordResolution586, and their stream stays disconnected until mTimeoutRunnable
            // reconnects it; other devices get code 1 through WifiDataSendManager. The highlight
            // is not changed here; it follows the type 8 report.
            case R.id.btn_27:
            case R.id.btn_27_1:
                if (PlayInfo.isHisi()) {
                    setRecordResolution586(1);
                    StreamVideoManager.getInstance().disconnect();
                } else {
                    WifiDataSendManager.getInstance().setSDCardResolution(1);
                }
                // The user cannot cancel this dialog. It closes through mTimeoutRunnable after
                // SD_CARD_RESOLUTION_TIMEOUT, or sooner when the device reports back.
                mSDCardResolutionDialog = new ProgressDialog(getContext());
                mSDCardResolutionDialog.setCancelable(false);
                mSDCardResolutionDialog.setMessage(getString(R.string.saving));
                mSDCardResolutionDialog.show();
                mHandler.postDelayed(mTimeoutRunnable, SD_CARD_RESOLUTION_TIMEOUT);
                break;
            // Same flow as 2.7K, but Hisi devices get code 0 and other devices get code 3, which
            // is the value setResolutionSelected treats as 4K.
            case R.id.btn_4k:
            case R.id.btn_4k_1:
                if (PlayInfo.isHisi()) {
                    setRecordResolution586(0);
                    StreamVideoManager.getInstance().disconnect();
                } else {
                    WifiDataSendManager.getInstance().setSDCardResolution(3);
                }
                mSDCardResolutionDialog = new ProgressDialog(getContext());
                mSDCardResolutionDialog.setCancelable(false);
                mSDCardResolutionDialog.setMessage(getString(R.string.saving));
                mSDCardResolutionDialog.show();
                mHandler.postDelayed(mTimeoutRunnable, SD_CARD_RESOLUTION_TIMEOUT);
                break;
            // Each overlay button flips its static flag, swaps to the matching pressed or normal
            // drawable, and posts its own RxBus code (1009, 1010, 1011) after the flag has
            // changed.
            case R.id.btn_cross:
                isCross = !isCross;
                btnCross.setBackgroundResource(isCross ? R.drawable.ic_cross_press : R.drawable.ic_cross);
                RxBus.getInstance().post(1009);
                break;
            case R.id.btn_well:
                isWell = !isWell;
                btnWell.setBackgroundResource(isWell ? R.drawable.ic_well_press : R.drawable.ic_well);
                RxBus.getInstance().post(1010);
                break;
            case R.id.btn_plus_sign:
                isPlusSign = !isPlusSign;
                btnPlusSign.setBackgroundResource(isPlusSign ? R.drawable.ic_plus_sign_press : R.drawable.ic_plus_sign);
                RxBus.getInstance().post(1011);
                break;
        }
    }

    /**
     * Maps a Hisi resolution choice to a record property and a frame rate, then sends the property
     * with HisiCommandHelper.recordResolution. Device ids 99 and 100 use a different property set:
     * deviceId 99 with resolution 1 sends 14 and sets PlayInfo.frameRate to 30, while another
     * device sends 9. Any resolution other than 0 or 1 sends the default 4 and leaves frameRate
     * unchanged.
     */
    private void setRecordResolution586(int resolution) {
        int prop = 4;
        if (PlayInfo.deviceId == 99 || PlayInfo.deviceId == 100) {
            switch (resolution) {
                case 0:
                    prop = 13;
                    PlayInfo.frameRate = 20;
                    break;
                case 1:
                    prop = 14;
                    PlayInfo.frameRate = 30;
                    break;
            }
        } else {
            switch (resolution) {
                case 0:
                    prop = 4;
                    PlayInfo.frameRate = 20;
                    break;
                case 1:
                    prop = 9;
                    PlayInfo.frameRate = 30;
                    break;
            }
        }
        HisiCommandHelper.recordResolution(prop);
    }

    /**
     * Highlights only the button whose code matches; an unknown code leaves all four unselected.
     */
    public void setSelected(int language) {
        btnEnglish.setSelected(2 == language);
        btnSystem.setSelected(0 == language);
        btnChinese.setSelected(1 == language);
        btnSpanish.setSelected(3 == language);
    }

    /**
     * Highlights only the button for the given type; null or any other type leaves all four
     * unselected.
     */
    public void setScreenScaleSelected(ScreenScaleType type) {
        btnFull.setSelected(type == ScreenScaleType.FULL);
        btnCut9to16.setSelected(type == ScreenScaleType.CUT_9_TO_16);
        btnCut3to4.setSelected(type == ScreenScaleType.CUT_3_TO_4);
        btnCut1to1.setSelected(type == ScreenScaleType.CUT_1_TO_1);
    }

    /**
     * Marks both buttons of the chosen pair (1 for 2.7K, 3 for 4K) and stores the value under
     * sd_card_resolution, so the resolution the device reports is what onCreate restores next
     * time.
     */
    public void setResolutionSelected(int resolution) {
        btn27.setSelected(resolution == 1);
        btn271.setSelected(resolution == 1);
        btn4k.setSelected(resolution == 3);
        btn4k1.setSelected(resolution == 3);
        SPUtils.getInstance(getContext()).put("sd_card_resolution", resolution);
    }

    /**
     * LanguageUtils performs the change; event 1006 is posted whether isUpdateSuccess is true or
     * false.
     */
    private void switchLanguage(int toLanguageType) {
        LanguageUtils.toSetLanguage(getContext(), toLanguageType, new LanguageUtils.OnLanguageUpdateListener() {
            @Override
            public void onLanguageUpdate(boolean isUpdateSuccess) {
                RxBus.getInstance().post(1006);
            }
        });
    }

    @Override
    public <T> void onNotifyStatus(int type, T data) {
        super.onNotifyStatus(type, data);
        if (type == 7) {
            ViewUtils.setEnabledByAlpha(PREVIEW_MODE_ENABLED, btnFull, btnCut9to16, btnCut3to4, btnCut1to1);
        }
        // 8: the device reported its SD card resolution, so the saving dialog can close
        if (type == 8) {
            // data must be a non-null Integer here; anything else fails at the cast or at
            // unboxing.
            int resolution = (Integer) data;
            if (mHandler != null) {
                // Removing the pending timeout and posting the runnable at once closes the dialog
                // now and, on Hisi, reconnects the stream, instead of waiting out the 15 s.
                mHandler.removeCallbacks(mTimeoutRunnable);
                mHandler.post(mTimeoutRunnable);
            }
            setResolutionSelected(resolution);
        }
    }
}
