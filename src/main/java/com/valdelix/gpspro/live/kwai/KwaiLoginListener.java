/*
 * Receives the Kwai authorization outcome; on success it exchanges the code for a push-URL
 * response off the main thread and hands the result back to the main thread for
 * PushResultRunnable.
 */
package com.valdelix.gpspro.live.kwai;

import android.os.Handler;
import android.os.Looper;

import com.kwai.auth.ILoginListener;
import com.kwai.auth.common.InternalResponse;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ToastUtils;

class KwaiLoginListener implements ILoginListener {

    final KwaiManager manager;

    KwaiLoginListener(KwaiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(InternalResponse internalResponse) {
        new Thread(() -> {
            String pushResult = null;
            int forErrorNumber = 0;
            // Retries up to 10 times while getAccessTokenByNetwork returns null; e.g. two null
            // results then a body give three calls logged retry=1, retry=2, retry=3, and ten nulls
            // post a null result.
            while (pushResult == null && forErrorNumber < 10) {
                pushResult = manager.getAccessTokenByNetwork(internalResponse.getCode());
                int i = forErrorNumber + 1;
                LogUtils.i("retry=" + i);
                forErrorNumber++;
            }
            new Handler(Looper.getMainLooper()).post(new PushResultRunnable(this,pushResult));
        }).start();

    }

    @Override
    public void onFailed(String state, int errorCode, String errorMsg) {
        // The push listener is never called after a failure or cancel.
        LogUtils.e("code error is " + errorCode + " and msg is " + errorMsg);
        ToastUtils.showShort(R.string.live_login_failed);
    }

    @Override
    public void onCancel() {
        LogUtils.e("login is canceled");
    }
}
