/*
 * Tests the LanGuang settings dialog against a harness shared by the class, with the screen closed
 * after each test. lanGuangScreen takes the drone code the screen should assume, and the code
 * decides which pages exist. One test saves the data page and follows the single TCP command 0x0a
 * until the drone's answer closes the loading popup. The other test opens the flight controller
 * firmware tab and the watermark switch, which are shown for the LSLGCY01 code.
 */
package com.valdelix.gpspro.setting.layout;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.lanGuangScreen;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static com.valdelix.gpspro.dev.MenuRig.settings;
import static com.valdelix.gpspro.dev.MenuRig.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.LanGuangActivity;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.cache.ACache;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LgDataLayoutTest {

    @ClassRule
    public static final DroneHarness drone = rule("languang");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void saveSendsLimitsAndDroneAnswerClosesLoading() throws Exception {
        LanGuangActivity a = lanGuangScreen(drone, "HNWLGC20");
        Dialog settings = settings(a);
        click(settings.findViewById(R.id.switch_beginner));
        ((SeekBar) settings.findViewById(R.id.sb_distance)).setProgress(80);
        // The frame log is shared by the class, so the count before save is the baseline for
        // exactly one new frame.
        int sent = drone.count("^tcp: 68 0a 04 ");
        settings.findViewById(R.id.btn_save).performClick(); // no looper run: the answer may be quick
        Dialog loading = latest();
        assertTrue(loading.isShowing());
        // The settings reach ACache when save is clicked, before any drone answer, so the cache
        // can be read while the loading popup still shows.
        SettingBean kept = (SettingBean) ACache.get(a).getAsObject("setting_lg_data", null);
        assertEquals(100, kept.getDistance());
        assertFalse(kept.isBeginner());
        // command 0x0a over TCP, answered by the drone's message 138 (3004): the loading popup closes
        until(() -> !loading.isShowing());
        // Exactly one more 0x0a frame means the drone's answer arrived with no resend.
        assertEquals(sent + 1, drone.count("^tcp: 68 0a 04 "));
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watermarkSwitchAndFlightControllerFirmwareTab() throws Exception {
        LanGuangActivity a = lanGuangScreen(drone, "LSLGCY01");
        Dialog settings = settings(a);
        // the last of 9 tabs (no TF card reported): the flight controller's firmware
        tab(settings, 8);
        assertTrue(settings.findViewById(R.id.firmware_name).isShown());
        tab(settings, 4);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_watermark).getVisibility());
        click(settings.findViewById(R.id.switch_watermark));
        // Switching the watermark on stores "shoot_watermark" as true in SPUtils.
        assertTrue(SPUtils.getInstance(a).getBoolean("shoot_watermark", false));
    }
}
