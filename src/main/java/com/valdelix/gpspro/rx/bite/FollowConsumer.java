/*
 * Every tick, turns the stored location into a 15-byte UDP frame that carries latitude and
 * longitude as degrees times 1e7, with an XOR checksum in the last byte. setLocation must supply a
 * location before the first tick.
 */
package com.valdelix.gpspro.rx.bite;

import android.location.Location;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class FollowConsumer implements Consumer<Long> {

    private Location location;

    @Override
    public void accept(Long aLong) {
        // Degrees are multiplied by 1e7 and truncated, so 22.5 becomes 225000000; any valid
        // coordinate fits in an int.
        int lat = (int) (location.getLatitude() * 1E7);
        int lng = (int) (location.getLongitude() * 1E7);

        byte[] controlCmd = new byte[15];
        controlCmd[0] = 0x42;
        controlCmd[1] = 0x54;
        controlCmd[2] = 0x3C;
        controlCmd[3] = 0x09;
        controlCmd[4] = 0x68;
        controlCmd[5] = 0x01;
        // Each coordinate goes out least significant byte first.
        controlCmd[6] = (byte) (lat & 0xff);
        controlCmd[7] = (byte) ((lat & 0xff00) >> 8);
        controlCmd[8] = (byte) ((lat & 0xff0000) >> 16);
        controlCmd[9] = (byte) ((lat & 0xff000000) >> 24);
        controlCmd[10] = (byte) (lng & 0xff);
        controlCmd[11] = (byte) ((lng & 0xff00) >> 8);
        controlCmd[12] = (byte) ((lng & 0xff0000) >> 16);
        controlCmd[13] = (byte) ((lng & 0xff000000) >> 24);

        byte checkSum = 0x00;
        for (int i = 3; i < controlCmd.length - 1; i++) {
            checkSum ^= 0xFF & controlCmd[i];
        }
        controlCmd[controlCmd.length - 1] = checkSum;

        MyApplication.getInstance().writeUDPCmd(controlCmd);
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
