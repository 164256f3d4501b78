/*
 * VideoRecorder posts these through its Handler, and onStop comes only if onStart did.
 */
package com.valdelix.baselibrary.listeners;

/**
 * Recording state. onError does nothing unless overridden.
 */
public abstract class OnRecordListener {

    public abstract void onStart();

    public abstract void onStop();

    public void onError(Throwable e) {
    }
}
