/*
 * Runs on the main thread with the stop-push response and logs when the server reports result 0.
 */
package com.valdelix.gpspro.live.kwai;

import com.valdelix.baselibrary.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PushStopRunnable implements Runnable {
    final KwaiManager manager;
    final String pushResult;

    PushStopRunnable(KwaiManager manager,String pushResult) {
        this.manager = manager;
        this.pushResult = pushResult;
    }

    @Override
    public void run() {
        if (pushResult == null) {
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(pushResult);
            // optInt falls back to -1, so a missing or non-numeric result is treated as not
            // stopped; a null body has already returned earlier.
            if (json.optInt("result", -1) == 0) {
                LogUtils.print("结束直播成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
