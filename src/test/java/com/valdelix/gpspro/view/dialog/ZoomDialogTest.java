package com.valdelix.gpspro.view.dialog;

import static com.valdelix.gpspro.dev.DroneHarness.until;
import static com.valdelix.gpspro.dev.MenuRig.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.MenuRig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ZoomDialogTest {

    private static DroneHarness drone;

    @BeforeClass
    public static void startDrone() throws IOException {
        drone = DroneHarness.of("vison");
    }

    @After
    public void closeScreen() {
        MenuRig.closeScreen();
    }

    @AfterClass
    public static void stopDrone() throws InterruptedException {
        drone.close();
    }

    @Test
    public void plusEnlargesThePictureAndMinusTakesItBack() throws Exception {
        VisonActivity a = flightScreen(drone);
        click(a.findViewById(R.id.btn_zoom));
        View zoom = a.findViewById(R.id.zoom_dialog);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // "+" raises the zoom factor step by step (0.5 a press); "-" pressed late in that run still takes it back to 1
        button(zoom, "+").performClick();
        until(() -> a.mScaleFactor > 1.45f);
        button(zoom, "-").performClick();
        until(() -> a.mScaleFactor < 1.001f);
        click(a.findViewById(R.id.btn_zoom));
        assertEquals(View.GONE, zoom.getVisibility());
    }

    private static View button(View zoom, String label) {
        for (int id : new int[]{R.id.zoom_in_btn, R.id.zoom_out_btn}) {
            if (((Button) zoom.findViewById(id)).getText().toString().equals(label)) {
                return zoom.findViewById(id);
            }
        }
        throw new AssertionError(label);
    }
}
