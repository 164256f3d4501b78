/*
 * Exercises the Hisi camera path against the "hisi" stub drone: detection as Hisi, the Wi-Fi
 * module poll setting the stream level, resolution and TF-card replies reaching the listener, and
 * the resend list in SendDataManager. Static fields the checks read are cleared first. The
 * listener installed for the test is removed in finally, so later tests don't inherit it even when
 * an assertion fails.
 */
package com.valdelix.gpspro.hisi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.utils.TFCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendDataManagerTest {

    @Test
    public void cameraCommandsAreResentUntilAnsweredAndModuleAndCardRepliesReachTheApp() throws Exception {
        PlayInfo.deviceType = null;
        MyApplication.streamValue = 0;
        List<Integer> codes = DroneHarness.listen();
        // as the flight screen does: each camera reply clears its command from the resend list
        HisiDataObserver.setHisiDataListener(SendDataManager.getInstance()::processMessage);
        try (DroneHarness drone = DroneHarness.of("hisi")) {
            DroneHarness.until(PlayInfo::isHisi);
            // Wi-Fi module: the 2-s poll's answer sets the stream level; the resolution reaches the listener
            assertEquals(25, MyApplication.streamValue);
            MyApplication.getCurrentResolution();
            DroneHarness.until(() -> codes.contains(4041));
            // TF card of a Hisi camera
            TFCardUtils.getInstance().getStatus();
            DroneHarness.until(() -> codes.contains(2018));
            // 16 << 30 and 4 << 30 are 16 GiB and 4 GiB in bytes.
            assertEquals(16L << 30, BaseApplication.TF_CARD_TOTAL_SPACE);
            assertEquals(4L << 30, BaseApplication.TF_CARD_REMAIN_SPACE);
            // an unanswered command is resent six times, 500 ms apart, then dropped; an answered one stops
            HisiCommandHelper.getContrast();
            // One send plus six resends makes seven. The regex is anchored at both ends, so only
            // this exact frame is counted.
            DroneHarness.until(() -> drone.count("^udp: ff 35 19 0a 0a$") == 7);
            // A further second with no new copy shows the command was dropped after its last
            // resend.
            DroneHarness.pass(1000);
            assertEquals(7, drone.count("^udp: ff 35 19 0a 0a$"));
            HisiCommandHelper.record(true);
            DroneHarness.pass(4000);
            // Once answered, the record command is sent fewer than three times in four seconds;
            // left unanswered it would keep coming back every 500 ms.
            assertTrue(drone.count("^udp: ff 35 19 0a 22$") < 3);
        } finally {
            HisiDataObserver.setHisiDataListener(null);
        }
    }
}
