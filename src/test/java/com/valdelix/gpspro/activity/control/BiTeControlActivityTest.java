/*
 * Runs BiTeControlActivity against a scripted drone replaying bite.txt. It checks the telemetry
 * shown on screen and the frames that the sticks, arm and return buttons send. drone.await matches
 * each sent frame as a regex over its hex bytes, so a part like (\S\S ){3} accepts three bytes of
 * any value.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.activity.control.ProtocolDrone.pushUp;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.slide;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiTeControlActivityTest {

    @Test
    public void biteDroneGetsItsScreenTelemetryAndFrames() throws Exception {
        // BiTe has no customer code: Play is enabled once the drone is found
        try (ProtocolDrone drone = new ProtocolDrone("bite.txt")) {
            BiTeControlActivity a = drone.open(BiTeControlActivity.class);
            until(() -> a.tvLevel.getText().toString().equals("D:15.0"));
            assertEquals("H:20.0", a.tvVertical.getText().toString());
            assertEquals("H.S:3.0", a.tvSpeedLevel.getText().toString());
            assertEquals("12", a.tvLevelNumber.getText().toString());
            // The battery reading is checked through the image's drawable level, not through any
            // text.
            assertEquals(4, a.ivElectricity.getDrawable().getLevel());
            // sticks on, the right one up: forward/back near 2000
            click(a.btnRocker);
            pushUp(a.rockerRight);
            // Only the frame's start and the byte after the three free ones are fixed, so the
            // other stick bytes may vary.
            drone.await("udp: 42 54 3c 0c 6b (\\S\\S ){3}07 ");
            // arm (the drone says locked): unlock, then take-off
            click(a.btnArmed);
            // Arming sends two tcp frames that differ only in their last byte.
            drone.await("tcp: 42 54 3c 01 64 01 ");
            drone.await("tcp: 42 54 3c 01 64 03 ");
            click(a.btnTurnBack);
            // slide confirms the return command, which then goes out as a third tcp frame.
            slide();
            drone.await("tcp: 42 54 3c 01 64 05 ");
        }
    }
}
