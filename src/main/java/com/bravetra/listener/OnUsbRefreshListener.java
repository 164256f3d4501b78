/*
 * Callbacks while the USB album lists: one onLoad per item, then an ending call.
 */
package com.bravetra.listener;

import com.bravetra.entity.AlbumBean;

/**
 * Thumbnails of the USB album as they arrive.
 */
public interface OnUsbRefreshListener {
    void onLoad(AlbumBean bean);

    void onComplete();

    void onThmNull();
}
