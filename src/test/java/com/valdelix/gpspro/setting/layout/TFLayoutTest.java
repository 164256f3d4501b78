/*
 * Tests the TF card handling of the Vison screen with a harness shared by the class. Card notices
 * are fed as a.data(code, null): 2018 card present, 2019 removed, 2020 format started, 2021 format
 * done, 2023 plugged, 2024 needs format. The test checks both the tv_sd status text on the flight
 * screen and the TF settings page at tab 5. Formatting is followed from the start button through
 * the progress dialog and the result note. After a successful format the screen asks again for the
 * card state, which is checked as the UDP frame ff 53 54 00 01.
 */
package com.valdelix.gpspro.setting.layout;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static com.valdelix.gpspro.dev.MenuRig.settings;
import static com.valdelix.gpspro.dev.MenuRig.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TFLayoutTest {

    @ClassRule
    public static final DroneHarness drone = rule("vison");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void formatShowsProgressThenResultAndAsksCardStateAgain() throws Exception {
        VisonActivity a = flightScreen(drone);
        Dialog settings = settings(a);
        tab(settings, 5);
        click(settings.findViewById(R.id.btn_start));
        // The start button closes the settings dialog before the format notices arrive.
        assertFalse(settings.isShowing());
        // the format command of this (non-Hisi) camera is blank; the drone's notices follow
        a.data(2020, null);
        Dialog progress = latest();
        assertTrue(progress.isShowing());
        assertTrue(MenuRig.shows(progress, a.getString(R.string.tf_formatimg)));
        int asked = drone.count("^udp: ff 53 54 00 01$");
        a.data(2021, null);
        MenuRig.idle();
        // The main looper must run before the toast and dialog changes that follow notice 2021 can
        // be seen.
        assertEquals(a.getString(R.string.成功), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        Dialog result = latest();
        assertTrue(result.isShowing());
        assertEquals(a.getString(R.string.tf_format_successful), ((TextView) result.findViewById(R.id.tv_message)).getText().toString());
        // The result note hides its cancel button and closes by itself after 2 s of looper time.
        assertEquals(View.GONE, result.findViewById(R.id.btn_cancel).getVisibility());
        until(() -> drone.count("^udp: ff 53 54 00 01$") > asked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(result.isShowing());
    }

    @Test
    public void cardNoticesShowOnScreenAndNoCardStopsFormat() throws Exception {
        VisonActivity a = flightScreen(drone);
        TextView sd = a.findViewById(R.id.tv_sd);
        // the stand-in reported a card (2018): shown in white (its free/total text is a blank format)
        assertEquals(View.VISIBLE, sd.getVisibility());
        assertEquals(Color.WHITE, sd.getCurrentTextColor());
        a.data(2023, null);
        assertEquals(a.getString(R.string.tf_card_plugged), sd.getText().toString());
        a.data(2024, null);
        assertEquals(a.getString(R.string.tf_need_format), sd.getText().toString());
        // The needs-format notice also turns the text red, not just changes it.
        assertEquals(Color.RED, sd.getCurrentTextColor());
        // the card taken out while the TF page is open (fed after the last looper run, so no late
        // answer to the screen's first card requests comes in between): the page refuses to format
        Dialog settings = settings(a);
        tab(settings, 5);
        a.data(2019, null);
        // Notice 2019 changes the screen text straight away. No looper run is needed.
        assertEquals(a.getString(R.string.tf_not_card), sd.getText().toString());
        click(settings.findViewById(R.id.btn_start));
        assertEquals(a.getString(R.string.please_insert_sd), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isShowing());
    }
}
