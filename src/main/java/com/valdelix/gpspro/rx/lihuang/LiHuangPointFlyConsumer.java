/*
 * On each tick, accept sends a fixed 133-byte flight-plan frame over UDP. The frame has the
 * header, type 0x81 and a 0x07 byte, then each waypoint as longitude followed by latitude, each a
 * big-endian int scaled by 1e7. An XOR checksum closes the frame. setLngLats must supply the list
 * before the first tick, because a null list throws a NullPointerException in the loop.
 */
package com.valdelix.gpspro.rx.lihuang;

import com.valdelix.base_map.LngLat;
import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LiHuangPointFlyConsumer implements Consumer<Long> {

    private List<LngLat> lngLats;

    @Override
    public void accept(Long aLong) throws Exception {
        // The payload is always 128 bytes, which holds exactly 16 waypoints of 8 bytes each. Fewer
        // points leave zero padding, and more than 16 throw ArrayIndexOutOfBoundsException.
        byte[] mFlightPlan = new byte[2+1+1+128+1];
        mFlightPlan[0]= 0x5A;
        mFlightPlan[1]= 0x56;
        mFlightPlan[2] = (byte) 0x81;
        int pos = 3;
        mFlightPlan[pos] = (byte)0x07;
        pos++;
        // Longitude comes before latitude here, the opposite of the follow frame.
        for (LngLat lngLat: lngLats) {
            int latitude = (int) (1e7 * lngLat.getLatitude());
            int longitude = (int) (1e7 * lngLat.getLongitude());
            byte[] longitudeArray = new byte[4];
            longitudeArray[0] = (byte) ((longitude & 0xFF000000L) >> 24);
            longitudeArray[1] = (byte) ((longitude & 0x00FF0000L) >> 16);
            longitudeArray[2] = (byte) ((longitude & 0x0000FF00L) >> 8);
            longitudeArray[3] = (byte) ((longitude & 0x000000FFL));
            mFlightPlan[pos] = longitudeArray[0];
            pos++;
            mFlightPlan[pos] = longitudeArray[1];
            pos++;
            mFlightPlan[pos] = longitudeArray[2];
            pos++;
            mFlightPlan[pos] = longitudeArray[3];
            pos++;

            byte[] latitudeArray = new byte[4];
            latitudeArray[0] = (byte) ((latitude & 0xFF000000L) >> 24);
            latitudeArray[1] = (byte) ((latitude & 0x00FF0000L) >> 16);
            latitudeArray[2] = (byte) ((latitude & 0x0000FF00L) >> 8);
            latitudeArray[3] = (byte) ((latitude & 0x000000FFL));
            mFlightPlan[pos] = latitudeArray[0];
            pos++;
            mFlightPlan[pos] = latitudeArray[1];
            pos++;
            mFlightPlan[pos] = latitudeArray[2];
            pos++;
            mFlightPlan[pos] = latitudeArray[3];
            pos++;
        }
        // The XOR covers bytes 2 through 131, including the zero padding, which does not change
        // the result.
        byte checkSum = 0;
        for(int i=2; i < mFlightPlan.length-1; i++){
            checkSum = (byte) (checkSum ^ mFlightPlan[i]);
        }
        mFlightPlan[mFlightPlan.length-1] = checkSum;
        MyApplication.getInstance().writeUDPCmd(mFlightPlan);
    }

    public void setLngLats(List<LngLat> lngLats) {
        this.lngLats = lngLats;
    }
}
