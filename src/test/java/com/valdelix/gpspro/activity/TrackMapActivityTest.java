package com.valdelix.gpspro.activity;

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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.dev.StandIn;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.VsDroneCode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrackMapActivityTest {

    @BeforeClass
    public static void ports() throws Exception {
        StandIn.ports();
    }

    @Test
    public void aRecordOfSuchADronePlaysOnTheMapAndIsSharedAsJson() throws Exception {
        DroneCodeManager.getInstance().setVisonChildCode(0);
        try (AutoCloseable drone = StandIn.start("vison_flight.txt"); // answers customer code 6, child 2
             ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            LiteDao.deleteAll(RecordBean.class);
            RecordActivityTest.saveFlight(1700000000000L, 100, 30, 5);
            StandIn.until(VsDroneCode.AoSenMa::isASM_DE);

            home.get().findViewById(R.id.record_ll).performClick();
            Intent records = shadowOf(home.get()).getNextStartedActivity();
            Intent track;
            try (ActivityController<RecordActivity> list = Robolectric.buildActivity(RecordActivity.class, records).setup()) {
                ((RecyclerView) list.get().findViewById(R.id.rv_record)).getChildAt(0).performClick();
                track = shadowOf(list.get()).getNextStartedActivity();
            }
            try (ActivityController<TrackMapActivity> map = Robolectric.buildActivity(TrackMapActivity.class, track).setup()) {
                TrackMapActivity activity = map.get();
                SeekBar progress = activity.findViewById(R.id.sb_track);
                StandIn.until(() -> progress.getMax() == 1);
                // the track (one line, start and end marks) and the drone on the map
                View mapView = activity.findViewById(R.id.base_map_view);
                Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
                mapView.draw(canvas);
                ShadowCanvas drawn = shadowOf(canvas);
                assertEquals(1, drawn.getPathPaintHistoryCount());
                assertEquals(Color.parseColor("#3875FA"), drawn.getDrawnPathPaint(0).getColor());
                assertTrue(drawn.getDescription().contains("drawable/ic_map_line_end"));
                assertTrue(drawn.getDescription().contains("drawable/ic_map_drone_location"));

                // playback: a point a second, then back to the start
                TextView altitude = activity.findViewById(R.id.tv_altitude);
                activity.findViewById(R.id.btn_play).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("0.0 m", altitude.getText().toString());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(1, progress.getProgress());
                assertEquals("30.0 m", altitude.getText().toString());
                assertEquals("100.0 m", ((TextView) activity.findViewById(R.id.tv_mileage)).getText().toString());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(0, progress.getProgress());

                // share: confirm, then the chooser gets the JSON file through the FileProvider
                activity.findViewById(R.id.btn_share).performClick();
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent chooser = shadowOf(activity).getNextStartedActivity();
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("com.valdelix.gpspro.fileprovider", uri.getAuthority());
                try (Reader json = new FileReader(new File(activity.getExternalCacheDir(), uri.getLastPathSegment()))) {
                    RecordBean shared = new Gson().fromJson(json, RecordBean.class);
                    assertEquals(2, shared.getPoints().size());
                    assertEquals(100f, shared.getMileage(), 0);
                }
            }
        }
    }
}
