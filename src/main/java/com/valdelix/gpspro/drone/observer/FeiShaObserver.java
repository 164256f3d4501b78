/*
 * Decodes FeiSha packets into listener callbacks and builds the outgoing FeiSha command frames.
 * Inbound, build maps a message id to a 5000-range TYPE_ code and passes the payload through
 * unchanged. Outbound, each command fills a fixed-size frame: the 0xA5 start byte, a length byte
 * equal to the array size, a body, an XOR checksum over the bytes from index 2 up to the checksum
 * slot, and an end byte. All commands go to MyApplication's UDP writer except waypoints, which use
 * TCP. The navigation commands share one 30-byte layout whose body comes from
 * FSDataUtil.convertPointDataByLS.
 */
package com.valdelix.gpspro.drone.observer;

import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.core.message.MessagePacket;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.macrochip.mode.FSNavDataInfoByLS;
import com.valdelix.macrochip.sdk.FSDataUtil;

import java.util.List;

public class FeiShaObserver {
    public static final int TYPE_DRONE_STATUS = 5000;
    public static final int TYPE_PHOTO_VIDEO = 5001;
    public static final int TYPE_DEVICE_INFO = 5002;
    public static final int TYPE_TEST_INFO = 5003;
    public static final int TYPE_SETTING_DATA = 5004;


    /**
     * Passes the whole payload for ids 29, 40, 9 and -69 and ignores every other id; the payload
     * is read before the listener check, so that read happens even when al is null.
     */
    public static void build(AnalysisListener al, MessagePacket packet) {
        byte[] payload = packet.payload.getBytes();
        switch (packet.msgid) {
            case 29:
                if (null != al) {
                    al.data(TYPE_DRONE_STATUS, payload);
                }
                break;
            case 40:
                if (null != al) {
                    al.data(TYPE_PHOTO_VIDEO, payload);
                }
                break;
            case 9:
                if (null != al) {
                    al.data(TYPE_TEST_INFO, payload);
                }
                break;
            // -69 equals (byte) 0xBB, the same value that getSettingData and sendSettingData put
            // at index 2 of their frames.
            case -69:
                if (null != al) {
                    al.data(TYPE_SETTING_DATA, payload);
                }
                break;

        }
    }


    /**
     * Navigation type codes placed in FSNavDataInfoByLS.NavType; they are public and not final, so
     * reassigning one changes the frame that every command below sends.
     */
    public static int NT_WayPoint = 0x01;
    public static int NT_TakeOff = 0x02;
    public static int NT_Land = 0x03;
    public static int NT_RTH = 0x04;
    public static int NT_Single = 0x05;
    public static int NT_Circular = 0x06;
    public static int NT_UNLOCKMOTO = 0x07;
    public static int NT_Nav_STOP = 0x08;
    public static int NT_Nav_Go = 0x09;
    public static int NT_Nav_DellAll = 0x0A;

    /**
     * Sends one 30-byte navigation frame with NavType NT_TakeOff and Altitudel 300; every other
     * FSNavDataInfoByLS field keeps the value its constructor gives it.
     */
    public static void tackOff() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        // Index 1 is 0x1E, which is 30, the array length; checkProtocol reads this byte as the
        // frame length when it finds the 0xA5 start byte.
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        // With index 4 at 0 and index 6 at 1, a single command fills the slots that sendPointData
        // uses for position and list size, so it is framed as item 0 of a one-item list.
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_TakeOff;
        navDataInfo.Altitudel = (short) 300;

