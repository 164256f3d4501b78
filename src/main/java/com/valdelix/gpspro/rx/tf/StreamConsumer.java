/*
 * Sends the same fixed five-byte command over UDP on every tick, ignoring the tick value.
 */
package com.valdelix.gpspro.rx.tf;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class StreamConsumer implements Consumer<Long> {

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd;
        cmd = new byte[]{(byte) 0xff, 0x53, 0x54, 0x58, 0x01};
        MyApplication.getInstance().writeUDPCmd(cmd);
    }
}
