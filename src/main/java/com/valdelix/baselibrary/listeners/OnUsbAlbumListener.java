/*
 * One callback per packet, carrying the album tag, the raw bytes and the integer command together.
 */
package com.valdelix.baselibrary.listeners;

import com.valdelix.baselibrary.model.AlbumTag;

/**
 * Receives album packets that arrive over USB, with the album they belong to and their command.
 */
public interface OnUsbAlbumListener {

    void onReceiveAlbumData(AlbumTag tag, byte[] data, int command);
}
