/*
 * Runs FeiShaActivity against a scripted drone replaying feisha.txt. The extra constructor strings
 * come in pairs: each first string in the script is swapped for the second. The test checks the
 * visible buttons, the telemetry, and the udp frames sent for arming, return and follow me. Follow
 * me also needs a phone fix and a satellite status, which are given through MapProbe and the
 * shadow LocationManager.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.more;
import static com.valdelix.gpspro.dev.FlightUi.slide;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.GnssStatus;
import android.location.LocationManager;
import android.view.View;

import com.valdelix.gpspro.dev.MapProbe;
import com.valdelix.gpspro.more.MoreType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeiShaActivityTest {

    @Test
    public void feishaDroneGetsItsScreenTelemetryAndFrames() throws Exception {
        // the flight state says the motors are unlocked (payload byte 3, and the check byte)
        try (ProtocolDrone drone = new ProtocolDrone("feisha.txt", "a5 28 1d 24 00 00 00 00", "a5 28 1d 24 00 00 00 01",
                "0a b4 5a", "0a b5 5a")) {
            FeiShaActivity a = drone.open(FeiShaActivity.class);
            // the drone's SysId is HNW's: the fly and return buttons are shown
            assertEquals(View.VISIBLE, a.btnFly.getVisibility());
            assertEquals(View.VISIBLE, a.btnTurnBack.getVisibility());
            until(() -> a.tvLevel.getText().toString().equals("D:150.0"));
            assertEquals("H:20.0", a.tvVertical.getText().toString());
            assertEquals("H.S:3.0", a.tvSpeedLevel.getText().toString());
            assertEquals("12", a.tvLevelNumber.getText().toString());
            // arm: the unlock command (take-off at altitude 0), then, the drone reporting
            // unlocked motors, take-off at 300
            click(a.btnArmed);
            // The two take-off frames share everything up to the last two bytes, which change once
            // the drone reports unlocked motors.
            drone.await("udp: a5 1e 22 18 00 01 01 00 02 00 (00 ){8}00 00 ");
            drone.await("udp: a5 1e 22 18 00 01 01 00 02 00 (00 ){8}2c 01 ");
            click(a.btnTurnBack);
            slide();
            // For return, only the header through the command byte is fixed.
            drone.await("udp: a5 1e 22 18 00 01 01 00 04 ");
            // follow me, with the phone's fix and six satellites in it: the follow frames go out
            MapProbe.phoneAt(113.9, 22.5);
            // Six GPS satellites with signal 30, elevation 45 and azimuth 90, each marked as used
            // in the fix.
            GnssStatus.Builder sats = new GnssStatus.Builder();
            for (int i = 1; i <= 6; i++) {
                sats.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
            }
            // The status goes to GNSS listeners registered on the activity's LocationManager.
            shadowOf(a.getSystemService(LocationManager.class)).simulateGnssStatus(sats.build());
            more(a, MoreType.FOLLOW);
            // Only the header of a follow frame is matched, so the position bytes may be anything.
            drone.await("udp: a5 1a 25 14 ");
        }
    }
}
