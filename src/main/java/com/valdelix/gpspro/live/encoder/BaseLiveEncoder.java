/*
 * Lifecycle shared by the live encoders. configure creates the codec from the format's MIME type
 * and configures it. startCodec starts it along with a drain thread that takes each encoded
 * buffer, narrows it to the sample and passes it to the subclass's write. release stops that
 * thread before it stops the codec, and subclasses feed input between startCodec and release.
 */
package com.valdelix.gpspro.live.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A MediaCodec encoder whose output a thread of its own hands to the muxer.
 */
abstract class BaseLiveEncoder {

    static final long TIMEOUT_US = 10000;

    final IMediaMuxer mMuxer;
    MediaCodec mCodec;
    volatile boolean isRunning;
    private Thread mDrainThread;

    BaseLiveEncoder(IMediaMuxer muxer) {
        mMuxer = muxer;
    }

    void configure(MediaFormat format) {
        try {
            mCodec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            // Rethrown unchecked, so initEncoder callers see a missing encoder as a runtime
            // failure.
            throw new IllegalStateException("No encoder for " + format, e);
        }
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    void startCodec() {
        mCodec.start();
        isRunning = true;
        // The thread is named after the subclass, for example LiveVideoEncoder.
        mDrainThread = new Thread(this::drain, getClass().getSimpleName());
        mDrainThread.start();
    }

    abstract void write(ByteBuffer buffer, MediaCodec.BufferInfo info);

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (isRunning) {
            int index = mCodec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Negative results, such as "try again later" or a format change, are skipped. The 10
            // ms timeout lets the loop notice isRunning going false.
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = mCodec.getOutputBuffer(index);
            // Empty buffers, such as ones that only carry flags, are not passed on but are still
            // released below.
            if (mMuxer != null && buffer != null && info.size > 0) {
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                write(buffer, info);
            }
            // Every dequeued buffer must be returned; otherwise the codec runs out of output
            // buffers and stalls.
            mCodec.releaseOutputBuffer(index, false);
        }
    }

    public void release() {
        isRunning = false;
        // Joining first ensures the drain thread never calls a codec that is already stopped or
        // released.
        join(mDrainThread);
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    static void join(Thread thread) {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the caller can still see the interruption after
                // the wait was cut short.
                Thread.currentThread().interrupt();
            }
        }
    }
}
