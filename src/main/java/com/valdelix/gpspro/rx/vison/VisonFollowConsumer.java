/*
 * On each tick, sends a nineteen-byte packet with the phone's position, accuracy and bearing and a
 * follow flag, closed by an XOR checksum. The position is sent only when the stored Location
 * reports an accuracy of 10 or better; otherwise both coordinates go as 0, but accuracy and
 * bearing are still sent. setLocation and setFollow only store values for the next tick. The
 * packet goes over TCP for one vison, child and firmware combination and over UDP otherwise.
 */
package com.valdelix.gpspro.rx.vison;

import android.location.Location;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.code.DroneCodeManager;

import io.reactivex.functions.Consumer;

public class VisonFollowConsumer implements Consumer<Long> {


    /**
     * Sets bytes 16 and 17 to 0xFF when true and to 0 when false.
     */
    private boolean isFollow;

    /**
     * May be null; then position, accuracy and bearing are all sent as 0.
     */
    private Location mLocation;

    @Override
    public void accept(Long aLong) throws Exception {
        int latitude = 0;
        int longitude = 0;
        // 精度不足时发送 0 坐标
        if (mLocation != null && mLocation.getAccuracy() <= 10) {
            // Degrees times 10^7, truncated, then split big-endian over four bytes.
            latitude = (int) (mLocation.getLatitude() * 10000000);
            longitude = (int) (mLocation.getLongitude() * 10000000);
        }

        byte[] cmd = new byte[19];
        cmd[0] = (byte) 0xFF;           //M200包头
        cmd[1] = (byte) 0xFD;           //M200包头
        cmd[2] = (byte) 16;             //数据长度
        cmd[3] = (byte) 0;              //CMDSET
        //纬度    （度*10^7）
        cmd[4] = (byte) ((latitude & 0xFF000000) >> 24);
        cmd[5] = (byte) ((latitude & 0x00FF0000) >> 16);
        cmd[6] = (byte) ((latitude & 0x0000FF00) >> 8);
        cmd[7] = (byte) (latitude & 0x000000FF);
        //经度  （度*10^7）
        cmd[8] = (byte) ((longitude & 0xFF000000) >> 24);
        cmd[9] = (byte) ((longitude & 0x00FF0000) >> 16);
        cmd[10] = (byte) ((longitude & 0x0000FF00) >> 8);
        cmd[11] = (byte) (longitude & 0x000000FF);

        //手机的精度
        if (mLocation != null) {
            // Accuracy and bearing are truncated to short and written big-endian, e.g. an accuracy
            // of 7.8 becomes 7, giving 0x00 then 0x07.
            cmd[12] = (byte) (((short) mLocation.getAccuracy() & 0xFF00) >> 8);
            cmd[13] = (byte) ((short) mLocation.getAccuracy() & 0x00FF);

            cmd[14] = (byte) (((short) mLocation.getBearing() & 0xFF00) >> 8);
            cmd[15] = (byte) ((short) mLocation.getBearing() & 0x00FF);
        } else {
            cmd[12] = 0;
            cmd[13] = 0;
            cmd[14] = 0;
            cmd[15] = 0;
        }


        if (isFollow) {
            cmd[16] = (byte) 0xFF;
            cmd[17] = (byte) 0xFF;
        } else {
            cmd[16] = 0;
            cmd[17] = 0;
        }

        // XOR of bytes 2 to 17, leaving out the header.
        byte check = (byte) (cmd[2] ^ cmd[3] ^
                cmd[4] ^ cmd[5] ^
                cmd[6] ^ cmd[7] ^
                cmd[8] ^ cmd[9] ^ cmd[10] ^ cmd[11] ^ cmd[12] ^
                cmd[13] ^ cmd[14] ^ cmd[15] ^ cmd[16] ^ cmd[17]);

        cmd[18] = check;

        // Same transport choice as the control packet: TCP only for vison 9, child 2 and firmware
        // V3.6.0 or V3.5.9.
        if (DroneCodeManager.getInstance().isVisonEquals(9)
                && DroneCodeManager.getInstance().isVisonChildEquals(2) &&
                (PlayInfo.firVersion.equals("V3.6.0") || PlayInfo.firVersion.equals("V3.5.9"))) {
            MyApplication.getInstance().writeTCPCmd(cmd);
        } else {
            MyApplication.getInstance().writeUDPCmd(cmd);
        }
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }
}
