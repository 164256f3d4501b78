/*
 * Opens the activation screen from the home screen twice, first with no stored activation time and
 * then with one, and checks the toast and the time line shown each time. The stored time lives in
 * SettingSPUtils, which the control screen also uses. It is written before each tap so that the
 * new ActiveActivity reads it.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.fragment.HomeScreen;
import com.valdelix.gpspro.utils.SettingSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {

    @Test
    public void activationTimeIsShownOnceTheDroneWasActivated() {
        WelcomeActivity home = HomeScreen.start();
        // no drone and never activated: a toast and no time
        SettingSPUtils.getInstance().saveActiveTime("");
        HomeScreen.tap(home, R.id.active_ll);
        ActiveActivity screen = HomeScreen.next(home, ActiveActivity.class);
        assertEquals(home.getString(R.string.unconnected_aircraft), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.active_time)).getText().toString());

        // activated at an earlier connection (the control screen stores the time)
        ShadowToast.reset();
        SettingSPUtils.getInstance().saveActiveTime("2024-05-06 07:08:09");
        HomeScreen.tap(home, R.id.active_ll);
        screen = HomeScreen.next(home, ActiveActivity.class);
        assertNull(ShadowToast.getLatestToast());
        String text = ((TextView) screen.findViewById(R.id.active_time)).getText().toString();
        // The line shows "XL" and eight digits, not the stored date.
        assertTrue(text, text.matches("Activation time:  XL\\d{8}"));
        // Opening the screen leaves the stored time unchanged.
        assertEquals("2024-05-06 07:08:09", SettingSPUtils.getInstance().getActiveTime());
    }
}
