/*
 * On each tick, reads the positions of two on-screen rockers and scales them to channel values
 * around 1000. It packs those values and the current camera angle into an 18-byte frame that ends
 * with an XOR checksum, then sends the frame over UDP. setCameraAngleUp and setCameraAngleDown
 * change the camera angle between ticks, so the next frame carries the new value.
 */
package com.valdelix.gpspro.rx.bite;

import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.utils.ByteUtils;

import io.reactivex.functions.Consumer;

public class ControlConsumer implements Consumer<Long> {
    private MyRockerGroupView powerRocker;
    private MyRockerGroupView directionRocker;

    /**
     * Sent in every frame; it starts at the upper limit, and the two setters keep it within 0 to
     * 2500.
     */
    private short cameraAngle = 2500;
    private long lastChangeTime;

    public ControlConsumer(MyRockerGroupView powerRocker, MyRockerGroupView directionRocker) {
        this.powerRocker = powerRocker;
        this.directionRocker = directionRocker;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // Scales a full deflection to 1000. With valueMax 500 and valueX 250 the coefficient is 2,
        // so the channel becomes 1000 + 500 = 1500. The power rocker's maximum sets the
        // coefficient for both rockers.
        float moveCoeff = 1000.0F / powerRocker.getValueMax();
        float tmpFloat0 = directionRocker.getValueX() * moveCoeff;
        float tmpFloat1 = powerRocker.getValueX() * moveCoeff;
        // Y is measured down from the maximum, so valueY 0 gives the largest value.
        float tmpFloat2 = (powerRocker.getValueMax() - powerRocker.getValueY()) * moveCoeff;
        float tmpFloat3 = (directionRocker.getValueMax() - directionRocker.getValueY()) * moveCoeff;
        short leftRight = (short) (1000 + tmpFloat0);
        short forwardBack = (short) (1000 + tmpFloat3);
        short leftForward = (short) (1000 + tmpFloat1);
        short rightBack = (short) (1000 + tmpFloat2);

        byte[] controlCmd = new byte[18];
        controlCmd[0] = 0x42;
        controlCmd[1] = 0x54;
        controlCmd[2] = 0x3C;
        controlCmd[3] = 0x0C;
        controlCmd[4] = 0x6B;
        controlCmd[5] = ByteUtils.shortToByte(leftRight)[0];
        controlCmd[6] = ByteUtils.shortToByte(leftRight)[1];
        controlCmd[7] = ByteUtils.shortToByte(forwardBack)[0];
        controlCmd[8] = ByteUtils.shortToByte(forwardBack)[1];
        controlCmd[9] = ByteUtils.shortToByte(leftForward)[0];
        controlCmd[10] = ByteUtils.shortToByte(leftForward)[1];
        controlCmd[11] = ByteUtils.shortToByte(rightBack)[0];
        controlCmd[12] = ByteUtils.shortToByte(rightBack)[1];
        controlCmd[13] = ByteUtils.shortToByte(cameraAngle)[0];
        controlCmd[14] = ByteUtils.shortToByte(cameraAngle)[1];
        // The angle is written twice, into bytes 13-14 and 15-16.
        controlCmd[15] = controlCmd[13];
        controlCmd[16] = controlCmd[14];

        byte checkSum = 0x00;
        // The XOR covers bytes 3 through 16, skipping the first three header bytes.
        for (int i = 3; i < controlCmd.length - 1; i++) {
            checkSum ^= 0xFF & controlCmd[i];
        }
        controlCmd[controlCmd.length - 1] = checkSum;

        MyApplication.getInstance().writeUDPCmd(controlCmd);
    }

    public void setCameraAngleUp() {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastChangeTime;
        // Presses less than 300 ms apart are ignored. Each accepted press moves the angle by 200
        // and then clamps it, so 2400 becomes 2500, not 2600.
        if (diffTime > 300) {
            cameraAngle += 200;
            if (cameraAngle > 2500)
                cameraAngle = 2500;
            lastChangeTime = currentTime;
        }
    }

    public void setCameraAngleDown() {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastChangeTime;
        if (diffTime > 300) {
            cameraAngle -= 200;
            if (cameraAngle < 0)
                cameraAngle = 0;
            lastChangeTime = currentTime;
        }
    }
}
