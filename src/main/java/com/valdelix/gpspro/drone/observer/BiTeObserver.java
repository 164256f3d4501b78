/*
 * Turns a received BI_TE MessagePacket into listener callbacks: the message id decides which
 * payload bytes are sent and under which TYPE_ code, and ids not handled here are dropped.
 */
package com.valdelix.gpspro.drone.observer;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.gpspro.drone.core.message.MessagePacket;

public class BiTeObserver {


    /**
     * Codes in the 6000s keep BI_TE callbacks apart from the FeiSha 5000s and LanGuang 3000s when
     * one AnalysisListener receives all of them.
     */
    public static final int TYPE_PHOTO_VIDEO = 6010;
    public static final int TYPE_DISTANCE_INFO = 6011;
    public static final int TYPE_GPS_NUMBER = 6012;
    public static final int TYPE_GPS_LOCATED = 6013;
    public static final int TYPE_LOCATION = 6014;
    public static final int TYPE_VOLTAGE = 6015;
    public static final int TYPE_STATUS = 6016;
    public static final int TYPE_ANGLE = 6017;
    public static final int TYPE_CALIBRATION_STATUS = 6018;
    public static final int TYPE_SAVE_DISTANCE_STATUS = 6019;
    public static final int TYPE_CALIBRATION_STATUS2 = 6020;

    public static void build(AnalysisListener al, MessagePacket packet) {
        // The payload is read before the null-listener checks, so packet.payload must be set even
        // when al is null.
        byte[] payload = packet.payload.getBytes();
        switch (packet.msgid) {
            case 103:
                if (null != al) {
                    // Message 103 is split at fixed offsets: bytes 0-7, 8, 9, 10-17 and 18 go out
                    // as five callbacks in that order, so the payload must hold at least 19 bytes
                    // or an index exception is thrown.
                    byte[] disData = {payload[0], payload[1], payload[2], payload[3], payload[4], payload[5], payload[6], payload[7]};
                    al.data(TYPE_DISTANCE_INFO, disData);
                    byte[] stData = {payload[8]};
                    al.data(TYPE_GPS_NUMBER, stData);
                    byte[] gpsStData = {payload[9]};
                    al.data(TYPE_GPS_LOCATED, gpsStData);
                    byte[] locData = {payload[10], payload[11], payload[12], payload[13], payload[14], payload[15], payload[16], payload[17]};
                    al.data(TYPE_LOCATION, locData);
                    byte[] vData = {payload[18]};
                    al.data(TYPE_VOLTAGE, vData);
                }
                break;
            case 102:
                if (null != al) {
                    // Only bytes 4 to 6 are passed on; bytes 0 to 3 are skipped, and a payload
                    // shorter than 7 bytes throws.
                    byte[] agData = {payload[4], payload[5]};
                    al.data(TYPE_ANGLE, agData);
                    byte[] flyData = {payload[6]};
                    al.data(TYPE_STATUS, flyData);
                }
                break;
            case 113:
                if (null != al) {
                    al.data(TYPE_SAVE_DISTANCE_STATUS, payload);
                }
                break;
            case 108:
                if (null != al) {
                    al.data(TYPE_PHOTO_VIDEO, payload);
                }
                break;
            case 40:
                if (null != al) {
                    // Only payload[2] is passed on, wrapped in a one-byte array.
                    al.data(TYPE_CALIBRATION_STATUS2, new byte[]{payload[2]});
                }
                break;
            case 101:
                if (null != al) {
                    al.data(TYPE_CALIBRATION_STATUS, payload);
                }
                break;

        }
    }
}
