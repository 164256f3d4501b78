/*
 * Settings dialog that lists setting categories as icons in a RecyclerView and shows the chosen
 * category's page in a FrameLayout through SettingFactory. onCreate builds the menu entries, with
 * TF only when TFLayout.SETTING_SD is positive and controller firmware only for the LanGuang
 * protocol, then highlights and opens the first entry. A tap on an icon switches the page and then
 * the highlight. Command status is forwarded to the current page, and dismissing the dialog
 * releases the factory's pages.
 */
package com.valdelix.gpspro.setting;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.setting.layout.AroundLayout;
import com.valdelix.gpspro.setting.layout.BiteDataLayout;
import com.valdelix.gpspro.setting.layout.CalibrationLayout;
import com.valdelix.gpspro.setting.layout.ControlFirmwareLayout;
import com.valdelix.gpspro.setting.layout.FirmwareLayout;
import com.valdelix.gpspro.setting.layout.FsDataLayout;
import com.valdelix.gpspro.setting.layout.LgDataLayout;
import com.valdelix.gpspro.setting.layout.LiHuangDataLayout;
import com.valdelix.gpspro.setting.layout.OtherLayout;
import com.valdelix.gpspro.setting.layout.TFLayout;
import com.valdelix.gpspro.setting.layout.TQDataLayout;
import com.valdelix.gpspro.setting.layout.TrackLayout;
import com.valdelix.gpspro.setting.layout.UnitLayout;
import com.valdelix.gpspro.setting.layout.VisonDataLayout;
import com.valdelix.gpspro.setting.layout.ZoneLayout;
import com.valdelix.gpspro.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingPopup extends CenterPopupView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_setting_container)
    FrameLayout layoutContainer;
    private SettingAdapter mAdapter;
    private List<SettingBean> mSettingBeans;

    public SettingPopup(Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        // Two thirds of the screen width, dividing before multiplying in integer math, so a width
        // of 2000 gives 666 * 2 = 1332.
        return ScreenUtils.getNewPxWidth(getContext()) / 3 * 2;
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getNewPxHeight(getContext());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Fields are bound against centerPopupContainer, the view that holds the content inflated
        // from getImplLayoutId.
        ButterKnife.bind(this, centerPopupContainer);
        mSettingBeans = new ArrayList<>();

        // The order of these calls fixes each entry's position in the menu; DATA comes first so
        // that index 0, opened below, is the data page.
        createSettingBean(SettingType.DATA);
        createSettingBean(SettingType.AROUND);
        createSettingBean(SettingType.CALIBRATION);
        createSettingBean(SettingType.ZONE);
        createSettingBean(SettingType.OTHRE);

        // When TF is left out, every entry after it moves up one position.
        if (TFLayout.SETTING_SD > 0) {
            createSettingBean(SettingType.TF);
        }
        createSettingBean(SettingType.FIRMWARE);
        createSettingBean(SettingType.TRACK);
        createSettingBean(SettingType.UNIT);
        // The flight-controller page shows and upgrades the LanGuang controller's firmware.
        if (ProtocolManager.getInstance().isLanGuang()) {
            createSettingBean(SettingType.CONTROL_FIRMWARE);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SettingAdapter(mSettingBeans);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mAdapter.setSelectedUi(0);

        // The factory must be initialised before the first switchLayout, otherwise that call
        // returns without showing anything.
        SettingFactory.init(layoutContainer, this);

        switchLayout(mSettingBeans.get(0));
    }

    private void createSettingBean(SettingType settingType) {
        SettingBean bean = new SettingBean();
        bean.setImage(getImage(settingType));
        bean.setType(settingType);
        mSettingBeans.add(bean);
    }

    /**
     * FIRMWARE and CONTROL_FIRMWARE share one icon, and DATA or any unlisted type falls back to
     * the parameter icon.
     */
    private int getImage(SettingType settingType) {
        switch (settingType) {
            case AROUND:
                return R.drawable.ic_setting_around;
            case CALIBRATION:
                return R.drawable.ic_setting_calibration;
            case FIRMWARE:
                return R.drawable.ic_setting_firmware;
            case TF:
                return R.drawable.ic_setting_tf;
            case TRACK:
                return R.drawable.ic_setting_track;
            case UNIT:
                return R.drawable.ic_setting_unit;
            case OTHRE:
                return R.drawable.ic_setting_other;
            case ZONE:
                return R.drawable.ic_setting_zone;
            case CONTROL_FIRMWARE:
                return R.drawable.ic_setting_firmware;
            case DATA:
            default:
                return R.drawable.ic_setting_parameter;
        }

    }

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes mSettingBeans, the same list the adapter was constructed with,
            // so a menu position maps straight to its bean.
            SettingBean bean = mSettingBeans.get(position);

            switchLayout(bean);
            mAdapter.setSelectedUi(position);
        }
    };

    private void switchLayout(SettingBean bean) {

        // Every branch uses SettingFactory.switchLayout, so each menu tap leaves a single page on
        // the factory's stack.
        switch (bean.getType()) {
            case DATA:
                // For DATA the page is chosen by protocol in this order: LiHuang, LanGuang, Bite,
                // FeiSha, then the default; for example LanGuang with device code TQK3RZFX opens
                // TQDataLayout, while any other LanGuang code opens LgDataLayout.
                if (ProtocolManager.getInstance().isLiHuang()) {
                    SettingFactory.switchLayout(LiHuangDataLayout.class);
                    break;
                }
                if (ProtocolManager.getInstance().isLanGuang()) {
                    if (DroneCodeManager.getInstance().isLanGuangEquals("TQK3RXFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RZFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RCFX")
                            || DroneCodeManager.getInstance().isLanGuangEquals("TQK3RBFX")
                    ) {
                        SettingFactory.switchLayout(TQDataLayout.class);
                        break;
                    }
                    SettingFactory.switchLayout(LgDataLayout.class);
                    break;
                }
                if (ProtocolManager.getInstance().isBite()) {
                    SettingFactory.switchLayout(BiteDataLayout.class);
                    break;
                }
                if (ProtocolManager.getInstance().isFeiSha()) {
                    SettingFactory.switchLayout(FsDataLayout.class);
                    break;
                }
                // default data layout
                SettingFactory.switchLayout(VisonDataLayout.class);
                break;
            case AROUND:
                SettingFactory.switchLayout(AroundLayout.class);
                break;
            case CALIBRATION:
                SettingFactory.switchLayout(CalibrationLayout.class);
                break;
            case FIRMWARE:
                SettingFactory.switchLayout(FirmwareLayout.class);
                break;
            case TF:
                SettingFactory.switchLayout(TFLayout.class);
                break;
            case TRACK:
                SettingFactory.switchLayout(TrackLayout.class);
                break;
            case UNIT:
                SettingFactory.switchLayout(UnitLayout.class);
                break;
            case OTHRE:
                SettingFactory.switchLayout(OtherLayout.class);
                break;
            case ZONE:
                SettingFactory.switchLayout(ZoneLayout.class);
                break;
            case CONTROL_FIRMWARE:
                SettingFactory.switchLayout(ControlFirmwareLayout.class);
                break;

            default:
                break;
        }
    }

    /**
     * Passes status through to whichever page the factory is showing; with no page shown it is
     * dropped.
     */
    public <T> void setNotifyStatus(int commandStatus, T t) {
        SettingFactory.onNotifyStatus(commandStatus, t);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releasing after the dismiss empties the container and calls onRelease on the current
        // page, so the next onCreate starts from an empty stack.
        SettingFactory.onRelease();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_setting_layout;
    }

}
