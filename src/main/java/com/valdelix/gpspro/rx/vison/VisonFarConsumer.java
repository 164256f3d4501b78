/*
 * On each tick, sends over TCP a fourteen-byte packet with the far-flight distance and a latitude
 * and longitude from setLocation, each scaled by 10^7. If either coordinate is still 0, it logs a
 * message and sends nothing.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.logs.LogManager;

import io.reactivex.functions.Consumer;

public class VisonFarConsumer implements Consumer<Long> {

    private int farDistance = 0;
    private int lat = 0;
    private int lon = 0;

    @Override
    public void accept(Long aLong) throws Exception {
        // A coordinate of exactly 0 counts as unset, so no packet is sent until setLocation gives
        // two non-zero values.
        if (lat == 0 || lon == 0) {
            LogManager.write("一键远飞时经纬度为0");
            return;
        }
        byte[] cmd = new byte[14];
        cmd[0] = (byte) 0xFF;           //M200包头
        cmd[1] = (byte) 0xFD;           //M200包头
        cmd[2] = (byte) 11;             // 数据长度
        cmd[3] = (byte) 10;             // CMDSET
        // The distance is one byte, so values above 255 wrap.
        cmd[4] = (byte) farDistance;    //远飞距离    米

        //纬度    （度*10^7）
        cmd[5] = (byte) ((lat & 0xFF000000) >> 24);
        cmd[6] = (byte) ((lat & 0x00FF0000) >> 16);
        cmd[7] = (byte) ((lat & 0x0000FF00) >> 8);
        cmd[8] = (byte) (lat & 0x000000FF);

        //经度  （度*10^7）
        cmd[9] = (byte) ((lon & 0xFF000000) >> 24);
        cmd[10] = (byte) ((lon & 0x00FF0000) >> 16);
        cmd[11] = (byte) ((lon & 0x0000FF00) >> 8);
        cmd[12] = (byte) (lon & 0x000000FF);

        // XOR of bytes 2 to 12; both coordinates are written big-endian, high byte first.
        byte check = (byte) (cmd[2] ^ cmd[3] ^ cmd[4] ^
                cmd[5] ^ cmd[6] ^ cmd[7] ^ cmd[8] ^
                cmd[9] ^ cmd[10] ^ cmd[11] ^ cmd[12]);

        cmd[13] = check;

        MyApplication.getInstance().writeTCPCmd(cmd);
    }

    public void setFarDistance(int farDistance) {
        this.farDistance = farDistance;
    }

    /**
     * Scales by 10^7 and truncates toward zero, e.g. 22.5431234 becomes 225431234; that fits in an
     * int for any valid latitude or longitude.
     */
    public void setLocation(double lat, double lng) {
        this.lat = (int) (lat * 10000000);
        this.lon = (int) (lng * 10000000);
    }
}
