/*
 * Checks the obstacle warning on the Vison flight screen. The "jni.obstacle" system property sets
 * whether the video shows an obstacle: 1 for blocked, 0 for clear. The mode is switched on and off
 * by posting a hand-built MoreBean to RxBus, the same object the More menu would post. warning()
 * reads Robolectric's latest popup window to see the warning, and the app-wide SoundPool is
 * reached by reflection to check its looping alert. The @After hook clears the property.
 */
package com.valdelix.gpspro.rx.obstacle;

import static com.valdelix.gpspro.dev.FlightUi.slide;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.more.MoreBean;
import com.valdelix.gpspro.more.MorePopup;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.utils.SoundPoolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VisionObstacleSubscribeTest {

    @After
    public void clear() {
        // Cleared even when the test fails, so a leftover obstacle flag cannot reach other tests
        // in the JVM.
        System.clearProperty("jni.obstacle");
    }

    @Test
    public void anObstacleSeenOnTheVideoShowsTheWarningWithItsSoundUntilTheWayIsClear() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // the screen handles this entry, which the More menu does not list: what the menu would post
            MoreBean entry = new MoreBean();
            // The entry needs both a type and a popup view before it is posted, as the menu's own
            // entries carry both.
            entry.setType(MoreType.VISION_OBSTACLE);
            entry.setPopupView(new MorePopup(a));
            System.setProperty("jni.obstacle", "1");
            RxBus.getInstance().post(entry);
            slide();
            // warning() returns null until some popup has been shown, so the null check must come
            // before isShowing().
            DroneRig.until(() -> warning() != null && warning().isShowing());
            // The warning text sits at child index 1 of the popup's content view.
            assertEquals(a.getString(R.string.oa_warn_text), ((TextView) ((ViewGroup) warning().getContentView()).getChildAt(1)).getText().toString());
            // SoundPoolUtils keeps one static SoundPool. The shadow only records a playback once
            // the resource is reported as loaded, so the load is marked first.
            SoundPool sounds = ReflectionHelpers.getStaticField(SoundPoolUtils.class, "sSoundPool");
            shadowOf(sounds).notifyResourceLoaded(R.raw.oa_warning2, true);
            // Loop -1 is SoundPool's "repeat until stopped", so the alert keeps sounding as long
            // as the warning is shown.
            assertEquals(-1, shadowOf(sounds).getResourcePlaybacks(R.raw.oa_warning2).get(0).loop);
            // clear again: the warning goes
            System.setProperty("jni.obstacle", "0");
            DroneRig.until(() -> !warning().isShowing());
            RxBus.getInstance().post(entry);
        }
    }

    private static PopupWindow warning() {
        // Robolectric's shadow application tracks the most recently shown PopupWindow, whichever
        // component showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
