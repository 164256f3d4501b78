/*
 * Runs the Vison flight screen under Robolectric with a DroneRig and checks both gesture modes
 * from start to finish. The "jni.hand" system property sets which hand the detector reports. Each
 * mode is switched on through the More menu with more(a, type), and the test waits on what the
 * screen shows: the countdown text or the recording chronometer. It then checks the saved file
 * count through saved(ext) and calls more again with the same type to switch the mode off before
 * the next one. The property is process-wide, so it is cleared before each file check and again
 * after the test.
 */
package com.valdelix.gpspro.rx.gesture;

import static com.valdelix.gpspro.dev.FlightUi.more;
import static com.valdelix.gpspro.dev.FlightUi.saved;
import static com.valdelix.gpspro.dev.FlightUi.slide;

import android.view.View;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.more.MoreType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GestureOnSubscribeTest {

    @After
    public void noHand() {
        // System properties live for the whole JVM, so this runs even after a failure; otherwise a
        // stale hand would trigger gestures in later tests.
        System.clearProperty("jni.hand");
    }

    @Test
    public void aHandCountsDownToAPhotoAndTheOtherHandStartsAndStopsAVideo() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            TextView countdown = a.findViewById(R.id.tv_picture_anim);
            View recording = a.findViewById(R.id.chronometer_record);
            // the detector sees hand 1 (photo): 3, 2, 1, then the shot
            System.setProperty("jni.hand", "1");
            more(a, MoreType.GESTURE);
            slide();
            // Each digit is awaited in turn, so a countdown that skipped or reordered a number
            // would time out here.
            for (String number : new String[]{"3", "2", "1"}) {
                DroneRig.until(() -> countdown.getText().toString().equals(number));
            }
            // Cleared once the countdown has run, so no later frame reports a hand while the test
            // waits for the photo.
            System.clearProperty("jni.hand");
            // Exactly one .jpg must exist, so a second countdown started by a lingering hand would
            // show up as a count of 2.
            DroneRig.until(() -> saved(".jpg").size() == 1);
            more(a, MoreType.GESTURE);
            // hand 0 (video) starts a recording, and seen again stops it
            System.setProperty("jni.hand", "0");
            more(a, MoreType.GESTURE_VIDEO);
            slide();
            // The first wait sees hand 0 start the recording. The second wait, with the property
            // still set, sees the same hand stop it.
            DroneRig.until(() -> recording.getVisibility() == View.VISIBLE);
            DroneRig.until(() -> recording.getVisibility() != View.VISIBLE);
            System.clearProperty("jni.hand");
            // The stopped recording must leave exactly one .avi file.
            DroneRig.until(() -> saved(".avi").size() == 1);
            more(a, MoreType.GESTURE_VIDEO);
        }
    }
}
