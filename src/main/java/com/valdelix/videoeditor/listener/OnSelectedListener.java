/*
 * Single callback that hands a selected SongBean to its implementer.
 */
package com.valdelix.videoeditor.listener;

import com.valdelix.videoeditor.entity.SongBean;

public interface OnSelectedListener {
    void onSelected(SongBean songBean);
}
