/*
 * All socket work runs on one Handler thread. open posts the connect and blocks for its result,
 * each writeVideo and writeAudio copies the sample and posts a tag write, and stopMuxer posts the
 * close after them. Since every step runs in posting order on that thread, mSocket and mOutput are
 * only touched there and a close never overlaps a write. After a failed connect or send the socket
 * is closed, and later writes find mOutput null and are dropped.
 */
package com.valdelix.gpspro.live.encoder;

import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.valdelix.baselibrary.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.FutureTask;

/**
 * Sends the live stream to the push URL's host and port (1935 when the URL names none) over
 * TCP, on the given looper's thread. Plain: each encoded sample goes out as an FLV tag holding
 * the encoder's output; there is no RTMP handshake, chunking or publish command.
 */
public class RTMPStreamer implements IMediaMuxer {

    private static final int DEFAULT_PORT = 1935;
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int TAG_AUDIO = 8;
    private static final int TAG_VIDEO = 9;
    /** "FLV", version 1, audio and video, header size 9, first previous-tag size 0. */
    private static final byte[] FLV_HEADER = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};

    private final Handler mHandler;
    private Socket mSocket;
    private DataOutputStream mOutput;
    private volatile boolean isAudioEnable = true;

    public RTMPStreamer(Looper looper) {
        mHandler = new Handler(looper);
    }

    /**
     * Connects, waiting at most the connect timeout. On failure the looper is stopped.
     */
    public boolean open(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Uri.getPort returns -1 when the URL names no port, so a push URL with no port connects
        // to 1935.
        int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
        // A URL without a host yields false without trying to connect.
        FutureTask<Boolean> task = new FutureTask<>(() -> host != null && connect(host, port));
        mHandler.post(task);
        boolean opened;
        try {
            // Blocks until the looper thread has run the connect. Called on that same thread, it
            // would wait forever.
            opened = task.get();
        } catch (Exception e) {
            opened = false;
        }
        if (!opened) {
            // Once the looper has quit, later posts are dropped, so this instance cannot be opened
            // again.
            mHandler.getLooper().quitSafely();
        }
        return opened;
    }

    private boolean connect(String host, int port) {
        try {
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            mOutput = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));
            mOutput.write(FLV_HEADER);
            mOutput.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e("live connect failed", e);
            close();
            return false;
        }
    }

    @Override
    public void writeVideo(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        post(TAG_VIDEO, buffer, info);
    }

    @Override
    public void writeAudio(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (isAudioEnable) {
            post(TAG_AUDIO, buffer, info);
        }
    }

    private void post(int type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // The copy is made on the encoder's thread while the buffer is still valid, because the
        // encoder returns the buffer to the codec as soon as this call ends.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        // Microseconds become milliseconds: 1,500,000 gives 1,500.
        long timeMs = info.presentationTimeUs / 1000;
        mHandler.post(() -> writeTag(type, timeMs, data));
    }

    private void writeTag(int type, long timeMs, byte[] data) {
        if (mOutput == null) {
            return;
        }
        try {
            // Tag layout: one type byte, a 24-bit data size, the low 24 bits of the time, its high
            // byte, a 24-bit stream id of 0, the data, then the previous tag size. A 1,000-byte
            // sample is followed by 1,011.
            mOutput.writeByte(type);
            writeInt24(data.length);
            writeInt24((int) timeMs);
            // Times beyond 16,777,215 ms, about 4.66 hours, carry into this extended byte.
            mOutput.writeByte((int) (timeMs >> 24));
            writeInt24(0);
            mOutput.write(data);
            mOutput.writeInt(11 + data.length);
            mOutput.flush();
        } catch (IOException e) {
            LogUtils.e("live send failed", e);
            close();
        }
    }

    private void writeInt24(int value) throws IOException {
        // writeByte keeps only the low 8 bits, so the shifts give big-endian bytes: 0x012345 is
        // written as 01 23 45.
        mOutput.writeByte(value >> 16);
        mOutput.writeByte(value >> 8);
        mOutput.writeByte(value);
    }

    public void setAudioEnable(boolean enable) {
        // volatile because it may be set from any thread. When it is off, audio samples are
        // dropped before they are copied or posted.
        isAudioEnable = enable;
    }

    /**
     * Closes the connection once the samples already queued are sent, then stops the looper.
     */
    public void stopMuxer() {
        // Posted behind the pending writes, so the samples already queued are sent before the
        // socket closes.
        mHandler.post(() -> {
            close();
            mHandler.getLooper().quitSafely();
        });
    }

    private void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        // Cleared even when closing failed, so that writeTag stops writing from then on.
        mSocket = null;
        mOutput = null;
    }
}
