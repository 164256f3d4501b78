/*
 * On every tick, sends the phone's position as a 26-byte follow frame over UDP. FSDataUtil encodes
 * the position, together with fixed values for the other fields, after a 4-byte header. The frame
 * ends with an XOR checksum and a trailing byte of 90.
 */
package com.valdelix.gpspro.rx.feisha;

import android.location.Location;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.macrochip.mode.FSFollowDataInfo;
import com.valdelix.macrochip.sdk.FSDataUtil;

import io.reactivex.functions.Consumer;

public class FsFollowConsumer implements Consumer<Long> {
    private Location location;

    @Override
    public void accept(Long aLong) {

        int i;
        byte[] cmd = new byte[26];
        cmd[0] = (byte) 0xA5;
        // Byte 1 holds the frame length, 26.
        cmd[1] = (byte) 26;
        cmd[2] = 0x25;
        cmd[3] = 0x14;
        short speed = 0;
        int lat = 0;
        int lng = 0;
        // 定位精度不足时发送空坐标
        if (null != location && location.getAccuracy() <= 10) {
            lat = (int) (location.getLatitude() * 1e7);
            lng = (int) (location.getLongitude() * 1e7);
            speed = (short) (location.getSpeed() * 100);
        }

        FSFollowDataInfo followData = new FSFollowDataInfo();
        followData.RawGpsNum = 8;
        followData.KeyState = 4;
        followData.Raw_Int_Speed = speed;
        followData.BarAlt = 0;
        followData.Raw_Int_Header = 0;
        followData.Raw_Int_Latitude = lat;
        followData.Raw_Int_Longitude = lng;

        byte[] followData1 = FSDataUtil.convertFollowData(followData);
        // The encoded block must fit in bytes 4 to 23.
        System.arraycopy(followData1, 0, cmd, 4, followData1.length);

        // 校验位一个字节，XOR
        byte ret = cmd[2];
        // The XOR covers bytes 2 to 23 and its result goes into byte 24, just before the trailer.
        for (i = 3; i < (cmd.length - 2); i++) {
            ret ^= cmd[i];
        }
        cmd[24] = ret;
        cmd[25] = 90;

        MyApplication.getInstance().writeUDPCmd(cmd);
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
