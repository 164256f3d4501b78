/*
 * Changes the base stick frame by overriding payload, so the inherited accept still builds the
 * frame and sends it over UDP every tick, with the extra bits merged in.
 */
package com.valdelix.gpspro.rx.hy;

import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.rx.languang.LgControlConsumer;

/**
 * The LanGuang command 0x01 with two more bits in [5]: bit 6 headless, bit 7 track follow. While
 * track follow is on, yaw [1] carries the follow rotation (0..127, centred at 64) doubled.
 */
public class LgHyControlConsumer extends LgControlConsumer {
    private int headlessValue = 0;
    private boolean isFollowTrack;
    private int followRotate = 64;

    public LgHyControlConsumer(MyRockerGroupView powerRocker, MyRockerGroupView directionRocker) {
        super(powerRocker, directionRocker);
    }

    @Override
    protected byte[] payload() {
        byte[] p = super.payload();
        if (isFollowTrack) {
            // Replaces the stick yaw even while the rockers are on; e.g. followRotate 64 gives
            // 128, the centre.
            p[1] = (byte) (followRotate * 2);
        }
        // OR keeps the base bits 0..5. headlessValue must be 0 or 1, since a 2 would land on bit
        // 7.
        p[5] |= (byte) (headlessValue << 6 | (isFollowTrack ? 1 : 0) << 7);
        return p;
    }

    public void setHeadlessValue(int headlessValue) {
        this.headlessValue = headlessValue;
    }

    public void setFollowTrack(boolean followTrack) {
        isFollowTrack = followTrack;
    }

    public void setFollowRotate(int followRotate) {
        this.followRotate = followRotate;
    }
}
