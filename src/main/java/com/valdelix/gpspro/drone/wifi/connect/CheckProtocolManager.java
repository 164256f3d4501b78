/*
 * Sends a fixed 19-byte command over UDP through the application object every second, up to eight
 * times. The runnable counts sends in sendCount, and nothing shown resets it. So
 * startCheckProtocol only arms the timer while the count is still zero, and later calls do
 * nothing.
 */
package com.valdelix.gpspro.drone.wifi.connect;

import android.os.Handler;

import com.valdelix.gpspro.app.MyApplication;

/**
 * 定时发送协议检测指令
 */
public class CheckProtocolManager {

    private static final long TIMEOUT = 1000;
    private static final int RETRY_LIMIT = 8;
    private int sendCount = 0;

    private static CheckProtocolManager mInstance;

    private final Runnable watchdogCallback = new Runnable() {
        @Override
        public void run() {
            // The post-increment compares the old value: values 0 to 7 send, which is eight
            // packets, and the ninth tick, seeing 8, stops the timer.
            if (sendCount++ < RETRY_LIMIT) {
                data();
                watchdogHandler.postDelayed(this, TIMEOUT);
            } else {
                stopWatchdog();
            }
        }
    };


    private final Handler watchdogHandler = new Handler();

    private CheckProtocolManager() {
    }

    public static CheckProtocolManager getInstance() {
        if (mInstance == null) {
            mInstance = new CheckProtocolManager();
        }
        return mInstance;
    }

    private void startWatchdog() {
        stopWatchdog();
        watchdogHandler.postDelayed(watchdogCallback, TIMEOUT);
    }

    private void stopWatchdog() {
        watchdogHandler.removeCallbacks(watchdogCallback);
    }

    public void startCheckProtocol() {
        if (sendCount == 0)
            startWatchdog();
    }

    private void data() {
        byte[] data = new byte[19];
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFD;
        data[2] = 0x10;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = 0x00;
        data[6] = 0x00;
        data[7] = 0x00;
        data[8] = 0x00;
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x00;
        data[13] = 0x00;
        data[14] = 0x00;
        data[15] = 0x00;
        data[16] = 0x00;
        data[17] = 0x00;

        // The last byte is the XOR of bytes 2 through 17; the first two bytes are left out. It is
        // recomputed here, so editing any payload byte above needs no other change.
        data[18] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8] ^ data[9] ^ data[10] ^ data[11] ^ data[12] ^ data[13] ^ data[14] ^ data[15] ^ data[16] ^ data[17]);
        MyApplication.getInstance().writeUDPCmd(data);
    }
}
