/*
 * On each tick, sends over TCP a twelve-byte packet with the return-home mode and a one-byte
 * distance, set through the setters, closed by an XOR checksum.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class VisonPeripheralsConsumer implements Consumer<Long> {

    /**
     * Defaults to mode 3; the value is cast into one byte.
     */
    private int direction = 3;
    private int farDistance = 0;

    public VisonPeripheralsConsumer() {
    }

    @Override
    public void accept(Long aLong) throws Exception {

        byte[] cmd = new byte[12];
        cmd[0] = (byte) 0xFF;           //M200包头
        cmd[1] = (byte) 0xFD;           //M200包头
        cmd[2] = (byte) 9;             // 数据长度
        cmd[3] = (byte) 2;             // CMDSET
        cmd[4] = (byte) 1;             // 功能识别ID
        cmd[5] = (byte) direction;             //返航方式：M200：1直接返航；2：降落点返航；3：悬停点返航  M300：0精准降落返航，1直接返航，2降落点返航，3悬停点返航

        // Byte 6 is always 9, and bytes 7, 8 and 10 are always 0.
        cmd[6] = (byte) 9;
        cmd[7] = 0;
        cmd[8] = 0;
        // Only the low byte of the distance is sent, so 300 goes out as 44.
        cmd[9] = (byte) farDistance;
        cmd[10] = 0;
        // XOR of bytes 2 to 10.
        byte check = (byte) (cmd[2] ^ cmd[3] ^ cmd[4] ^
                cmd[5] ^ cmd[6] ^ cmd[7] ^ cmd[8] ^ cmd[9] ^ cmd[10]);
        cmd[11] = check;

        MyApplication.getInstance().writeTCPCmd(cmd);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFarDistance(int farDistance) {
        this.farDistance = farDistance;
    }
}
