/*
 * Routes a received LAN_GUANG MessagePacket to the listener by message id, passing the whole
 * payload under a 3000-range TYPE_ code. Message 143 also depends on the drone code state and sets
 * the shared LgDroneCode.ISKEYU flag. Ids 253 and 254 go to HackFlyUpgradeUtils instead of the
 * listener.
 */
package com.valdelix.gpspro.drone.observer;

import android.text.TextUtils;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.code.HyDroneCode;
import com.valdelix.gpspro.drone.code.LgDroneCode;
import com.valdelix.gpspro.drone.core.message.MessagePacket;
import com.valdelix.gpspro.utils.HackFlyUpgradeUtils;

public class LanGuangObserver {

    /**
     * Every code except TYPE_REAL_TIME_INFO3B is sent for each matching packet; that one depends
     * on the check under id 143.
     */
    public static final int TYPE_DRONE_STATUS = 3000;
    public static final int TYPE_AROUND_INFO = 3001;
    public static final int TYPE_GPS_INFO_8C = 3002;
    public static final int TYPE_POINT_INFO = 3003;
    public static final int TYPE_SETTING_INFO = 3004;
    public static final int TYPE_REAL_TIME_INFO3 = 3005;
    public static final int TYPE_REAL_TIME_INFO3B = 3006;
    public static final int TYPE_TEST_INFO = 3007;
    public static final int TYPE_GPS_INFO_9D = 3008;
    public static final int TYPE_GPS_INFO_9C = 3009;
    public static final int TYPE_SETTING_INFO2 = 3010;

    /**
     * Ids not listed in the switch have no effect.
     */
    public static void build(AnalysisListener al, MessagePacket packet) {
        byte payload[] = packet.payload.getBytes();
        switch (packet.msgid) {
            case 139:
                if (null != al) {
                    al.data(TYPE_DRONE_STATUS, payload);
                }
                break;
            case 140:
                if (null != al) {
                    al.data(TYPE_GPS_INFO_8C, payload);
                }
                break;
            case 131:
                if (null != al) {
                    al.data(TYPE_AROUND_INFO, payload);
                }
                break;
            case 132:
                if (null != al) {
                    al.data(TYPE_POINT_INFO, payload);
                }
                break;
            case 138:
                if (null != al) {
                    al.data(TYPE_SETTING_INFO, payload);
                }
                break;

            case 142:
                if (null != al) {
                    al.data(TYPE_REAL_TIME_INFO3, payload);
                }
                break;
            case 143:
                // The payload is passed on only when a LanGuang code is set and HyDroneCode.isFx()
                // is true. ISKEYU is set to false in that case and to true otherwise, and it
                // changes even when al is null, so anything reading that static flag sees the
                // result of every 143 message.
                if (!TextUtils.isEmpty(DroneCodeManager.getInstance().getLanGuangCode()) && HyDroneCode.isFx()) {
                    LgDroneCode.ISKEYU = false;
                    if (null != al) {
                        al.data(TYPE_REAL_TIME_INFO3B, payload);
                    }
                } else {
                    LgDroneCode.ISKEYU = true;
                }
                break;
            case 141:
                if (null != al) {
                    al.data(TYPE_TEST_INFO, payload);
                }
                break;
            case 157:
                if (null != al) {
                    al.data(TYPE_GPS_INFO_9D, payload);
                }
                break;
            case 156:
                if (null != al) {
                    al.data(TYPE_GPS_INFO_9C, payload);
                }
                break;
            case 154:
                if (null != al) {
                    al.data(TYPE_SETTING_INFO2, payload);
                }
                break;
            case 253:
            case 254:
                // Passes packet.message rather than the payload and skips the listener check, so
                // these ids are handled even when al is null.
                HackFlyUpgradeUtils.getInstance().onResult(packet.message.getBytes());
                break;
        }
    }
}
