/*
 * Runs the whole upload in one subscribe call and writes the frames back to back over TCP without
 * waiting for acknowledgements. Each emitted index tells the observer that this frame has been
 * written.
 */
package com.valdelix.gpspro.rx.languang;

import com.valdelix.base_map.LngLat;
import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Sends each waypoint as command 0x04, emitting its index, then completes: [0] index, [1] count,
 * [2..5] latitude, [6..9] longitude (int32, 1e-7 degree), [10..11] altitude (int16, 0.1 m). The
 * drone acknowledges each index with message 132.
 */
public class LgPointOnSubscribe implements ObservableOnSubscribe<Integer> {
    private final List<LngLat> lngLats;
    private final float altitude;

    public LgPointOnSubscribe(List<LngLat> lngLats, float altitude) {
        this.lngLats = lngLats;
        this.altitude = altitude;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        int count = lngLats.size();
        // Checked before each frame, so disposing stops the upload between waypoints. An empty
        // list sends nothing and just completes.
        for (int i = 0; i < count && !emitter.isDisposed(); i++) {
            LngLat lngLat = lngLats.get(i);
            byte[] p = new byte[12];
            // Index and count are one byte each, so more than 255 waypoints would wrap.
            p[0] = (byte) i;
            p[1] = (byte) count;
            LgFrame.put32(p, 2, (int) (lngLat.getLatitude() * 1e7));
            LgFrame.put32(p, 6, (int) (lngLat.getLongitude() * 1e7));
            // The same altitude goes with every waypoint; e.g. 30.5 m gives 305.
            LgFrame.put16(p, 10, (int) (altitude * 10));
            MyApplication.getInstance().writeTCPCmd(LgFrame.build(0x04, p));
            emitter.onNext(i);
        }
        emitter.onComplete();
    }
}
