/*
 * Opens the LiHuang flight screen through ProtocolDrone against lihuang.txt with one satellite
 * frame rewritten. It then checks the stored code, the drone marker on the map, the telemetry
 * views, and the frames that the sticks, arming and return home send.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.activity.control.ProtocolDrone.pushUp;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.slide;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dev.MapProbe;
import com.valdelix.gpspro.drone.code.DroneCodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiHuangActivityTest {

    @Test
    public void lihuangDroneGetsItsScreenTelemetryAndFrames() throws Exception {
        // satellites as LiHuang counts them, level 3 (payload byte 8, and the check byte)
        try (ProtocolDrone drone = new ProtocolDrone("lihuang.txt", "43 0c 00 5a 00 00 e5", "43 03 00 5a 00 00 ea")) {
            LiHuangActivity a = drone.open(LiHuangActivity.class);
            assertEquals("YXA19020", DroneCodeManager.getInstance().getLiHuangCode());
            click(a.findViewById(R.id.angle_view));
            ViewGroup map = (ViewGroup) a.findViewById(R.id.map_cover).getParent();
            until(() -> !MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).isEmpty());
            // The wait above keeps this lookup off an empty list; only the marker's first two
            // values are compared, within 1e-4, to 113.9 and 22.5.
            assertArrayEquals(new double[]{113.9, 22.5},
                    Arrays.copyOf(MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 2), 1e-4);
            assertEquals("15", a.tvLevelNumber.getText().toString());
            until(() -> a.ivElectricity.getDrawable().getLevel() == 5);
            // sticks on, the right one up
            click(a.btnRocker);
            pushUp(a.rockerRight);
            // Each await blocks until that UDP line is printed, so the frames must go out in this
            // order.
            drone.await("udp: 5a 56 0a 02 00 \\S\\S f\\S ");
            // arm: unlock, then take-off
            click(a.btnArmed);
            drone.await("udp: 5a 56 0a 02 (\\S\\S ){8}81 ");
            drone.await("udp: 5a 56 0a 02 01 ");
            click(a.btnTurnBack);
            // The slide confirms return home, and only then is the 04 frame awaited.
            slide();
            drone.await("udp: 5a 56 0a 02 04 ");
        }
    }
}
