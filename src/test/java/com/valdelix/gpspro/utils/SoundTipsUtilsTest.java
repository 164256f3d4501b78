/*
 * Checks that the Vison screen plays each status prompt once, not on every status frame. DroneRig
 * is started with status bytes for returning home by GPS and low battery. The test waits for the
 * tip text, then lets more frames arrive. It marks each prompt's sound as loaded in the shared
 * SoundPool and checks one playback for each. Because that SoundPool is static and shared, earlier
 * playbacks are cleared first.
 */
package com.valdelix.gpspro.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTipsUtilsTest {

    @Test
    public void theDronesStatusIsSpokenOnceNotOnEveryFrame() throws Exception {
        // one SoundPool serves the whole app: forget what earlier screens played
        SoundPool earlier = ReflectionHelpers.getStaticField(SoundPoolUtils.class, "sSoundPool");
        if (earlier != null) {
            shadowOf(earlier).clearPlayed();
        }
        // returning home, GPS (byte 0); low battery (byte 2)
        try (DroneRig drone = new DroneRig("44 00 02 00");
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            TextView tip = a.findViewById(R.id.tv_tip);
            // The tip text shows that the first status frame was handled before the sound checks
            // start.
            DroneRig.until(() -> tip.getText().toString().equals(a.getString(R.string.turn_back_mode)));
            // a few more status frames
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // once loaded (the placeholders in res/raw), each prompt has played once
            SoundPool sounds = ReflectionHelpers.getStaticField(SoundPoolUtils.class, "sSoundPool");
            for (int sound : new int[]{R.raw.gps_mode, R.raw.low_electricity}) {
                // Playback only happens after the shadow reports the sound as loaded. The sleep
                // and idle then let any repeated play calls through before exactly one is
                // required.
                shadowOf(sounds).notifyResourceLoaded(sound, true);
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(1, shadowOf(sounds).getResourcePlaybacks(sound).size());
            }
        }
    }
}
