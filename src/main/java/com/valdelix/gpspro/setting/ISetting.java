/*
 * Each page gives its layout, parent popup, root view and context, so shared code can build and
 * host every page in one popup.
 */
package com.valdelix.gpspro.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * A page of the settings popup. SettingFactory calls onCreateView, onCreate and onResume when the
 * page is shown, onDestroy when another page replaces it and onRelease when the popup closes.
 */
public interface ISetting {

    /**
     * Builds the page's view inside parent. It runs before onCreate, so onCreate can look up child
     * views.
     */
    View onCreateView(ViewGroup parent);

    void onCreate();

    void onResume();

    void onDestroy();

    void onRelease();

    int getLayoutId();

    CenterPopupView getParentPopup();

    View getRootView();

    Context getContext();

    /**
     * A device reply or status the page may show; the meaning of data depends on commandStatus.
     */
    <T> void onNotifyStatus(int commandStatus, T data);
}
