package com.valdelix.gpspro.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Entry point for "mvn -q test-compile exec:exec": runs {@link LaunchApp} under Robolectric. */
public final class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's non-daemon main-looper thread would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
