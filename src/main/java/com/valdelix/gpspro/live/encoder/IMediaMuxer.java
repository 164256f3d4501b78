/*
 * Sink with one method per track. Each encoder calls it from its own drain thread, so an
 * implementation receives video and audio calls on different threads.
 */
package com.valdelix.gpspro.live.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Takes the encoders' output. The buffer holds one sample between its position and limit and is
 * only valid during the call.
 */
public interface IMediaMuxer {

    void writeVideo(ByteBuffer buffer, MediaCodec.BufferInfo info);

    void writeAudio(ByteBuffer buffer, MediaCodec.BufferInfo info);
}
