package com.valdelix.gpspro.dev;

import static org.junit.Assert.assertTrue;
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
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

import com.valdelix.gpspro.setting.layout.TFLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The drone stand-in on 127.0.0.1 at free ports (start it in @BeforeClass, before the app is made: the
 * address properties are read then), what the app sent it, and taps on the screen's views and popups.
 */
public final class MenuRig {

    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static DroneStandIn standIn;

    private MenuRig() {
    }

    public static void start(String frames) throws Exception {
        // the app's singletons outlive a test class: each class starts with no protocol known
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        System.setProperty("drone.host", "127.0.0.1");
        System.setProperty("drone.udp.port", freePort());
        System.setProperty("drone.tcp.port", freePort());
        standIn = new DroneStandIn(Paths.get("stubs/drone", frames), new PrintStream(log, true));
        standIn.start();
    }

    public static void stop() {
        standIn.stop();
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        DroneCodeManager.getInstance().setLanGuangCode("");
    }

    /** What the app has sent so far, a line per datagram or TCP chunk ("udp: ff 53 54 ..."). */
    public static String sent() {
        return log.toString();
    }

    public static void forget() {
        log.reset();
    }

    /** Runs the main looper in 50 ms steps, giving background threads time too, until done (at most 20 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The newest dialog window (XPopup popups and the app's dialogs each have one). */
    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The flight screen, once the stand-in drone is known (Vison) and its card state asked (3 times) and told. */
    public static VisonActivity flightScreen() throws InterruptedException {
        TFLayout.SETTING_SD = 0;
        forget();
        VisonActivity a = Robolectric.buildActivity(VisonActivity.class).setup().get();
        await(() -> ProtocolManager.getInstance().isVison() && TFLayout.SETTING_SD == 2
                && sent().split("udp: ff 53 54 00 01\n", -1).length > 3);
        return a;
    }

    /** The LanGuang flight screen for a drone whose code the home screen has found. */
    public static LanGuangActivity lanGuangScreen(String code) throws InterruptedException {
        DroneCodeManager.getInstance().setLanGuangCode(code);
        TFLayout.SETTING_SD = 0;
        LanGuangActivity a = Robolectric.buildActivity(LanGuangActivity.class).setup().get();
        await(() -> ProtocolManager.getInstance().isLanGuang());
        return a;
    }

    /** Switches the flight screen's camera button to video. */
    public static void videoMode(Activity a) {
        click(a.findViewById(R.id.btn_camera_mode));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_camera_mode_video));
    }

    /** Opens the settings popup on the flight screen. */
    public static Dialog settings(Activity a) {
        click(a.findViewById(R.id.btn_setting));
        return latest();
    }

    /** Taps the settings popup's tab at position i. */
    public static void tab(Dialog settings, int i) {
        RecyclerView tabs = settings.findViewById(R.id.recycler_view);
        tabs.scrollToPosition(i);
        idle();
        click(tabs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_setting));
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

    private static String freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }
}
