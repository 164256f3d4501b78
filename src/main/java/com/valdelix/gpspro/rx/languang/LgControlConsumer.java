/*
 * Holds the stick and flag state that setters change and turns it into an eight-byte payload.
 * accept sends that payload as an LgFrame over UDP, and subclasses change the frame by overriding
 * payload. Nothing is cleared after sending, so a flag set to 1 is repeated on every tick until it
 * is set back to 0.
 */
package com.valdelix.gpspro.rx.languang;

import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

/**
 * Sends command 0x01 on every tick. Setters take effect on the next tick.
 */
public class LgControlConsumer implements Consumer<Long> {
    /**
     * Read on every tick while rocker mode is on. Either may be null, which holds all four sticks
     * at centre.
     */
    private final MyRockerGroupView powerRocker;
    private final MyRockerGroupView directionRocker;
    /**
     * While off, the sticks stay neutral and bit 4 of [5] is clear, whatever the rockers show.
     */
    private boolean isRocker;
    private int unlockValue = 0;
    private int toflyValue = 0;
    private int toLandValue = 0;
    private int oneKeyBack = 0;
    private int followValue = 0;
    private int aroundValue = 0;
    private int pointValue = 0;
    private int cancelValue = 0;
    private int levelCorrect = 0;
    private int mearthCorrect = 0;
    private int photo = 0;
    private int video = 0;
    private int display = 0;
    private int speedValue = 0;
    private int ptz_v = 0;

    public LgControlConsumer(MyRockerGroupView powerRocker, MyRockerGroupView directionRocker) {
        this.powerRocker = powerRocker;
        this.directionRocker = directionRocker;
    }

    @Override
    public void accept(Long aLong) {
        MyApplication.getInstance().writeUDPCmd(LgFrame.build(0x01, payload()));
    }

    /**
     * [0] throttle, [1] yaw, [2] pitch, [3] roll: 0..254, centred at 128, and held at 128 while
     * the rockers are off. [4] bits 0..7: unlock, take-off, land, return home, follow, orbit,
     * waypoints, cancel. [5] bits 0..5: gyro calibration, compass calibration, photo, video,
     * rockers on, test data request. [6] speed level. [7] gimbal: 0 stop, 1 and 2 the two ways.
     */
    protected byte[] payload() {
        byte[] p = new byte[8];
        p[0] = p[1] = p[2] = p[3] = (byte) 128;
        // Both rockers must be present; one alone leaves all four sticks centred.
        if (isRocker && powerRocker != null && directionRocker != null) {
            // Y is measured down from the maximum, so a smaller Y gives more throttle, then
            // doubled; e.g. if getValueMax is 127, Y 27 gives (127-27)*2 = 200.
            p[0] = (byte) ((powerRocker.getValueMax() - powerRocker.getValueY()) * 2);
            // X is doubled without inversion; e.g. X 64 gives 128, the centre.
            p[1] = (byte) (powerRocker.getValueX() * 2);
            p[2] = (byte) ((directionRocker.getValueMax() - directionRocker.getValueY()) * 2);
            p[3] = (byte) (directionRocker.getValueX() * 2);
        }
        // Each flag is shifted unmasked, so it must be 0 or 1; a 2 would land on the next flag's
        // bit.
        p[4] = (byte) (unlockValue | toflyValue << 1 | toLandValue << 2 | oneKeyBack << 3
                | followValue << 4 | aroundValue << 5 | pointValue << 6 | cancelValue << 7);
        p[5] = (byte) (levelCorrect | mearthCorrect << 1 | photo << 2 | video << 3
                | (isRocker ? 1 : 0) << 4 | display << 5);
        // Only the low eight bits of speedValue and ptz_v are sent.
        p[6] = (byte) speedValue;
        p[7] = (byte) ptz_v;
        return p;
    }

    /**
     * Also sets bit 4 of [5] from the next frame on.
     */
    public void setRocker(boolean rocker) {
        isRocker = rocker;
    }

    public void setUnlockValue(int unlockValue) {
        this.unlockValue = unlockValue;
    }

    public void setToflyValue(int toflyValue) {
        this.toflyValue = toflyValue;
    }

    public void setToLandValue(int toLandValue) {
        this.toLandValue = toLandValue;
    }

    public void setOneKeyBack(int oneKeyBack) {
        this.oneKeyBack = oneKeyBack;
    }

    public void setFollowValue(int followValue) {
        this.followValue = followValue;
    }

    public void setAroundValue(int aroundValue) {
        this.aroundValue = aroundValue;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public void setCancelValue(int cancelValue) {
        this.cancelValue = cancelValue;
    }

    public void setLevelCorrect(int levelCorrect) {
        this.levelCorrect = levelCorrect;
    }

    public void setMearthCorrect(int mearthCorrect) {
        this.mearthCorrect = mearthCorrect;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setSpeedValue(int speedValue) {
        this.speedValue = speedValue;
    }

    public void setPtz_v(int ptz_v) {
        this.ptz_v = ptz_v;
    }
}
