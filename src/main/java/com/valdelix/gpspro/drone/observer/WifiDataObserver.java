/*
 * Recognizes Wi-Fi module frames by a three-byte header and dispatches them by the command byte at
 * index 3. Most commands hand the single value at index 4 to the listener under a code from 4038
 * to 4043. The fluency command is stored in MyApplication.streamValue instead, and the
 * relay-version command passes the whole frame to WifiConnectManager. Callers should check
 * isWifiData before build, since build reads indexes 3 and 4 unchecked.
 */
package com.valdelix.gpspro.drone.observer;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.wifi.connect.WifiConnectManager;

/**
 * Wifi数据接收处理封装
 */

public class WifiDataObserver {

    public static final int NOTIFY_PTZ_STATS = 4038;                //云台校准状态
    public static final int NOTIFY_PTZ_ANGLE = 4039;                //云台角度
    public static final int NOTIFY_FLOW = 4040;                     //流量
    public static final int NOTIFY_SD_CARD_RESOLUTION = 4041;       //sd卡分辨率
    public static final int NOTIFY_WIFI = 4042;                     //wifi
    public static final int NOTIFY_LEVEL = 4043;                    //水平角度


    /**
     * The header bytes -1, 83 and 84 are 0xFF, 0x53 and 0x54 as signed Java bytes. Requiring five
     * bytes guarantees that indexes 3 and 4 exist for build; for example,
     * {0xFF,0x53,0x54,0x07,0x01} passes and yields PTZ calibration state 1.
     */
    public static boolean isWifiData(byte[] cmd) {
        return cmd.length >= 5 && cmd[0] == -1 && cmd[1] == 83 && cmd[2] == 84;
    }

    public static void build(AnalysisListener listener, byte[] cmd) {
        byte msg = cmd[3];
        switch (msg) {
            case 7:
                //云台校准状态
                if (listener != null) {
                    listener.data(WifiDataObserver.NOTIFY_PTZ_STATS,new byte[]{cmd[4]});
                }
                break;
            case 21:
                //云台角度
                if (listener != null && cmd.length > 5) {
                    listener.data(WifiDataObserver.NOTIFY_PTZ_ANGLE, new byte[]{cmd[5]});
                }
                break;
            case 40:
                //Wifi剩余流量
                if (listener != null) {
                    listener.data(WifiDataObserver.NOTIFY_FLOW,new byte[]{cmd[4]});
                }
                break;
            case 22:
                //SD卡分辨率
                if (listener != null) {
                    listener.data(WifiDataObserver.NOTIFY_SD_CARD_RESOLUTION,new byte[]{cmd[4]});
                }
                break;
            case 88:
                //当前流畅度
                MyApplication.streamValue = ObjectUtils.toInt(cmd[4]);
                break;
            case 81:
                //水平角度
                if (listener != null) {
                    listener.data(WifiDataObserver.NOTIFY_LEVEL,new byte[]{cmd[4]});
                }
                break;
            case 8:
                //wifi模式
                if (listener != null) {
                    listener.data(WifiDataObserver.NOTIFY_WIFI,new byte[]{cmd[4]});
                }
                break;
            case 37:
                //中继版本
                WifiConnectManager.getInstance().relayVersion(cmd);
                break;
        }
    }
}
