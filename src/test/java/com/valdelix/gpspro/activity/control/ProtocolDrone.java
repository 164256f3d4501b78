/*
 * Builds a per-test frames file from stubs/drone, starts a DroneRig on it, opens the flight screen
 * from home, and matches what the rig prints against the frames the app should send. open must run
 * before the activity is used. close shuts the screen only if open ran, then closes the rig, and
 * calls DroneHarness.forget as the constructor does.
 */
package com.valdelix.gpspro.activity.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.DroneRig;

import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the drone stand-in in-process speaking one protocol (a frames file of stubs/drone),
 * the flight screen Home ▸ Play ▸ Guide ▸ next opens for it, and what the stand-in prints.
 */
final class ProtocolDrone implements AutoCloseable {

    private final DroneRig drone;
    private ActivityController<? extends Activity> screen;

    /**
     * Starts the stand-in with stubs/drone/{frames}, each regex of edits (pairs: regex, replacement)
     * replaced in its text.
     */
    ProtocolDrone(String frames, String... edits) throws Exception {
        // The edits are applied in order as regex and replacement pairs; an odd count fails on
        // edits[i + 1].
        String text = new String(Files.readAllBytes(Paths.get("stubs/drone", frames)), StandardCharsets.US_ASCII);
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replaceAll(edits[i], edits[i + 1]);
        }
        // the first telemetry frame also answers the app's first datagram, right after the device
        // info: the protocol is known by the time the home screen's check ends
        Matcher frame = Pattern.compile("(?m)^[0-9a-f]{2}[0-9a-f ]*$").matcher(text);
        // The file must hold at least one all-hex line, or group() throws. The first such line is
        // copied onto a new "> " line right after the first line that starts with "> ".
        frame.find();
        text = text.replaceFirst("(?m)^> .*$", "$0\n> " + frame.group());
        // The edited text goes to a temp file that is deleted on JVM exit, so the file in
        // stubs/drone stays unchanged.
        Path file = Files.createTempFile("drone", ".txt");
        file.toFile().deleteOnExit();
        Files.write(file, text.getBytes(StandardCharsets.US_ASCII));
        DroneHarness.forget();
        drone = new DroneRig(file);
    }

    /** Home ▸ Play (once the home screen enables it) ▸ Guide ▸ next: the screen opened, which must be a `type`. */
    <T extends Activity> T open(Class<T> type) throws Exception {
        screen = DroneRig.fromHome();
        // The type is checked before the cast, so a wrong screen fails as an assertion rather than
        // a ClassCastException.
        assertEquals(type, screen.get().getClass());
        return type.cast(screen.get());
    }

    /**
     * Runs the main looper at the real clock's pace (the app's timers keep pace with the stand-in) until
     * the stand-in prints a match of regex; returns the match.
     */
    String await(String regex) {
        Pattern pattern = Pattern.compile(regex);
        StringBuilder seen = new StringBuilder();
        // A one-slot array lets the lambda hand its matcher out to the return below.
        Matcher[] m = new Matcher[1];
        try {
            DroneHarness.until(() -> {
                // seen keeps all the output read during this await, so the regex is searched in
                // the whole text gathered so far.
                seen.append(drone.printed());
                m[0] = pattern.matcher(seen);
                return m[0].find();
            });
        } catch (AssertionError e) {
            // On timeout only the last 800 characters are shown; Math.max covers text shorter than
            // that.
            throw new AssertionError("the drone got no " + regex + ", but:\n" + seen.substring(Math.max(0, seen.length() - 800)));
        }
        return m[0].group();
    }

    /** Holds the rocker pushed from its centre to its top edge. */
    static void pushUp(View rocker) {
        long t = SystemClock.uptimeMillis();
        float x = rocker.getWidth() / 2f;
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, rocker.getHeight() / 2f, 0));
        // No ACTION_UP follows, so the stick stays pushed up; the idle runs whatever the touches
        // posted.
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Override
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        drone.close();
        DroneHarness.forget();
    }
}
