package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The drone stand-in in-process (what it prints kept), and the main looper driven at the pace of the real
 * clock while a test waits, so the app's timers and the drone's answers keep their real order.
 */
public final class DroneHarness extends ExternalResource implements AutoCloseable {

    /**
     * Fed by an auto-flushing PrintStream and never cleared, so matches count from the harness's
     * start, not from the last await.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final DroneStandIn drone;

    private DroneHarness(Path frames) throws IOException {
        drone = new DroneStandIn(frames, new PrintStream(printed, true));
    }

    /** The drone of stubs/drone/NAME.txt. */
    public static DroneHarness of(String name) throws IOException {
        DroneHarness harness = new DroneHarness(Paths.get("stubs/drone/" + name + ".txt"));
        harness.before();
        return harness;
    }

    /** As a @ClassRule: the drone of stubs/drone/NAME.txt from a test class's first test to its last. */
    public static DroneHarness rule(String name) {
        try {
            return new DroneHarness(Paths.get("stubs/drone/" + name + ".txt"));
        } catch (IOException e) {
            // A factory used to initialise a @ClassRule field cannot throw a checked exception, so
            // the IOException is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void before() throws IOException {
        drone.start();
    }

    @Override
    protected void after() {
        try {
            close();
        } catch (InterruptedException e) {
            // after may not throw checked exceptions, so an interrupt during close fails the test
            // instead.
            throw new AssertionError(e);
        }
    }

    /** A drone with the given lines as its frames file. */
    public static DroneHarness with(String... lines) throws IOException {
        Path frames = Files.createTempFile("drone", ".txt");
        // deleteOnExit removes the temporary frames file when the JVM ends.
        frames.toFile().deleteOnExit();
        DroneHarness harness = new DroneHarness(Files.write(frames, Arrays.asList(lines)));
        harness.before();
        return harness;
    }

    /** Runs the main looper until the stand-in has printed a line matching regex (the commands it got). */
    public void await(String regex) {
        // MULTILINE makes ^ and $ match at every printed line, so a pattern such as "^udp: ..."
        // anchors to the start of any line, not only to the start of the buffer.
        Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
        until(() -> pattern.matcher(printed.toString()).find());
    }

    /** How many lines the stand-in has printed that match regex. */
    public int count(String regex) {
        Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(printed.toString());
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    /** Runs the main looper, its clock 50 ms on each 50 ms, until the condition holds (20 s at most). */
    public static void until(BooleanSupplier condition) {
        // 400 steps of 50 ms give the 20 s limit; the condition is tested before each step, so one
        // that already holds costs no time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            pass(50);
        }
        // Tested once more because the loop ends both on success and on running out of steps.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper for millis, at the pace of the real clock. */
    public static void pass(long millis) {
        // The step is 50 ms, so millis is rounded up: pass(120) runs three steps, which is 150 ms
        // of real and looper time.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moves the looper's clock by the same 50 ms that just passed in real time, running
            // every task that falls due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The codes the app's analysis listener gets from now on, each one only if it came on the main thread. */
    public static List<Integer> listen() {
        List<Integer> codes = new ArrayList<>();
        MyApplication.getInstance().setAnalysisListener((code, data) -> {
            // Codes delivered on any other thread are dropped, so a test that finds a code in the
            // list also knows it arrived on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                codes.add(code);
            }
        });
        return codes;
    }

    /**
     * Stops the drone; what was already on its way is handed to the app, which then forgets the drone as a
     * new run would (its statics outlive a test).
     */
    @Override
    public void close() throws InterruptedException {
        drone.stop();
        // The 100 ms pause lets frames already in flight arrive before idle runs their handlers.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // forget runs after idle, so handlers for the last frames cannot set the drone state again
        // after it has been reset.
        forget();
    }

    /** The drone as a fresh start knows it: none (these statics outlive the app in a test run). */
    public static void forget() {
        ProtocolManager.getInstance().setProtocol(Protocol.NONE);
        PlayInfo.firmwareVer = null;
        PlayInfo.chipMaker = 0;
        PlayInfo.deviceType = null;
        // Both codes are set to empty through their setters; the LanGuang name and version are
        // reset through reflection below.
        DroneCodeManager.getInstance().setLanGuangCode("");
        DroneCodeManager.getInstance().setLiHuangCode("");
        // the LanGuang flight controller's name and version have no setter (only its answer sets them)
        try {
            for (String name : new String[]{"lanGuangName", "lanGuangVersion"}) {
                Field field = DroneCodeManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(DroneCodeManager.getInstance(), "");
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
