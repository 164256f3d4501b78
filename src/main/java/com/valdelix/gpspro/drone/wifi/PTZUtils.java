/*
 * Builds PTZ command frames and sends them through MyApplication over TCP or UDP. Roll and pitch
 * trims live in shared static fields, so callers adjust those fields and then call setPTZTrim,
 * which reads both at send time.
 */
package com.valdelix.gpspro.drone.wifi;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

public class PTZUtils {

    public static int PTZ_TRIM_VALUE = 5;                   //PTZ校准步进值

    public static final int PTZ_MAX_TRIM = 255;                 //PTZ 最大微调值
    public static final int PTZ_MIN_TRIM = 0;                  //PTZ 最小微调值
    /**
     * Trims range from 0 to 255 and start at 128. The bounds constants are not applied inside this
     * class, and casting 128 to byte sends 0x80.
     */
    public static int PTZ_PITCH_TRIM = 128;                  //PTZ 俯仰微调值
    public static int PTZ_ROLL_TRIM = 128;                  //PTZ 滚动微调值

    public static void setPTZData(int value) {
        byte[] PTZ = {};
        if (ProtocolManager.getInstance().isLanGuang()) {
            PTZ = new byte[5];
            PTZ[0] = 0x68;
            PTZ[1] = 0x07;
            PTZ[2] = 0x01;
            PTZ[3] = (byte) value;
            // The checksum is the XOR of bytes 1 to 3, leaving out the 0x68 lead byte; for value
            // 0x10 it is 0x07 ^ 0x01 ^ 0x10 = 0x16. Only the low 8 bits of value are sent.
            PTZ[4] = (byte) (PTZ[1] ^ PTZ[2] ^ PTZ[3]);
            MyApplication.getInstance().writeTCPCmd(PTZ);
        } else {
            MyApplication.getInstance().writeUDPCmd(PTZ);
        }
    }


    public static void getPTZReadyStats() {
        byte[] ptz = {};
        MyApplication.getInstance().writeUDPCmd(ptz);
    }

    /**
     * 发送水平角度校准量与俯仰角度校准量
     */
    public static void setPTZTrim() {
        byte[] PTZ = new byte[6];
        PTZ[0] = (byte) 0xFF;
        PTZ[1] = (byte) 0x53;
        PTZ[2] = (byte) 0x54;
        PTZ[3] = (byte) 0x0C;
        PTZ[4] = (byte) PTZ_ROLL_TRIM;
        PTZ[5] = (byte) PTZ_PITCH_TRIM;
        LogUtils.i(PTZ_ROLL_TRIM, PTZ_PITCH_TRIM);
        MyApplication.getInstance().writeUDPCmd(PTZ);
    }

    public static void requestPTZAngle() {
        byte[] ptz = {};
        MyApplication.getInstance().writeUDPCmd(ptz);
    }


    public static void sendCalibration() {
        byte[] ptz = {};
        MyApplication.getInstance().writeUDPCmd(ptz);
    }

}
