/*
 * On each tick, sends two packets in order: a fifteen-byte control packet built from the two
 * rocker views and the flag setters, then a six-byte extension packet with the sky, far and spiral
 * flags. Both packets start with the header 0xFF 0xFD and end with an XOR of every byte after the
 * header. The setters only store values, so a change goes out on the next tick. The control packet
 * goes over TCP for one vison, child and firmware combination and over UDP otherwise; the
 * extension packet always goes over UDP.
 */
package com.valdelix.gpspro.rx.vison;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.code.DroneCodeManager;

import io.reactivex.functions.Consumer;

public class VisonControlConsumer implements Consumer<Long> {
    private final MyRockerGroupView directionRocker;
    private final MyRockerGroupView powerRocker;
    /**
     * These flag fields are ORed into bit positions of bytes 12 and 13, so each is expected to be
     * 0 or 1; a wider value spills into the neighbouring bits.
     */
    private int stopValue = 0;
    private int toFlyValue = 0;
    private int toLandValue = 0;
    private int goHome = 0;
    private int unLockValue = 0;
    private int speedValue = 0;
    private int noHeadValue = 0;
    private int levelCorrect = 0;
    private int mearthCorrect = 0;
    private int gpsSwitch = 1;
    private int obstacleSwitch = 0;
    private int placeValue = 0;
    /**
     * Sent as the rotation byte only while panoramic mode is on.
     */
    private int rotate = 64;

    private boolean isPanoramic = false;
    private int isJoystick = 0;
    private int skyFly = 0;
    private int farFly = 0;
    private int spiralFly = 0;

    public VisonControlConsumer(MyRockerGroupView powerRocker, MyRockerGroupView directionRocker) {
        this.powerRocker = powerRocker;
        this.directionRocker = directionRocker;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        controlData();
        extendData();
    }

    private void controlData() {
        byte[] cmd = new byte[15];
        byte check;
        cmd[0] = (byte) 0xFF;           //各类控制数据包头
        cmd[1] = (byte) 0xFD;           //各类控制数据包头
        cmd[2] = (byte) 12;             // 数据长度
        cmd[3] = (byte) 1;             // CMDSET
        cmd[4] = (byte) 4;
        // If either rocker is null, bytes 5 to 8 stay 0 and only the fixed and flag bytes are
        // sent.
        if (powerRocker != null && directionRocker != null) {
            // Y is inverted against the maximum and doubled, e.g. a maximum of 63 with Y at 20
            // gives 86.
            cmd[5] = (byte) ((powerRocker.getValueMax() - powerRocker.getValueY()) * 2);           //Z轴升降：开启遥感控制模式有效，0-127,摇杆正中为63。往下打减小从63到0；向上打从63增大到127摇杆
            // Panoramic mode replaces the rocker rotation with the stored rotate value and sets
            // the RC-mode bit that is packed into bit 2 of byte 12.
            if (isPanoramic) {
                cmd[6] = (byte) rotate;
                isJoystick = 1;
            } else {
                isJoystick = 0;
                cmd[6] = (byte) powerRocker.getValueX();               //旋转角：开启遥感控制模式有效，0-127,270度到90度，摇杆正中为63，左打从63减小到0；右打从63增大到127.
            }
            cmd[7] = (byte) (directionRocker.getValueMax() - directionRocker.getValueY());       //俯仰角：开启遥感控制模式有效，64-127,0度到90度,摇杆正中为95，下打从95增大到127； 向上打从93减小到64.
            cmd[8] = (byte) directionRocker.getValueX();           //横滚角：开启遥感控制模式有效,192-255,180度到90度，摇杆正中为223，左打从223减小到192；右打从223增大到255.
        }

        cmd[9] = (byte) 16;             //云台俯仰控制速度：保留
        cmd[10] = (byte) 16;           //云台左右控制速度：保留
        cmd[11] = (byte) 16; //云台转弯控制速度：保留

        // For vison 18, pitch and roll are scaled around the centre 63 by speedLevel, so low speed
        // shortens the stick travel.
        if (DroneCodeManager.getInstance().isVisonEquals(18)) {
            cmd[7] = (byte) speedLevel(speedValue, cmd[7]);
            cmd[8] = (byte) speedLevel(speedValue, cmd[8]);
        }

        // speedValue fills bits 0 and 1 and is not shifted; the other flags take one bit each, up
        // to bit 7.
        cmd[12] |= speedValue;           //速度等级（0，1，3：0：低速，1：高速，2：禁止）  【0-1】
        cmd[12] |= (isJoystick << 2);    //横滚俯仰 RC Mode  【2】
        cmd[12] |= (goHome << 3);        //一键返航：0：停止，1：开启（广角数字变焦：0：停止；1：开启） 【3】
        cmd[12] |= (noHeadValue << 4);   //无头模式：0：关闭；1：开启 【4】
        cmd[12] |= (stopValue << 5);     //飞机急刹；0：停止；1：开启 【5】
        cmd[12] |= (toFlyValue << 6);    //一键起飞；0：停止；1：开启 【6】
        cmd[12] |= (toLandValue << 7);   //一键降落：0：停止；1：开启 【7】

        // Byte 13 uses bits 0, 1, 2, 6 and 7; bits 3 to 5 stay 0.
        cmd[13] |= mearthCorrect; // 地磁校准：0：地磁不校准；1：开始地磁校准  【0】
        cmd[13] |= (levelCorrect << 1);   // 陀螺校准：0：陀螺不校准；1：开始陀螺校准  【1】
        cmd[13] |= (unLockValue << 2);    //解锁状态；0：没解锁/已锁定；1：已解锁  【2】
        cmd[13] |= (placeValue << 7);     //设置所有数据0：复位；1：不复位  【7】
        cmd[13] |= (obstacleSwitch << 6); //双目避障：0x40：关闭；0x00：打开 【6】

        // The checksum is built in two steps, bytes 2 to 11 here and bytes 12 and 13 below, giving
        // the XOR of bytes 2 to 13.
        check = (byte) (cmd[2] ^ cmd[3] ^ cmd[4] ^ cmd[5] ^ cmd[6] ^ cmd[7] ^ cmd[8] ^ cmd[9] ^ cmd[10] ^ cmd[11]);

        cmd[14] = (byte) (check ^ cmd[12] ^ cmd[13]);

        // TCP is used only when vison is 9, the child is 2 and the firmware string is exactly
        // V3.6.0 or V3.5.9.
        if (DroneCodeManager.getInstance().isVisonEquals(9)
                && DroneCodeManager.getInstance().isVisonChildEquals(2) &&
                (PlayInfo.firVersion.equals("V3.6.0") || PlayInfo.firVersion.equals("V3.5.9"))) {
            MyApplication.getInstance().writeTCPCmd(cmd);
        } else {
            MyApplication.getInstance().writeUDPCmd(cmd);
        }
    }

