/*
 * Builds a fixed five-byte frame from scratch on each tick, with its own header and checksum
 * rather than LgFrame's, and writes it over TCP. Nothing is kept between ticks.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

/**
 * Each tick asks the drone for its settings: a settings frame (CMDSET 3, as VisonSaveDataConsumer
 * writes) with no payload. The drone answers with its settings and their status.
 */
public class VisonGetDataConsumer implements Consumer<Long> {

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0xFF;           // header
        cmd[1] = (byte) 0xFD;           // header
        cmd[2] = (byte) 2;              // length
        cmd[3] = (byte) 3;              // CMDSET
        // The checksum is the XOR of bytes 2 to 3, with the header excluded.
        cmd[4] = (byte) (cmd[2] ^ cmd[3]);

        MyApplication.getInstance().writeTCPCmd(cmd);
    }
}
