/*
 * Runs the app's link against a scripted DroneHarness. The first test sends UDP and TCP commands,
 * waits for the notice codes their answers raise, and then checks that empty commands still go out
 * as empty datagrams. The second test resets the static device state, lets a "hisi" device answer,
 * and checks the firmware, chip, frame size and settings taken from its first reply. It then
 * advances the looper past the silence timeout to see the link reported lost. The codes come from
 * DroneHarness.listen(), in the order they arrive.
 */
package com.valdelix.baselibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.connect.decode.cache.FrameCacheManager;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.drone.wifi.PTZUtils;
import com.valdelix.gpspro.drone.wifi.WifiDataSendManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void linkOpensAtStartAndCarriesCommandsAndAnswersBothWays() throws Exception {
        // Each string pairs a command with the bytes the drone sends back; try-with-resources
        // closes the harness before the finally block clears the property.
        try (DroneHarness drone = DroneHarness.with("aa 01 > 72 65 63 6f 72 64", "aa 02 > 70 68 6f 74 6f")) {
            // await takes a regular expression that is matched against the harness's log.
            drone.await("^udp: ff 53 54 58 01$"); // the 2-s poll started at app start
            BaseApplication app = BaseApplication.getInstance();
            List<Integer> codes = DroneHarness.listen();
            app.writeUDPCmd(new byte[]{(byte) 0xaa, 1});
            // "record" back over UDP, "photo" over TCP: DataNoticeManager's notices, on the main thread
            DroneHarness.until(() -> codes.contains(2009));
            // writes while the TCP connection is still being made are dropped
            DroneHarness.until(() -> {
                app.writeTCPCmd(new byte[]{(byte) 0xaa, 2});
                return codes.contains(2008);
            });
            // blanked commands go out as they are: empty datagrams, one to the relay port (here the drone's)
            System.setProperty("relay.port", System.getProperty("drone.udp.port"));
            WifiDataSendManager.getInstance().getRelayVersion();
            PTZUtils.getPTZReadyStats();
            app.writeTCPCmd(new byte[0]);
            // The pattern needs two "udp: " lines with nothing after the prefix; [\s\S]* lets any
            // text, line breaks included, lie between them.
            drone.await("^udp: $[\\s\\S]*^udp: $");
        } finally {
            System.clearProperty("relay.port");
        }
    }

    @Test
    public void deviceIsKnownOnItsFirstAnswerAndTheLinkStateReported() throws Exception {
        // Each static starts at a value the first answer must change, so the checks below prove
        // the answer was read: the firmware starts null, the cache size starts at 4 and must
        // become 2, and the remote album starts switched off.
        PlayInfo.firmwareVer = null;
        FrameCacheManager.CACHE_FRAME_SIZE = 4;
        Setting.getInstance().showRemoteAlbum(false);
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        BaseApplication app = BaseApplication.getInstance();
        List<Integer> codes = DroneHarness.listen();
        try (DroneHarness drone = DroneHarness.of("hisi")) {
            DroneHarness.until(() -> PlayInfo.firmwareVer != null);
            assertEquals("V3.4.1", PlayInfo.firmwareVer);
            assertEquals(4, PlayInfo.chipMaker);
            assertEquals(PlayInfo.DeviceType.HI2K, PlayInfo.deviceType);
            assertEquals(1280, PlayInfo.frameWidth);
            assertEquals(720, PlayInfo.frameHeight);
            assertTrue(Setting.getInstance().isShowRemoteAlbum()); // initDeviceConfig
            assertEquals(2, FrameCacheManager.CACHE_FRAME_SIZE); // setCacheFrameInfo: Hisi at 20 fps
            assertTrue(app.hasDevice());
            // The first code after listen() is 2015.
            assertEquals(2015, (int) codes.get(0));
            // the flight frames come over UDP too (chipMaker 4)
            DroneHarness.until(() -> codes.contains(4000));
        }
        // the drone goes quiet: 10 s later the link is reported lost
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The last code is checked rather than the first, because the flight frames add codes in
        // between.
        assertEquals(2016, (int) codes.get(codes.size() - 1));
        assertFalse(app.isWifiConnection());
        assertFalse(app.hasDevice());
    }
}
