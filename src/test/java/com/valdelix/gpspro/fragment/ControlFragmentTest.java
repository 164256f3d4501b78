/*
 * Starts the launcher with no drone answering and checks the home screen: the app version text,
 * Play disabled at first and then enabled and fully opaque once the drone check times out, and the
 * help panel's buttons present. The timed check advances only when the test moves the main
 * looper's clock, so the first assertion sees Play before any timeout has run.
 */
package com.valdelix.gpspro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ControlFragmentTest {

    @Test
    public void homeScreenShowsVersionAndEnablesPlayAfterCheckTimesOut() {
        try (ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            WelcomeActivity activity = controller.get();
            TextView info = activity.findViewById(R.id.tv_dev_info);
            assertTrue(info.getText().toString().startsWith("App ver: 1.5.0"));
            Button play = activity.findViewById(R.id.control_btn);
            assertFalse(play.isEnabled());
            // no drone answers: the check ends on its timeout (10 x 500 ms) and Play is enabled
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(play.isEnabled());
            // The tolerance is zero: the enabled button must be fully opaque, not just clickable.
            assertEquals(1f, play.getAlpha(), 0f);
            // the help panel is hosted too
            assertNotNull(activity.findViewById(R.id.btn_find_drone));
            assertNotNull(activity.findViewById(R.id.btn_language));
        }
    }
}
