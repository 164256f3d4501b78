/*
 * On each tick, builds an eight-byte packet holding the radius from setRadius, a flag byte and an
 * XOR checksum, then sends it by UDP when deviceId is 80 and by TCP otherwise.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class VisonAroundConsumer implements Consumer<Long> {

    private int radius;

    public VisonAroundConsumer() {
    }


    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd = new byte[8];
        cmd[0] = (byte) 0xFF;           //M200包头
        cmd[1] = (byte) 0xFD;           //M200包头
        cmd[2] = (byte) 0x05;             // 数据长度
        cmd[3] = (byte) 0x07;             // CMDSET
        // Radius is split big-endian into two bytes and bits above 16 are dropped, e.g. 300 gives
        // 0x01 then 0x2C.
        cmd[4] = (byte) ((radius & 0xFF00) >> 8);
        cmd[5] = (byte) (radius & 0xFF);
        // The flag is 0xFF only for ticks 0 to 4, then 0x00.
        cmd[6] = (byte) (aLong < 5 ? 0xFF : 0x00);

        // The checksum XORs bytes 2 through 6 and leaves out the two header bytes.
        byte check = (byte) (cmd[2] ^ cmd[3] ^ cmd[4] ^ cmd[5]);
        cmd[7] = (byte) (check ^ cmd[6]);             // 校验

        if (PlayInfo.deviceId == 80) {
            MyApplication.getInstance().writeUDPCmd(cmd);
        } else {
            MyApplication.getInstance().writeTCPCmd(cmd);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

}
