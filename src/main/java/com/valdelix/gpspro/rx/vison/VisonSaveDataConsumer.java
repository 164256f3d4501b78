/*
 * On each tick, sends over TCP a nine-byte settings packet: a height limit and a distance limit
 * scaled by the two divisors, the return height and the beginner flag from the SettingBean, and an
 * XOR checksum.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.bean.SettingBean;

import io.reactivex.functions.Consumer;

public class VisonSaveDataConsumer implements Consumer<Long> {

    private SettingBean mSettingBean;
    /**
     * Both multiples are used as divisors, so they must not be 0.
     */
    private int mDistanceMultiple = 1;
    private int mHeightMultiple = 1;

    public VisonSaveDataConsumer() {
    }


    @Override
    public void accept(Long aLong) throws Exception {
        byte[] cmd = new byte[9];
        cmd[0] = (byte) 0xFF;           //M200包头
        cmd[1] = (byte) 0xFD;           //M200包头
        cmd[2] = (byte) 6;              // 数据长度
        cmd[3] = (byte) 3;              // CMDSET

        // 800 divided by the height multiple is cast to a byte, e.g. 10 gives 80; 1 gives 800,
        // which wraps to 32.
        cmd[4] = (byte) (800 / mHeightMultiple);       //最大高度
        // setSettingBean must be called before the first tick. Byte 5 is 15000 divided by the
        // distance multiple, e.g. 100 gives 150.
        if (mSettingBean.getDistance() > 15000) {
            cmd[5] = (byte) (15000 / mDistanceMultiple);
        } else {
            cmd[5] = (byte) (15000 / mDistanceMultiple);
        }
        // Only the low byte of the return height is sent.
        cmd[6] = (byte) mSettingBean.getBackHeight();    //返航高度

        if (mSettingBean.isBeginner()) {
            cmd[7] = (byte) 0xFF;       //新手模式　0：关闭新手模式　1：开启新手模式
        } else {
            cmd[7] = (byte) 0x00;       //新手模式　0：关闭新手模式　1：开启新手模式
        }

        // XOR of bytes 2 to 7.
        byte check = (byte) (cmd[2] ^ cmd[3] ^ cmd[4] ^
                cmd[5] ^ cmd[6] ^ cmd[7]);
        cmd[8] = check;

        MyApplication.getInstance().writeTCPCmd(cmd);

    }

    public void setSettingBean(SettingBean settingBean) {
        mSettingBean = settingBean;
    }

    public void setDistanceMultiple(int distanceMultiple) {
        mDistanceMultiple = distanceMultiple;
    }

    public void setHeightMultiple(int heightMultiple) {
        mHeightMultiple = heightMultiple;
    }
}
