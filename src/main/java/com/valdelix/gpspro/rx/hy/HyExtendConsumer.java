/*
 * A tick consumer holding flight-mode flags that setters may change at any time. Each accept packs
 * the current values into a two-byte LgFrame and sends it over UDP, so a change takes effect on
 * the next tick.
 */
package com.valdelix.gpspro.rx.hy;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.rx.languang.LgFrame;

import io.reactivex.functions.Consumer;

/**
 * Sends command 0x1B on every tick: [0] bits 0..4: obstacle avoidance, far fly, sky fly, spiral
 * fly, sport mode; [1] last obstacle result (signed: -1 none, 1 obstacle).
 */
public class HyExtendConsumer implements Consumer<Long> {
    private boolean isObstacle;
    /**
     * Starts at -1, so no obstacle is reported before the first result.
     */
    private int obstacleResult = -1;
    private int farFly = 0;
    private int skyFly = 0;
    private int spiralFly = 0;
    private int sportMode = 0;

    @Override
    public void accept(Long aLong) {
        byte[] p = new byte[2];
        // The int flags are shifted without masking, so each must be 0 or 1 or it spills into the
        // next bit; e.g. farFly 1 and sportMode 1 give 0x12.
        p[0] = (byte) ((isObstacle ? 1 : 0) | farFly << 1 | skyFly << 2 | spiralFly << 3 | sportMode << 4);
        p[1] = (byte) obstacleResult;
        MyApplication.getInstance().writeUDPCmd(LgFrame.build(0x1B, p));
    }

    public void setObstacle(boolean obstacle) {
        isObstacle = obstacle;
    }

    public void setObstacleResult(int obstacleResult) {
        this.obstacleResult = obstacleResult;
    }

    public void setFarFly(int farFly) {
        this.farFly = farFly;
    }

    public void setSkyFly(int skyFly) {
        this.skyFly = skyFly;
    }

    public void setSpiralFly(int spiralFly) {
        this.spiralFly = spiralFly;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }
}
