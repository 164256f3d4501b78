/*
 * Progress arrives as an int percentage, and a Bitmap is passed only to onStartAnim.
 */
package com.valdelix.baselibrary.listeners;

import android.graphics.Bitmap;

/**
 * Progress of saving a picture: its preview, the percentage done, then completion.
 */
public interface OnSavePicturesListener {

    void onStartAnim(Bitmap bitmap);

    void onProgress(int progress);

    void onComplete();
}
