/*
 * Writes encoded samples into an MPEG-4 file that is created under the app's save path when the
 * singleton is first built. Callers add a track, call start, write samples and then release. If
 * the file or muxer could not be created, every call does nothing.
 */
package com.valdelix.gpspro.live.manager;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LiveMuxerManager {

    private static LiveMuxerManager mInstance;
    private MediaMuxer mMediaMuxer;
    /**
     * Only one index is kept: each addTrackIndex call replaces it, so writeData always targets the
     * most recently added track.
     */
    private int trackIndex = -1;
    private static int startCount = 0;
    private boolean isStarted = false;

    public static LiveMuxerManager getInstance() {
        if (mInstance == null)
            mInstance = new LiveMuxerManager();
        return mInstance;
    }

    private LiveMuxerManager() {

        LogUtils.d("初始化MediaMuxer");
        try {
            String savePath = FileUtils.createVideoFile(BaseApplication.SAVE_PATH);
            mMediaMuxer = new MediaMuxer(savePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void writeData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo){
        // Samples written before start are dropped.
        if (mMediaMuxer != null && isStarted) {
            mMediaMuxer.writeSampleData(trackIndex, buffer, bufferInfo);
        }
    }

    /**
     * MediaMuxer only accepts tracks before start, so this must precede start.
     */
    public void addTrackIndex(MediaFormat mediaFormat){

        if (mMediaMuxer == null) {
            return;
        }

        trackIndex = mMediaMuxer.addTrack(mediaFormat);

        LogUtils.d("初始化MediaMuxer trackIndex",trackIndex);
    }

    public void start(){
        if (mMediaMuxer == null) {
            return;
        }
        mMediaMuxer.start();
        isStarted = true;
    }

    public void release() {
        if (mMediaMuxer != null) {
            // stop is called only after a successful start, since MediaMuxer.stop throws on a
            // muxer that never started.
            if (isStarted) {
                mMediaMuxer.stop();
            }
            mMediaMuxer.release();
            // The singleton keeps this null afterwards, so later calls on the same instance do
            // nothing.
            mMediaMuxer = null;
        }
        isStarted = false;
    }
}
