/*
 * Runs a 300 ms polling state machine for the app's Wi-Fi link to the flight controller. It waits
 * for the shared firmware version, asks for relay support and asks for the relay version. Each
 * tick first handles the current state. It then compares MyApplication.isWifiConnection with the
 * previous tick's value: a newly up link resets counters and enters WIFI_CONNECTED, and a lost
 * link is only reported. The relay version strings are filled by relayVersion(byte[]) and read in
 * RELAY_VERSION. Once started by startWifiConnected or setState, the loop keeps rescheduling,
 * because processData always returns true.
 */
package com.valdelix.gpspro.drone.wifi.connect;

import android.os.Handler;
import android.text.TextUtils;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.wifi.WifiDataSendManager;
import com.valdelix.gpspro.logs.LogManager;

/**
 * 飞控Wifi连接逻辑类
 * 根据app与飞控的 wifi是否连接好
 * 然后请求飞行器固件版本
 * 再请求中继是否支持
 * 再请求中继版本
 * <p>
 * 请求中继是否支持失败 再请求中继是否支持
 */
public class WifiConnectManager {

    private static final long TIMEOUT = 300;

    enum State {
        IDLE, WIFI_CONNECTED, SUPPORT_RELAY, RELAY_VERSION
    }

    private State mState = State.IDLE;
    /**
     * The link state seen on the previous tick, used to detect up and down edges.
     */
    private boolean lastWifiConnected = false;
    private int wifiConnectedCount = 0;
    private int supportRelayCount = 0;
    private int relayVersionCount = 0;
    private String relayVersion = "";
    private String relayFirmwareVersion = "";

    private static WifiConnectManager mInstance;

    private OnWifiConnectWifiCallBack callBack;

    private final Runnable watchdogCallback = new Runnable() {
        @Override
        public void run() {
            boolean continueLooping = processData();
            if (continueLooping) {
                watchdogHandler.postDelayed(this, TIMEOUT);
            }
        }
    };

    private final Handler watchdogHandler = new Handler();

    private WifiConnectManager() {
    }

    public static WifiConnectManager getInstance() {
        if (mInstance == null) {
            mInstance = new WifiConnectManager();
        }
        return mInstance;
    }

    private boolean processData() {
        switch (mState) {
            case IDLE:
                // IDLE only clears counters; the loop keeps ticking so a later reconnect is still
                // detected.
                wifiConnectedCount = 0;
                supportRelayCount = 0;
                relayVersionCount = 0;
                break;
            case WIFI_CONNECTED:
                // After 20 ticks (about 6 s) this reports failure and goes idle. The version check
                // below still runs in the same tick.
                if (wifiConnectedCount >= 20) {
                    mState = State.IDLE;
                    if (callBack != null) {
                        callBack.onWifiFail();
                    }
                }

                if (!TextUtils.isEmpty(PlayInfo.firmwareVer)) {
                    if (callBack != null) {
                        callBack.onWifiSuccess(PlayInfo.firmwareVer);
                    }
                    // The relay support retry count restarts each time this state is entered.
                    supportRelayCount = 0;
                    mState = State.SUPPORT_RELAY;
                }
                wifiConnectedCount++;
                break;
            case SUPPORT_RELAY:
                // At 10 requests the state goes idle, but this tick still sends one more request
                // and raises the count to 11.
                if (supportRelayCount >= 10) {
                    mState = State.IDLE;
                }
                WifiDataSendManager.getInstance().getSupportRelay();
                supportRelayCount++;
                break;
            case RELAY_VERSION:
                if (relayVersionCount >= 10) {
                    mState = State.IDLE;
                }
                // Keeps asking until both strings have been parsed. Then it reports them once and
                // goes idle.
                if (TextUtils.isEmpty(relayVersion) || TextUtils.isEmpty(relayFirmwareVersion)) {
                    WifiDataSendManager.getInstance().getRelayVersion();
                } else {
                    mState = State.IDLE;
                    if (callBack != null) {
                        callBack.onRelayVersion(relayVersion, relayFirmwareVersion);
                    }
                }
                relayVersionCount++;
                break;
        }

        // Rising edge: the counters and cached relay strings are cleared before WIFI_CONNECTED is
        // entered, so old relay data is never reported for a new link.
        if (!lastWifiConnected && MyApplication.getInstance().isWifiConnection()) {
            reconnectionRest();
            setState(WifiConnectManager.State.WIFI_CONNECTED);
            if (callBack != null) {
                callBack.onWifiConnectedState(true);
            }
        }

        // Falling edge: this only notifies, and the state and counters stay as they were.
        if (lastWifiConnected && !MyApplication.getInstance().isWifiConnection()) {
            if (callBack != null) {
                callBack.onWifiConnectedState(false);
            }
        }

        lastWifiConnected = MyApplication.getInstance().isWifiConnection();
        return true;
    }

    /**
     * wifi重连时复位请求次数
     */
    private void reconnectionRest() {
        wifiConnectedCount = 0;
        supportRelayCount = 0;
        relayVersionCount = 0;
        relayVersion = "";
        relayFirmwareVersion = "";
    }

    private void startWatchdog() {
        stopWatchdog();
        watchdogHandler.postDelayed(watchdogCallback, TIMEOUT);
    }

    private void stopWatchdog() {
        watchdogHandler.removeCallbacks(watchdogCallback);
    }

    /**
     * Resets only the Wi-Fi tick count. Relay counters and strings keep their values until a
     * rising edge clears them.
     */
    public void startWifiConnected() {
        mState = State.WIFI_CONNECTED;
        wifiConnectedCount = 0;
        startWatchdog();
        if (callBack != null) {
            callBack.onStartConnected();
        }
    }

    /**
     * Also restarts the timer, so the new state is first handled 300 ms later.
     */
    public void setState(State state) {
        mState = state;
        startWatchdog();
    }


    public void seWifiConnectCallBack(OnWifiConnectWifiCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Needs at least 10 bytes. Bytes 4 to 6 form the application version and bytes 7 to 9 the
     * firmware version, each joined with dots after ObjectUtils.toInt. For example, bytes 4 to 6
     * of 1, 2, 3 give "1.2.3".
     */
    public void relayVersion(byte[] data) {
        if (data.length < 10) return;
        int relayIndex = 4;
        relayVersion = String.format("%s.%s.%s", ObjectUtils.toInt(data[relayIndex]), ObjectUtils.toInt(data[relayIndex + 1]), ObjectUtils.toInt(data[relayIndex + 2]));
        relayIndex = 7;
        relayFirmwareVersion = String.format("%s.%s.%s", ObjectUtils.toInt(data[relayIndex]), ObjectUtils.toInt(data[relayIndex + 1]), ObjectUtils.toInt(data[relayIndex + 2]));
        String info = String.format("中继版本 应用：%s 固件：%s", relayVersion, relayFirmwareVersion);
        LogUtils.i(info);
        LogManager.write(info);
    }

    public String getRelayVersion() {
        return relayVersion;
    }

    public String getRelayFirmwareVersion() {
        return relayFirmwareVersion;
    }


    public interface OnWifiConnectWifiCallBack {
        void onStartConnected();

        void onWifiConnectedState(boolean connected);

        void onWifiSuccess(String firmwareVersion);

        void onWifiFail();

        void onSupportRelay(boolean success);

        void onRelayVersion(String relayVersion, String relayFirmwareVersion);
    }

}
