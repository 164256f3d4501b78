/*
 * Static navigator that swaps BaseLayout pages inside one container and keeps a back stack of them
 * in a SparseArray keyed 0 to mKey. init must run first, otherwise every navigation call returns
 * at once. switchLayout replaces the whole stack with one new page, startLayout pushes a page,
 * finish pops back to the previous one, and onRelease empties everything. Each change attaches the
 * new view, runs onCreate and onResume on the new page, then calls onDestroy on the page it
 * replaced.
 */
package com.valdelix.gpspro.setting;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class SettingFactory {


    private static ViewGroup mParent;
    private static SettingPopup mPopup;
    private static BaseLayout mCurrentLayout;
    private static BaseLayout mLastLayout;
    private static SparseArray<BaseLayout> sparseArray = new SparseArray<>();
    /**
     * Index of the top of the stack; -1 means the stack is empty.
     */
    private static int mKey = -1;

    public static void init(ViewGroup viewGroup, SettingPopup mPopup) {
        mParent = viewGroup;
        SettingFactory.mPopup = mPopup;
    }

    public static void switchLayout(Class<? extends BaseLayout> layout) {
        if (mParent == null) return;

        // mLastLayout only changes when the stack has a top entry, so with an empty stack it keeps
        // whatever page it held before, until onRelease clears it.
        if (sparseArray.get(mKey) != null) {
            mLastLayout = sparseArray.get(mKey);
        }
        BaseLayout baseViewer = null;
        try {
            // Pages are built reflectively through their first public constructor with the popup
            // as the single argument; on failure the trace is printed, baseViewer stays null and
            // nothing on screen changes.
            baseViewer = (BaseLayout) layout.getConstructors()[0].newInstance(mPopup);
        } catch (IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
        if (baseViewer != null) {
            // When the requested class is already shown, the new instance is dropped, so tapping
            // the selected menu item again keeps the existing page and its state.
            if (mLastLayout != null
                    && mLastLayout.getClass().getName().equals(baseViewer.getClass().getName())) {
                return;
            }
            mCurrentLayout = baseViewer;
            mParent.removeAllViews();
            View appView = mCurrentLayout.onCreateView(mParent);
            mParent.addView(appView);
            mCurrentLayout.onCreate();
            mCurrentLayout.onResume();
            if (mLastLayout != null) {
                mLastLayout.onDestroy();//释放资源
            }

            // The stack is reset to exactly one entry at key 0, so a later finish has no earlier
            // page to return to.
            sparseArray.clear();
            mKey = 0;
            sparseArray.put(mKey, baseViewer);
        }

    }

    public static void startLayout(Class<? extends BaseLayout> layout) {
        if (mParent == null) return;
        if (sparseArray.get(mKey) != null) {
            mLastLayout = sparseArray.get(mKey);
        }
        BaseLayout baseViewer = null;
        try {
            baseViewer = (BaseLayout) layout.getConstructors()[0].newInstance(mPopup);
        } catch (IllegalAccessException |
                InvocationTargetException |
                InstantiationException e) {
            e.printStackTrace();
        }
        if (baseViewer == null) {
            return;
        }
        mCurrentLayout = baseViewer;
        mParent.removeAllViews();
        View appView = mCurrentLayout.onCreateView(mParent);
        mParent.addView(appView);
        mCurrentLayout.onCreate();
        mCurrentLayout.onResume();
        if (mLastLayout != null) {
            mLastLayout.onDestroy();//释放资源
        }

        // Pushes above the current top, for example from key 0 to key 1.
        sparseArray.put(++mKey, baseViewer);

    }

    public static void finish() {
        if (mParent == null) return;
        if (sparseArray.get(mKey) != null) {
            mLastLayout = sparseArray.get(mKey);
        }
        // The previous page is reused, not rebuilt: onCreate is not run again, so its fields from
        // first creation remain, while onCreateView inflates and binds a fresh view.
        mCurrentLayout = sparseArray.get(mKey - 1);

        mParent.removeAllViews();
        View appView = mCurrentLayout.onCreateView(mParent);
        mParent.addView(appView);
        mCurrentLayout.onResume();
        if (mLastLayout != null) {
            mLastLayout.onDestroy();//释放资源
        }


        // Drops the page that was on top and moves the top index down by one.
        sparseArray.remove(mKey);
        mKey--;

    }


    public static void onRelease() {
        if (mParent != null) {
            mParent.removeAllViews();
        }

        if (sparseArray != null) {
            sparseArray.clear();
            mLastLayout = null;
            mKey = -1;
        }

        if (mCurrentLayout != null) {
            // Only the page currently shown gets onRelease; other stacked pages are just removed
            // from the array.
            mCurrentLayout.onRelease();
            mCurrentLayout = null;
        }
    }

    public static <T> void onNotifyStatus(int commandStatus, T t) {
        // Status is delivered only to the page currently shown, and dropped when none is.
        if (mCurrentLayout == null) return;
        mCurrentLayout.onNotifyStatus(commandStatus, t);
    }
}
