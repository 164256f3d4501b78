/*
 * initEncoder opens the microphone and configures a mono 44.1 kHz AAC-LC codec at 64 kbit/s. It
 * then starts recording, the codec with its drain thread, and a record thread that copies PCM into
 * codec input buffers stamped with the time since the shared start. When AudioRecord cannot be
 * created or initialized it returns before any codec exists, and release only stops what was
 * started.
 */
package com.valdelix.gpspro.live.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.valdelix.baselibrary.utils.LogUtils;

import java.nio.ByteBuffer;

/**
 * AAC encoder of the phone's microphone. Without the microphone (no permission) the live
 * stream goes on without sound.
 */
public class LiveAudioEncoder extends BaseLiveEncoder {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int READ_SIZE = 2048;

    private AudioRecord mAudioRecord;
    private Thread mRecordThread;
    private long mStartMs;

    public LiveAudioEncoder(IMediaMuxer muxer) {
        super(muxer);
    }

    /**
     * @param startMs wall-clock start of the live session, shared with the video encoder
     */
    public void initEncoder(long startMs) {
        mStartMs = startMs;
        // Twice the larger of the system minimum and one read. A minimum of 3,584 bytes gives
        // 7,168; a minimum below 2,048 gives 4,096.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), READ_SIZE) * 2;
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        } catch (RuntimeException e) {
            LogUtils.e("live audio unavailable", e);
            return;
        }
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            LogUtils.e("live audio unavailable");
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        configure(format);
        mAudioRecord.startRecording();
        startCodec();
        mRecordThread = new Thread(this::record, "LiveAudioRecord");
        mRecordThread.start();
    }

    private void record() {
        byte[] pcm = new byte[READ_SIZE];
        while (isRunning) {
            // The timeout lets the loop see isRunning go false within about 10 ms, even when no
            // input buffer frees up.
            int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = mCodec.getInputBuffer(index);
                input.clear();
                // Reads no more than the codec's input buffer holds.
                int read = Math.max(mAudioRecord.read(pcm, 0, Math.min(pcm.length, input.remaining())), 0);
                input.put(pcm, 0, read);
                // Milliseconds become microseconds: 1.5 s after the start gives 1,500,000. The
                // clock is the same one as getVideoPTSUs, so the two tracks line up.
                mCodec.queueInputBuffer(index, 0, read, (System.currentTimeMillis() - mStartMs) * 1000, 0);
            }
        }
    }

    @Override
    void write(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        mMuxer.writeAudio(buffer, info);
    }

    @Override
    public void release() {
        // The flag is cleared before the join so the record loop can exit. The join comes before
        // super.release, so no input is queued into a stopped codec.
        isRunning = false;
        join(mRecordThread);
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        super.release();
    }
}
