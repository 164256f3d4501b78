/*
 * Dispatches each incoming packet: failed replies are logged and dropped, everything else goes to
 * the single registered listener, and sensor replies are also stored in MyApplication.SENSOR.
 */
package com.valdelix.gpspro.hisi;

import com.valdelix.baselibrary.log.LogManager;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;

/**
 * 来自Hisi的数据处理
 */
public class HisiDataObserver {

    private static HisiDataListener mHisiDataListener;

    public static void build(byte[] msg) {
        // A 0xff byte at index 5 marks a failed command; such a packet reaches neither the
        // listener nor the sensor handling.
        if (msg.length >= 6 && msg[5] == (byte) 0xff) {
            LogUtils.d("执行指令失败", ObjectUtils.bytesToHexString(msg));
            return;
        }
        if (mHisiDataListener != null) {
            mHisiDataListener.onReceiveData(msg);
        }
        //处理sensor
        if (msg[4] == 0x02) {
            byte[] tempBytes = new byte[msg.length - 5];
            System.arraycopy(msg, 5, tempBytes, 0, msg.length - 5);
            MyApplication.SENSOR = new String(tempBytes);
            LogUtils.d("SENSOR", MyApplication.SENSOR);
            LogManager.getInstance().addLog("SENSOR接收成功 = " + MyApplication.SENSOR);
        }
    }

    public static void setHisiDataListener(HisiDataListener mHisiDataListener) {
        HisiDataObserver.mHisiDataListener = mHisiDataListener;
    }

    public interface HisiDataListener {
        void onReceiveData(byte[] msg);
    }

    public static boolean isHisiData(byte[] msg) {
        return (msg.length >= 5 && msg[0] == (byte) 0xff && msg[1] == (byte) 0x35 && msg[2] == (byte) 0x19);
    }
}
