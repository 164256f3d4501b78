package com.valdelix.gpspro.setting.layout;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FtpRig.findText;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.activity.control.LanGuangActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.setting.SettingFactory;
import com.valdelix.gpspro.setting.SettingPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ControlFirmwareLayoutTest {

    @Test
    public void upgradeServesThePagesTheDroneAsksFor() throws Exception {
        try (DroneHarness drone = DroneHarness.of("languang");
             ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            // the home screen asks the LanGuang drone for its code, then for its flight controller's version
            until(() -> "LSLGCY01".equals(DroneCodeManager.getInstance().getLanGuangCode())
                    && !DroneCodeManager.getInstance().getLanGuangVersion().isEmpty());
            try (ActivityController<LanGuangActivity> flight = Robolectric.buildActivity(LanGuangActivity.class).setup()) {
                LanGuangActivity activity = flight.get();
                // the page as SettingFactory shows it in the settings popup (which can't open here yet)
                FrameLayout container = new FrameLayout(activity);
                SettingFactory.init(container, new SettingPopup(activity));
                SettingFactory.switchLayout(ControlFirmwareLayout.class);
                TextView version = container.findViewById(R.id.firmware_version);
                assertEquals(activity.getString(R.string.firmware_version, "002.005.0000"), version.getText().toString());

                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                container.findViewById(R.id.btn_firmware_upgrade).performClick();
                findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)).performClick();
                // the stand-in asks for pages 0, 1, 2 in turn, each to carry its 64 bytes of the image
                byte[] image = new byte[150];
                try (InputStream in = activity.getAssets().open("BH-ST-ID0101-002.006.FB6E-0x89EE.bin")) {
                    assertEquals(image.length, in.read(image));
                }
                StringBuilder pages = new StringBuilder("(?s)");
                for (int page = 0; page < 3; page++) {
                    pages.append(String.format(".*tcp: 68 7d 44 %02x 00 00 00", page));
                    for (int i = page * 64; i < Math.min(image.length, page * 64 + 64); i++) {
                        pages.append(String.format(" %02x", image[i]));
                    }
                }
                drone.await(pages.toString());
                // then reports the end: the success dialog
                until(() -> {
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    return dialog != before && !(dialog instanceof ProgressDialog) && dialog.isShowing();
                });
            }
        }
    }
}
