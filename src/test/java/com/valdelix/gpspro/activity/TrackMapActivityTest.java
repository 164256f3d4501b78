package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.dev.MapProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackMapActivityTest {

    @Test
    public void playbackDrawsTrackAndMovesDroneAlongIt() throws Exception {
        float[][] flown = {{116.39f, 39.9f, 0}, {116.391f, 39.9005f, 45}, {116.392f, 39.901f, 90}};
        RecordBean record = new RecordBean();
        ArrayList<PointBean> points = new ArrayList<>();
        for (float[] f : flown) {
            PointBean p = new PointBean();
            p.setLongitude(f[0]);
            p.setLatitude(f[1]);
            p.setAngle((int) f[2]);
            points.add(p);
        }
        record.setPoints(points);
        LiteDao.save(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackMapActivity.class).putExtra("record_id", record.getId());
        try (ActivityController<TrackMapActivity> track = Robolectric.buildActivity(TrackMapActivity.class, intent).setup()) {
            // the record loads on a thread, the track is drawn 1.5 s later
            ViewGroup map = track.get().findViewById(R.id.base_map_view);
            for (int i = 0; i < 100 && MapProbe.rings(map, MapProbe.LINE).isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertArrayEquals(new double[]{116.39f, 39.9f, 116.391f, 39.9005f, 116.392f, 39.901f},
                    MapProbe.rings(map, MapProbe.LINE).get(0), 0);
            assertArrayEquals(new double[]{116.39f, 39.9f, 0}, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_line_start).get(0), 0);
            assertArrayEquals(new double[]{116.392f, 39.901f, 0}, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_line_end).get(0), 0);
            // the drone waits at the start, the camera on it
            double[] start = {116.39f, 39.9f, 0};
            assertArrayEquals(start, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 0);
            assertArrayEquals(Arrays.copyOf(start, 2), Arrays.copyOf(MapProbe.camera(map), 2), 0);
            // play: one point a second, the drone turned by the point's heading
            track.get().findViewById(R.id.btn_play).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(1, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).size());
            assertArrayEquals(new double[]{116.391f, 39.9005f, 45},
                    MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 0);
        }
    }
}
