/*
 * Runs LanGuangHyActivity from languang.txt with the code answer swapped. An extra frame is added
 * after every line starting 58 8c: the replacement begins with $0, which keeps the matched line.
 * The test checks the telemetry, then the extension frame for this code, then the stick, take-off
 * and return frames through LanGuangActivityTest.flies.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanGuangHyActivityTest {

    @Test
    public void fxCodeGetsItsScreenTelemetryAndFrames() throws Exception {
        // the drone answers the code request with TQK3RBFX and also sends an FX drone's
        // message 143: 11.50 V, distance 150
        try (ProtocolDrone drone = new ProtocolDrone("languang.txt", "4c 53 4c 47 43 59 30 31 8d", "54 51 4b 33 52 42 46 58 f1",
                "(?m)^58 8c .*$", "$0\n58 8f 09 7e 04 96 00 00 00 00 00 00 6a")) {
            LanGuangHyActivity a = drone.open(LanGuangHyActivity.class);
            until(() -> a.tvLevel.getText().toString().equals("D:150.0"));
            assertEquals(4, a.ivElectricity.getDrawable().getLevel());
            until(() -> a.tvVertical.getText().toString().equals("H:20.0") && a.tvLevelNumber.getText().toString().equals("12"));
            // TQK3RBFX's extension frame: obstacle avoidance off, no obstacle result
            drone.await("udp: 68 1b 02 00 ff ");
            LanGuangActivityTest.flies(drone, a);
        }
    }
}
