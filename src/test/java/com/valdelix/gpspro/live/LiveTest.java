/*
 * Checks the live-streaming entry on the Vison flight screen under the zh resource qualifier. More
 * opens a dialog, its Live entry asks for a platform, and both platforms end with the sign-in
 * refusal toast: Kwai directly, TikTok only after its own dialog's start button. No stub drone
 * runs in these tests.
 */
package com.valdelix.gpspro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.live.manager.LiveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh")
public class LiveTest {

    @Test
    public void kwaiLiveShowsTheSignInRefusal() {
        try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            choosePlatform(flight.get(), 0);
            assertEquals(flight.get().getString(R.string.live_login_failed), ShadowToast.getTextOfLatestToast());
            // The refusal must also leave live streaming not started.
            assertFalse(LiveManager.getInstance().isLiveStarted());
        }
    }

    @Test
    public void tiktokLiveOpensItsDialogAndShowsTheSignInRefusal() {
        try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            choosePlatform(flight.get(), 1);
            // TikTok shows an extra dialog, and the refusal appears only after its start button is
            // pressed.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_live_start).performClick();
            assertEquals(flight.get().getString(R.string.live_login_failed), ShadowToast.getTextOfLatestToast());
        }
    }

    /** More ▸ Live, then picks the platform (0 Kwai, 1 TikTok) in the list it asks for. */
    private static void choosePlatform(VisonActivity activity, int which) {
        activity.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The More dialog's views are searched by the Live label, so the lookup follows the
        // current locale's string.
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        more.findViewsWithText(found, activity.getString(R.string.live), View.FIND_VIEWS_WITH_TEXT);
        // The first match is used; if no view has the label, get(0) throws and the test fails
        // there.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list item is selected as a tap would select it. The looper runs after each step, so
        // posted work finishes before the next dialog is looked up.
        shadowOf(ask).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
