/*
 * On each tick, accept sends a 19-byte follow frame over UDP. The frame holds the phone's latitude
 * and longitude as big-endian 32-bit integers scaled by 1e7, accuracy and bearing as big-endian
 * 16-bit values, the follow flag as two bytes, and an XOR checksum. setLocation and setFollow
 * supply the state that the next tick reads.
 */
package com.valdelix.gpspro.rx.lihuang;

import android.location.Location;

import com.valdelix.gpspro.app.MyApplication;

import io.reactivex.functions.Consumer;

public class LiHuangFollowConsumer implements Consumer<Long> {

    private boolean isFollow;

    private Location mLocation;

    @Override
    public void accept(Long aLong) {
        int latitudeValue = 0, longitudeValue = 0;
        // Coordinates are sent only when the accuracy is 10 m or better; otherwise they go out as
        // zero. Accuracy and bearing are still filled in whenever a location exists.
        if (mLocation != null&&mLocation.getAccuracy()<=10f) {
            // For example, a latitude of 22.5 becomes 225000000, which fits in an int. Negative
            // coordinates are sent in two's complement.
            latitudeValue = (int) (mLocation.getLatitude() * 1e7);
            longitudeValue = (int) (mLocation.getLongitude() * 1e7);
        }
        byte[] sendData = new byte[19];
        sendData[0] = 0x5A;
        sendData[1] = 0x56;
        sendData[2] = 0x0F;
        sendData[3] = 0x01;
        byte[] latitudeArray = new byte[4];
        // The int is widened to long with sign extension, so the masks and shifts pick out each
        // byte from the most significant down.
        latitudeArray[0] = (byte) ((latitudeValue & 0xFF000000L) >> 24);
        latitudeArray[1] = (byte) ((latitudeValue & 0x00FF0000L) >> 16);
        latitudeArray[2] = (byte) ((latitudeValue & 0x0000FF00L) >> 8);
        latitudeArray[3] = (byte) ((latitudeValue & 0x000000FFL));
        sendData[4] = latitudeArray[0];
        sendData[5] = latitudeArray[1];
        sendData[6] = latitudeArray[2];
        sendData[7] = latitudeArray[3];
        byte[] longitudeArray = new byte[4];
        longitudeArray[0] = (byte) ((longitudeValue & 0xFF000000L) >> 24);
        longitudeArray[1] = (byte) ((longitudeValue & 0x00FF0000L) >> 16);
        longitudeArray[2] = (byte) ((longitudeValue & 0x0000FF00L) >> 8);
        longitudeArray[3] = (byte) ((longitudeValue & 0x000000FFL));
        sendData[8] = longitudeArray[0];
        sendData[9] = longitudeArray[1];
        sendData[10] = longitudeArray[2];
        sendData[11] = longitudeArray[3];
        if (mLocation != null) {
            // Accuracy and bearing are truncated to whole units. For example, a bearing of 270 is
            // 0x010E and goes out as 0x01 then 0x0E.
            int accuracy = (int) mLocation.getAccuracy();
            int angle = (int) mLocation.getBearing();
            byte prec1 = (byte) ((accuracy & 0x00FF));
            byte prec2 = (byte) ((accuracy & 0xFF00L) >> 8);
            byte an1 = (byte) ((angle & 0x00FF));
            byte an2 = (byte) ((angle & 0xFF00L) >> 8);
            // high byte first
            sendData[12] = prec2;
            sendData[13] = prec1;
            sendData[14] = an2;
            sendData[15] = an1;
        } else {
            sendData[12] = 0;
            sendData[13] = 0;
            sendData[14] = 0;
            sendData[15] = 0;
        }
        if (isFollow) {
            sendData[16] = (byte) 0xFF;
            sendData[17] = (byte) 0xFF;
        } else {
            sendData[16] = (byte) 0;
            sendData[17] = (byte) 0;
        }
        // The XOR runs over bytes 2 through 17, leaving out the header.
        sendData[18] = (byte) (sendData[2] ^ sendData[3] ^ sendData[4] ^ sendData[5] ^ sendData[6] ^ sendData[7] ^ sendData[8] ^ sendData[9] ^ sendData[10] ^ sendData[11] ^ sendData[12] ^ sendData[13] ^ sendData[14] ^ sendData[15] ^ sendData[16] ^ sendData[17]);
        MyApplication.getInstance().writeUDPCmd(sendData);
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }
}
