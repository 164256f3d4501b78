/*
 * End-to-end Robolectric tests of VisonActivity, each with a DroneRig open for its length. The
 * tests drive the screen through clicks, synthetic touches, real sleeps and looper time. They
 * check the stacked layers, decoded video, telemetry fields, the control frames the app sends and
 * the photos and recordings it saves. The sent frames are printed as "udp: ..." lines, which
 * drone.await matches by regular expression and returns as text. Several tests destroy the screen
 * and check that its timers, listeners and send loop no longer act. Helper methods below
 * synthesize clicks, slides and stick pushes and read the save directory.
 */
package com.valdelix.gpspro.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.follow.FollowView;
import com.valdelix.gpspro.view.CameraButton;
import com.valdelix.gpspro.view.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * NATIVE graphics makes View.draw and BitmapFactory produce real pixels, which assertSkyAndGround
 * samples.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisonActivityTest {

    /** Status payload: flying, new take-off, GPS, returning home (byte 0); low battery (byte 2). */
    private static final String FLYING_HOME_LOW = "47 00 02 00";

    @Test
    public void playThenNextOpensTheFlightScreen() throws Exception {
        // fromHome returns the screen opened from the home screen as an ActivityController of
        // unknown type, hence the cast.
        try (DroneRig drone = new DroneRig(); ActivityController<?> flight = DroneRig.fromHome()) {
            VisonActivity activity = (VisonActivity) flight.get();
            // The content frame's first child is the layout root; its children draw in index
            // order, so video is at the bottom, the follow overlay over it and the map on top.
            ViewGroup layers = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("PlayView", layers.getChildAt(0).getClass().getSimpleName());
            assertTrue(layers.getChildAt(1) instanceof FollowView);
            assertTrue(layers.getChildAt(2) instanceof MapView);
            for (int id : new int[]{R.id.btn_fly, R.id.btn_shoot, R.id.rocker_left, R.id.rocker_right, R.id.tv_info,
                    R.id.btn_turn_back, R.id.warning_layout}) {
                assertNotNull(activity.findViewById(id));
            }
        }
    }

    @Test
    public void liveVideoReachesTheScreenAndTheStreamTextShows() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity activity = flight.get();
            // Waits until isFigure is cleared and the info line shows a rate in KB/s; the decoder
            // name is checked only after that.
            DroneRig.until(() -> !activity.isFigure && activity.tvInfo.getText().toString().contains("KB/s"));
            assertTrue(activity.tvInfo.getText().toString().contains("decode"));
            // the picture on screen is the drone's image: sky above, ground below
            View video = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            // Same size as the video view; createBitmap throws on a zero size, so the view must
            // already be laid out.
            Bitmap shown = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
            video.draw(new Canvas(shown));
            assertSkyAndGround(shown);
        }
    }

    @Test
    public void telemetryFromTheDroneShowsOnScreen() throws Exception {
        try (DroneRig drone = new DroneRig(FLYING_HOME_LOW);
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // The return-home tip is taken as the sign that the status has been applied; the
            // fields below are then read without further waiting.
            DroneRig.until(() -> a.tvTip.getText().toString().equals(a.getString(R.string.turn_back_mode)));
            assertEquals("H:20.0", a.tvVertical.getText().toString());
            assertEquals("D:45.0", a.tvLevel.getText().toString());
            assertEquals("H.S:3.0", a.tvSpeedLevel.getText().toString());
            assertEquals("V.S:0.5", a.tvSpeedVertical.getText().toString());
            assertEquals("12", a.tvLevelNumber.getText().toString());
            assertEquals(5, a.ivLevelMoon.getDrawable().getLevel());
            assertEquals(4, a.ivElectricity.getDrawable().getLevel());
            assertEquals("4.2V", a.tvElectricityRc.getText().toString());
            assertEquals(a.getString(R.string.gps_mode_new), a.tvMode.getText().toString());
            assertEquals(a.getString(R.string.power_low), a.tvWarnMessage.getText().toString());
            assertEquals(View.VISIBLE, a.warningLayout.getVisibility());
            assertTrue(a.isReturn);
            assertEquals(View.VISIBLE, a.btnCancel.getVisibility());
            assertEquals(R.drawable.ic_control_armed_press, shadowOf(a.btnArmed.getDrawable()).getCreatedFromResId());
            // the phone's own satellites: those used in its fix
            GnssStatus.Builder sats = new GnssStatus.Builder();
            // Three satellites, two of them used in the fix, so the screen must show "2", not the
            // total.
            for (boolean usedInFix : new boolean[]{true, true, false}) {
                sats.addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 45, 90, true, true, usedInFix, false, 0, false, 0);
            }
            shadowOf(a.getSystemService(LocationManager.class)).simulateGnssStatus(sats.build());
            // The GNSS callback is delivered on the main looper, so it must be idled before the
            // text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("2", a.satellite.getText().toString());
            // the link watchdog counts the frames that arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(a.isDroneConnect);
            // once the screen is closed, neither the watchdog nor the phone's satellites reach it
            flight.pause().stop().destroy();
            // An empty status after destroy: a listener still registered would change the count
            // away from "2".
            shadowOf(a.getSystemService(LocationManager.class)).simulateGnssStatus(new GnssStatus.Builder().build());
            // Ten seconds of looper time would run any watchdog check still scheduled;
            // isDroneConnect must stay as it was.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals("2", a.satellite.getText().toString());
            assertTrue(a.isDroneConnect);
        }
    }

    @Test
    public void zoomKeyOfTheUsbRemoteZoomsUntilTheScreenCloses() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // The key is fed only once ProtocolManager reports a Vison drone.
            DroneRig.until(() -> ProtocolManager.getInstance().isVison());
            // A remote that ignores everything it is given, set so that received remote data is
            // handled; finally resets it to null.
            BaseApplication.getInstance().setUsbRemote((id, data) -> { });
            // the remote's zoom-in key (id 13, value 1): the picture grows by 0.5 a second
            BaseApplication.getInstance().onUdpReceiveData(new byte[]{(byte) 0xff, (byte) 0xfe, 3, 13, 1, 15});
            // At 0.5 a second from 1, passing 1.05 takes about 0.1 s of zooming.
            DroneRig.until(() -> a.mScaleFactor > 1.05f);
            flight.pause().stop().destroy();
            // Two samples 200 ms apart after destroy; a delta of 0 requires the zoom to have
            // stopped exactly, not just slowed.
            Thread.sleep(50);
            float closed = a.mScaleFactor;
            Thread.sleep(200);
            assertEquals(closed, a.mScaleFactor, 0f);
        } finally {
            BaseApplication.getInstance().setUsbRemote(null);
            // ParamsManager is a shared singleton, so its zoom is put back to 1 for later tests.
            ParamsManager.getInstance().setZoom(1f);
        }
    }

    @Test
    public void flightCommandsReachTheDroneAsControlFrames() throws Exception {
        try (DroneRig drone = new DroneRig(FLYING_HOME_LOW);
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // A visible Cancel button means the returning-home status has been applied.
            DroneRig.until(() -> a.btnCancel.getVisibility() == View.VISIBLE);
            // sticks at rest, from the first control frame on (it goes out before they are laid out)
            assertEquals("udp: ff fd 0c 01 04 80 3f 40 3f", drone.await("udp: ff fd 0c 01 04( \\S\\S){4}"));
            // arm: an unlock pulse, then the take-off pulse
            click(a.btnArmed);
            drone.await(control("00 04"));
            // One second of looper time ends each pulse; await matches the next state in order, so
            // an unlock pulse that never ended would block the take-off check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drone.await(control("40 00"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drone.await(control("00 00"));
            // land and return home are confirmed by sliding
            click(a.btnFly);
            // The confirmation slide for the dialog btnFly opened; without it no land command is
            // sent.
            slide();
            drone.await(control("80 00"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drone.await(control("00 00"));
            click(a.btnTurnBack);
            slide();
            drone.await(control("08 00"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drone.await(control("00 00"));
            // cancel while returning home sends the return-home command again, which stops it
            click(a.btnCancel);
            drone.await(control("08 00"));
            // the sticks: right one up (pitch), left one right (yaw)
            click(a.btnRocker);
            // For a 200 x 200 rocker this drags from (100, 100) to (100, 0), straight up.
            push(a.rockerRight, 0.5f, 0f);
            push(a.rockerLeft, 1f, 0.5f);
            // The regex accepts either 7e or 7f in one stick position; the trailing space anchors
            // it at the fourth stick byte.
            drone.await("udp: ff fd 0c 01 04 80 7[ef] 7f 3f ");
        }
    }

    @Test
    public void photoAndRecordingsAreSavedFromTheVideo() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // Waits for isFigure to clear, as in the video test, before taking a photo.
            DroneRig.until(() -> !a.isFigure);
            click(a.btnShoot);
            // photo() stays null until the file ends with the JPEG end marker, so a half-written
            // file is never decoded.
            DroneRig.until(() -> photo() != null);
            assertSkyAndGround(BitmapFactory.decodeByteArray(photo(), 0, photo().length));
            // video, then time-lapse, chosen in the camera mode popup; time-lapse brings the speed popup
            for (int mode : new int[]{R.id.btn_camera_mode_video, R.id.btn_camera_mode_time_lapse_photography}) {
                click(a.btnCameraMode);
                // Mode buttons live in a PopupWindow, not a Dialog, so the newest popup window is
                // searched.
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
                click(a.btnShoot);
                DroneRig.until(() -> a.mChronometerRecord.getVisibility() == View.VISIBLE);
                // Real time, so the recording has frames to write before it is stopped.
                Thread.sleep(500);
                click(a.btnShoot);
                DroneRig.until(() -> a.mChronometerRecord.getVisibility() != View.VISIBLE);
            }
            // After the loop the last mode chosen, time-lapse, is still set on the button.
            assertEquals(CameraButton.Mode.TIME_LAPSE_PHOTOGRAPHY, a.btnShoot.getMode());
            // The newest popup window is now the speed popup, which holds value_sb.
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.value_sb));
            // Two recordings, each written with more than 1000 bytes, polled since writing
            // continues off the main thread.
            DroneRig.until(() -> saved(".avi").size() == 2 && saved(".avi").stream().allMatch(f -> f.length() > 1000));
        }
        // a later visit, the drone sending no video: Photo saves nothing, not this visit's last frame
        int photos = saved(".jpg").size();
        try (DroneHarness drone = DroneHarness.of("vison");
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            click(flight.get().btnShoot);
            // Gives any background save a second to happen.
            DroneHarness.pass(1000);
            assertEquals(photos, saved(".jpg").size());
        }
    }

    @Test
    public void backClosesTheScreenAndStopsTheControlFrames() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            // Waits for the first control frame so the send loop is running before Back is
            // pressed.
            drone.await("udp: ff fd 0c");
            click(flight.get().btnBack);
            // Back finishes the screen; its lifecycle is then driven to destroy by the controller.
            assertTrue(flight.get().isFinishing());
            flight.pause().stop().destroy();
            Thread.sleep(300);
            // The result is dropped: the earlier output surely held "ff fd 0c", so the final check
            // can pass only if printed() returns just what came after the previous call.
            drone.printed();
            // About half a second of real time, with the looper idled each round, for any leftover
            // sender to print.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(drone.printed().contains("ff fd 0c"));
        }
    }

    /** Clicks after running the main looper, where ButterKnife lets its buttons take clicks again. */
    private static void click(View button) {
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
    }

    /** A control frame (header, length 12, CMDSET 1, 4, sticks, gimbal) with these two flag bytes. */
    private static String control(String flags) {
        // Seven bytes of any value stand between header and flags, so the flags match whatever the
        // sticks and gimbal hold; the trailing space stops them matching the start of a longer
        // value.
        return "udp: ff fd 0c 01 04 (?:\\S\\S ){7}" + flags + " ";
    }

    /** Drags the thumb of the slide popup's bar to its end. */
    private static void slide() {
        // Idles first so the slide popup is shown and laid out before its bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        SlideUnLockView bar = ShadowDialog.getLatestDialog().findViewById(R.id.slide_view);
        touch(bar, 1, 1, bar.getWidth(), 1);
    }

    /** Pushes the rocker from its centre to (x, y), in parts of its size. */
    private static void push(MyRockerGroupView rocker, float x, float y) {
        // Starts at the centre and ends at fractions of the size: on a 200 x 100 rocker, (1, 0.5)
        // drags from (100, 50) to (200, 50).
        touch(rocker, rocker.getWidth() / 2f, rocker.getHeight() / 2f, x * rocker.getWidth(), y * rocker.getHeight());
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // All events share one down time, with the move 50 ms and the lift 100 ms later.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        // Only the slide bar is released, to complete the slide; the rockers get no ACTION_UP, so
        // they stay pushed while frames are awaited.
        if (view instanceof SlideUnLockView) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        }
    }

    private static List<File> saved(String suffix) {
        // listFiles gives null when the directory does not exist, which maps to an empty list.
        File[] files = new File(BaseApplication.SAVE_PATH).listFiles();
        return files == null ? List.of() : Arrays.stream(files).filter(f -> f.getName().endsWith(suffix))
                .collect(Collectors.toList());
    }

    /** The photo in SAVE_PATH once written whole (up to JPEG's end marker), else null. */
    private static byte[] photo() {
        try {
            byte[] jpeg = saved(".jpg").isEmpty() ? new byte[0] : Files.readAllBytes(saved(".jpg").get(0).toPath());
            // Needs at least three bytes, with FF D9 as the last two.
            return jpeg.length > 2 && jpeg[jpeg.length - 2] == (byte) 0xff && jpeg[jpeg.length - 1] == (byte) 0xd9 ? jpeg : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stand-in's camera.jpg: blue sky in the upper part, green ground in the lower. */
    private static void assertSkyAndGround(Bitmap picture) {
        // Centre column, sampled at a quarter and at seven eighths of the height.
        int sky = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 4);
        int ground = picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 7 / 8);
        // The pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(sky), Color.blue(sky) > 180 && Color.green(sky) < 170);
        assertTrue(Integer.toHexString(ground), Color.green(ground) > 100 && Color.blue(ground) < 80);
    }
}
