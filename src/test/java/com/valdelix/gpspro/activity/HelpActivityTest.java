/*
 * Checks which images the help screen's pager shows, depending on the stored language and the
 * static WelcomeActivity.isR flag. The help screen is always reached by a tap on the home screen.
 * The test changes both the flag and the stored language, so reset puts them back after each test.
 * assertPages reads the images from the laid-out pages.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.fragment.HomeScreen;
import com.valdelix.gpspro.utils.LanguageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @After
    public void reset() {
        // isR is static, so a false left here would carry into later tests in the same process.
        WelcomeActivity.isR = true;
        LanguageUtils.putLanguageType(RuntimeEnvironment.getApplication(), LanguageUtils.DEFAULT);
    }

    @Test
    public void helpPagesFollowLanguageAndIsR() {
        WelcomeActivity home = HomeScreen.start();
        HomeScreen.tap(home, R.id.support_btn);
        assertPages(HomeScreen.next(home, HelpActivity.class), R.drawable.ic_help, R.drawable.no_ic_help_1, R.drawable.no_ic_help_2);

        // Chinese gets four pages, the "no_" ones first unless isR
        LanguageUtils.putLanguageType(home, LanguageUtils.CHINESE);
        // The language is changed while home is still open, and the help screen opened next picks
        // up the new setting.
        HomeScreen.tap(home, R.id.btn_help);
        assertPages(HomeScreen.next(home, HelpActivity.class),
                R.drawable.ic_help_1, R.drawable.ic_help_2, R.drawable.ic_help_3, R.drawable.ic_help_4);
        WelcomeActivity.isR = false;
        HomeScreen.tap(home, R.id.btn_help);
        assertPages(HomeScreen.next(home, HelpActivity.class),
                R.drawable.no_ic_help_1, R.drawable.no_ic_help_2, R.drawable.ic_help_3, R.drawable.ic_help_4);
    }

    /** The pager's pages, left to right, show these images. */
    private static void assertPages(HelpActivity help, int... images) {
        ViewPager pager = help.findViewById(R.id.view_pager);
        // A ViewPager keeps only pages near the current one as children. Raising the limit to the
        // page count attaches every page so each can be read.
        pager.setOffscreenPageLimit(images.length);
        // Pages are added and laid out through the main looper, so it has to run before the
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // Child order need not follow page order, so the pages are sorted by their left edge to
        // read them left to right.
        pages.sort(Comparator.comparingInt(View::getLeft));
        assertArrayEquals(images, pages.stream().mapToInt(v -> shadowOf(v.getBackground()).getCreatedFromResId()).toArray());
    }
}
