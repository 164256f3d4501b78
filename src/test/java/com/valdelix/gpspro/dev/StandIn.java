package com.valdelix.gpspro.dev;

import com.valdelix.baselibrary.model.PlayInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The drone stand-in for tests, printing nothing. */
public final class StandIn {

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

    /** Runs the main looper at the real clock's pace until done (at most 20 s), as DroneHarness does. */
    public static void until(BooleanSupplier done) {
        DroneHarness.until(done);
    }
}
