/*
 * Decodes flight-control packets by message id into 4000-range type codes for an AnalysisListener.
 * Id 0 is a combined telemetry frame cut into nine fixed-width fields. Ids 1 to 5, 12 and 13 pass
 * their whole payload through under one code, and id 2 also writes a hex dump to the log first. A
 * null listener or an unhandled id produces nothing.
 */
package com.valdelix.gpspro.drone.observer;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.drone.core.message.MessagePacket;
import com.valdelix.gpspro.logs.LogManager;

/**
 * 飞控数据接收处理封装
 */

public class VisonObserver {
    /**
     * Code 4009 is not assigned. Codes 4005 to 4008 carry the distances and speeds cut from the
     * combined frame of id 0.
     */
    public static final int TYPE_PLANE_V = 4000;
    public static final int TYPE_CONTROL_V = 4001;
    public static final int TYPE_LOCATION = 4002;
    public static final int TYPE_GPS_NUMBER = 4003;
    public static final int TYPE_HEAD_ANGLE = 4004;
    public static final int TYPE_LEVEL_DISTANCE = 4005;
    public static final int TYPE_VERTICAL_DISTANCE = 4006;
    public static final int TYPE_VERTICAL_SPEED = 4007;
    public static final int TYPE_LEVEL_SPEED = 4008;
    public static final int TYPE_PHOTO_VIDEO = 4010;
    public static final int TYPE_SETTING_DATA = 4011;
    public static final int TYPE_DRONE_STATUS = 4012;
    public static final int TYPE_SETTING_STATUS = 4013;
    public static final int TYPE_MOTOR_INFO = 4014;
    public static final int TYPE_OBSTACLE_INFO = 4015;
    public static final int TYPE_ZOOM_INFO = 4016;

    public static void build(AnalysisListener listener, MessagePacket packet) {
        byte[] payload = packet.payload.getBytes();
        switch (packet.msgid) {
            case 0:
                //发送飞机、遥控数据及位置、距离、速度
                if (listener != null && payload.length >= 23) {
                    listener.data(VisonObserver.TYPE_PLANE_V, new byte[]{payload[0], payload[1]});
                    listener.data(VisonObserver.TYPE_CONTROL_V, new byte[]{payload[2], payload[3]});
                    listener.data(VisonObserver.TYPE_LOCATION, new byte[]{payload[4], payload[5], payload[6], payload[7], payload[8], payload[9], payload[10], payload[11]});
                    listener.data(VisonObserver.TYPE_GPS_NUMBER, new byte[]{payload[12]});
                    listener.data(VisonObserver.TYPE_HEAD_ANGLE, new byte[]{payload[13], payload[14]});
                    listener.data(VisonObserver.TYPE_LEVEL_DISTANCE, new byte[]{payload[15], payload[16]});
                    listener.data(VisonObserver.TYPE_VERTICAL_DISTANCE, new byte[]{payload[17], payload[18]});
                    // Bytes 19 and 20 are level speed and bytes 21 and 22 are vertical speed, even
                    // though the level-speed code 4008 is numerically after the vertical-speed
                    // code 4007.
                    listener.data(VisonObserver.TYPE_LEVEL_SPEED, new byte[]{payload[19], payload[20]});
                    listener.data(VisonObserver.TYPE_VERTICAL_SPEED, new byte[]{payload[21], payload[22]});
                }
                break;
            case 2:
                //发送飞行状态
                if (listener != null) {
                    // The payload length is concatenated straight after the hex text with no
                    // separator.
                    LogManager.write("0x02投放data========"+ ObjectUtils.bytesToHexString(payload)+""+payload.length);
                    listener.data(VisonObserver.TYPE_DRONE_STATUS, payload);
                }
                break;
            case 3:
                //发送Setting配置
                if (listener != null) {
                    listener.data(VisonObserver.TYPE_SETTING_DATA, payload);
                }
                break;
            case 4:
                //发送电机信息
                if (listener != null) {
                    listener.data(VisonObserver.TYPE_MOTOR_INFO, payload);
                }
                break;
            case 5:
                //发送Setting状态
                if (listener != null) {
                    listener.data(VisonObserver.TYPE_SETTING_STATUS, payload);
                }
                break;
            case 12:
                //发送障碍物测距
                if (listener != null) {
                    listener.data(VisonObserver.TYPE_OBSTACLE_INFO, payload);
                }
                break;
            // The order of cases in the switch has no effect, so id 1 matches here like any other
            // id.
            case 1:
                //发送拍照/视频录像状态
                if (listener != null) {
                    listener.data(VisonObserver.TYPE_PHOTO_VIDEO, payload);
                }
                break;
            case 13:
                if (listener != null) {
                    listener.data(VisonObserver.TYPE_ZOOM_INFO, payload);
                }
                break;
            default:
                break;

        }
    }
}
