/*
 * Sends a 7-byte UDP heartbeat on each tick, alternating the command byte between two values, with
 * an XOR of bytes 3 to 5 in the last byte.
 */
package com.valdelix.gpspro.rx.bite;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class HeartBeatConsumer implements Consumer<Long> {

    private int sendType = 0;

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] controlCmd = new byte[7];
        controlCmd[0] = 0x42;
        controlCmd[1] = 0x54;
        controlCmd[2] = 0x3C;
        controlCmd[3] = 0x01;
        // sendType flips on every call, so successive ticks send 0x67, 0x66, 0x67.
        if (sendType == 0) {
            controlCmd[4] = 0x67;
            sendType = 1;
        } else {
            controlCmd[4] = 0x66;
            sendType = 0;
        }
        controlCmd[5] = 0x01;

        byte checkSum = 0x00;
        for (int i = 3; i < controlCmd.length - 1; i++) {
            checkSum ^= 0xFF & controlCmd[i];
        }
        controlCmd[controlCmd.length - 1] = checkSum;

        MyApplication.getInstance().writeUDPCmd(controlCmd);
    }
}
