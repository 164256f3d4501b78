package com.valdelix.gpspro.dev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdelix.baselibrary.model.PlayInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The drone stand-in for tests, on free loopback ports. */
public final class StandIn {

    /** Points the app's drone addresses at free loopback ports: call before the app is made (@BeforeClass). */
    public static void ports() throws IOException {
        System.setProperty("drone.host", "127.0.0.1");
        System.setProperty("drone.udp.port", freePort());
        System.setProperty("drone.tcp.port", freePort());
    }

    /**
     * Starts the stand-in with the frames file stubs/drone/{frames}. Closing stops it and forgets the
     * device's answer, which static PlayInfo would carry into later tests.
     */
    public static AutoCloseable start(String frames) throws IOException {
        DroneStandIn drone = new DroneStandIn(Paths.get("stubs/drone", frames), new PrintStream(OutputStream.nullOutputStream()));
        drone.start();
        return () -> {
            drone.stop();
            PlayInfo.firmwareVer = null;
        };
    }

    /** Runs the main looper, its clock 100 ms on each 20 ms, until done (at most 20 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }
}
