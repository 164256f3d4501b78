/*
 * Tests LanGuangActivity against the scripted languang.txt drone. It checks the telemetry and the
 * warning strip that depends on the answered code. It checks the control frames for sticks,
 * take-off and return; control and flies are shared with LanGuangHyActivityTest. It checks that
 * Home reopens the last drone's screen when the drone is off. It also checks that a settings save
 * is still answered after Home is gone.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.activity.control.ProtocolDrone.pushUp;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.slide;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.dev.MenuRig;
import com.valdelix.gpspro.drone.code.DroneCodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanGuangActivityTest {

    /** A control frame (command 1): sticks [0..3], flags [4] and [5] as regexes. */
    static String control(String sticks, String flags4, String flags5) {
        // Builds one frame regex. For example, control("(\S\S ){4}", "02", "\S\S") gives "udp: 68
        // 01 08 (\S\S ){4}02 \S\S ". The sticks pattern must end with its own space.
        return "udp: 68 01 08 " + sticks + flags4 + " " + flags5 + " ";
    }

    /** Sticks on with the right one up (pitch at its top), take-off, return home: each in the control frames. */
    static void flies(ProtocolDrone drone, BaseControlActivity a) {
        click(a.btnRocker);
        pushUp(a.rockerRight);
        // Stick byte 2 must begin with f, flags byte 4 must be 00, and flags byte 5 must begin
        // with 1.
        drone.await(control("\\S\\S \\S\\S f\\S \\S\\S ", "00", "1\\S"));
        click(a.btnFly);
        slide();
        // Take-off shows as 02 in flags byte 4, and return home shows as 08. The sticks may hold
        // any value.
        drone.await(control("(\\S\\S ){4}", "02", "\\S\\S"));
        click(a.btnTurnBack);
        slide();
        drone.await(control("(\\S\\S ){4}", "08", "\\S\\S"));
    }

    @Test
    public void languangDroneGetsItsScreenTelemetryAndFrames() throws Exception {
        try (ProtocolDrone drone = new ProtocolDrone("languang.txt")) {
            LanGuangActivity a = drone.open(LanGuangActivity.class);
            // the code the drone answered with: LSLGCY01 shows the warning strip
            assertEquals("LSLGCY01", DroneCodeManager.getInstance().getLanGuangCode());
            assertEquals(View.VISIBLE, a.warningLayout.getVisibility());
            // status (message 139) and GPS (140)
            until(() -> a.tvLevelNumber.getText().toString().equals("12") && a.tvVertical.getText().toString().equals("H:20.0"));
            assertEquals(4, a.ivElectricity.getDrawable().getLevel());
            assertEquals("D:150.0", a.tvLevel.getText().toString());
            assertEquals("H.S:3.0", a.tvSpeedLevel.getText().toString());
            flies(drone, a);
        }
    }

    @Test
    public void aStartWithTheDroneOffOpensTheLastDronesScreen() throws Exception {
        try (ProtocolDrone drone = new ProtocolDrone("languang.txt")) {
            // The first run lets the app save this drone's protocol and code before the harness is
            // closed.
            drone.open(LanGuangActivity.class);
        }
        // the check times out: Home reads back the protocol and code it saved for the last drone
        try (ActivityController<? extends Activity> again = DroneRig.fromHome()) {
            assertEquals(LanGuangActivity.class, again.get().getClass());
        } finally {
            // Being in finally, DroneHarness.forget runs whether or not the assertion passes.
            DroneHarness.forget();
        }
    }

    @Test
    public void dataSaveIsAnsweredWhileTheVersionRequestGoesUnansweredAfterHomeIsGone() throws Exception {
        // With (?m), ^ and $ match at each line, so every script line starting 68 7e 1e 48 46 > is
        // replaced by nothing and that request goes unanswered.
        try (ProtocolDrone drone = new ProtocolDrone("languang.txt", "(?m)^68 7e 1e 48 46 > .*$", "")) {
            LanGuangActivity a = drone.open(LanGuangActivity.class);
            Dialog settings = MenuRig.settings(a);
            settings.findViewById(R.id.btn_save).performClick();
            // The dialog shown by the save click is the loading dialog that the answer should
            // close.
            Dialog loading = MenuRig.latest();
            // the drone's answer (message 138) reaches the Data page, not the closed Home
            until(() -> !loading.isShowing());
        }
    }
}
