/*
 * Keeps one eagerly created instance holding a single listener for pictures sent by the drone;
 * setOnSavePicturesListener stores it, and nothing here calls it.
 */
package com.valdelix.baselibrary.connect.image;

import com.valdelix.baselibrary.listeners.OnSavePicturesListener;

/**
 * Holds the listener told about a picture that the drone sends to the phone (preview, progress,
 * completion). The drone's pictures arrive over the USB link (RemoteImageManager), which this
 * build does not have, so nothing reports to it yet.
 */
public class TakePictureManager {

    private static final TakePictureManager sInstance = new TakePictureManager();

    /**
     * Replaced by each call to setOnSavePicturesListener, and cleared by passing null.
     */
    private OnSavePicturesListener mListener;

    public static TakePictureManager getInstance() {
        return sInstance;
    }

    public void setOnSavePicturesListener(OnSavePicturesListener listener) {
        mListener = listener;
    }
}
