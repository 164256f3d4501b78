/*
 * Checks the LanGuang screen's sensor-data dialog against a shared DroneHarness. A long press on
 * settings opens the dialog and makes the outgoing stick frames carry a request flag. A test-data
 * frame fed through data() fills the dialog's values and its warning icons. Exit closes the dialog
 * and clears the flag. The flag is checked only through the regexes over the UDP log, never by
 * decoding frames.
 */
package com.valdelix.gpspro.view.popup;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.lanGuangScreen;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static com.valdelix.gpspro.dev.MenuRig.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.LanGuangActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class DataPopupTest {

    // the stick frame's flag byte (payload byte 5) with the test-data request (bit 5) set, or clear
    private static final String ASKING = "^udp: 68 01 08( ..){5} [2367abef]. .. .. ..$";
    /**
     * The character classes test the high hex digit of the flag byte. Bit 5 is 0x20, so 2, 3, 6,
     * 7, a, b, e and f have it set (for example "2a"), and the other digits do not.
     */
    private static final String NOT_ASKING = "^udp: 68 01 08( ..){5} [014589cd]. .. .. ..$";

    @ClassRule
    public static final DroneHarness drone = rule("languang");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void longPressOnSettingsShowsTheDronesSensorValues() throws Exception {
        LanGuangActivity a = lanGuangScreen(drone, "DFLLG401");
        assertTrue(a.findViewById(R.id.btn_setting).performLongClick());
        Dialog data = latest();
        assertTrue(data.isShowing());
        // The request flag has to reach the drone after the dialog opens, before any data is fed.
        drone.await(ASKING);
        // the drone's test data (message 141): gyro x 12, 9 satellites with a fix, 11.10 V, compass not initialised
        ByteBuffer test = ByteBuffer.allocate(43).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian, 43 bytes long. The voltage is in hundredths: 1110 is shown as 11.1V.
        test.putShort(0, (short) 12).put(28, (byte) 9).put(29, (byte) 1).putShort(32, (short) 1110);
        // With these bytes set, the checks below expect the compass-init warning to be visible and
        // the GPS-init one to stay invisible.
        test.put(38, (byte) 1).put(39, (byte) 1).put(41, (byte) 1).put(42, (byte) 1);
        a.data(3007, test.array());
        assertTrue(shows(data, "X：12"));
        assertTrue(shows(data, "卫星数：9"));
        assertTrue(shows(data, "定位：是"));
        assertTrue(shows(data, "电池电压：11.1V"));
        assertEquals(View.VISIBLE, data.findViewById(R.id.anomaly_maginit).getVisibility());
        assertEquals(View.INVISIBLE, data.findViewById(R.id.anomaly_gpsinit).getVisibility());
        // exit: closed, and the stick frames stop asking
        click(data.findViewById(R.id.btn_exit));
        assertFalse(data.isShowing());
        // The count is taken after the exit and then must grow, so only frames sent after the exit
        // can satisfy the wait, not frames logged earlier.
        int notAsking = drone.count(NOT_ASKING);
        until(() -> drone.count(NOT_ASKING) > notAsking);
    }
}
