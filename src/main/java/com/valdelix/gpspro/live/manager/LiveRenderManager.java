/*
 * Moves all live-encoding work onto one looper thread. Each public method packs its arguments into
 * a message, and the thread's handler unpacks it and calls the matching LiveEncoderManager method,
 * so EGL and encoder calls run on one thread in the order they were sent. initThread must run
 * before any other call, since every sender reads the thread's handler, and it blocks until that
 * handler exists. stopLive queues a stop and then a quit and drops the thread, so the next session
 * needs a new initThread. Senders return at once without waiting for the work to run.
 */
package com.valdelix.gpspro.live.manager;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valdelix.gpspro.live.encoder.IMediaMuxer;

import java.lang.ref.WeakReference;

public final class LiveRenderManager {

    private static final String TAG = "LiveRenderManager";
    private static final boolean VERBOSE = false;

    private static LiveRenderManager mInstance;
    private LiveRenderThread mLiveRenderThread;

    public static LiveRenderManager getInstance() {
        if (mInstance == null)
            mInstance = new LiveRenderManager();
        return mInstance;
    }

    private LiveRenderManager() {
    }

    public void initThread() {
        mLiveRenderThread = new LiveRenderThread();
        mLiveRenderThread.start();
        // Blocks the caller until run() has created the handler, so the sends that follow do not
        // see a null handler from a thread that has not started yet.
        mLiveRenderThread.waitUntilReady();
    }

    //初始化帧率
    static final int MSG_FRAME_RATE = 4;


    /**
     * Same as the three-argument form with no listener, so no onPrepare callback follows.
     */
    public void init(int videoWidth, int videoHeight) {
        init(videoWidth, videoHeight, null);
    }

    public void init(int videoWidth, int videoHeight, LiveListener listener) {
        final LiveRenderHandler handler = mLiveRenderThread.getHandler();
        if (handler != null) {
            // The two sizes travel in arg1 and arg2 and the listener, possibly null, in obj; the
            // handler casts obj back to LiveListener.
            handler.sendMessage(handler.obtainMessage(MSG_INIT_LIVE, videoWidth,
                    videoHeight, listener));
        }
    }

    static final int MSG_SET_TEXTURE_SIZE = 5;

