/*
 * Records on the Vison flight screen with no camera frame available so the recording fails, then
 * checks the error dialog. Cancel closes it. A retry made at the 720P size, once a frame exists,
 * starts a real recording. FunctionHelper holds the frame statically, so the test sets it
 * explicitly at the start and clears it again at the end.
 */
package com.valdelix.gpspro.view.popup;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static com.valdelix.gpspro.dev.MenuRig.latest;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class VoideErrorPopupTest {

    @ClassRule
    public static final DroneHarness drone = rule("vison");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void failedRecordingOffersRetryAtAChosenSize() throws Exception {
        VisonActivity a = flightScreen(drone);
        // Video mode makes btn_shoot start a recording rather than take a photo.
        MenuRig.videoMode(a);
        // no picture from the drone (nor one an earlier test left): the recording fails, the popup offers a retry
        FunctionHelper.onFrame(null);
        click(a.findViewById(R.id.btn_shoot));
        Dialog error = latest();
        assertTrue(error.isShowing());
        assertTrue(MenuRig.shows(error, a.getString(R.string.video_error_message)));
        // cancel closes it; the next try fails again, now the picture comes and 720P is retried
        click(error.findViewById(R.id.btn_cancel));
        assertFalse(error.isShowing());
        click(a.findViewById(R.id.btn_shoot));
        Dialog again = latest();
        assertTrue(again.isShowing());
        // The frame is supplied while the second dialog is open, so only the retry sees it.
        FunctionHelper.onFrame(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        click(again.findViewById(R.id.box_720));
        click(again.findViewById(R.id.btn_confirm));
        assertFalse(again.isShowing());
        // btn_media turns disabled once recording starts; the wait confirms the retry really
        // began.
        until(() -> !a.findViewById(R.id.btn_media).isEnabled());
        // A second shoot press stops the recording, which turns btn_media back on.
        click(a.findViewById(R.id.btn_shoot));
        until(() -> a.findViewById(R.id.btn_media).isEnabled());
        // Leaves no frame behind for later tests in the same JVM, the state this test assumed at
        // its start.
        FunctionHelper.onFrame(null);
    }
}