        // The body is copied from index 8; arraycopy throws if pointdata is longer than 22 bytes,
        // and anything it writes at index 28 or 29 is replaced by the checksum and end byte below.
        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        // The fixed bytes at indexes 2-7 reduce to 0x3A (0x22 ^ 0x18 = 0x3A, the two 0x01 bytes
        // cancel, and zeros add nothing), so the stored value is 0x3A XORed with the remaining
        // bytes up to index 28.
        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        // Byte.valueOf("90") parses decimal 90, which is 0x5A, the FEI_SHA_END value that
        // checkProtocol expects as the last byte.
        source[29] = Byte.valueOf("90");
        // Sent through the application's UDP writer, like every command here except sendPointData.
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * Same frame as tackOff, but with NavType NT_Land and Altitudel left at its default, so the
     * checksum differs only through the body bytes.
     */
    public static void land() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_Land;

        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        source[29] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * Builds the NT_RTH frame in the same 30-byte layout; only the NavType in the body differs
     * from land.
     */
    public static void goHome() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_RTH;

        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        source[29] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * 发送巡航点信息
     *
     * @param data
     * @param altitude
     */
    public static void sendPointData(List<LngLat> data, short altitude) {
        // Sends one frame per point, in list order; an empty list sends nothing and a null list
        // throws.
        for (int position = 0; position < data.size(); position++) {
            byte[] source = new byte[30];
            source[0] = (byte) 0xA5;
            source[1] = (byte) 0x1E;
            source[2] = (byte) 0x22;
            source[3] = (byte) 0x18;
            // The (byte) cast keeps only the low 8 bits, so position 256 goes out as 0, and a list
            // of 256 points reports a count of 0 at index 6.
            source[4] = (byte) position;
            source[5] = (byte) 0x01;
            source[6] = (byte) data.size();
            source[7] = (byte) 0x00;

            // Every point gets Speed 40, HoveTime 0 and Head 0; only Id, altitude and the
            // coordinates change from point to point.
            FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
            navDataInfo.NavType = NT_WayPoint;
            navDataInfo.Id = position;
            navDataInfo.Speed = 40;
            navDataInfo.Altitudel = altitude;
            navDataInfo.HoveTime = 0;
            navDataInfo.Head = 0;
            // Degrees are scaled by 1e7 before the float cast, so a longitude of 113.5 becomes
            // about 1.135e9.
            navDataInfo.Lng = (float) (data.get(position).getLongitude() * 1e7);
            navDataInfo.Lat = (float) (data.get(position).getLatitude() * 1e7);
            byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
            System.arraycopy(pointdata, 0, source, 8, pointdata.length);

            // With position p and count n, the fixed bytes reduce to 0x3B ^ p ^ n; for the third
            // of five points (p = 2, n = 5) that is 0x3B ^ 0x07 = 0x3C before the body bytes are
            // folded in.
            source[28] = (byte) (source[2] ^
                    source[3] ^
                    source[4] ^
                    source[5] ^
                    source[6] ^
                    source[7] ^
                    source[8] ^
                    source[9] ^
                    source[10] ^
                    source[11] ^
                    source[12] ^
                    source[13] ^
                    source[14] ^
                    source[15] ^
                    source[16] ^
                    source[17] ^
                    source[18] ^
                    source[19] ^
                    source[20] ^
                    source[21] ^
                    source[22] ^
                    source[23] ^
                    source[24] ^
                    source[25] ^
                    source[26] ^
                    source[27] ^
                    source[28]
            );
            source[29] = Byte.valueOf("90");
            // Unlike every other command in this class, points are sent through writeTCPCmd.
            MyApplication.getInstance().writeTCPCmd(source);
        }
    }

