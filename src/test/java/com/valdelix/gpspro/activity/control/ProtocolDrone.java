package com.valdelix.gpspro.activity.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.GuideActivity;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.dev.DroneStandIn;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the drone stand-in in-process speaking one protocol (a frames file of stubs/drone),
 * the flight screen Home ▸ Play ▸ Guide ▸ next opens for it, and what the stand-in prints.
 */
final class ProtocolDrone implements AutoCloseable {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final DroneStandIn drone;
    private ActivityController<? extends Activity> screen;
    private int mark;

    /**
     * Starts the stand-in with stubs/drone/{frames}, each regex of edits (pairs: regex, replacement)
     * replaced in its text.
     */
    ProtocolDrone(String frames, String... edits) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/drone", frames)), StandardCharsets.US_ASCII);
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replaceAll(edits[i], edits[i + 1]);
        }
        // the first telemetry frame also answers the app's first datagram, right after the device
        // info: the protocol is known by the time the home screen's check ends
        Matcher frame = Pattern.compile("(?m)^[0-9a-f]{2}[0-9a-f ]*$").matcher(text);
        frame.find();
        text = text.replaceFirst("(?m)^> .*$", "$0\n> " + frame.group());
        Path file = Files.createTempFile("drone", ".txt");
        file.toFile().deleteOnExit();
        Files.write(file, text.getBytes(StandardCharsets.US_ASCII));
        forget();
        drone = new DroneStandIn(file, new PrintStream(printed, true));
        drone.start();
    }

    /** Home ▸ Play (once the home screen enables it) ▸ Guide ▸ next: the screen opened, which must be a `type`. */
    <T extends Activity> T open(Class<T> type) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        // Play asks Environment.isExternalStorageManager(), which needs a storage volume
        ShadowEnvironment.addExternalDir("sdcard");
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View play = home.findViewById(R.id.control_btn);
        until(play::isEnabled);
        tap(play);
        Activity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(guide.findViewById(R.id.next));
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup();
        return type.cast(screen.get());
    }

    /**
     * Runs the main looper (its clock no faster than the wall clock, so the app's timers keep
     * pace with the stand-in) until the stand-in prints a match of regex; returns the match.
     */
    String await(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        StringBuilder seen = new StringBuilder();
        Matcher[] m = new Matcher[1];
        try {
            until(() -> {
                seen.append(printed());
                m[0] = pattern.matcher(seen);
                return m[0].find();
            });
        } catch (AssertionError e) {
            throw new AssertionError("the drone got no " + regex + ", but:\n" + seen.substring(Math.max(0, seen.length() - 800)));
        }
        return m[0].group();
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the thumb of the shown slide popup's bar to its end (other dialogs may be up too). */
    static void slide() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            SlideUnLockView bar = dialogs.get(i).findViewById(R.id.slide_view);
            if (bar != null && dialogs.get(i).isShowing()) {
                drag(bar, 1, 1, bar.getWidth(), 1, true);
                return;
            }
        }
        throw new AssertionError("no slide popup");
    }

    /** Holds the rocker pushed from its centre to its top edge. */
    static void pushUp(View rocker) {
        drag(rocker, rocker.getWidth() / 2f, rocker.getHeight() / 2f, rocker.getWidth() / 2f, 0, false);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1, boolean up) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        if (up) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String printed() {
        String text = printed.toString();
        String news = text.substring(mark);
        mark = text.length();
        return news;
    }

    /** The drone as a fresh start knows it: none (these outlive the app in a test run). */
    private static void forget() {
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        PlayInfo.firmwareVer = null;
        PlayInfo.chipMaker = 0;
        DroneCodeManager.getInstance().setLanGuangCode("");
        DroneCodeManager.getInstance().setLiHuangCode("");
    }

    @Override
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        drone.stop();
        forget();
    }
}
