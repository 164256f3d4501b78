/*
 * Subscribing writes one four-byte frame over TCP and completes without emitting a value; the
 * drone's answer is not read here.
 */
package com.valdelix.gpspro.rx.languang;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Sends the flight limits once as command 0x0A: [0..1] height, [2..3] distance (m). The drone
 * answers with message 138, which starts with its customer code.
 */
public class LgSettingOnSubscribe implements ObservableOnSubscribe<Integer> {
    private final int height;
    private final int distance;

    public LgSettingOnSubscribe(int height, int distance) {
        this.height = height;
        this.distance = distance;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        byte[] p = new byte[4];
        // Each limit keeps only its low 16 bits, low byte first; e.g. distance 500 becomes bytes
        // F4 01.
        LgFrame.put16(p, 0, height);
        LgFrame.put16(p, 2, distance);
        MyApplication.getInstance().writeTCPCmd(LgFrame.build(0x0A, p));
        emitter.onComplete();
    }
}
