/*
 * Walks the language screen opened from home. The list has six choices, and only the stored one is
 * ticked. A cancelled choice leaves the stored language alone. A confirmed choice stores it,
 * finishes the screen and restarts home in that language. row and choose drive the RecyclerView
 * and the confirmation AlertDialog, running the main looper after each step.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.fragment.HomeScreen;
import com.valdelix.gpspro.utils.LanguageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @After
    public void reset() {
        // The chosen language is stored and outlives the activity, so it is put back to DEFAULT
        // for the next test.
        LanguageUtils.putLanguageType(RuntimeEnvironment.getApplication(), LanguageUtils.DEFAULT);
    }

    @Test
    public void confirmedLanguageIsStoredAndTheAppRestartsInIt() {
        WelcomeActivity home = HomeScreen.start();
        HomeScreen.tap(home, R.id.btn_language);
        LanguageActivity screen = HomeScreen.next(home, LanguageActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            // only "Follow system", the stored default, is ticked
            assertEquals(i == 0, row(list, i).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE);
        }

        // Row 2 is chosen and then cancelled: the stored language must stay DEFAULT and the screen
        // must stay open.
        choose(list, 2, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(LanguageUtils.DEFAULT, LanguageUtils.getLanguageType(screen));
        assertFalse(screen.isFinishing());

        // Row 4 is chosen and confirmed: GERMAN is stored and the screen finishes.
        choose(list, 4, AlertDialog.BUTTON_POSITIVE);
        assertEquals(LanguageUtils.GERMAN, LanguageUtils.getLanguageType(screen));
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).peekNextStartedActivity();
        // CLEAR_TOP makes the restarted home screen remove the activities above an existing home
        // instead of stacking a new one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        WelcomeActivity again = HomeScreen.next(screen, WelcomeActivity.class);
        // The home screen built from that intent shows German text, which shows the new language
        // is applied.
        assertEquals("Starten", ((TextView) again.findViewById(R.id.control_btn)).getText().toString());
        // no German text for this one: the default is used
        assertEquals("Activation", again.getString(R.string.active_title));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on all six rows being on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's text, then the dialog's button. */
    private static void choose(RecyclerView list, int position, int button) {
        row(list, position).findViewById(R.id.tv_text).performClick();
        // The dialog is shown through the main looper, so the looper must run before
        // getLatestDialog can find it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs whatever the button click posted, such as storing the language or finishing the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
