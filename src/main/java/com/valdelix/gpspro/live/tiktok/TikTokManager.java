/*
 * A lazily created singleton whose start call never opens a live session: it only logs the refusal
 * and shows the shared sign-in failure message, whatever activity is passed.
 */
package com.valdelix.gpspro.live.tiktok;

import android.app.Activity;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ToastUtils;

/**
 * TikTok live needs the platform's sign-in, which this build does not have: starting is refused
 * as not logged in, and the refusal is logged and shown as a failed Kwai sign-in is.
 */
public class TikTokManager {

    private static TikTokManager mInstance;

    public static TikTokManager getInstance() {
        if (mInstance == null) {
            mInstance = new TikTokManager();
        }
        return mInstance;
    }

    /**
     * The activity argument is not used.
     */
    public void start(Activity activity) {
        LogUtils.e("TikTok sign-in is not available in this build: not logged in");
        ToastUtils.showShort(R.string.live_login_failed);
    }
}
