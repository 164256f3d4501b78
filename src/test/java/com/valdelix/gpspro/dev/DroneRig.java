package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.GuideActivity;
import com.valdelix.gpspro.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The drone stand-in in-process (stubs/drone/vison.txt, video of stubs/drone/camera.jpg) with what it
 * prints kept, and the main looper driven while waiting for the app.
 */
public final class DroneRig implements AutoCloseable {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final DroneStandIn drone;
    /**
     * Length of the buffer's text already handed out by printed; it only grows.
     */
    private int mark;

    public DroneRig() throws IOException {
        this(Paths.get("stubs/drone/vison.txt"));
    }

    /** The drone sending status (payload bytes in hex) in place of vison.txt's status frame. */
    public DroneRig(String status) throws IOException {
        this(framesWith(status));
    }

    /** The drone of this frames file, with the camera's video. */
    public DroneRig(Path frames) throws IOException {
        drone = new DroneStandIn(frames, new PrintStream(printed, true));
        drone.start();
        drone.serveVideo(Paths.get("stubs/drone/camera.jpg"));
    }

    private static Path framesWith(String status) throws IOException {
        String[] bytes = status.split(" ");
        // + binds tighter than ^, so this is the length byte XOR 2, and each payload byte is
        // folded in below; for status "01 02": 4^2=6, 6^1=7, 7^2=5.
        int check = bytes.length + 2 ^ 2;
        for (String b : bytes) {
            check ^= Integer.parseInt(b, 16);
        }
        // The same example gives "ff fe 04 02 01 02 05": the length byte counts the payload bytes
        // plus two.
        String frame = String.format("ff fe %02x 02 %s %02x", bytes.length + 2, status, check);
        Path frames = Files.createTempFile("vison", ".txt");
        String text = new String(Files.readAllBytes(Paths.get("stubs/drone/vison.txt")), StandardCharsets.US_ASCII);
        // (?m) with ^ and $ replaces every whole line beginning "ff fe", two non-space characters,
        // then " 02 "; every such line in vison.txt becomes the new frame, and a file with none is
        // copied unchanged.
        Files.write(frames, text.replaceAll("(?m)^ff fe \\S\\S 02 .*$", frame).getBytes(StandardCharsets.US_ASCII));
        frames.toFile().deleteOnExit();
        return frames;
    }

    /** Home ▸ Play (permissions granted) ▸ Guide ▸ next: the flight screen the app opens, set up. */
    public static ActivityController<? extends Activity> fromHome() throws Exception {
        // Granted before any screen is built, so the welcome screen's checks find the permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        // Play asks Environment.isExternalStorageManager(), which needs a storage volume
        ShadowEnvironment.addExternalDir("sdcard");
        // The welcome and guide controllers are closed when the method returns; only the flight
        // controller reaches the caller, who must close it.
        try (ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            View play = home.get().findViewById(R.id.control_btn);
            // the home check at the real clock's pace, so the drone's answers come while it runs
            DroneHarness.until(play::isEnabled);
            play.performClick();
            // idle runs the work the click posted, so the started Intent is recorded before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent guide = shadowOf(home.get()).getNextStartedActivity();
            try (ActivityController<GuideActivity> next = Robolectric.buildActivity(GuideActivity.class, guide).setup()) {
                next.get().findViewById(R.id.next).performClick();
                Intent flight = shadowOf(next.get()).getNextStartedActivity();
                // The class is taken from the Intent's component, so whichever flight screen the
                // guide picks is built, with that Intent as its extras.
                return Robolectric.buildActivity(Class.forName(flight.getComponent().getClassName())
                        .asSubclass(Activity.class), flight).setup();
            }
        }
    }

    /** What the stand-in printed since the last call (command lines, "udp: ff fd ..."). */
    public synchronized String printed() {
        // toString copies the bytes printed so far; later prints only append, so mark always stays
        // a valid offset into the next copy.
        String text = printed.toString();
        String news = text.substring(mark);
        mark = text.length();
        return news;
    }

    /**
     * Runs the main looper until the stand-in prints a line matching regex (10 s at most) and returns
     * the match; the lines before it are passed over.
     */
    public String await(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        StringBuilder seen = new StringBuilder();
        // 500 rounds with a 20 ms sleep give about 10 s of real time; idle runs only tasks already
        // due and never advances the looper's clock.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Text gathers in seen across rounds, so a match split over two reads is still found;
            // text after the match in the same read is consumed and a later await will not see it.
            seen.append(printed());
            Matcher m = pattern.matcher(seen);
            if (m.find()) {
                return m.group();
            }
            Thread.sleep(20);
        }
        // The message carries at most the last 800 characters seen.
        throw new AssertionError("the drone got no " + regex + ", but:\n" + seen.substring(Math.max(0, seen.length() - 800)));
    }

    /** Runs the main looper, its clock 100 ms on each 20 ms, until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        drone.stop();
    }
}
