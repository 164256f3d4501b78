/*
 * A one-shot source: subscribing writes one frame over TCP and completes at once. It emits no
 * Integer, so observers only see completion or an error.
 */
package com.valdelix.gpspro.rx.hy;

import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.rx.languang.LgFrame;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Sends the HY flight limits once as command 0x1A: [0..1] height, [2..3] distance, [4..5] return
 * height (m). The drone echoes them in message 154.
 */
public class HySettingOnSubscribe implements ObservableOnSubscribe<Integer> {
    private final int height;
    private final int distance;
    private final int backHeight;

    public HySettingOnSubscribe(int height, int distance, int backHeight) {
        this.height = height;
        this.distance = distance;
        this.backHeight = backHeight;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        byte[] p = new byte[6];
        // put16 keeps only the low 16 bits, low byte first; e.g. height 120 becomes bytes 78 00.
        LgFrame.put16(p, 0, height);
        LgFrame.put16(p, 2, distance);
        LgFrame.put16(p, 4, backHeight);
        MyApplication.getInstance().writeTCPCmd(LgFrame.build(0x1A, p));
        emitter.onComplete();
    }
}
