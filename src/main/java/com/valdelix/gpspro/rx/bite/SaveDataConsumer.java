/*
 * On each tick, packs the distance, height and back height from the supplied SettingBean into a
 * 12-byte frame. It sends the frame over TCP rather than UDP. setSettingBean must be called before
 * the first tick.
 */
package com.valdelix.gpspro.rx.bite;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.utils.ByteUtils;

import io.reactivex.functions.Consumer;

public class SaveDataConsumer implements Consumer<Long> {

    private SettingBean mSettingBean;

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd = new byte[12];
        cmd[0] = 0x42;
        cmd[1] = 0x54;
        cmd[2] = 0x3C;
        cmd[3] = 0x06;
        cmd[4] = 0x71;
        // Each setting is cast to short before it is split into two bytes, so values outside
        // -32768 to 32767 wrap.
        cmd[5] = ByteUtils.shortToByte((short) mSettingBean.getDistance())[0];
        cmd[6] = ByteUtils.shortToByte((short) mSettingBean.getDistance())[1];
        cmd[7] = ByteUtils.shortToByte((short) mSettingBean.getHeight())[0];
        cmd[8] = ByteUtils.shortToByte((short) mSettingBean.getHeight())[1];
        cmd[9] = ByteUtils.shortToByte((short) mSettingBean.getBackHeight())[0];
        cmd[10] = ByteUtils.shortToByte((short) mSettingBean.getBackHeight())[1];
        // 校验和
        byte ret = 0;
        int i;
        // The XOR runs over bytes 3 to 10.
        for (i = 3; i < (cmd.length - 1); i++) {
            ret ^= 0xFF & cmd[i];
        }
        cmd[11] = ret;

        MyApplication.getInstance().writeTCPCmd(cmd);
    }

    public void setSettingBean(SettingBean mSettingBean) {
        this.mSettingBean = mSettingBean;
    }
}
