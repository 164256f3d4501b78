/*
 * Checks the Vison firmware upgrade from the Firmware settings page. With a DroneHarness and an
 * FtpRig running, the test waits until the 3.4.2 zip exists under FirmwareUtils.PATH. It then
 * mounts FirmwareLayout in a bare FrameLayout through SettingFactory and confirms the upgrade. It
 * checks three results in order: the zip arrives byte for byte in the FTP root, the upgrade
 * command goes out over UDP, and the progress dialog ends on the success message.
 */
package com.valdelix.gpspro.setting.layout;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FtpRig.findText;
import static org.junit.Assert.assertArrayEquals;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.FtpRig;
import com.valdelix.gpspro.setting.SettingFactory;
import com.valdelix.gpspro.setting.SettingPopup;
import com.valdelix.gpspro.utils.FirmwareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FirmwareLayoutTest {

    @Test
    public void confirmUploadsZipSendsUpgradeAndShowsDroneReplies() throws Exception {
        try (DroneHarness drone = DroneHarness.of("vison"); FtpRig ftp = new FtpRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity activity = flight.get();
            File zip = new File(FirmwareUtils.PATH, "3.4.2.zip");
            // The zip only appears some time after the screen is set up. Confirming before it
            // exists would give the upload nothing to send.
            until(zip::exists);
            // the Firmware page as SettingFactory shows it in the settings popup (which can't open here yet)
            FrameLayout container = new FrameLayout(activity);
            SettingFactory.init(container, new SettingPopup(activity));
            SettingFactory.switchLayout(FirmwareLayout.class);
            container.findViewById(R.id.btn_firmware_upgrade).performClick();
            findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)).performClick();

            File uploaded = new File(ftp.root, "firmware/3.4.2.zip");
            // Equal lengths show the upload has finished. The byte comparison after it then checks
            // the content, not just the size.
            until(() -> uploaded.length() == zip.length());
            assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(uploaded.toPath()));
            // the stand-in answers "U3.4.2" with "begin update\n" and "update finished\n"
            drone.await("^udp: 55 33 2e 34 2e 32$");
            until(() -> {
                Dialog progress = ShadowDialog.getLatestDialog();
                TextView message = progress.findViewById(R.id.progress_message);
                // The newest dialog may lack progress_message while another dialog is on top, so a
                // null message just means waiting on.
                return progress.isShowing() && message != null
                        && activity.getString(R.string.firmware_upgrade_successful).equals(message.getText().toString());
            });
        }
    }
}
