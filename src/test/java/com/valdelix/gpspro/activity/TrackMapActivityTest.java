/*
 * Tests the track map screen for records stored through LiteDao. The first test follows a record
 * from the home list to the map, checks what the map draws and plays the two points back. It then
 * shares the record as a JSON file through the FileProvider. The second test opens the map
 * directly by record id. Using MapProbe, it checks the line, the start and end markers, the camera
 * and the drone marker during playback. The FileProvider cache is cleared once before any test so
 * that shared URIs resolve against this run's folders.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.dev.MapProbe;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.VsDroneCode;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class TrackMapActivityTest {

    @BeforeClass
    public static void forgetSharedRoots() throws Exception {
        // FileProvider keeps the roots it resolved in a static cache, which would hold an earlier test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible allows the read whatever the field's visibility, and get(null) reads it as
        // a static field.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aRecordOfSuchADronePlaysOnTheMapAndIsSharedAsJson() throws Exception {
        // Resets a value that other tests change on the shared singleton, before the harness
        // answers with its own codes.
        DroneCodeManager.getInstance().setVisonChildCode(0);
        // try-with-resources closes these in reverse order: the home activity first, then the
        // drone harness.
        try (AutoCloseable drone = DroneHarness.of("vison_flight"); // answers customer code 6, child 2
             ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            LiteDao.deleteAll(RecordBean.class);
            RecordActivityTest.saveFlight(1700000000000L, 100, 30, 5);
            // Waits until the answered codes are recognised, so that the record tap below opens
            // the map rather than nothing.
            DroneHarness.until(VsDroneCode.AoSenMa::isASM_DE);

            home.get().findViewById(R.id.record_ll).performClick();
            Intent records = shadowOf(home.get()).getNextStartedActivity();
            Intent track;
            // The list activity is closed as soon as the track intent is captured, since only the
            // intent is needed.
            try (ActivityController<RecordActivity> list = Robolectric.buildActivity(RecordActivity.class, records).setup()) {
                ((RecyclerView) list.get().findViewById(R.id.rv_record)).getChildAt(0).performClick();
                track = shadowOf(list.get()).getNextStartedActivity();
            }
            try (ActivityController<TrackMapActivity> map = Robolectric.buildActivity(TrackMapActivity.class, track).setup()) {
                TrackMapActivity activity = map.get();
                SeekBar progress = activity.findViewById(R.id.sb_track);
                // Two points give a seek bar max of 1, so this waits until the record has loaded.
                DroneHarness.until(() -> progress.getMax() == 1);
                // the track (one line, start and end marks) and the drone on the map
                View mapView = activity.findViewById(R.id.base_map_view);
                // The bitmap takes the map view's laid-out size. createBitmap throws on a zero
                // width or height, so the view must already be measured.
                Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
                mapView.draw(canvas);
                ShadowCanvas drawn = shadowOf(canvas);
                // ShadowCanvas records the draw calls, so a single path with this color stands for
                // the track line.
                assertEquals(1, drawn.getPathPaintHistoryCount());
                assertEquals(Color.parseColor("#3875FA"), drawn.getDrawnPathPaint(0).getColor());
                // The canvas description names the drawn bitmaps by resource, which shows that the
                // end mark and the drone icon were drawn.
                assertTrue(drawn.getDescription().contains("drawable/ic_map_line_end"));
                assertTrue(drawn.getDescription().contains("drawable/ic_map_drone_location"));

                // playback: a point a second, then back to the start
                TextView altitude = activity.findViewById(R.id.tv_altitude);
                activity.findViewById(R.id.btn_play).performClick();
                // Playback starts at point 0, whose altitude is 0 because saveFlight gives point i
                // altitude times i.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("0.0 m", altitude.getText().toString());
                // After one second playback is at point 1, with the full 30 m altitude and 100 m
                // mileage that saveFlight gave it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(1, progress.getProgress());
                assertEquals("30.0 m", altitude.getText().toString());
                assertEquals("100.0 m", ((TextView) activity.findViewById(R.id.tv_mileage)).getText().toString());
                // One more second, past the last point, sets playback back to index 0.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(0, progress.getProgress());

                // share: confirm, then the chooser gets the JSON file through the FileProvider
                activity.findViewById(R.id.btn_share).performClick();
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The work behind the confirmation runs on the main looper before the chooser
                // intent is read.
                shadowOf(Looper.getMainLooper()).idle();
                Intent chooser = shadowOf(activity).getNextStartedActivity();
                // The chooser carries the actual ACTION_SEND intent inside EXTRA_INTENT.
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("com.valdelix.gpspro.fileprovider", uri.getAuthority());
                // The shared file is expected in the external cache dir, under the URI's last path
                // segment.
                try (Reader json = new FileReader(new File(activity.getExternalCacheDir(), uri.getLastPathSegment()))) {
                    // Gson reads the file back into a RecordBean. Its two points and 100 mileage
                    // match the flight saved above.
                    RecordBean shared = new Gson().fromJson(json, RecordBean.class);
                    assertEquals(2, shared.getPoints().size());
                    assertEquals(100f, shared.getMileage(), 0);
                }
            }
        }
    }

    @Test
    public void playbackDrawsTrackAndMovesDroneAlongIt() throws Exception {
        // Each row holds longitude, latitude and heading in degrees. Only the heading is cast to
        // int for setAngle.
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
        // record.getId() is read after save, so the intent carries the id the save gave the
        // record.
        LiteDao.save(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackMapActivity.class).putExtra("record_id", record.getId());
        try (ActivityController<TrackMapActivity> track = Robolectric.buildActivity(TrackMapActivity.class, intent).setup()) {
            // the record loads on a thread, the track is drawn 1.5 s later
            ViewGroup map = track.get().findViewById(R.id.base_map_view);
            // Polls up to 100 times. Each round sleeps 50 ms of real time for the loading thread
            // and advances the looper 100 ms, so the delayed drawing can run. This is at most
            // about 5 s of real time and 10 s of looper time.
            for (int i = 0; i < 100 && MapProbe.rings(map, MapProbe.LINE).isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Two more looper seconds let work posted after the line also run before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The expected values are float literals widened to double, like the stored float
            // coordinates. A delta of 0 demands exact equality.
            assertArrayEquals(new double[]{116.39f, 39.9f, 116.391f, 39.9005f, 116.392f, 39.901f},
                    MapProbe.rings(map, MapProbe.LINE).get(0), 0);
            // A marker shape is longitude, latitude and rotation. The start and end marks have
            // rotation 0.
            assertArrayEquals(new double[]{116.39f, 39.9f, 0}, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_line_start).get(0), 0);
            assertArrayEquals(new double[]{116.392f, 39.901f, 0}, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_line_end).get(0), 0);
            // the drone waits at the start, the camera on it
            double[] start = {116.39f, 39.9f, 0};
            assertArrayEquals(start, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 0);
            // Only the first two camera values, the position, are compared.
            assertArrayEquals(Arrays.copyOf(start, 2), Arrays.copyOf(MapProbe.camera(map), 2), 0);
            // play: one point a second, the drone turned by the point's heading
            track.get().findViewById(R.id.btn_play).performClick();
            // 1.5 s covers the first one-second step but not the second, so the drone sits on
            // point 1 with heading 45.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Exactly one drone marker must remain, so a move must not leave the old marker
            // behind.
            assertEquals(1, MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).size());
            assertArrayEquals(new double[]{116.391f, 39.9005f, 45},
                    MapProbe.shapes(map, MapProbe.MARKER, R.drawable.ic_map_drone_location).get(0), 0);
        }
    }
}
