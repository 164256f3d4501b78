/*
 * Static helpers that act as a user on the flight screen. Each one runs the main looper, so the
 * screen's response has happened by the time the call returns. Popups are found through
 * Robolectric's list of shown dialogs, so more and slide act on whatever dialog is up, without a
 * handle from the caller. shown sets the window's visibility through a hidden method. saved lists
 * the app's save folder to find what a capture wrote.
 */
package com.valdelix.gpspro.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.adapter.MoreAdapter;
import com.valdelix.gpspro.more.MoreBean;
import com.valdelix.gpspro.more.MoreType;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A user's taps on the flight screen: buttons, the More menu, slide-to-confirm bars, drags. */
public final class FlightUi {

    private FlightUi() {
    }

    /** Clicks after running the main looper, where ButterKnife lets its buttons take clicks again. */
    public static void click(View button) {
        idle();
        button.performClick();
        // The second idle runs what the click posted, so the caller sees its effect.
        idle();
    }

    /** More ▸ the entry of this type (the menu is opened unless it is still open). */
    public static void more(Activity screen, MoreType type) {
        RecyclerView grid = moreGrid();
        // A menu that is still open is used as it is; otherwise btn_more opens it first.
        if (grid == null) {
            click(screen.findViewById(R.id.btn_more));
            grid = moreGrid();
        }
        List<MoreBean> entries = ((MoreAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getType() == type) {
                // Scrolling to the entry makes the RecyclerView bind a holder at i; for an entry
                // off screen, findViewHolderForAdapterPosition would return null and the click
                // would fail.
                grid.scrollToPosition(i);
                idle();
                click(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_more));
                return;
            }
        }
        // Reached only when no entry in the adapter's data has the type.
        throw new AssertionError(type + " is not in the More menu");
    }

    private static RecyclerView moreGrid() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialog list can hold dialogs that have closed since, hence the isShowing
            // check.
            if (dialog.isShowing() && dialog.findViewById(R.id.rv_more) != null) {
                return dialog.findViewById(R.id.rv_more);
            }
        }
        return null;
    }

    /** Drags the thumb of the shown slide-to-confirm bar to its end (other dialogs may be up too). */
    public static void slide() {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, so with several popups up the most recently shown bar
        // is dragged.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            SlideUnLockView bar = dialogs.get(i).findViewById(R.id.slide_view);
            if (bar != null && dialogs.get(i).isShowing()) {
                // From (1, 1) to the bar's full width at the same height, which is the thumb's
                // whole travel.
                drag(bar, 1, 1, bar.getWidth(), 1);
                idle();
                return;
            }
        }
        throw new AssertionError("no slide popup");
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // All three events share t as their down time; the move and the up are stamped 50 and 100
        // ms later, although no looper time passes between them.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Marks the screen's window shown, as Android does and Robolectric does not (views that run
     * only in a shown window, e.g. a Chronometer, then run).
     */
    public static void shown(Activity screen) {
        // handleAppVisibility is not public API, so it is called on the ViewRootImpl by reflection
        // with true.
        ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
    }

    /** The files of the app's photo and video folder (SAVE_PATH) ending so. */
    public static List<File> saved(String suffix) {
        File[] files = new File(BaseApplication.SAVE_PATH).listFiles((dir, name) -> name.endsWith(suffix));
        // listFiles returns null when the folder is missing or unreadable, and then an empty list
        // is returned.
        return files == null ? List.of() : Arrays.asList(files);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
