/*
 * Tests the flight controller firmware upgrade of the LanGuang drone. Each test first opens a
 * DroneHarness and the WelcomeActivity, which fetches the drone's code and version. startUpgrade
 * then builds the flight screen, mounts ControlFirmwareLayout in a bare FrameLayout through
 * SettingFactory, and confirms the upgrade. The order inside each try block matters: the home
 * screen must be set up before startUpgrade waits on its results, and the resources close in
 * reverse order. One test follows the pages of the firmware image the drone asks for up to the
 * success dialog. The other rewrites the harness script so the drone rejects the image.
 */
package com.valdelix.gpspro.setting.layout;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FtpRig.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ControlFirmwareLayoutTest {

    @Test
    public void upgradeServesThePagesTheDroneAsksFor() throws Exception {
        try (DroneHarness drone = DroneHarness.of("languang");
             ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();
             ActivityController<LanGuangActivity> flight = startUpgrade()) {
            LanGuangActivity activity = flight.get();
            // Captured before the upgrade runs, so the final wait can tell a new success dialog
            // from any alert already shown.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // the stand-in asks for pages 0, 1, 2 in turn, each to carry its 64 bytes of the image
            byte[] image = new byte[150];
            try (InputStream in = activity.getAssets().open("BH-ST-ID0101-002.006.FB6E-0x89EE.bin")) {
                // A single read must fill the whole buffer, so the expected bytes are exactly the
                // first 150 of the asset.
                assertEquals(image.length, in.read(image));
            }
            // (?s) lets .* cross line breaks, so the three page frames must appear in this order
            // in the log, with any other frames between them.
            StringBuilder pages = new StringBuilder("(?s)");
            for (int page = 0; page < 3; page++) {
                pages.append(String.format(".*tcp: 68 7d 44 %02x 00 00 00", page));
                // Math.min stops at the end of the image, so the last page carries only its 22
                // bytes.
                for (int i = page * 64; i < Math.min(image.length, page * 64 + 64); i++) {
                    pages.append(String.format(" %02x", image[i]));
                }
            }
            drone.await(pages.toString());
            // then reports the end: the success dialog
            until(() -> {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The progress dialog is itself an AlertDialog, so it has to be excluded as well
                // as the dialog seen before.
                return dialog != before && !(dialog instanceof ProgressDialog) && dialog.isShowing();
            });
        }
    }

    @Test
    public void aFailureStatusEndsTheUpgrade() throws Exception {
        // the drone answers page 2 with status 6: the image failed its check
        String frames = new String(Files.readAllBytes(Paths.get("stubs/drone/languang.txt")), StandardCharsets.US_ASCII)
                .replace("30 30 30 30 00 e0", "30 30 30 30 06 e6");
        try (DroneHarness drone = DroneHarness.with(frames.split("\n"));
             ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();
             ActivityController<LanGuangActivity> flight = startUpgrade()) {
            // Waits for the progress dialog first, so the later check is sure to test the dialog
            // the upgrade opened.
            until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The toast must match this literal text exactly. The wait ends only when the failure
            // message itself is shown.
            until(() -> "升级失败(固件校验错误)!".equals(ShadowToast.getTextOfLatestToast()));
            // the progress closes and page 2 is sent no more
            int sent = drone.count("^tcp: 68 7d 44 02");
            DroneHarness.pass(500);
            assertEquals(sent, drone.count("^tcp: 68 7d 44 02"));
            assertFalse(progress.isShowing());
        }
    }

    /**
     * Once the home screen has the LanGuang drone's code and version: its flight screen, whose
     * controller upgrade page (as SettingFactory shows it in the settings popup) shows the version
     * and has its upgrade confirmed.
     */
    private static ActivityController<LanGuangActivity> startUpgrade() {
        // the home screen asks the LanGuang drone for its code, then for its flight controller's version
        until(() -> "LSLGCY01".equals(DroneCodeManager.getInstance().getLanGuangCode())
                && !DroneCodeManager.getInstance().getLanGuangVersion().isEmpty());
        ActivityController<LanGuangActivity> flight = Robolectric.buildActivity(LanGuangActivity.class).setup();
        LanGuangActivity activity = flight.get();
        FrameLayout container = new FrameLayout(activity);
        // as a new popup does, after an earlier test's page
        SettingFactory.onRelease();
        // The container is never attached to a window, and its views are only reached through
        // findViewById.
        SettingFactory.init(container, new SettingPopup(activity));
        SettingFactory.switchLayout(ControlFirmwareLayout.class);
        TextView version = container.findViewById(R.id.firmware_version);
        // The page shows the version the drone reported, 002.005.0000, inside the firmware_version
        // format string.
        assertEquals(activity.getString(R.string.firmware_version, "002.005.0000"), version.getText().toString());
        container.findViewById(R.id.btn_firmware_upgrade).performClick();
        // The confirm button is found by its label text inside the newest dialog's decor view,
        // because it has no id used here.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)).performClick();
        return flight;
    }
}
