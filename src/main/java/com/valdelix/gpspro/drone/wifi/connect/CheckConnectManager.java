/*
 * Polls every 500 ms, once checkDroneWifi starts it, for the shared PlayInfo.firmwareVer to become
 * non-empty. It reports each attempt, then either completion with that version or a timeout. One
 * Handler runnable reschedules itself while processTimeOut returns true. The singleton holds
 * requestCount and the callback between calls, so setDroneCallBack must run before checkDroneWifi
 * for onStartCheck to be delivered.
 */
package com.valdelix.gpspro.drone.wifi.connect;

import android.os.Handler;
import android.text.TextUtils;

import com.valdelix.baselibrary.model.PlayInfo;

/**
 * 检测Wifi是否连接成功功能
 */
public class CheckConnectManager {

    private static final long TIMEOUT = 500;
    private static final int RETRY_LIMIT = 10;
    private int requestCount = 0;

    enum State {
    }

    private static CheckConnectManager mInstance;

    private OnCheckConnectWifiCallBack callBack;


    private final Runnable watchdogCallback = new Runnable() {
        @Override
        public void run() {
            // Pre-increment means the first tick passes 1. Ticks 1 to 9 check the version and tick
            // 10 times out, about 5 s after the check starts.
            boolean continueLooping = processTimeOut(++requestCount);
            if (continueLooping) {
                watchdogHandler.postDelayed(this, TIMEOUT);
            }
        }
    };


    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * all ticks run on that thread.
     */
    private final Handler watchdogHandler = new Handler();

    private CheckConnectManager() {
    }

    public static CheckConnectManager getInstance() {
        if (mInstance == null) {
            mInstance = new CheckConnectManager();
        }
        return mInstance;
    }

    /**
     * Returns whether to keep polling. For example, if firmwareVer appears before tick 3, that
     * tick calls onChecking(3) and then onComplete with the version, and returns false. At count
     * 10 only onTimeOut fires.
     */
    private boolean processTimeOut(int count) {
        boolean continueLoop = false;
        if (count >= RETRY_LIMIT) {
            stopWatchdog();
            if (callBack != null) {
                callBack.onTimeOut();
            }
        } else {
            continueLoop = true;
            if (callBack != null) {
                callBack.onChecking(count);
            }

            if (!TextUtils.isEmpty(PlayInfo.firmwareVer)) {
                if (callBack != null) {
                    callBack.onComplete(PlayInfo.firmwareVer);
                }
                continueLoop = false;
                stopWatchdog();
            }
        }
        return continueLoop;
    }


    private void startWatchdog() {
        // Removing any pending run first keeps a repeated checkDroneWifi from running two loops on
        // the same counter.
        stopWatchdog();
        watchdogHandler.postDelayed(watchdogCallback, TIMEOUT);
    }

    private void stopWatchdog() {
        watchdogHandler.removeCallbacks(watchdogCallback);
    }

    public void checkDroneWifi() {
        // Resetting the count gives each new check the full 10 ticks.
        requestCount = 0;
        startWatchdog();
        if (callBack != null) {
            callBack.onStartCheck();
        }
    }


    public void setDroneCallBack(OnCheckConnectWifiCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnCheckConnectWifiCallBack {
        void onStartCheck();

        void onChecking(int count);

        void onComplete(String info);

        void onTimeOut();
    }
}
