/*
 * Splits an incoming message packet into typed values for a listener, choosing by the packet's
 * message id. Each recognized id maps to one or more type codes in the 8000 range. The listener's
 * data callback receives the code together with either sliced fields or the whole payload. Ids
 * with no case, and calls with a null listener, produce no callback.
 */
package com.valdelix.gpspro.drone.observer;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.gpspro.drone.core.message.MessagePacket;

/**
 * 数据接收处理封装
 */

public class LiHuangObserver {

    /**
     * Type codes passed as the first argument of the listener callback. The 8000 range keeps them
     * distinct from the 4000-range codes used by VisonObserver and WifiDataObserver.
     */
    public static final int TYPE_PLANE_V = 8000;
    public static final int TYPE_CONTROL_V = 8001;
    public static final int TYPE_LOCATION = 8002;
    public static final int TYPE_GPS_NUMBER = 8003;
    public static final int TYPE_HEAD_ANGLE = 8004;
    public static final int TYPE_DRONE_STATUS = 8012;
    public static final int TYPE_SETTING_STATUS = 8013;
    public static final int TYPE_HEAD_HORIZONTAL_ANGLE = 8015;
    public static final int TYPE_ELEVATION_INFO = 8016;
    public static final int TYPE_SEARCH_PHOTO = 8017;
    public static final int TYPE_SEARCH_VIDEO = 8018;
    public static final int TYPE_INFO_FOLLOW = 8019;
    public static final int TYPE_POINT_FLY = 8020;
    public static final int TYPE_FLY_ALERT = 8021;
    public static final int TYPE_CLEAR_ALERT = 8023;
    public static final int TYPE_CORRECT_ALERT = 8022;

    public static void build(AnalysisListener listener, MessagePacket packet) {
        // The packet and its payload are dereferenced before any listener check, so a null packet
        // fails here even when the listener is null.
        byte[] payload = packet.payload.getBytes();
        switch (packet.msgid) {
            case 0:
//                飞机、遥控数据及飞行状态
                if (listener != null && payload.length >= 3) {
                    listener.data(LiHuangObserver.TYPE_PLANE_V, new byte[]{payload[0]});
                    listener.data(LiHuangObserver.TYPE_CONTROL_V, new byte[]{payload[1]});
                    listener.data(TYPE_DRONE_STATUS, new byte[]{payload[2]});
                }
                break;
            case 1:
//                位置、GPS数量、机头角度及水平角度
                if (listener != null && payload.length >= 13) {
                    listener.data(LiHuangObserver.TYPE_LOCATION,
                            new byte[]{payload[0], payload[1], payload[2], payload[3], payload[4], payload[5], payload[6], payload[7]});
                    listener.data(LiHuangObserver.TYPE_GPS_NUMBER, new byte[]{payload[8]});
                    listener.data(LiHuangObserver.TYPE_HEAD_ANGLE, new byte[]{payload[9], payload[10]});
                    listener.data(LiHuangObserver.TYPE_HEAD_HORIZONTAL_ANGLE, new byte[]{payload[11], payload[12]});
                }
                break;
            case 2:
//                高程
                if (listener != null) {
                    listener.data(LiHuangObserver.TYPE_ELEVATION_INFO, payload);
                }
                break;
            case 3:
//                搜索照片
                if (listener != null) {
                    listener.data(LiHuangObserver.TYPE_SEARCH_PHOTO, payload);
                }
                break;
            case 4:
//                搜索视频
                if (listener != null) {
                    listener.data(LiHuangObserver.TYPE_SEARCH_VIDEO, payload);
                }
                break;
            case 5:
//                飞行报警信息
                if (listener != null) {
                    listener.data(LiHuangObserver.TYPE_FLY_ALERT, payload);
                }
                break;
            case 6:
//                清除报警
                if (listener != null) {
                    // Clearing an alert carries no data, so the listener receives null instead of
                    // an array and must handle that.
                    listener.data(TYPE_CLEAR_ALERT, null);
                }
                break;
            case 7:
//                信息跟随
                if (listener != null) {
                    listener.data(LiHuangObserver.TYPE_INFO_FOLLOW, payload);
                }
                break;
            case 8:
//                点位飞行
                if (listener != null) {
                    listener.data(LiHuangObserver.TYPE_POINT_FLY, payload);
                }
                break;
            case 11:
                //设置状态
                if (listener != null) {
                    listener.data(TYPE_SETTING_STATUS, payload);
                }
                break;
            case 12:
                if (listener != null) {
                    listener.data(TYPE_CORRECT_ALERT, payload);
                }
                break;
            default:
                break;

        }
    }
}
