/*
 * Keeps the previous default time zone and restores it after each test, so the change cannot reach
 * other tests in the same JVM.
 */
package com.valdelix.videoeditor;

import org.junit.rules.ExternalResource;

import java.util.TimeZone;

/**
 * Test helper: as a @Rule, the phone's time zone is India's, half an hour off whole hours from
 * UTC, for the test.
 */
final class HalfHourZone extends ExternalResource {

    private TimeZone zone;

    @Override
    protected void before() {
        // Saved before the switch; after() depends on it.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @Override
    protected void after() {
        TimeZone.setDefault(zone);
    }
}
