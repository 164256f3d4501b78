package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.LanGuangActivity;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.setting.layout.TFLayout;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the flight screen's menus: the screen with the stand-in drone known, taps on its views,
 * its settings popup's tabs, and what its popups show.
 */
public final class MenuRig {

    private static ActivityController<? extends Activity> screen;

    private MenuRig() {
    }

    /** Closes the screen flightScreen or lanGuangScreen opened, which would go on sending to the next test's drone. */
    public static void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /** As a @Rule: closes, after each test, the screen flightScreen or lanGuangScreen opened. */
    public static TestRule closesScreen() {
        return new ExternalResource() {
            @Override
            protected void after() {
                closeScreen();
            }
        };
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog window (XPopup popups and the app's dialogs each have one). */
    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The flight screen, once the drone is known (Vison) and its card state asked (3 times) and told. */
    public static VisonActivity flightScreen(DroneHarness drone) {
        TFLayout.SETTING_SD = 0;
        DroneCodeManager.getInstance().setLanGuangCode("");
        int asked = drone.count("^udp: ff 53 54 00 01$");
        VisonActivity a = (VisonActivity) (screen = Robolectric.buildActivity(VisonActivity.class).setup()).get();
        DroneHarness.until(() -> ProtocolManager.getInstance().isVison() && TFLayout.SETTING_SD == 2
                && drone.count("^udp: ff 53 54 00 01$") >= asked + 3);
        return a;
    }

    /**
     * The LanGuang flight screen for a drone whose code the home screen has found, once the drone is known
     * and has answered the limits the screen sends at start.
     */
    public static LanGuangActivity lanGuangScreen(DroneHarness drone, String code) {
        DroneCodeManager.getInstance().setLanGuangCode(code);
        TFLayout.SETTING_SD = 0;
        int sent = drone.count("^tcp: 68 0a");
        LanGuangActivity a = (LanGuangActivity) (screen = Robolectric.buildActivity(LanGuangActivity.class).setup()).get();
        DroneHarness.until(() -> ProtocolManager.getInstance().isLanGuang() && drone.count("^tcp: 68 0a") > sent);
        DroneHarness.pass(200);
        return a;
    }

    /** Switches the flight screen's camera button to video. */
    public static void videoMode(Activity a) {
        FlightUi.click(a.findViewById(R.id.btn_camera_mode));
        FlightUi.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_camera_mode_video));
    }

    /** Opens the settings popup on the flight screen. */
    public static Dialog settings(Activity a) {
        FlightUi.click(a.findViewById(R.id.btn_setting));
        return latest();
    }

    /** Taps the settings popup's tab at position i. */
    public static void tab(Dialog settings, int i) {
        RecyclerView tabs = settings.findViewById(R.id.recycler_view);
        tabs.scrollToPosition(i);
        idle();
        FlightUi.click(tabs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_setting));
    }

    /** Whether a shown view under root has this text. */
    public static boolean shows(Dialog dialog, String text) {
        return shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
