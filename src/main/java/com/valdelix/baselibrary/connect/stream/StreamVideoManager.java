/*
 * Runs three threads around one socket. connect() starts a receiver that dials, reads
 * length-prefixed payloads and decodes them into a bounded deque. The receiver starts a player
 * that takes from the deque and paces calls to the listener. A single-thread executor writes
 * request lines on whatever socket is current. mThread is the run token: each loop continues only
 * while it still equals the receiver, so disconnect() clearing it stops both threads.
 */
package com.valdelix.baselibrary.connect.stream;

import android.graphics.Bitmap;

import com.valdelix.baselibrary.connect.decode.cache.FrameCacheManager;
import com.valdelix.baselibrary.connect.manager.StreamInfoManager;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The drone's video stream: a TCP connection to the camera (drone.host, drone.video.port) that carries
 * frames as a 4-byte big-endian length and a payload (JPEG or H.264, see FrameDecoder), and takes
 * requests back as text lines ("IFRAME", "CAMERA"). It reconnects every second until
 * disconnected. Decoded frames wait in a cache of FrameCacheManager.CACHE_FRAME_SIZE (the oldest
 * is dropped) and reach the listener FrameCacheManager.FRAME_INTERVAL_TIME apart.
 */
public class StreamVideoManager {

    private static final String HOST = System.getProperty("drone.host", "172.16.10.1");
    private static final int PORT = Integer.parseInt(System.getProperty("drone.video.port", "7070"));
    /**
     * 8 << 20 = 8388608 bytes; a larger or non-positive length drops the connection instead of
     * allocating.
     */
    private static final int MAX_PAYLOAD = 8 << 20;

    private static final StreamVideoManager sInstance = new StreamVideoManager();

    private final ExecutorService mRequests = Executors.newSingleThreadExecutor(StreamVideoManager::daemon);
    /**
     * Each entry is {Bitmap, NV21 bytes, width, height}, the order play() casts them back in.
     */
    private final LinkedBlockingDeque<Object[]> mFrames = new LinkedBlockingDeque<>();
    private volatile FrameDecoder.OnFrameListener mListener;
    private volatile Thread mThread;
    private volatile Socket mSocket;
    /**
     * Stays true until an IFRAME line is actually written, so a request made while disconnected is
     * sent on the next connect.
     */
    private volatile boolean isRequestIFrame;

    public static StreamVideoManager getInstance() {
        return sInstance;
    }

    public void setOnFrameListener(FrameDecoder.OnFrameListener listener) {
        mListener = listener;
    }

    public FrameDecoder.OnFrameListener getOnFrameListener() {
        return mListener;
    }

    /**
     * Synchronized with disconnect() so a stop and a start cannot interleave; a second connect()
     * while running does nothing.
     */
    public synchronized void connect() {
        if (mThread == null) {
            mThread = daemon(this::receive);
            mThread.start();
        }
    }

    public synchronized void disconnect() {
        Thread thread = mThread;
        mThread = null;
        // Closing the socket makes a blocked readInt or connect throw, so the receiver does not
        // wait for another frame to notice.
        close(mSocket);
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Asks the camera for a key frame, now or as soon as the stream is connected.
     */
    public void setRequestIFrame(boolean request) {
        isRequestIFrame = request;
        if (request) {
            request("IFRAME");
        }
    }

    /**
     * Asks the camera to switch to its other lens.
     */
    public void switchCamera() {
        request("CAMERA");
    }

    private void request(String line) {
        // The executor keeps lines from two callers from interleaving on the stream; the socket is
        // read when the task runs, and with none the line is dropped.
        mRequests.execute(() -> {
            Socket socket = mSocket;
            if (socket == null) {
                return;
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                if (line.equals("IFRAME")) {
                    isRequestIFrame = false;
                }
            } catch (IOException e) {
                LogUtils.e("video request", line, e.getMessage());
            }
        });
    }

    private void receive() {
        Thread self = Thread.currentThread();
        // The player is handed this thread as its token, so it stops together with this receiver
        // even if connect() later starts another.
        Thread player = daemon(() -> play(self));
        player.start();
        FrameDecoder decoder = new FrameDecoder();
        FrameDecoder.OnFrameListener cache = (frame, nv21, width, height) -> {
            mFrames.offer(new Object[]{frame, nv21, width, height});
            // Drops from the head, the oldest frame: with a size of 3, a fourth waiting frame
            // pushes out the first; at least one frame is always kept.
            while (mFrames.size() > Math.max(1, FrameCacheManager.CACHE_FRAME_SIZE)) {
                mFrames.poll();
            }
        };
        while (mThread == self) {
            Socket socket = new Socket();
            try {
                // Gives up after 3 s; failures fall to the catch below and are retried one second
                // later.
                socket.connect(new InetSocketAddress(HOST, PORT), 3000);
                // Published only once connected, so request tasks never write on a socket that is
                // still dialing.
                mSocket = socket;
                if (isRequestIFrame) {
                    request("IFRAME");
                }
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (mThread == self) {
                    int length = in.readInt();
                    // A bad length means the stream is out of step with the framing, so the
                    // connection is dropped and redialed rather than read further.
                    if (length <= 0 || length > MAX_PAYLOAD) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    // Counts the 4 length bytes too.
                    StreamInfoManager.getInstance().onReceive(length + 4);
                    decoder.decode(payload, cache);
                }
            } catch (IOException | RuntimeException e) {
                LogUtils.d("video stream", e.getMessage());
                // Each connection gets a fresh decoder, so a new stream does not start on the old
                // codec's state.
                decoder.release();
                decoder = new FrameDecoder();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    // An interrupt, as from disconnect(), ends the loop without the retry wait.
                    break;
                }
            } finally {
                mSocket = null;
                close(socket);
            }
        }
        decoder.release();
        // Wakes the player from take() so it exits and empties the deque.
        player.interrupt();
    }

    private void play(Thread receiver) {
        long last = 0;
        try {
            while (mThread == receiver) {
                Object[] frame = mFrames.take();
                // FRAME_INTERVAL_TIME is divided by 1000 before it is compared with milliseconds:
                // 33333 spaces frames at least 33 ms apart. The first frame has last = 0 and plays
                // at once.
                long wait = last + FrameCacheManager.FRAME_INTERVAL_TIME / 1000 - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                last = System.currentTimeMillis();
                // Read once per frame, so a listener set from another thread takes effect on the
                // next frame.
                FrameDecoder.OnFrameListener listener = mListener;
                try {
                    if (listener != null) {
                        listener.onFrame((Bitmap) frame[0], (byte[]) frame[1], (int) frame[2], (int) frame[3]);
                    }
                } catch (RuntimeException e) {
                    // a failing listener loses this frame, not the stream
                    LogUtils.e("video frame", e);
                }
            }
        } catch (InterruptedException ignored) {
            // disconnected
        }
        mFrames.clear();
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "StreamVideo");
        // Daemon threads do not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
