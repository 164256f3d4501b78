package com.valdelix.gpspro.setting;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static com.valdelix.gpspro.dev.MenuRig.idle;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static com.valdelix.gpspro.dev.MenuRig.settings;
import static com.valdelix.gpspro.dev.MenuRig.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.model.ScreenScaleType;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.cache.ACache;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;
import com.valdelix.gpspro.utils.LanguageUtils;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingPopupTest {

    @ClassRule
    public static final DroneHarness drone = rule("vison");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void eachTabOpensItsPage() throws Exception {
        VisonActivity a = flightScreen(drone);
        // data, around, calibration, zone, other, TF (a card is in), firmware, track, unit
        int[] pages = {R.id.sb_distance, R.id.sb_around, R.id.btn_level_calibration, R.id.hospital_switch,
                R.id.set_channel, R.id.tv_tf_status, R.id.firmware_current_version, R.id.tv_total_time, R.id.btn_british};
        Dialog settings = settings(a);
        assertEquals(pages.length, ((RecyclerView) settings.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        for (int i = pages.length - 1; i >= 0; i--) {
            tab(settings, i);
            assertNotNull(settings.findViewById(pages[i]));
        }
    }

    @Test
    public void visonDataSaveSendsLimitsAndDroneAckClosesLoading() throws Exception {
        VisonActivity a = flightScreen(drone);
        Dialog settings = settings(a);
        click(settings.findViewById(R.id.switch_beginner));
        ((SeekBar) settings.findViewById(R.id.sb_return)).setProgress(40);
        settings.findViewById(R.id.btn_save).performClick(); // no looper run: the answer may be quick
        // until the drone answers, the cache holds the height as shown (30), which an unanswered save leaves
        assertEquals(30, ((SettingBean) ACache.get(a).getAsObject("setting_vs_data", null)).getHeight());
        Dialog loading = latest();
        assertTrue(loading.isShowing());
        // the frame over TCP: return height 50 (0x32), beginner off; the stand-in answers "saved" (4013, 1)
        until(() -> !loading.isShowing());
        drone.await("^tcp: ff fd 06 03 .. .. 32 00");
        SettingBean kept = (SettingBean) ACache.get(a).getAsObject("setting_vs_data", null);
        assertEquals(30, kept.getHeight());
        assertEquals(50, kept.getBackHeight());
        assertFalse(kept.isBeginner());
        // the around bar was left as it was: its radius stays the minimum, 5
        assertEquals(5, SPUtils.getInstance(a).getInt("around_radius", -1));
        // the acknowledgement also ends the 8 repeats of the frame
        int frames = drone.count("^tcp: ff fd 06 03");
        Thread.sleep(1500);
        idle();
        assertEquals(frames, drone.count("^tcp: ff fd 06 03"));
    }

    @Test
    public void calibrationSendsFlagAndStatusFramesDriveDialogs() throws Exception {
        VisonActivity a = flightScreen(drone);
        Dialog settings = settings(a);
        tab(settings, 2);
        click(settings.findViewById(R.id.btn_level_calibration));
        assertFalse(settings.isShowing());
        // the stick frame carries the gyro flag (byte 13, bit 1) for a second
        drone.await("^udp: ff fd 0c 01( ..){9} 02 ..$");
        // status frames (4012, byte 1): level calibration running, then done
        a.data(4012, new byte[]{0, 1, 0, 0});
        Dialog step = assertDialog(R.string.dlg_calibration_level, R.string.dlg_calibration_level_msg);
        a.data(4012, new byte[]{0, 0, 0, 0});
        assertFalse(step.isShowing());
        Dialog done = assertDialog(R.string.dlg_calibration_level, R.string.dlg_calibration_done);
        // the note closes after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(done.isShowing());

        tab(settings(a), 2);
        click(latest().findViewById(R.id.btn_guide_calibration));
        drone.await("^udp: ff fd 0c 01( ..){9} 01 ..$");
        // compass: turn flat (bit 1), then upright (bit 2), then done
        a.data(4012, new byte[]{0, 2, 0, 0});
        step = assertDialog(R.string.dlg_calibration_compass, R.string.dlg_calibration_xy);
        a.data(4012, new byte[]{0, 4, 0, 0});
        assertFalse(step.isShowing());
        step = assertDialog(R.string.dlg_calibration_compass, R.string.dlg_calibration_z);
        a.data(4012, new byte[]{0, 0, 0, 0});
        assertFalse(step.isShowing());
        assertDialog(R.string.dlg_calibration_compass, R.string.dlg_calibration_done);
    }

    /** The newest dialog shows this title and message. */
    private static Dialog assertDialog(int title, int message) {
        Dialog d = latest();
        assertTrue(d.isShowing());
        assertEquals(d.getContext().getString(title), ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(d.getContext().getString(message), ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        return d;
    }

    @Test
    public void otherPageActsOnScreenAndDrone() throws Exception {
        VisonActivity a = flightScreen(drone);
        Dialog settings = settings(a);
        tab(settings, 4);
        // overlays, preview scale
        click(settings.findViewById(R.id.btn_cross));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_cross).getVisibility());
        click(settings.findViewById(R.id.btn_cut_1_to_1));
        assertEquals(ScreenScaleType.CUT_1_TO_1, PlayInfo.screenScaleType);
        assertTrue(settings.findViewById(R.id.btn_cut_1_to_1).isSelected());
        // SD recording resolution: "saving" until the drone reports it (4041)
        click(settings.findViewById(R.id.btn_27));
        Dialog saving = latest();
        assertTrue(saving.isShowing());
        a.data(4041, new byte[]{1});
        idle();
        assertFalse(saving.isShowing());
        assertTrue(settings.findViewById(R.id.btn_27).isSelected());
        assertEquals(1, SPUtils.getInstance(a).getInt("sd_card_resolution", 0));
        // flow switch: the drone's reply (4040) decides it
        click(settings.findViewById(R.id.switch_flow));
        a.data(4040, new byte[]{0});
        // Wi-Fi channel 149
        click(settings.findViewById(R.id.set_channel));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        drone.await("^udp: ff 53 54 29 95$");
        // reopened: the drone's flow answer shows; overlay off and full preview again
        tab(settings, 0);
        tab(settings, 4);
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_flow)).isChecked());
        click(settings.findViewById(R.id.btn_cross));
        assertEquals(View.GONE, a.findViewById(R.id.iv_cross).getVisibility());
        click(settings.findViewById(R.id.btn_full));
        // language: Spanish, then the app starts again from its launcher
        click(settings.findViewById(R.id.btn_spanish));
        assertEquals(3, LanguageUtils.getCurrentLanguage(a));
        assertTrue(a.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        LanguageUtils.putLanguageType(a, LanguageUtils.DEFAULT); // the stored choice outlives the test
    }
}
