/*
 * Three link-state callbacks that match the NotifyEvent values; none passes any data.
 */
package com.valdelix.baselibrary.listeners;

public interface OnHeartbeatListener {

    void onCommunicationLost();

    void onCommunicationSuccess();

    void onCommunicationRestore();
}
