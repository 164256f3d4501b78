/*
 * Runs on the main thread and turns the push-URL response into an onStartPush call on the
 * manager's listener.
 */
package com.valdelix.gpspro.live.kwai;

import com.google.gson.Gson;

class PushResultRunnable implements Runnable{
    final KwaiLoginListener owner;
    final  String pushResult;

    PushResultRunnable(KwaiLoginListener owner,  String pushResult) {
        this.owner = owner;
        this.pushResult = pushResult;
    }

    @Override
    public void run() {
        Gson json = new Gson();
        PushUrlBean mPushUrlBean = json.fromJson(pushResult, PushUrlBean.class);
        // A null response, as after ten failed attempts, makes Gson return null. Only result 0
        // with a non-null pushUrl reaches the listener.
        if (mPushUrlBean != null && mPushUrlBean.getResult() == 0) {
            if (owner.manager.mKwaiPushListener != null && mPushUrlBean.getContent().getPushUrl() != null) {
                owner.manager.mKwaiPushListener.onStartPush(mPushUrlBean.getContent().getPushUrl());
            }
        }
    }
}
