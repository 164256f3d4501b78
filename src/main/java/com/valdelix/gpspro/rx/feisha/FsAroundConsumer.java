/*
 * On every tick, builds a 30-byte command holding one waypoint that asks for a circle around a
 * point, and sends it over UDP. Radius, altitude and coordinates come from setRadius and setData.
 * FSDataUtil encodes the waypoint, which follows an 8-byte header, and the frame ends with an XOR
 * checksum and a fixed trailing byte.
 */
package com.valdelix.gpspro.rx.feisha;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.macrochip.mode.FSNavDataInfoByLS;
import com.valdelix.macrochip.sdk.FSDataUtil;

import io.reactivex.functions.Consumer;

public class FsAroundConsumer implements Consumer<Long> {

    private int radius;
    private short altitude;
    private float lat;
    private float lng;

    @Override
    public void accept(Long aLong){
        // 起始位共2位，一个0XA5，第二个0X1E
        byte[] cmd = new byte[30];
        cmd[0] = (byte) 0xA5;
        cmd[1] = 0x1E;
        // 数据域ID共一位
        cmd[2] = 0x22;
        // 功能码一个字节，是这个ID对应的具体指令
        cmd[3] = 0x18;
        // 数据域流水号，一个字节
        cmd[4] = 0x00;
        // 航点总个数，一个字节
        cmd[5] = 0x01;
        cmd[6] = 0x01;
        cmd[7] = 0x00;

        // 航点指令，环绕航点0X06
        FSNavDataInfoByLS markData = new FSNavDataInfoByLS();
        markData.NavType = 6;
        markData.Id = 0;
        markData.CirDist = radius;
        markData.Speed = 20;
        markData.Altitudel = altitude;
        markData.Lat = lat;
        markData.Lng = lng;
        byte[] markData1 = FSDataUtil.convertPointDataByLS(markData);
        // The encoded waypoint must fit in bytes 8 to 27, ahead of the checksum and trailer.
        System.arraycopy(markData1, 0, cmd, 8, markData1.length);

        //校验位一个字节，XOR
        byte ret = cmd[2];
        int i;
        for (i = 3; i < (cmd.length - 1); i++) {
            ret ^= cmd[i];
        }
        cmd[28] = ret;
        cmd[29] = 90;

        MyApplication.getInstance().writeUDPCmd(cmd);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setData(short altitude, float lat, float lng) {
        this.altitude = altitude;
        this.lat = lat;
        this.lng = lng;
    }
}
