/*
 * Callbacks for the live encoder's lifecycle: prepared, started and stopped.
 */
package com.valdelix.gpspro.live.manager;

public interface LiveListener {

    void onPrepare();

    void onStart();

    void onStop();
}
