/*
 * Serves only as the outer class of the SaveType enum.
 */
package com.valdelix.baselibrary.connect.image;

public class RemoteImageHelper {

    /**
     * Where a photo is saved: on the phone only, or on the phone plus the drone's original.
     */
    public enum SaveType {
        LOCAL_ONLY,
        LOCAL_REMOTE_ORIGINAL
    }
}