    /**
     * Builds the six-byte extension packet: sky, far and spiral flags in bits 0 to 2 of byte 4,
     * then the XOR of bytes 2 to 4.
     */
    private void extendData() {
        byte[] cmd = new byte[6];
        cmd[0] = (byte) 0xFF;           //扩展命令包头
        cmd[1] = (byte) 0xFD;           //扩展命令包头
        cmd[2] = (byte) 3;             // 数据长度
        cmd[3] = (byte) 12;             // CMDSET

        cmd[4] |= skyFly;
        cmd[4] |= (farFly << 1);
        cmd[4] |= (spiralFly << 2);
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
    }

    public void setUnLockValue(int unLockValue) {
        this.unLockValue = unLockValue;
    }

    public void setSpeedValue(int speedValue) {
        this.speedValue = speedValue;
    }

    public void setNoHeadValue(int noHeadValue) {
        this.noHeadValue = noHeadValue;
    }

    public void setPlaceValue(int placeValue) {
        this.placeValue = placeValue;
    }

    public void setLevelCorrect(int levelCorrect) {
        this.levelCorrect = levelCorrect;
    }

    public void setMearthCorrect(int mearthCorrect) {
        this.mearthCorrect = mearthCorrect;
    }

    public void setGpsSwitch(int gpsSwitch) {
        this.gpsSwitch = gpsSwitch;
    }

    public void setObstacleSwitch(int obstacleSwitch) {
        this.obstacleSwitch = obstacleSwitch;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setPanoramic(boolean panoramic) {
        isPanoramic = panoramic;
    }

    /**
     * Snaps a value strictly between 120 and 130 to 128 and truncates every other value to an int.
     */
    private int getRockerValue(float value) {
        if (130 > value && value > 120)
            return 128;
        else
            return (int) value;
    }

    /**
     * Scales the stick's distance from the centre 0x3F by 0.3 at speed 0 and by 1.0 otherwise,
     * then clamps to 0 to 127. E.g. 0x7F at speed 0: 63 + 64 * 0.3 = 82.2, giving 82; 0 gives 44.
     */
    private int speedLevel(int value, byte b) {
        // The byte is read unsigned, so 0xDF becomes 223 and is clamped to 127 below.
        float speed = b & 0xFF;
        float s = (value == 0) ? 0.3f : 1.0f;
        if (speed > 0x3F) {
            speed = ((speed - 0x3F) * s) + 0x3F;
        } else if (speed < 0x3F) {
            speed = 0x3F - ((0x3F - speed) * s);
        }
        if (speed > 0x7F) {
            speed = 0x7F;
        }
        if (speed < 0) {
            speed = 0;
        }
        return (int) speed;
    }

}
