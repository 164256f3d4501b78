/*
 * Checks five stub drones in turn. For each, the home screen's code check must end with Play
 * enabled and the firmware text shown, and each drone's code must be saved under its own
 * preference key. The static firmware version and protocol are reset first. Each loop pass closes
 * its harness and activity before the next drone starts, and the saved values are read only after
 * all five have run.
 */
package com.valdelix.gpspro.drone.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DroneCodeManagerTest {

    @Test
    public void homeCheckWithEachDroneGetsItsCodeSavedAndEnablesPlay() throws Exception {
        // Both values are static and shared across tests in this JVM, so they are cleared before
        // the first drone is tried.
        PlayInfo.firmwareVer = null;
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        for (String name : new String[]{"vison", "languang", "feisha", "lihuang", "bite"}) {
            try (DroneHarness drone = DroneHarness.of(name);
                 ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
                // Play is enabled once the code has been answered and saved (BiTe has no code)
                DroneHarness.until(home.get().findViewById(R.id.control_btn)::isEnabled);
                TextView info = home.get().findViewById(R.id.tv_dev_info);
                // The drone name is the assertion message, so a failure says which drone broke;
                // all five must report the same firmware text.
                assertTrue(name, info.getText().toString().endsWith("Firmware ver: V3.4.1"));
            }
        }
        SPUtils saved = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // Vison's code is stored as two ints, LanGuang's and LiHuang's as strings and FeiSha's as
        // a long; BiTe has no code, so it has no line here.
        assertEquals(3, saved.getInt("Vison_1", 0));
        assertEquals(1, saved.getInt("Vison_2", 0));
        assertEquals("LSLGCY01", saved.getString("LanGuang", ""));
        assertEquals(0x12345678L, saved.getLong("FeiSha", 0));
        assertEquals("YXA19020", saved.getString("LiHuang", ""));
    }
}
