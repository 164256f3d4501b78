/*
 * Each tick sends the last location given to setLocation, or an all-zero payload, over UDP. The
 * field is read once into a local, so one frame never mixes two fixes.
 */
package com.valdelix.gpspro.rx.languang;

import android.location.Location;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

/**
 * Sends the phone position as command 0x02: [0..3] latitude, [4..7] longitude (int32, 1e-7
 * degree), [8..9] speed (cm/s), [10..11] bearing (degrees). All zero while there is no fix within
 * 10 m.
 */
public class LgFollowConsumer implements Consumer<Long> {
    private Location location;

    @Override
    public void accept(Long aLong) {
        byte[] p = new byte[12];
        Location l = location;
        // An accuracy of exactly 10 m still counts. E.g. latitude 12.5 becomes 125000000, and
        // speed 2.5 m/s becomes 250.
        if (l != null && l.getAccuracy() <= 10) {
            LgFrame.put32(p, 0, (int) (l.getLatitude() * 1e7));
            LgFrame.put32(p, 4, (int) (l.getLongitude() * 1e7));
            LgFrame.put16(p, 8, (int) (l.getSpeed() * 100));
            LgFrame.put16(p, 10, (int) l.getBearing());
        }
        MyApplication.getInstance().writeUDPCmd(LgFrame.build(0x02, p));
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
