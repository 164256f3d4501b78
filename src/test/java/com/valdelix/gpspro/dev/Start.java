/*
 * Runs one LaunchApp test method through JUnit as if it were a program. It first pins the app's
 * drone host to loopback and may start a DroneStandIn fed from a stubs file. It then chooses the
 * "launch" or "flight" method from the first argument, prints each failure's trace and exits with
 * the result.
 */
package com.valdelix.gpspro.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.file.Paths;

/**
 * Entry point for "mvn -q test-compile exec:exec": runs {@link LaunchApp} under Robolectric, the home screen
 * or, with -Dstart=flight (argument "flight"), the flight screen with the drone stand-in on this machine.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        // Only an exact first argument "flight" picks the flight method; no argument, or any other
        // word, runs "launch".
        boolean flight = args.length > 0 && args[0].equals("flight");
        // -Ddrone=NAME: the drone stand-in with stubs/drone/NAME.txt, on loopback, before the app starts
        String drone = System.getProperty("drone", "");
        // with or without the stand-in, the app talks to this machine only, never the code's drone address
        System.setProperty("drone.host", "127.0.0.1");
        // This class starts the stub drone only for the home screen. With "flight", or with
        // -Ddrone left empty, nothing is started here; for example, -Ddrone=vison reads
        // stubs/drone/vison.txt and logs to standard output.
        if (!flight && !drone.isEmpty()) {
            new DroneStandIn(Paths.get("stubs/drone/" + drone + ".txt"), System.out).start();
        }
        // Request.method runs just the one named method of LaunchApp, not the whole class.
        Result result = new JUnitCore().run(Request.method(LaunchApp.class, flight ? "flight" : "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's non-daemon main-looper thread would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
