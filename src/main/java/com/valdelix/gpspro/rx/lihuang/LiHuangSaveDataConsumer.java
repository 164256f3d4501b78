/*
 * On each tick, accept packs flight settings from the SettingBean into a 12-byte frame and sends
 * it with writeTCPCmd rather than UDP. The language flag is read once in the constructor.
 * setSettingBean must run before the first tick, or accept throws a NullPointerException.
 */
package com.valdelix.gpspro.rx.lihuang;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.utils.ByteUtils;

import io.reactivex.functions.Consumer;

public class LiHuangSaveDataConsumer implements Consumer<Long> {

    private SettingBean mSettingBean;

    private boolean isChinese;

    public LiHuangSaveDataConsumer() {
        isChinese = AppUtils.isChinese();
    }

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] sendData = new byte[12];
        sendData[0] = 0x5A;
        sendData[1] = 0x56;
        sendData[2] = 0x08;
        sendData[3] = 0x06;
        // The height and back-height casts keep only the low 8 bits.
        sendData[4] = (byte) mSettingBean.getHeight();
        // Byte 5 clamps the distance at 250 (0xFA), while bytes 9 and 10 carry the full distance
        // as a short. For example, 400 gives 0xFA in byte 5 and 400 in bytes 9 and 10.
        if (mSettingBean.getDistance() > 250) {
            sendData[5] = (byte) 0xFA;
        } else {
            sendData[5] = (byte) mSettingBean.getDistance();
        }
        sendData[6] = (byte) mSettingBean.getBackHeight();
        // The beginner flag selects 0x2F and the normal mode selects 0x20.
        if (mSettingBean.isBeginner()) {
            sendData[7] = (byte) 0x2F;
        } else {
            sendData[7] = (byte) 0x20;
        }
        if (isChinese) {
            sendData[8] = (byte) 0x01;
        } else {
            sendData[8] = (byte) 0x00;
        }
        byte[] bytes = ByteUtils.shortToByte((short) mSettingBean.getDistance());
        sendData[9] = bytes[0];
        sendData[10] = bytes[1];
        // The XOR runs over bytes 2 through 10.
        int dataCheck = sendData[2] ^ sendData[3] ^ sendData[4] ^ sendData[5] ^ sendData[6] ^ sendData[7] ^ sendData[8] ^ sendData[9];
        sendData[11] = (byte) (dataCheck ^ sendData[10]);
        MyApplication.getInstance().writeTCPCmd(sendData);
    }

    public void setSettingBean(SettingBean settingBean) {
        mSettingBean = settingBean;
    }
}
