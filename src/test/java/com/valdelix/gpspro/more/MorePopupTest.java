/*
 * Robolectric tests drive the flight screen's "more" grid against a drone harness that all tests
 * in the class share through the class rule. The first test taps grid entries and checks the zoom
 * overlay, the selection colour and which entries are enabled while a video records. The second
 * posts a Far entry on the bus and checks the TCP frames it sends, and that they stop once the
 * screen closes. The helpers find a grid row by its label text and read its state.
 */
package com.valdelix.gpspro.more;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.MapProbe;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;
import com.valdelix.gpspro.rx.RxBus;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MorePopupTest {

    /**
     * Static, so one harness named "vison" serves both tests and the frames it logs build up
     * across them.
     */
    @ClassRule
    public static final DroneHarness drone = rule("vison");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void tapReachesTheScreenAndEntriesShowSelectedAndEnabled() throws Exception {
        VisonActivity a = flightScreen(drone);
        click(a.findViewById(R.id.btn_more));
        Dialog more = latest();
        // The grid is looked up once and reused: tapping btn_more again reopens this same dialog,
        // so later checks read rows of this grid.
        RecyclerView grid = more.findViewById(R.id.rv_more);
        // Zoom: the screen shows its zoom buttons and the grid closes; opened again, the entry is lit
        click(entry(grid, R.string.more_zoom));
        assertFalse(more.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.zoom_dialog).getVisibility());
        click(a.findViewById(R.id.btn_more));
        assertTrue(lit(grid, R.string.more_zoom));
        assertFalse(lit(grid, R.string.more_around));
        // while a video is recorded, Flip and Music are dimmed
        more.dismiss();
        // A 64×36 frame gives the screen something to record; it is set back to null at the end so
        // no frame remains for other tests.
        FunctionHelper.onFrame(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        MenuRig.videoMode(a);
        click(a.findViewById(R.id.btn_shoot));
        // A disabled media button is taken as the sign that recording has begun, so the state
        // checks wait on it rather than a fixed delay.
        until(() -> !a.findViewById(R.id.btn_media).isEnabled());
        assertTrue(enabled(a, grid, R.string.more_filter));
        assertFalse(enabled(a, grid, R.string.more_reverse));
        assertFalse(enabled(a, grid, R.string.more_music));
        // Dismissed first because enabled() opens the grid itself before it reads an entry.
        more.dismiss();
        click(a.findViewById(R.id.btn_shoot));
        until(() -> a.findViewById(R.id.btn_media).isEnabled());
        assertTrue(enabled(a, grid, R.string.more_reverse));
        FunctionHelper.onFrame(null);
    }

    @Test
    public void farEntryPostedAsATapWouldBeSendsTheChosenDistance() throws Exception {
        // the grid lists no Far entry (its handler is there): posted on the bus, the screen acts on it
        VisonActivity a = flightScreen(drone);
        // The phone's position is set before the post so the frame can carry these coordinates.
        MapProbe.phoneAt(113.9, 22.5);
        MoreBean far = new MoreBean();
        far.setType(MoreType.FAR);
        far.setPopupView(new MorePopup(a));
        RxBus.getInstance().post(far);
        // Runs the main looper so the bus delivery reaches the screen and its distance dialog is
        // built before latest() reads it.
        MenuRig.idle();
        Dialog dialog = latest();
        ((SeekBar) dialog.findViewById(R.id.sb_distance)).setProgress(100);
        click(dialog.findViewById(R.id.confirm_btn));
        assertFalse(dialog.isShowing());
        // the far-flight frame (command set 10, over TCP): 100 m, then the phone's position
        drone.await("^tcp: ff fd 0b 0a 64 0d 69 3a 40 43 e3 c2 c0");
        // closed, the screen sends them no more
        MenuRig.closeScreen();
        // Counted after 300 ms, then again 1000 ms later; any timer still sending would raise the
        // second count.
        DroneHarness.pass(300);
        int frames = drone.count("^tcp: ff fd 0b 0a");
        DroneHarness.pass(1000);
        assertEquals(frames, drone.count("^tcp: ff fd 0b 0a"));
    }

    /** Opens the grid (its states are set 200 ms later) and tells whether the entry is enabled. */
    private static boolean enabled(VisonActivity a, RecyclerView grid, int label) {
        click(a.findViewById(R.id.btn_more));
        // 300 ms of looper time covers the 200 ms delay before the entry states are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return entry(grid, label).findViewById(R.id.iv_more).isEnabled();
    }

    private static View entry(RecyclerView grid, int label) {
        String text = grid.getContext().getString(label);
        // Only rows attached to the grid are scanned, so an entry scrolled out of view counts as
        // missing and ends in the AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_more)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** A selected entry's label has the accent colour. */
    private static boolean lit(RecyclerView grid, int label) {
        // The accent colour is resolved from the grid's own context, so both sides of the
        // comparison use the same theme.
        return ((TextView) entry(grid, label).findViewById(R.id.tv_more)).getCurrentTextColor()
                == grid.getContext().getColor(R.color.colorAccent);
    }
}
