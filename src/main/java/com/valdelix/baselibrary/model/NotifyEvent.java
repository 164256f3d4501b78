/*
 * Three link states, in the same terms as OnHeartbeatListener's three callbacks.
 */
package com.valdelix.baselibrary.model;

/**
 * Link events posted on the EventBus by CommHeartbeat.
 */
public enum NotifyEvent {
    COMMUNICATION_SUCCESS,
    COMMUNICATION_LOST,
    COMMUNICATION_RESTORE
}
