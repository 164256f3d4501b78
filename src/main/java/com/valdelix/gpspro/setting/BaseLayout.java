/*
 * Base implementation of ISetting for one settings page hosted in a CenterPopupView. onCreateView
 * inflates the resource from getLayoutId with the popup's context and binds ButterKnife fields to
 * that view. onCreate then opens the ACache for the page, and onNotifyStatus records the latest
 * command status for subclasses to read.
 */
package com.valdelix.gpspro.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.cache.ACache;

public class BaseLayout implements ISetting {
    private CenterPopupView mPopupView;
    private View view;
    protected ACache mACache;
    protected int mCommandStatus = 0;

    public BaseLayout(CenterPopupView mPopupView) {
        this.mPopupView = mPopupView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The parent is passed only for layout parameters and the view is not attached here,
        // because SettingFactory adds the returned view to the container itself.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate() {
        mACache = ACache.get(getContext());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public int getLayoutId() {
        // Returns 0, so a page must override this for onCreateView to have a layout to inflate.
        return 0;
    }


    @Override
    public CenterPopupView getParentPopup() {
        return mPopupView;
    }

    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public Context getContext() {
        return mPopupView.getContext();
    }

    @Override
    public <T> void onNotifyStatus(int commandStatus, T data) {
        // Only the status is kept and the data argument is ignored at this level.
        mCommandStatus = commandStatus;
    }

    protected String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    protected void dismiss() {
        if (mPopupView != null) {
            mPopupView.dismiss();
        }
    }
}
