/*
 * Drives the home screen through its hidden log viewer. It first waits for the app's start-up line
 * to reach a log file. Then it taps the logo eight times, pauses, and taps eight more times,
 * checking that only an unbroken run of nine taps opens LogListActivity. In the log list it clicks
 * the row for the file found at the start, which must show the scroll view holding that file's
 * text.
 */
package com.valdelix.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.fragment.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// so that ControlFragment's tap clock (System.currentTimeMillis) is the looper's clock
@Config(instrumentedPackages = "com.valdelix.gpspro.fragment")
public class LogListActivityTest {

    /**
     * Searched for in the raw log files and again in the text the viewer shows, so it must be a
     * line written at start-up.
     */
    private static final String APP_LINE = "APP version:1.5.0";

    @Test
    public void nineQuickTapsOnTheLogoListTheLogsAndOpenOne() throws Exception {
        WelcomeActivity home = HomeScreen.start();
        // the app logs its start on a writer thread
        File log = null;
        // Polls up to 100 times, 50 ms apart, which is about 5 s of real time, because the writer
        // thread does not follow the looper; a null listing, as when the directory is not there
        // yet, counts as no files.
        for (int i = 0; i < 100 && log == null; i++) {
            Thread.sleep(50);
            File[] files = LogRecordUtils.getLogDir().listFiles();
            for (File f : files != null ? files : new File[0]) {
                if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains(APP_LINE)) {
                    log = f;
                }
            }
        }

        tapLogo(home, 8);
        // One second on the looper clock, which the instrumented package also reads through
        // System.currentTimeMillis, so the first eight taps stop counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a pause starts the count again
        tapLogo(home, 8);
        // Sixteen taps in all, yet nothing was started.
        assertNull(shadowOf(home).getNextStartedActivity());
        tapLogo(home, 1);
        LogListActivity screen = HomeScreen.next(home, LogListActivity.class);
        // The delete-all button stays hidden on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.base_log_delete_all).getVisibility());

        ListView list = screen.findViewById(R.id.base_log_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows hold file names, so the row is found by comparing each item with the found
            // file's name.
            if (log.getName().equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.base_log_scroll).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.base_log_text)).getText().toString().contains(APP_LINE));
    }

    private static void tapLogo(WelcomeActivity home, int times) {
        for (int i = 0; i < times; i++) {
            HomeScreen.tap(home, R.id.iv_home);
        }
    }
}
