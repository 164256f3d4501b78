/*
 * Settings panel that shows a firmware name and version from DroneCodeManager and offers an
 * upgrade. Pressing the upgrade button opens an XPopup confirm dialog. Only the confirm action
 * starts the upgrade, by calling HackFlyUpgradeUtils.init with the context and then startRequest;
 * cancel does nothing.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.HackFlyUpgradeUtils;

public class ControlFirmwareLayout extends BaseLayout {

    @BindView(R.id.firmware_name)
    TextView firmwareName;
    @BindView(R.id.firmware_version)
    TextView firmwareVersion;

    public ControlFirmwareLayout(CenterPopupView popup) {
        super(popup);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both values are inserted into format strings from resources, so the shown text depends
        // on those strings' placeholders.
        firmwareName.setText(String.format(getString(R.string.firmware_name), DroneCodeManager.getInstance().getLanGuangName()));
        firmwareVersion.setText(String.format(getString(R.string.firmware_version), DroneCodeManager.getInstance().getLanGuangVersion()));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_firmware_upgrade)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_firmware_upgrade:
                new XPopup.Builder(getContext())
                        .asConfirm(getString(R.string.prompt),
                                getString(R.string.prompt_message),
                                getString(R.string.cancel), getString(R.string.confirm), () -> {
                                    // init is called with the current context before every
                                    // startRequest.
                                    HackFlyUpgradeUtils.getInstance().init(getContext());
                                    HackFlyUpgradeUtils.getInstance().startRequest();
                                }, () -> {

                                }, false)
                        .show();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.setting_control_firmware_layout;
    }
}
