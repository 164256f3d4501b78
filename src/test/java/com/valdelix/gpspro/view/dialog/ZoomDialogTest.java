/*
 * Checks on the Vison flight screen that a zoom-out press made while a zoom-in run is still
 * ticking brings mScaleFactor back to 1. until() polls the activity's field, so the test follows
 * the run as it happens instead of checking only its end.
 */
package com.valdelix.gpspro.view.dialog;

import static com.valdelix.gpspro.dev.DroneHarness.rule;
import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;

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
public class ZoomDialogTest {

    @ClassRule
    public static final DroneHarness drone = rule("vison");

    @Rule
    public final TestRule screen = MenuRig.closesScreen();

    @Test
    public void minusPressedDuringAPlusRunTakesTheZoomBackToOne() throws Exception {
        VisonActivity a = flightScreen(drone);
        click(a.findViewById(R.id.btn_zoom));
        // "+" raises the zoom factor 0.5 a press, in 500 ticks; "-" pressed before that run ends gets a whole run
        click(a.findViewById(R.id.zoom_in_btn));
        // Waiting for just over 1.35 puts the minus press partway through the run from 1 to 1.5,
        // not after it.
        until(() -> a.mScaleFactor > 1.35f);
        click(a.findViewById(R.id.zoom_out_btn));
        // 1.001 rather than exactly 1 leaves room for float drift from the many small ticked
        // steps.
        until(() -> a.mScaleFactor < 1.001f);
    }
}
