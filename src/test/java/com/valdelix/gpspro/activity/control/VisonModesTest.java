/*
 * Robolectric tests of VisonActivity's flight modes, each run with a DroneRig whose status bytes
 * put the drone in the mode under test. The modes covered are follow me, orbit, waypoints, target
 * tracking, altitude hold, obstacle avoidance and the stunt flights. Tests open modes through the
 * "more" menu and confirm them by sliding where asked, then match the frames the app prints over
 * UDP or TCP by regex. Most commands are pulses: the frame with its flag set, then, after one
 * second of looper time, the same frame cleared. Where the drone reports the mode as active,
 * Cancel sends the same pulse again.
 */
package com.valdelix.gpspro.activity.control;

import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.drag;
import static com.valdelix.gpspro.dev.FlightUi.more;
import static com.valdelix.gpspro.dev.FlightUi.slide;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.base_map.LngLat;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.dev.MapProbe;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.view.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisonModesTest {

    @Test
    public void followMeSendsThePhonesPositionAndCancelSendsItAgain() throws Exception {
        // The fix is set before the screen opens and again after, at which point the screen is
        // listening.
        MapProbe.phoneAt(113.9, 22.5);
        // the drone: flying, GPS, following
        try (DroneRig drone = new DroneRig("0d 00 00 00");
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // the fix again, now that the screen listens; a satellite in it
            MapProbe.phoneAt(113.9, 22.5);
            GnssStatus.Builder sats = new GnssStatus.Builder();
            sats.addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 45, 90, true, true, true, false, 0, false, 0);
            shadowOf(a.getSystemService(LocationManager.class)).simulateGnssStatus(sats.build());
            // Cancel appears once the following status has been applied.
            DroneRig.until(() -> a.btnCancel.getVisibility() == View.VISIBLE);
            String follow = "udp: ff fd 10 00 0d 69 3a 40 43 e3 c2 c0 00 00 00 00 ";
            // Before the menu entry, the follow frame goes out with its last two bytes cleared.
            drone.await(follow + "00 00");
            more(a, MoreType.FOLLOW);
            pulse(drone, follow + "ff ff", follow + "00 00");
            // Cancel repeats the same pulse rather than sending a different frame.
            click(a.btnCancel);
            pulse(drone, follow + "ff ff", follow + "00 00");
        }
    }

    @Test
    public void orbitTakesItsRadiusFromSettingsAndCancelSendsItAgain() throws Exception {
        // flying, GPS, orbiting
        try (DroneRig drone = new DroneRig("15 00 00 00");
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            click(a.findViewById(R.id.btn_setting));
            RecyclerView tabs = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
            // Adapter position 1 is used, so the tab need not already be laid out the way
            // getChildAt requires.
            click(tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_setting));
            ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_around)).setProgress(15);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_save));
            // Closes the settings popup so the menu below opens on the bare screen.
            ShadowDialog.getLatestDialog().dismiss();
            // Orbit frames go over TCP, so the link must be up first.
            drone.await("tcp: connected");
            DroneRig.until(() -> a.btnCancel.getVisibility() == View.VISIBLE);
            // 20 m: four frames with the start flag, four without
            more(a, MoreType.AROUND);
            // Progress 15 yields the 20 m carried as 00 14; four frames with the flag set, then
            // four cleared.
            drone.await(tcp("ff fd 05 07 00 14 ff e9", 4) + tcp("ff fd 05 07 00 14 00 16", 4));
            click(a.btnCancel);
            drone.await(tcp("ff fd 05 07 00 14 ff e9", 4) + tcp("ff fd 05 07 00 14 00 16", 4));
        }
    }

    @Test
    public void waypointsFromTheMapAreSentAfterTheSlideAndCancelSendsThemAgain() throws Exception {
        // flying, GPS, flying to points
        try (DroneRig drone = new DroneRig("25 00 00 00");
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // Touching the map view brings the map forward so taps add points to it.
            click(a.findViewById(R.id.view_map_touch));
            MapView map = (MapView) a.findViewById(R.id.map_cover).getParent();
            drone.await("tcp: connected");
            DroneRig.until(() -> a.btnCancel.getVisibility() == View.VISIBLE);
            MapProbe.tap(map, 113.9, 22.5);
            // The second tap is 0.001 degree north of the first; both must become points.
            MapProbe.tap(map, 113.9, 22.501);
            assertEquals(2, map.getLngLats().size());
            click(a.findViewById(R.id.send_point_btn));
            slide();
            // Header, both points as built by hex, 232 zero bytes for the unused rest, then a flag
            // byte and a final byte of any value.
            String points = "ff fd fc 06 02 " + hex(map.getLngLats().get(0)) + hex(map.getLngLats().get(1)) + "(00 ){232}";
            drone.await(tcp(points + "ff \\S\\S", 4) + tcp(points + "00 \\S\\S", 4));
            click(a.btnCancel);
            drone.await(tcp(points + "ff \\S\\S", 4) + tcp(points + "00 \\S\\S", 4));
        }
    }

    @Test
    public void targetTrackingTurnsTheDroneTowardsTheBoxAndStops() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            DroneRig.until(() -> !a.isFigure);
            more(a, MoreType.FOLLOW_TRACK);
            // Confirms tracking before the box is drawn.
            slide();
            // a box right of the centre, over the horizon
            View screen = a.getWindow().getDecorView();
            // From 65 % to 80 % of the width and 50 % to 70 % of the height: right of centre,
            // spanning the middle line.
            drag(screen, screen.getWidth() * 0.65f, screen.getHeight() * 0.5f, screen.getWidth() * 0.8f, screen.getHeight() * 0.7f);
            // yaw from the tracker (above the middle 64: to the right) in place of the stick, "RC mode" bit set
            String right = "udp: ff fd 0c 01 04 80 (4[1-9a-f]|[5-7]\\S) 40 3f 10 10 10 04 00 ";
            drone.await(right);
            // the box stays on the still target
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            drone.printed();
            drone.await(right);
            // The same entry again stops tracking, and the sticks return to rest with both flags
            // cleared.
            more(a, MoreType.FOLLOW_TRACK);
            drone.await(control("00 00"));
        }
    }

    @Test
    public void altitudeHoldStuntsAndObstacleSwitchArePulsesThatTheSameEntryRepeats() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // A rest frame first, so each pulse below starts from cleared flags.
            drone.await(control("00 00"));
            more(a, MoreType.PLACE);
            pulse(drone, control("00 80"), control("00 00"));
            // obstacle avoidance on is confirmed by sliding, off is not; closing the slide popup leaves it off
            more(a, MoreType.OBSTACLE);
            // Cancelling the slide popup sends nothing, so the next entry still asks for a slide.
            ShadowDialog.getLatestDialog().cancel();
            more(a, MoreType.OBSTACLE);
            slide();
            pulse(drone, control("00 40"), control("00 00"));
            // A third entry turns avoidance off without a slide but sends the same pulse.
            more(a, MoreType.OBSTACLE);
            pulse(drone, control("00 40"), control("00 00"));
            // far, sky and spiral flights: bits of the extension frame
            Object[][] stunts = {{MoreType.FAR_FLY, "02 0d"}, {MoreType.SKY_FLY, "01 0e"}, {MoreType.SPIRAL_FLY, "04 0b"}};
            for (Object[] stunt : stunts) {
                more(a, (MoreType) stunt[0]);
                slide();
                // The extension frame carries the stunt's bytes, then returns to 00 0f when the
                // pulse ends.
                pulse(drone, "udp: ff fd 03 0c " + stunt[1], "udp: ff fd 03 0c 00 0f");
            }
        }
    }

    /** The command, then a second later its end. */
    private static void pulse(DroneRig drone, String on, String off) throws InterruptedException {
        drone.await(on);
        // Looper time, not real time, ends the pulse, so the test does not wait a real second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drone.await(off);
    }

    /** A control frame (header, length 12, CMDSET 1, 4, sticks at rest, gimbal) with these two flag bytes. */
    private static String control(String flags) {
        // Unlike the main flight tests' version, the stick bytes are fixed at rest here.
        return "udp: ff fd 0c 01 04 80 3f 40 3f 10 10 10 " + flags + " ";
    }

    /** The frame (hex) received so many times in a row over TCP, where frames may come in one read. */
    private static String tcp(String frame, int times) {
        // After each copy comes whitespace and any number of interleaved udp lines or repeated
        // "tcp: " prefixes. tcp(f, 4) therefore matches four copies whether they arrive in four
        // reads or in one.
        return "(" + frame + "\\s+(udp: .*\\n|tcp: )*){" + times + "}";
    }

    /** Latitude and longitude, degrees x 1e7, big-endian. */
    private static String hex(LngLat point) {
        StringBuilder hex = new StringBuilder();
        // Latitude comes before longitude, the reverse of LngLat's name.
        for (double degrees : new double[]{point.getLatitude(), point.getLongitude()}) {
            // Scaled and cut to an int, then written as 8 hex digits with a space after each byte:
            // 22.5 gives 225000000, written as "0d 69 3a 40 ".
            hex.append(String.format("%08x", (int) (degrees * 10000000)).replaceAll("(..)", "$1 "));
        }
        return hex.toString();
    }
}
