/*
 * On each tick, either calls the Hisi helper's getSDInfo or sends a five-byte UDP command whose
 * last byte is the function code given to the constructor.
 */
package com.valdelix.gpspro.rx.tf;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.hisi.HisiCommandHelper;

import io.reactivex.functions.Consumer;

public class TFConsumer implements Consumer<Long> {

    public final static int REQUEST_STATE = 1;
    public final static int REQUEST_FORMAT = 2;

    private int function = 0;

    public TFConsumer(int function) {
        this.function = function;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd;
        if (PlayInfo.isHisi()) {
            HisiCommandHelper.getSDInfo();
        } else {
            // The function code, REQUEST_STATE (1) or REQUEST_FORMAT (2), is cast into the last
            // byte, so any value above 255 wraps.
            byte[] data = new byte[]{(byte) 0xff, 0x53, 0x54, 0x00, (byte) function};
            cmd = data;
            MyApplication.getInstance().writeUDPCmd(cmd);
        }
    }
}