    public void setTextureSize(int width, int height) {
        final LiveRenderHandler handler = mLiveRenderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_TEXTURE_SIZE, width,
                    height));
        }
    }

    static final int MSG_START_LIVE = 1;

    public void startLive(EGLContext sharedContext) {
        final LiveRenderHandler handler = mLiveRenderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_START_LIVE, sharedContext));
        }
    }

    static final int MSG_DRAW_FRAME = 2;

    public void drawLiveFrame(int textureId) {
        final LiveRenderHandler handler = mLiveRenderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_DRAW_FRAME, textureId));
        }
    }

    static final int MSG_STOP_LIVE = 3;

    //QUIT
    static final int MSG_QUIT = 10;

    public void stopLive() {
        if (mLiveRenderThread == null) {
            return;
        }


        final LiveRenderHandler handler = mLiveRenderThread.getHandler();
        if (handler != null) {
            // STOP is queued ahead of QUIT, so the looper runs stopLive before it quits; anything
            // sent after QUIT is never handled.
            handler.sendMessage(handler.obtainMessage(MSG_STOP_LIVE));
            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        }
        // We don't know when these will actually finish (or even start).  We don't want to
        // delay the UI thread though, so we return immediately.

        mLiveRenderThread = null;

    }

    static final int MSG_RTMP_HANDLER = 6;

    public void setRtmpHandler(IMediaMuxer handler) {
        final LiveRenderHandler liveRenderHandler = mLiveRenderThread.getHandler();
        if (liveRenderHandler != null) {
            liveRenderHandler.sendMessage(liveRenderHandler.obtainMessage(MSG_RTMP_HANDLER, handler));
        }
    }

    public void setFrameRate(int frameRate) {
        final LiveRenderHandler liveRenderHandler = mLiveRenderThread.getHandler();
        if (liveRenderHandler != null) {
            liveRenderHandler.sendMessage(liveRenderHandler.obtainMessage(MSG_FRAME_RATE, frameRate));
        }
    }

    /**
     * Each message code is distinct; a code with no case makes handleMessage throw.
     */
    static final int MSG_INIT_LIVE = 0;
    /**
     * Handler for LiveRenderThread.
     * <p>
     * Used to send messages to the LiveRenderThread.  Since the LiveRenderThread object exists in a
     * different thread, we need to use a Handler in the LiveRenderThread.  We set this up during
     * LiveRenderThread startup.
     */
    private static class LiveRenderHandler extends Handler {

        // This shouldn't need to be a weak ref, since we'll go away when the Looper quits,
        // but no real harm in it.
        private WeakReference<LiveRenderThread> mWeakRecordThread;

        /**
         * Constructor.  Instantiate object in thread context.
         */
        public LiveRenderHandler(LiveRenderThread et) {
            // Built in run() after Looper.prepare(), so the implicit no-argument Handler
            // constructor binds it to the render thread's looper.
            mWeakRecordThread = new WeakReference<LiveRenderThread>(et);
        }

        @Override  // runs on LiveRenderThread
        public void handleMessage(Message msg) {
            int what = msg.what;

            // If the thread object has been collected, the message is logged and dropped.
            LiveRenderThread renderThread = mWeakRecordThread.get();
            if (renderThread == null) {
                Log.w(TAG, "LiveRenderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_INIT_LIVE:
                    renderThread.init(msg.arg1, msg.arg2, (LiveListener) msg.obj);
                    break;
                case MSG_SET_TEXTURE_SIZE:
                    renderThread.setTextureSize(msg.arg1, msg.arg2);
                    break;
                case MSG_START_LIVE:
                    renderThread.startLive((EGLContext) msg.obj);
                    break;
                case MSG_STOP_LIVE:
                    renderThread.stopLive();
                    break;
                case MSG_QUIT:
                    // Quits the render thread's own looper; run() then clears the handler and the
                    // thread ends.
                    Looper.myLooper().quit();
                    break;
                case MSG_DRAW_FRAME:
                    // Here and for MSG_FRAME_RATE, obj holds a boxed Integer that the int cast
                    // unboxes, unlike the size and init messages, which use arg1 and arg2.
                    renderThread.drawLiveFrame((int) msg.obj);
                    break;
                case MSG_RTMP_HANDLER:
                    renderThread.setRtmpHandler((IMediaMuxer) msg.obj);
                    break;
                case MSG_FRAME_RATE:
                    renderThread.setFrameRate((int) msg.obj);
                    break;
                default:
                    // Any code without a case here throws on the render thread.
                    throw new RuntimeException("Unhandled msg what = " + what);
            }
        }
    }

    /**
     * Thread that runs the live encoder calls on its own looper.
     * <p>
     */
    private static class LiveRenderThread extends Thread {
        /**
         * Guards mReady and mHandler during startup and shutdown; the forwarding methods below
         * also hold it while they call into LiveEncoderManager.
         */
        private final Object mReadyFence = new Object();      // guards ready
        private boolean mReady;

        private LiveRenderHandler mHandler;

        @Override
        public void run() {
            // The looper must exist before the handler is built, because the handler binds to this
            // thread's looper.
            Looper.prepare();
            synchronized (mReadyFence) {
                mHandler = new LiveRenderHandler(this);
                mReady = true;
                // Wakes a caller blocked in waitUntilReady, which rechecks mReady under the same
                // lock.
                mReadyFence.notify();
            }
            Looper.loop();

            // Reached only after MSG_QUIT stops the loop; clearing the handler makes getHandler
            // return null, which every sender checks.
            synchronized (mReadyFence) {
                mReady = false;
                mHandler = null;
            }
        }

        /**
         * Waits until the render thread is ready to receive messages.
         * <p>
         * Call from another thread.
         */
        void waitUntilReady() {
            synchronized (mReadyFence) {
                // Looping on the flag covers spurious wakeups and returns at once if run() already
                // set it; an interrupt is ignored and the wait goes on.
                while (!mReady) {
                    try {
                        mReadyFence.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        void init(int videoWidth, int videoHeight, LiveListener listener) {
            synchronized (mReadyFence) {
                // Runs on the render thread, holding the same lock as the startup and shutdown
                // blocks in run().
                LiveEncoderManager.getInstance().init(videoWidth, videoHeight, listener);
            }
        }

        void setTextureSize(int width, int height) {
            synchronized (mReadyFence) {
                LiveEncoderManager.getInstance().setTextureSize(width, height);
            }
        }

        void startLive(EGLContext sharedContext) {
            synchronized (mReadyFence) {
                LiveEncoderManager.getInstance().startLive(sharedContext);
            }
        }

        void drawLiveFrame(int textureId) {
            synchronized (mReadyFence) {
                LiveEncoderManager.getInstance().drawLiveFrame(textureId);
            }
        }

        void stopLive() {
            synchronized (mReadyFence) {
                LiveEncoderManager.getInstance().stopLive();
            }
        }

        void setFrameRate(int frameRate) {
            synchronized (mReadyFence) {
                LiveEncoderManager.getInstance().setFrameRate(frameRate);
            }
        }

        void setRtmpHandler(IMediaMuxer handler) {
            synchronized (mReadyFence) {
                LiveEncoderManager.getInstance().setRtmpHandler(handler);
            }
        }

        /**
         * Returns the Handler used to send messages to the render thread.
         */
        public LiveRenderHandler getHandler() {
            // Read without the lock; it is null before run() sets it and after the loop ends, and
            // callers check for that.
            return mHandler;
        }
    }
}
