/*
 * On every tick of an RxJava Long stream, accept builds a 14-byte control frame and sends it with
 * writeUDPCmd. The frame holds the flag fields, the positions of the two rocker views and an XOR
 * checksum, and it is logged as hex before sending. The setters only store values, so a change
 * reaches the device on the next tick. Nothing synchronizes the setters with the tick thread.
 */
package com.valdelix.gpspro.rx.lihuang;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.logs.LogManager;

import io.reactivex.functions.Consumer;

public class LiHuangControlConsumer implements Consumer<Long> {
    private int controlValue;
    private int stopValue = 0;
    private int toFlyValue = 0;
    private int toLandValue = 0;
    private int goHome = 0;
    private int unLockValue = 0;
    private int speedValue = 0;
    private int noHeadValue = 0;
    private int levelCorrectValue = 0;
    private int maginterCorrectValue = 0;
    private int aroundRadius = 15;
    private int aroundValue = 0;

    private MyRockerGroupView powerRocker, directionRocker;

    public LiHuangControlConsumer(MyRockerGroupView powerRocker, MyRockerGroupView directionRocker) {
        this.powerRocker = powerRocker;
        this.directionRocker = directionRocker;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        byte[] rcData = new byte[14];
        rcData[0] = 0x5A;
        rcData[1] = 0x56;
        rcData[2] = 0x0A;
        rcData[3] = 0x02;
        // Byte 4 packs one flag per bit: fly, land, go home, speed, level correct, no-head,
        // maginter correct and stop, from bit 0 to bit 7. Each value must be 0 or 1, because a 2
        // would spill into the next bit.
        rcData[4] |= toFlyValue;
        rcData[4] |= toLandValue << 1;
        rcData[4] |= goHome << 2;
        rcData[4] |= speedValue << 3;
        rcData[4] |= levelCorrectValue << 4;
        rcData[4] |= noHeadValue << 5;
        rcData[4] |= maginterCorrectValue << 6;
        rcData[4] |= stopValue << 7;
        // If either rocker is null, bytes 5 to 8 stay 0.
        if (powerRocker != null && directionRocker != null) {
            // Y is inverted and doubled. For example, with a max of 100 and a Y of 30 the byte is
            // (100-30)*2 = 140.
            rcData[5] = (byte) ((powerRocker.getValueMax() - powerRocker.getValueY()) * 2);
            rcData[6] = (byte) ((directionRocker.getValueMax() - directionRocker.getValueY()) * 2);
            // The direction rocker's X goes to byte 7 and the power rocker's X to byte 8, which is
            // the reverse of the Y order. Both are doubled and then snapped to center by
            // getRockerValue.
            rcData[7] = (byte) getRockerValue(directionRocker.getValueX() * 2);
            rcData[8] = (byte) getRockerValue(powerRocker.getValueX() * 2);
        }
        rcData[9] = 0x20;
        rcData[10] = 0x20;
        rcData[11] = (byte) aroundRadius;
        // Bit 0 of byte 12 is set on every frame.
        controlValue = 0x01;
        rcData[12] |= controlValue;
        rcData[12] |= aroundValue << 1;
        rcData[12] |= unLockValue << 7;
        // The checksum XORs bytes 2 through 12 and leaves out the 5A 56 header. Sign extension of
        // the bytes does not affect the low 8 bits that are kept.
        int data1 = rcData[2] ^ rcData[3] ^ rcData[4] ^ rcData[5] ^ rcData[6] ^ rcData[7] ^ rcData[8] ^ rcData[9];
        int finalData = data1 ^ rcData[10] ^ rcData[11] ^ rcData[12];
        rcData[13] = (byte) finalData;
        LogUtils.d("飞控数据", ObjectUtils.bytesToHexString(rcData));
        MyApplication.getInstance().writeUDPCmd(rcData);
    }
    public void setStopValue(int stopValue) {
        this.stopValue = stopValue;
    }

    public void setToFlyValue(int toFlyValue) {
        this.toFlyValue = toFlyValue;
    }

    public void setToLandValue(int toLandValue) {
        this.toLandValue = toLandValue;
    }

    public void setGoHome(int goHome) {
        this.goHome = goHome;
        LogManager.write("Acme返航=====>"+goHome);
    }

    public void setUnLockValue(int unLockValue) {
        this.unLockValue = unLockValue;
    }

    public void setAroundRadius(int aroundRadius) {
        this.aroundRadius = aroundRadius;
    }

    public void setAroundValue(int aroundValue) {
        this.aroundValue = aroundValue;
    }

    public void setSpeedValue(int speedValue) {
        this.speedValue = speedValue;
    }

    public void setNoHeadValue(int noHeadValue) {
        this.noHeadValue = noHeadValue;
    }

    public void setLevelCorrectValue(int levelCorrectValue) {
        this.levelCorrectValue = levelCorrectValue;
    }

    public void setMaginterCorrectValue(int maginterCorrectValue) {
        this.maginterCorrectValue = maginterCorrectValue;
    }

    /**
     * Doubled values strictly between 125 and 131 snap to 128 as a dead band, and other values are
     * truncated. For example, 130.0 gives 128, 131.0 gives 131 and 124.8 gives 124.
     */
    private int getRockerValue(float value) {
        if (value < 131 && value > 125) {
            return 128;
        }
        return (int) value;
    }


}
