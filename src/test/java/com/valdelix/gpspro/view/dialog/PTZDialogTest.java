/*
 * Drives the Vison flight screen's gimbal menu against a shared DroneHarness. Frames fed in
 * through data() update the menu's angle text and open a warm-up dialog. The pitch and roll trim
 * submenus send UDP frames, which the harness matches by regex. Each submenu replaces the menu
 * popup, so window() re-reads Robolectric's latest popup rather than keeping a reference. The
 * trims are static fields, so the test sets both before it opens the menu, which makes the bytes
 * in the frames predictable.
 */
package com.valdelix.gpspro.view.dialog;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static com.valdelix.gpspro.dev.MenuRig.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;
import com.valdelix.gpspro.drone.wifi.PTZUtils;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PTZDialogTest {

    @ClassRule
    public static final DroneHarness drone = rule("vison");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void gimbalMenuShowsAngleAndTrimsSendBothValues() throws Exception {
        VisonActivity a = flightScreen(drone);
        // Both trims start at 128, which is 0x80, the value that appears in the awaited frames.
        PTZUtils.PTZ_PITCH_TRIM = PTZUtils.PTZ_ROLL_TRIM = 128;
        click(a.findViewById(R.id.btn_ptz));
        PopupWindow menu = window();
        assertTrue(menu.isShowing());
        // the drone reports the gimbal angle (4039)
        a.data(4039, new byte[]{25});
        assertEquals(a.getString(R.string.dlg_ptz_angle, 25), text(menu, R.id.tv_angle));
        // pitch +1 step, then roll -1 step: each step sends roll and pitch (ff 53 54 0c roll pitch)
        click(menu.getContentView().findViewById(R.id.pitch_btn));
        assertFalse(menu.isShowing());
        // One plus step takes pitch from 128 to 133 (0x85), so the frame carries roll 80 and pitch
        // 85.
        click(window().getContentView().findViewById(R.id.plus_btn));
        assertEquals("133", text(window(), R.id.tv_value));
        drone.await("^udp: ff 53 54 0c 80 85$");
        window().dismiss();
        // The menu is reopened because choosing a submenu closed it.
        click(a.findViewById(R.id.btn_ptz));
        click(window().getContentView().findViewById(R.id.roll_btn));
        assertEquals(a.getString(R.string.dlg_ptz_roll), text(window(), R.id.tv_title));
        click(window().getContentView().findViewById(R.id.minus_btn));
        // One minus step takes roll from 128 to 123 (0x7b), while pitch keeps the 133 set above,
        // hence 7b 85.
        drone.await("^udp: ff 53 54 0c 7b 85$");
        // warming up (4038, 1), then ready (0): the note changes and closes a second later
        a.data(4038, new byte[]{1});
        // latest() takes the dialog that the 4038 frame opened; the same instance is checked after
        // the ready frame, so the note changes in place and is not reopened.
        Dialog warming = latest();
        assertTrue(shows(warming, a.getString(R.string.dlg_ptz_preheating)));
        a.data(4038, new byte[]{0});
        assertTrue(shows(warming, a.getString(R.string.preheating_finish)));
        // Advancing the main looper by one second runs the delayed close without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(warming.isShowing());
    }

    /**
     * Robolectric keeps the last popup the application showed; after every click that swaps menus,
     * callers must read it again.
     */
    private static PopupWindow window() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the popup does not hold it.
     */
    private static String text(PopupWindow window, int id) {
        return ((TextView) window.getContentView().findViewById(id)).getText().toString();
    }
}
