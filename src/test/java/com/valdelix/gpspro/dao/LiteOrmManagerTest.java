/*
 * Flies VisonActivity through the repeating vison_flight script and checks that each take-off to
 * landing becomes one RecordBean with its peak readings, times and track, and that the drone's
 * last position lands in SPUtils. The main looper is stepped one task at a time. A landing is seen
 * when VisonDataLayout.isFlight goes from true to false.
 */
package com.valdelix.gpspro.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.setting.layout.VisonDataLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiteOrmManagerTest {

    @Test
    public void eachFlightOfTheDroneIsSavedAsOneRecordWithItsTrack() throws Exception {
        try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            // Records are cleared after setup, so only this test's flights are counted.
            LiteDao.deleteAll(RecordBean.class);
            // vison_flight.txt flies over and over: take-off, three positions, landing
            try (AutoCloseable drone = DroneHarness.of("vison_flight")) {
                ShadowLooper looper = shadowOf(Looper.getMainLooper());
                boolean flying = false;
                int flights = 0;
                // frame by frame, so that each landing's record is written before the next take-off
                for (int waits = 0; flights < 2; ) {
                    if (looper.isIdle()) {
                        // Each idle wait sleeps 20 ms of real time, so 1500 waits allow about 30
                        // s; the clock moves 100 ms per wait so that timers come due.
                        assertTrue("two flights in 30 s", ++waits < 1500);
                        Thread.sleep(20);
                        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                    } else {
                        looper.runOneTask();
                    }
                    if (flying && !VisonDataLayout.isFlight) {
                        flights++;
                        // Polls up to 250 times 20 ms, five seconds, for the record before the
                        // count is asserted.
                        for (int i = 0; i < 250 && LiteDao.getAll(RecordBean.class).size() < flights; i++) {
                            Thread.sleep(20);
                        }
                        assertEquals(flights, LiteDao.getAll(RecordBean.class).size());
                    }
                    // flying is updated after the check, so the true-to-false change is counted
                    // once per landing.
                    flying = VisonDataLayout.isFlight;
                }
            }
            List<RecordBean> records = LiteDao.getAll(RecordBean.class);
            for (RecordBean record : records) {
                // the greatest of each reading: distances 15/30/45 m (shown x3), altitude 30 m, speeds 5 and 0.5
                assertEquals(135f, record.getMileage(), 0.01f);
                assertEquals(30f, record.getAltitude(), 0.01f);
                assertEquals(5f, record.getMaxHorizontalSpeed(), 0.01f);
                assertEquals(0.5f, record.getMaxVerticalSpeed(), 0.01f);
                assertTrue(record.getDuration() > 0);
                assertEquals(record.getEndTime() - record.getStartTime(), record.getDuration());
                PointBean first = record.getPoints().get(0);
                assertEquals(113.9f, first.getLongitude(), 1e-4f);
                assertEquals(22.5f, first.getLatitude(), 1e-4f);
            }
            // The second flight must start no earlier than the first one ends.
            assertTrue(records.get(1).getStartTime() >= records.get(0).getEndTime());
            // Find drone's last position: the last one the drone sent
            SPUtils sp = SPUtils.getInstance(flight.get());
            assertEquals(113.902f, sp.getFloat("drone_longitude", 0), 1e-4f);
            assertEquals(22.501f, sp.getFloat("drone_latitude", 0), 1e-4f);
        }
    }
}
