/*
 * Runs the Vison flight screen against the vison stub drone and a local FTP rig, checking both
 * ways files reach SAVE_PATH. One is a photo fetched after the camera reports a shot; the other is
 * a video picked from the album's drone tab. Files are placed under the rig's root before the app
 * is prompted. Each wait polls for the exact file length, so a partly written file doesn't pass.
 */
package com.valdelix.gpspro.ftp;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FtpRig.findText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravetra.activity.MediaActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.FtpRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BaseFtpClientTest {

    @Test
    public void photoAfterShotAndVideoFromAlbumAreDownloaded() throws Exception {
        try (DroneHarness drone = DroneHarness.of("vison"); FtpRig ftp = new FtpRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity activity = flight.get();
            // The firmware version arrives only after the drone link has answered, so the shot
            // reply is injected once the connection is up.
            until(() -> PlayInfo.firmwareVer != null);
            // the drone's newest photo, named by the time it was taken
            String photo = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "_0.jpg";
            new File(ftp.root, "picture").mkdirs();
            // 3000 zero bytes; the later wait compares against this length to tell when the
            // download is complete.
            Files.write(new File(ftp.root, "picture/" + photo).toPath(), new byte[3000]);
            // the camera confirms a single photo (Hisi reply to command 0x3D)
            MyApplication.getInstance().onUdpReceiveData(new byte[]{(byte) 0xff, 0x35, 0x19, 0x0a, 0x3d, 0x00});
            until(() -> new File(BaseApplication.SAVE_PATH, photo).length() == 3000);

            new File(ftp.root, "video").mkdirs();
            Files.write(new File(ftp.root, "video/clip.mp4").toPath(), new byte[5000]);
            activity.findViewById(R.id.btn_media).performClick();
            Intent album = shadowOf(activity).getNextStartedActivity();
            MediaActivity media = Robolectric.buildActivity(MediaActivity.class, album).setup().get();
            media.findViewById(R.id.media_tab_drone).performClick();
            View root = media.getWindow().getDecorView();
            // The album labels drone videos with a leading ▶ and the file name. The label's parent
            // row takes the click, so the lookup is repeated and its parent tapped.
            until(() -> findText(root, "\u25B6 clip.mp4") != null);
            ((View) findText(root, "\u25B6 clip.mp4").getParent()).performClick();
            // 5000 matches the bytes written under video/, so a full copy has arrived.
            until(() -> new File(BaseApplication.SAVE_PATH, "clip.mp4").length() == 5000);
        }
    }
}
