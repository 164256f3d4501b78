/*
 * Checks voice control on the Vison screen in Chinese. The screen first needs DroneRig's frames to
 * count as connected. Voice mode is switched on through the More menu, and a touch on press_fly is
 * held down while SpeechRecognizer.hear feeds a word. The word must change the hint text and
 * briefly set a flag in the UDP control frames. Switching voice off hides the button, after which
 * hear returns false.
 */
package com.valdelix.gpspro.utils;

import static com.valdelix.gpspro.dev.FlightUi.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.more.MoreType;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerUtilsTest {

    /** A control frame with the sticks at rest and these two flag bytes. */
    private static final String CONTROL = "udp: ff fd 0c 01 04 80 3f 40 3f 10 10 10 %s ";

    @Test
    @Config(qualifiers = "+zh")
    public void holdingTheButtonAndSayingRiseTakesOff() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // the drone's frames make it "connected", which voice control needs
            drone.await(String.format(CONTROL, "00 00"));
            more(a, MoreType.VOICE);
            View hold = a.findViewById(R.id.press_fly);
            TextView hint = a.findViewById(R.id.hint_text);
            assertEquals(View.VISIBLE, hold.getVisibility());
            assertEquals(a.getString(R.string.hint_text), hint.getText().toString());
            long t = SystemClock.uptimeMillis();
            hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertTrue(SpeechRecognizer.hear("上升"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(a.getString(R.string.上升), hint.getText().toString());
            // The word sets flag byte 40 in the control frame. After 1 s of looper time the frames
            // return to 00 00.
            drone.await(String.format(CONTROL, "40 00"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drone.await(String.format(CONTROL, "00 00"));
            hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
            // voice off: nothing listens any more
            more(a, MoreType.VOICE);
            assertEquals(View.GONE, hold.getVisibility());
            assertFalse(SpeechRecognizer.hear("上升"));
        }
    }
}
