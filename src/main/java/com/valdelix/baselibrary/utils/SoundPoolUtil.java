package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds. A sound is loaded on its first play and played once loaded; later plays
 * reuse it.
 */
public class SoundPoolUtil {

    private static SoundPool sSoundPool;

    private static final SparseIntArray sSoundIds = new SparseIntArray();

    public static synchronized void play(Context context, int rawRes) {
        if (sSoundPool == null) {
            sSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            sSoundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            });
        }
        int soundId = sSoundIds.get(rawRes);
        if (soundId == 0) {
            sSoundIds.put(rawRes, sSoundPool.load(context.getApplicationContext(), rawRes, 1));
        } else {
            sSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
