/*
 * Samples pixels of the flight screen's live video to check that the zoom buttons, a pinch, a
 * colour filter and portrait mode change what is drawn. It also checks that VR, reverse playback
 * and the camera-switch entry act on ParamsManager and on the drone. Each test opens a DroneRig
 * and a VisonActivity together and waits in real time with DroneRig.until, because the video and
 * the zoom timer run on their own threads. pixel() draws the video view into a bitmap and reads
 * one point, given as fractions of its size, and isSky and isGround classify that colour. pinch()
 * sends two-finger events built by fingers().
 */
package com.valdelix.baselibrary.helper;

import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.more;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.more.MoreBean;
import com.valdelix.gpspro.more.MorePopup;
import com.valdelix.gpspro.more.MoreType;
import com.valdelix.gpspro.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes View.draw put real pixels into the bitmap that pixel() reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionHelperTest {

    /** Just below the horizon of the stand-in's picture (sky above 61 %, ground below). */
    private static final float BELOW_HORIZON = 0.64f;

    @Test
    public void zoomButtonsPinchFilterAndPortraitChangeTheVideo() throws Exception {
        // Try-with-resources closes the resources in reverse order, the activity before the rig.
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            TextView streamInfo = a.findViewById(R.id.tv_info);
            // A rate in the info text means frames are arriving, so the first pixel check has a
            // picture to read.
            DroneRig.until(() -> streamInfo.getText().toString().contains("KB/s"));
            assertTrue(isGround(pixel(a, 0.5f, BELOW_HORIZON)));
            // "+" brings the picture closer: the sky comes down
            click(a.findViewById(R.id.btn_zoom));
            click(a.findViewById(R.id.zoom_in_btn));
            // a tap is one step of 0.5, 500 ticks of 2 ms; the timer stops on the tick after
            DroneRig.until(() -> a.mScaleFactor > 1.499f);
            Thread.sleep(50);
            assertTrue(isSky(pixel(a, 0.5f, BELOW_HORIZON)));
            click(a.findViewById(R.id.zoom_out_btn));
            // One step down brings the scale back to 1.0.
            DroneRig.until(() -> a.mScaleFactor < 1.01f);
            assertTrue(isGround(pixel(a, 0.5f, BELOW_HORIZON)));
            // fingers spread
            pinch(a, 100, 300);
            assertTrue(isSky(pixel(a, 0.5f, BELOW_HORIZON)));
            // A second click of the zoom button puts the picture back at its normal size, as the
            // ground check below shows.
            click(a.findViewById(R.id.btn_zoom));
            assertTrue(isGround(pixel(a, 0.5f, BELOW_HORIZON)));
            // the sketch filter (the last one) takes the colour away; the filter button again gives it back
            click(a.findViewById(R.id.btn_filter));
            ViewGroup filters = a.findViewById(R.id.filter_list);
            // Clicks the last child of the filter list.
            click(filters.getChildAt(filters.getChildCount() - 1));
            int grey = pixel(a, 0.5f, 0.2f);
            // Red and blue within 20 of each other count as grey; the colour in hex is the failure
            // message.
            assertTrue(Integer.toHexString(grey), Math.abs(Color.blue(grey) - Color.red(grey)) < 20);
            click(a.findViewById(R.id.btn_filter));
            assertTrue(isSky(pixel(a, 0.5f, 0.2f)));
            // portrait: a 9:16 middle part, nothing at the sides
            more(a, MoreType.HOR_SCREEN);
            // The point at x = 0.1 lies outside the middle part, so it is not sky there; after the
            // second toggle the same point is sky again.
            assertFalse(isSky(pixel(a, 0.1f, 0.2f)));
            assertTrue(isSky(pixel(a, 0.5f, 0.2f)));
            more(a, MoreType.HOR_SCREEN);
            assertTrue(isSky(pixel(a, 0.1f, 0.2f)));
        }
    }

    @Test
    public void vrReverseAndCameraSwitch() throws Exception {
        // indoor mode: the camera can be switched
        try (DroneRig drone = new DroneRig("00 00 00 00");
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            // The same entry turns VR on and then off.
            more(a, MoreType._3D);
            assertTrue(ParamsManager.getInstance().isVR());
            more(a, MoreType._3D);
            assertFalse(ParamsManager.getInstance().isVR());
            // 3 s of video kept, then shown backwards
            more(a, MoreType.REV);
            // The reverse frame appears and then clears, so both waits are needed to see the
            // reverse run start and end.
            DroneRig.until(() -> ParamsManager.getInstance().getRevFrame() != null);
            DroneRig.until(() -> ParamsManager.getInstance().getRevFrame() == null);
            // the screen handles this entry, which the More menu does not list: what the menu would post
            MoreBean entry = new MoreBean();
            entry.setType(MoreType.SWITCH_CAMERA);
            entry.setPopupView(new MorePopup(a));
            RxBus.getInstance().post(entry);
            // The drone's log must show the camera command.
            drone.await("video: CAMERA");
        }
    }

    /** The colour at this place (parts of the width and height) of the video as the screen shows it. */
    private static int pixel(VisonActivity a, float x, float y) {
        // The video is taken to be the first child of the content view's first child, so this
        // breaks if the layout puts another view before it.
        View video = ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Bitmap shown = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
        video.draw(new Canvas(shown));
        // The fractions are scaled and truncated, so x = 0.5 on a width of 1000 reads column 500;
        // a fraction of 1 would point one past the last pixel.
        return shown.getPixel((int) (x * shown.getWidth()), (int) (y * shown.getHeight()));
    }

    private static boolean isSky(int colour) {
        // Sky needs blue above 180 and green below 170; ground needs blue below 80, so no colour
        // is both.
        return Color.blue(colour) > 180 && Color.green(colour) < 170;
    }

    private static boolean isGround(int colour) {
        return Color.green(colour) > 100 && Color.blue(colour) < 80;
    }

    /** Two fingers on the screen's middle, moved from this distance apart to that. */
    private static void pinch(VisonActivity a, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone; the second joins with its pointer index, 1, shifted
        // into the action.
        a.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 1, from));
        a.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, from));
        // Four moves 20 ms apart at even steps, so from 100 to 300 the gap is 150, 200, 250 and
        // then 300.
        for (int i = 1; i <= 4; i++) {
            a.dispatchTouchEvent(fingers(t + 20 * i, MotionEvent.ACTION_MOVE, 2, from + (to - from) * i / 4));
        }
        // The second finger lifts at the final gap, and then the first.
        a.dispatchTouchEvent(fingers(t + 100, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, to));
        a.dispatchTouchEvent(fingers(t + 100, MotionEvent.ACTION_UP, 1, to));
    }

    private static MotionEvent fingers(long t, int action, int count, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits left of x 365 and pointer 1 right of it, each half the gap away; a
            // gap of 100 puts them at 315 and 415, and a one-finger event keeps only the left one.
            coords[i].x = 365 + (i == 0 ? -apart : apart) / 2;
            coords[i].y = 200;
        }
        // Down time and event time are both t; there is no meta or button state, precision is 1 on
        // both axes, the device is 0, there are no edge flags, the source is a touchscreen and
        // there are no flags.
        return MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
