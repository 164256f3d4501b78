/*
 * Drives a panorama on the Vison flight screen against DroneRig. It picks panoramic mode from the
 * camera-mode popup, waits for the video stream and shoots. It then checks the turning stick frame
 * sent over UDP, the success toast, a single saved JPEG ten frames wide, and the stick frame going
 * back to its usual yaw afterwards.
 */
package com.valdelix.gpspro.helper;

import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.saved;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanoramicRotateManagerTest {

    @Test
    public void aPanoramaTurnsTheDroneTakesTenFramesAndWritesThemSideBySide() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            click(a.findViewById(R.id.btn_camera_mode));
            // The mode buttons live in a popup window, reached through the application's latest
            // popup rather than through the activity's views.
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.btn_camera_mode_panoramic));
            TextView streamInfo = a.findViewById(R.id.tv_info);
            // The KB/s rate text shows that frames are arriving before the shot starts collecting
            // them.
            DroneRig.until(() -> streamInfo.getText().toString().contains("KB/s"));
            click(a.findViewById(R.id.btn_shoot));
            // turning slowly (55, below the middle 64) in "RC mode" between the frames
            drone.await("udp: ff fd 0c 01 04 80 37 40 3f 10 10 10 04 00 ");
            DroneRig.until(() -> a.getString(R.string.合成成功).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, saved(".jpg").size());
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the dimensions are read, so the stitched size is
            // checked without decoding pixels.
            BitmapFactory.decodeFile(saved(".jpg").get(0).getPath(), size);
            // the stand-in's 320 x 180 frames at half size
            assertEquals(10 * 160, size.outWidth);
            assertEquals(90, size.outHeight);
            // the sticks have the yaw again
            drone.printed();
            // This frame differs from the one above in two bytes: 37 is back to 3f, and the 04
            // that marked RC mode is back to 00.
            drone.await("udp: ff fd 0c 01 04 80 3f 40 3f 10 10 10 00 00 ");
        }
    }
}
