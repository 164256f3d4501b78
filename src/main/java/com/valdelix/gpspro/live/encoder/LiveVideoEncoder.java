/*
 * initEncoder configures an AVC codec for surface input, with a key frame every second. It creates
 * the input surface and starts the codec together with its drain thread. Callers draw frames onto
 * getInputSurface and take the frame times from getVideoPTSUs.
 */
package com.valdelix.gpspro.live.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through its input surface, on which the live frames are drawn.
 */
public class LiveVideoEncoder extends BaseLiveEncoder {

    private final int mWidth, mHeight, mFrameRate;
    private Surface mInputSurface;
    private long mStartMs;

    public LiveVideoEncoder(IMediaMuxer muxer, int width, int height, int frameRate) {
        super(muxer);
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
    }

    /**
     * @param startMs wall-clock start of the live session, shared with the audio encoder
     */
    public void initEncoder(long startMs) {
        mStartMs = startMs;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Bit rate is width * height * 3: 1280 by 720 gives 2,764,800 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * 3);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        configure(format);
        // MediaCodec allows this only after configure and before start, so this order must stay.
        mInputSurface = mCodec.createInputSurface();
        startCodec();
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Time of the frame drawn now, in microseconds since the session started.
     */
    public long getVideoPTSUs() {
        // Uses the same wall clock and start as the audio encoder; 2 s after the start it returns
        // 2,000,000.
        return (System.currentTimeMillis() - mStartMs) * 1000;
    }

    @Override
    void write(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        mMuxer.writeVideo(buffer, info);
    }

    @Override
    public void release() {
        // The codec and its drain thread are stopped first, so the surface is released only once
        // nothing encodes from it.
        super.release();
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }
}
