package com.valdelix.gpspro.view.dialog;

import static com.valdelix.gpspro.dev.MenuRig.click;
import static com.valdelix.gpspro.dev.MenuRig.flightScreen;
import static org.junit.Assert.assertEquals;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.helper.FunctionHelper;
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
public class FilterDialogTest {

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
    public void pickedFilterTintsTheButtonAndCloseHidesTheRow() throws Exception {
        VisonActivity a = flightScreen(drone);
        ImageView button = a.findViewById(R.id.btn_filter);
        click(button);
        View row = a.findViewById(R.id.filter_dialog);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(tint(a, R.color.filter_color_grey_light), button.getColorFilter());
        // sunset: marked in the row, the button takes its colour
        ViewGroup list = row.findViewById(R.id.filter_list);
        View sunset = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(a.getString(R.string.filter_sunset))) {
                sunset = list.getChildAt(i);
            }
        }
        click(sunset);
        assertEquals(1f, sunset.getAlpha(), 0);
        assertEquals(0.5f, list.getChildAt(0).getAlpha(), 0);
        assertEquals(tint(a, R.color.filter_color_brown_light), button.getColorFilter());
        click(row.findViewById(R.id.close_btn));
        assertEquals(View.GONE, row.getVisibility());
        FunctionHelper.setFilterType(FilterType.SOURCE); // the picture settings are shared by later tests
    }

    private static PorterDuffColorFilter tint(VisonActivity a, int color) {
        return new PorterDuffColorFilter(a.getColor(color), PorterDuff.Mode.SRC_ATOP);
    }
}
