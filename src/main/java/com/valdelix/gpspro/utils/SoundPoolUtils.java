/*
 * Lazily builds one SoundPool and caches a sound id for each raw resource. On the first request a
 * sound is loaded and its loop count waits in sPendingLoops until the load-complete callback
 * starts it. A looping play records its stream id so that stopPlayOAWarning can stop it. The entry
 * points and the callback are synchronized on the class, which keeps the cache and the pending map
 * consistent.
 */
package com.valdelix.gpspro.utils;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.gpspro.R;

/**
 * Short voice prompts through one SoundPool. Each raw sound is loaded on its first play and kept;
 * a play asked for while its sound is still loading starts when the load completes.
 */
public class SoundPoolUtils {

    private static SoundPool sSoundPool;
    /** raw resource id -> SoundPool sound id */
    private static final SparseIntArray sSoundIds = new SparseIntArray();
    /** sound id -> loop count of a play waiting for its load */
    private static final SparseIntArray sPendingLoops = new SparseIntArray();
    /**
     * Holds the stream of the last looping play; 0 means none is tracked, and SoundPool.play also
     * returns 0 when it fails.
     */
    private static int sWarningStreamId;

    public static void play(int rawResId) {
        play(rawResId, 0);
    }

    /**
     * Loops the obstacle-avoidance warning until stopPlayOAWarning.
     */
    public static void startPlayOAWarning() {
        play(R.raw.oa_warning2, -1);
    }

    public static synchronized void stopPlayOAWarning() {
        // Removing the pending entry keeps a warning that is still loading from starting when its
        // load completes.
        sPendingLoops.delete(sSoundIds.get(R.raw.oa_warning2));
        if (sWarningStreamId != 0) {
            sSoundPool.stop(sWarningStreamId);
            sWarningStreamId = 0;
        }
    }

    private static synchronized void play(int rawResId, int loop) {
        if (sSoundPool == null) {
            // At most four streams play at the same time.
            sSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
            sSoundPool.setOnLoadCompleteListener((soundPool, soundId, status) -> onLoaded(soundId, status));
        }
        int soundId = sSoundIds.get(rawResId);
        if (soundId == 0) {
            soundId = sSoundPool.load(AppUtils.getApplicationContext(), rawResId, 1);
            sSoundIds.put(rawResId, soundId);
            sPendingLoops.put(soundId, loop);
        } else if (sPendingLoops.indexOfKey(soundId) < 0) {
            start(soundId, loop);
        }
    }

    private static synchronized void onLoaded(int soundId, int status) {
        int index = sPendingLoops.indexOfKey(soundId);
        if (index >= 0) {
            int loop = sPendingLoops.valueAt(index);
            sPendingLoops.removeAt(index);
            // SoundPool reports status 0 for a successful load; on any other status the waiting
            // play is dropped.
            if (status == 0) {
                start(soundId, loop);
            }
        }
    }

    private static void start(int soundId, int loop) {
        int streamId = sSoundPool.play(soundId, 1f, 1f, 1, loop, 1f);
        // Any looping play overwrites sWarningStreamId, not only the warning; one-shot plays (loop
        // 0) leave it alone.
        if (loop != 0) {
            sWarningStreamId = streamId;
        }
    }
}
