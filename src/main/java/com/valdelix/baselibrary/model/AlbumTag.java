/*
 * Tells photo album data from video album data, as in OnUsbAlbumListener.
 */
package com.valdelix.baselibrary.model;

public enum AlbumTag {
    PHOTO,
    VIDEO
}
