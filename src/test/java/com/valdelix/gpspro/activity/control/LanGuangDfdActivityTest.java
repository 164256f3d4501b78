/*
 * Runs LanGuangDfdActivity from the languang.txt script with the drone's code answer replaced by
 * another. It waits for the status and GPS figures to reach the screen. until is used because the
 * telemetry arrives asynchronously.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanGuangDfdActivityTest {

    @Test
    public void dfdCodeGetsItsScreenAndItsStatus() throws Exception {
        // the drone answers the code request with DFLLG401
        try (ProtocolDrone drone = new ProtocolDrone("languang.txt", "4c 53 4c 47 43 59 30 31 8d", "44 46 4c 4c 47 34 30 31 f2")) {
            LanGuangDfdActivity a = drone.open(LanGuangDfdActivity.class);
            until(() -> a.tvLevelNumber.getText().toString().equals("12"));
            assertEquals(4, a.ivElectricity.getDrawable().getLevel());
            until(() -> a.tvVertical.getText().toString().equals("H:20.0"));
        }
    }
}
