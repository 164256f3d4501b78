/*
 * For each stub drone, waits until every expected listener code has arrived, then checks that the
 * protocol manager switched to that drone's protocol. Each row holds a name, the expected Protocol
 * and the codes. A fresh listener list is taken per row, so codes from an earlier drone can't
 * satisfy a later one.
 */
package com.valdelix.gpspro.drone.observer;

import static org.junit.Assert.assertEquals;

import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObserverManagerTest {

    @Test
    public void eachDronesFramesAreDetectedParsedAndReachTheListener() throws Exception {
        Object[][] drones = {
                {"vison", Protocol.VISON, new int[]{4000, 4001, 4002, 4003, 4004, 4005, 4006, 4007, 4008, 4012}},
                {"languang", Protocol.LAN_GUANG, new int[]{3000, 3002}},
                {"feisha", Protocol.FEI_SHA, new int[]{5000}},
                {"bite", Protocol.BI_TE, new int[]{6011, 6012, 6013, 6014, 6015, 6016, 6017}},
                {"lihuang", Protocol.LI_HUANG, new int[]{8000, 8001, 8012, 8002, 8003, 8004, 8015}}};
        // Nothing resets the protocol between rows. Because each row expects a different protocol,
        // a pass also shows the switch away from the previous drone's protocol.
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        for (Object[] drone : drones) {
            List<Integer> codes = DroneHarness.listen();
            try (DroneHarness ignored = DroneHarness.of((String) drone[0])) {
                // Order and repeats don't matter: each expected code must appear at least once,
                // and extra codes are allowed.
                DroneHarness.until(() -> Arrays.stream((int[]) drone[2]).allMatch(codes::contains));
                assertEquals(drone[1], ProtocolManager.getInstance().getProtocol());
            }
        }
    }
}
