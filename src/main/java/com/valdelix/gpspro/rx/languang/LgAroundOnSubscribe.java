/*
 * Subscribing writes one frame over TCP and completes without emitting a value, so observers only
 * see completion or an error.
 */
package com.valdelix.gpspro.rx.languang;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Sends the orbit radius once as command 0x03: [0..1] radius (m).
 */
public class LgAroundOnSubscribe implements ObservableOnSubscribe<Integer> {
    private final int radius;

    public LgAroundOnSubscribe(int radius) {
        this.radius = radius;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        byte[] p = new byte[2];
        // A radius above 65535 m wraps, as put16 keeps only the low 16 bits.
        LgFrame.put16(p, 0, radius);
        MyApplication.getInstance().writeTCPCmd(LgFrame.build(0x03, p));
        emitter.onComplete();
    }
}
