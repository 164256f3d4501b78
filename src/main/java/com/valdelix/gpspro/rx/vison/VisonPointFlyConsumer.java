/*
 * On each tick, packs the waypoint list from setLngLats into a fixed 255-byte packet: the count,
 * then eight bytes per point (latitude and longitude times 10^7, big-endian), a start flag in byte
 * 253 and an XOR checksum in byte 254. It goes over UDP when deviceId is 80 and over TCP
 * otherwise.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

import java.util.List;

public class VisonPointFlyConsumer implements Consumer<Long> {
    private List<LngLat> lngLats;

    @Override
    public void accept(Long aLong) throws Exception {

        // The size is fixed whatever the number of points; unused bytes stay 0. Point i takes
        // bytes 5 + 8i to 12 + 8i, so 31 points fill up to byte 252 and a 32nd would index past
        // the array.
        byte[] cmd = new byte[255];
        cmd[0] = (byte) 0xFF;           //M200包头
        cmd[1] = (byte) 0xFD;           //M200包头
        cmd[2] = (byte) 0xFC;             // 数据长度
        cmd[3] = (byte) 6;
        // setLngLats must be called before the first tick, because a null list throws here.
        cmd[4] = (byte) getLngLatSize();       //航点总数量
        LogUtils.d("getLngLatSize() = " + getLngLatSize());

        for (int i = 0; i < lngLats.size(); i++) {
            LngLat lngLat = lngLats.get(i);
            int lat = (int) (lngLat.getLatitude() * 10000000);
            int lng = (int) (lngLat.getLongitude() * 10000000);

            int index = i * 8;

            //纬度    （度*10^7）
            cmd[index + 5] = (byte) ((lat & 0xFF000000) >> 24);
            cmd[index + 6] = (byte) ((lat & 0x00FF0000) >> 16);
            cmd[index + 7] = (byte) ((lat & 0x0000FF00) >> 8);
            cmd[index + 8] = (byte) (lat & 0x000000FF);
            //经度  （度*10^7）
            cmd[index + 9] = (byte) ((lng & 0xFF000000) >> 24);
            cmd[index + 10] = (byte) ((lng & 0x00FF0000) >> 16);
            cmd[index + 11] = (byte) ((lng & 0x0000FF00) >> 8);
            cmd[index + 12] = (byte) (lng & 0x000000FF);

        }

        // 0xFF only for ticks 0 to 4, then 0.
        if (aLong < 5) {
            cmd[253] = (byte) 0xFF;
        } else {
            cmd[253] = (byte) 0;
        }


        // XOR of every byte from 2 to 253, zero padding included.
        byte check = 0;
        for (int a = 2; a < 255; a++) {
            check = (byte) (check ^ cmd[a]);
        }

        cmd[254] = check;

        if (PlayInfo.deviceId == 80) {
            MyApplication.getInstance().writeUDPCmd(cmd);
        } else {
            MyApplication.getInstance().writeTCPCmd(cmd);
        }
    }

    public void setLngLats(List<LngLat> lngLats) {
        this.lngLats = lngLats;
    }

    private int getLngLatSize() {
        return lngLats.size();
    }

}
