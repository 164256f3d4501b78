/*
 * On each tick, packs three flags into a six-byte packet with header 0xFF 0xFD, length 3, command
 * set 12, and an XOR checksum, and sends it over UDP; the setters only change what the next tick
 * sends.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class VisonExtensionConsumer implements Consumer<Long> {

    private int skyFly = 0;
    private int farFly = 0;
    private int spiralFly = 0;

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd = new byte[6];
        cmd[0] = (byte) 0xFF;           //扩展命令包头
        cmd[1] = (byte) 0xFD;           //扩展命令包头
        cmd[2] = (byte) 3;             // 数据长度
        cmd[3] = (byte) 12;             // CMDSET

        // Sky, far and spiral take bits 0, 1 and 2; values other than 0 or 1 overlap the other
        // bits.
        cmd[4] |= skyFly;
        cmd[4] |= (farFly << 1);
        cmd[4] |= (spiralFly << 2);
        // With the two header bytes left out, the checksum is the XOR of bytes 2 to 4.
        byte check = (byte) (cmd[2] ^ cmd[3] ^ cmd[4]);
        cmd[5] = check;
        MyApplication.getInstance().writeUDPCmd(cmd);
    }

    public void setSkyFly(int skyFly) {
        this.skyFly = skyFly;
    }

    public void setFarFly(int farFly) {
        this.farFly = farFly;
    }

    public void setSpiralFly(int spiralFly) {
        this.spiralFly = spiralFly;
    }

    /**
     * Lists the three flag values for logging.
     */
    @Override
    public String toString() {
        return "VisonExtensionConsumer{" +
                "skyFly=" + skyFly +
                ", farFly=" + farFly +
                ", spiralFly=" + spiralFly +
                '}';
    }
}
