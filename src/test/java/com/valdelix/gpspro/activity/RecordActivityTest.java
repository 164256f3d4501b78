/*
 * Tests the flight-record list. saveFlight stores a record through LiteDao, and texts joins a
 * row's four figures into one string. The test checks those figures on the record screen opened
 * from home and in VisonActivity's record popup. It also checks the totals on a TrackLayout page.
 * Earlier records are deleted first so only the two saved here count. It also checks that a tap on
 * a record starts nothing for the drone codes set here.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.setting.layout.TrackLayout;
import com.valdelix.gpspro.view.popup.RecordPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** Saves a flight of one minute that started at start (epoch ms), with two points. */
    static void saveFlight(long start, float mileage, float altitude, float speed) {
        RecordBean record = new RecordBean();
        record.setStartTime(start);
        // Every saved flight lasts exactly 60000 ms, so two flights add up to the 02:00 min shown
        // on the totals page.
        record.setEndTime(start + 60000);
        record.setDuration(60000);
        record.setMileage(mileage);
        record.setAltitude(altitude);
        record.setMaxHorizontalSpeed(speed);
        ArrayList<PointBean> points = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PointBean point = new PointBean();
            // Point 0 has altitude and distance 0. Point 1 lies 0.001 degrees further east and
            // carries the full altitude and mileage.
            point.setLongitude(113.9f + i * 0.001f);
            point.setLatitude(22.5f);
            point.setAltitude(altitude * i);
            point.setDistance(mileage * i);
            points.add(point);
        }
        record.setPoints(points);
        LiteDao.save(record);
    }

    /** A row's time, mileage, altitude and speed. */
    static String texts(View row) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.item_record_time, R.id.item_record_mileage, R.id.item_record_altitude, R.id.item_record_speed}) {
            // The separator is added only before the second and later figures, so a whole row
            // compares as one string.
            s.append(s.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void homeAndFlightScreenListTheRecordsWithTheirFigures() throws Exception {
        try (ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup()) {
            // Records are stored outside the test, so earlier ones are deleted before these two
            // are saved.
            LiteDao.deleteAll(RecordBean.class);
            long start = new GregorianCalendar(2023, Calendar.NOVEMBER, 14, 22, 13, 20).getTimeInMillis();
            saveFlight(start, 100, 30, 5);
            // This flight starts 3600000 ms, one hour, after the first, so its row reads 23:13:20
            // against 22:13:20.
            saveFlight(start + 3600000, 101.5f, 31, 6);

            home.get().findViewById(R.id.record_ll).performClick();
            Intent records = shadowOf(home.get()).getNextStartedActivity();
            try (ActivityController<RecordActivity> list = Robolectric.buildActivity(RecordActivity.class, records).setup()) {
                RecyclerView rv = list.get().findViewById(R.id.rv_record);
                // Both rows fit on screen, so the child count equals the number of records.
                assertEquals(2, rv.getChildCount());
                // newest on top
                assertEquals("2023/11/14 23:13:20 | 101.5 m | 31.0 m | 6.0 m/s", texts(rv.getChildAt(1)));
                assertEquals("2023/11/14 22:13:20 | 100.0 m | 30.0 m | 5.0 m/s", texts(rv.getChildAt(0)));
                // Child order does not follow screen order here: child 0 holds the older flight
                // and lies below child 1.
                assertTrue(rv.getChildAt(0).getTop() > rv.getChildAt(1).getTop());
                // another drone of the same maker: a tap opens no track
                DroneCodeManager.getInstance().setVisonCode(6);
                DroneCodeManager.getInstance().setVisonChildCode(1);
                rv.getChildAt(0).performClick();
                // A null result means the tap started no activity.
                assertNull(shadowOf(list.get()).getNextStartedActivity());
            }

            // the flight screen's record button: the same list in a popup
            try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
                flight.get().findViewById(R.id.btn_record).performClick();
                // The popup is shown through the main looper, so the looper runs before the dialog
                // is looked up.
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rv_record);
                assertEquals("2023/11/14 23:13:20 | 101.5 m | 31.0 m | 6.0 m/s", texts(rv.getChildAt(1)));

                // the totals page, made as SettingFactory makes a settings page
                TrackLayout totals = new TrackLayout(new RecordPopup(flight.get()));
                ViewGroup page = new FrameLayout(flight.get());
                // The page is created and put into a parent before onCreate, so findViewById on
                // page reaches its text views.
                page.addView(totals.onCreateView(page));
                totals.onCreate();
                TextView mileage = page.findViewById(R.id.tv_total_mileage);
                // The totals arrive asynchronously, so until waits for the "--" placeholder to be
                // replaced before the checks.
                DroneHarness.until(() -> !"--".contentEquals(mileage.getText()));
                // 201.5 m is 100 plus 101.5. The time is the two one-minute flights together. The
                // highest altitude is the larger of 30 and 31.
                assertEquals("201.5 m", mileage.getText().toString());
                assertEquals("02:00 min", ((TextView) page.findViewById(R.id.tv_total_time)).getText().toString());
                assertEquals("31.0 m", ((TextView) page.findViewById(R.id.tv_highest_altitude)).getText().toString());
            }
        }
    }
}