    /**
     * Sends the NT_Nav_Go frame, which carries no point data of its own; it does not check whether
     * sendPointData has been called.
     */
    public static void pointGo() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_Nav_Go;

        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        source[29] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * Sends the NT_Nav_STOP frame in the shared 30-byte layout, with every body field except
     * NavType left at its default.
     */
    public static void Stop() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_Nav_STOP;

        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        source[29] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * Sends the NT_Nav_DellAll frame, with the same layout and defaults as Stop.
     */
    public static void dellAll() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_Nav_DellAll;

        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        source[29] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * 请求设置数据
     */
    public static void getSettingData() {
        // A 7-byte frame; its index 1 value, 0x07, again equals the array size.
        byte[] source = new byte[7];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x07;
        source[2] = (byte) 0xBB;
        source[3] = (byte) 0x03;
        source[4] = (byte) 0x00;

        // 0xBB ^ 0x03 ^ 0x00 = 0xB8, so the full frame is A5 07 BB 03 00 B8 5A.
        source[5] = (byte) (source[2] ^
                source[3] ^
                source[4]
        );
        source[6] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * 发送设置
     *
     * @param fsVoltage
     * @param fsCurrent
     * @param hmiSwitch
     * @param hmiCode
     */
    public static void sendSettingData(int fsVoltage, int fsCurrent, boolean hmiSwitch, byte[] hmiCode) {
        // Builds a 63-byte (0x3F) frame whose field offsets are written as a position plus 5, the
        // number of bytes before the field area: the switch goes at 14, voltage at 53-54, current
        // at 57-60, the checksum at 61 and the end byte at 62.
        byte[] source = new byte[63];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x3F;
        source[2] = (byte) 0xBB;
        source[3] = (byte) 0x39;
        source[4] = (byte) 0xA3;

        // hmiCode is copied from index 5 with no length check: a code longer than 9 bytes reaches
        // index 14, where the switch byte written next replaces it; more than 58 bytes throws, and
        // a null array throws.
        for (int i = 0; i < hmiCode.length; i++) {
            source[i + 5] = hmiCode[i];
        }

        int hmiS = hmiSwitch ? 1 : 0;
        source[9 + 5] = (byte) hmiS;

        // fsVoltage is narrowed to short first, so values outside -32768..32767 wrap before
        // conversion; only the first two returned bytes are placed in the frame.
        byte[] fsV = ByteUtils.bytesToShort((short) fsVoltage);
        source[48 + 5] = fsV[0];
        source[49 + 5] = fsV[1];

        byte[] fsC = ByteUtils.intToBytes(fsCurrent);
        source[52 + 5] = fsC[0];
        source[53 + 5] = fsC[1];
        source[54 + 5] = fsC[2];
        source[55 + 5] = fsC[3];

        // XORs indexes 2 through 60; the fixed bytes 0xBB, 0x39 and 0xA3 contribute 0x21, and the
        // zero gaps contribute nothing.
        byte xor = 0x00;
        for (int i = 2; i < 56 + 5; i++) {
            xor ^= source[i];
            LogUtils.d("发送设置", i);
        }
        source[56 + 5] = xor;
        source[57 + 5] = Byte.valueOf("90");

        LogUtils.d("发送设置", hmiS, fsVoltage, fsCurrent, ObjectUtils.bytesToHexString(source));

        MyApplication.getInstance().writeUDPCmd(source);
    }

    /**
     * Sends NavType NT_TakeOff like tackOff, but with Altitudel 0; apart from that the frame
     * matches tackOff's.
     */
    public static void unLock() {
        byte[] source = new byte[30];
        source[0] = (byte) 0xA5;
        source[1] = (byte) 0x1E;
        source[2] = (byte) 0x22;
        source[3] = (byte) 0x18;
        source[4] = (byte) 0x00;
        source[5] = (byte) 0x01;
        source[6] = (byte) 0x01;
        source[7] = (byte) 0x00;

        FSNavDataInfoByLS navDataInfo = new FSNavDataInfoByLS();
        navDataInfo.NavType = NT_TakeOff;
        navDataInfo.Altitudel = (short) 0;

        byte[] pointdata = FSDataUtil.convertPointDataByLS(navDataInfo);
        System.arraycopy(pointdata, 0, source, 8, pointdata.length);

        source[28] = (byte) (source[2] ^
                source[3] ^
                source[4] ^
                source[5] ^
                source[6] ^
                source[7] ^
                source[8] ^
                source[9] ^
                source[10] ^
                source[11] ^
                source[12] ^
                source[13] ^
                source[14] ^
                source[15] ^
                source[16] ^
                source[17] ^
                source[18] ^
                source[19] ^
                source[20] ^
                source[21] ^
                source[22] ^
                source[23] ^
                source[24] ^
                source[25] ^
                source[26] ^
                source[27] ^
                source[28]
        );
        source[29] = Byte.valueOf("90");
        MyApplication.getInstance().writeUDPCmd(source);

    }
}
