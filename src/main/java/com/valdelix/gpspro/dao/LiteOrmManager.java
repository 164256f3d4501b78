/*
 * Records flight statistics on a background Looper thread. The public setters post Handler
 * messages, the handler on that thread calls WriteThread methods, and those forward to the
 * WriteOrmManager singleton, which builds up a RecordBean. init starts the thread and blocks until
 * its handler exists, startWrite opens a record, and save posts a save message followed by a quit
 * message and then drops the thread, so init must run again before the next recording. Each public
 * method returns silently when no thread is set or the thread's handler is null, and messages run
 * on the write thread in the order they were posted.
 */
package com.valdelix.gpspro.dao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valdelix.gpspro.bean.PointBean;

import java.lang.ref.WeakReference;

public class LiteOrmManager {

    /**
     * In this class it appears only in the warning logged when the handler's thread reference has
     * been cleared.
     */
    private static final String TAG = "WriteOrmManager";
    private static final boolean VERBOSE = false;

    public static final int RECORD_WIDTH = 1920;
    public static final int RECORD_HEIGHT = 1080;

    private static LiteOrmManager mInstance;

    /**
     * The current writer thread. It is null before init and again after save, and a null here
     * makes every public method return early.
     */
    private WriteThread mRecordThread;

    private String mOutputPath;

    public static LiteOrmManager getInstance() {
        if (mInstance == null) {
            mInstance = new LiteOrmManager();
        }
        return mInstance;
    }

    private LiteOrmManager() {
    }

    /**
     * Looper thread that forwards flight record updates to WriteOrmManager.
     */
    private static class WriteThread extends Thread {
        // Object that receives messages from the UI thread.
        private WriteHandler mHandler;

        // Used to wait for the thread to start.
        private Object mReadyFence = new Object();
        /**
         * Read and written only while holding mReadyFence. It is true from handler creation until
         * the looper exits.
         */
        private boolean mReady;

        @Override
        public void run() {
            // Looper.prepare must come before the WriteHandler is built, because the handler's
            // implicit no-argument Handler constructor binds to the calling thread's Looper.
            Looper.prepare();
            synchronized (mReadyFence) {
                // Setting mHandler and mReady under the lock and then notifying is what releases
                // init from its wait in waitUntilReady.
                mHandler = new WriteHandler(this);
                mReady = true;
                mReadyFence.notify();
            }
            // Blocks here, handling messages, until MSG_QUIT calls quit on this looper.
            Looper.loop();

            // Once the loop has ended, the handler is cleared so that getHandler returns null.
            synchronized (mReadyFence) {
                mReady = false;
                mHandler = null;
            }
        }

        /**
         * Waits until the write thread is ready to receive messages.
         */
        void waitUntilReady() {
            synchronized (mReadyFence) {
                // The loop rechecks mReady after each wakeup. If run has already set it, no wait
                // happens at all.
                while (!mReady) {
                    try {
                        // An interrupt is swallowed and the loop waits again, so this method
                        // returns only once the thread is ready.
                        mReadyFence.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        /**
         * Called from handleMessage on the write thread. This forwarder and the setters below it,
         * except setPointBean, hold mReadyFence while calling WriteOrmManager.
         */
        void startWrite() {
            synchronized (mReadyFence) {
                WriteOrmManager.getInstance().start();
            }
        }

        void save() {
            synchronized (mReadyFence) {
                WriteOrmManager.getInstance().save();
            }
        }

        public void setMileage(float mMileage) {
            synchronized (mReadyFence) {
                WriteOrmManager.getInstance().setMileage(mMileage);
            }
        }

        public void setAltitude(float mAltitude) {
            synchronized (mReadyFence) {
                WriteOrmManager.getInstance().setAltitude(mAltitude);
            }
        }

        public void setMaxHorizontalSpeed(float mMaxHorizontalSpeed) {
            synchronized (mReadyFence) {
                WriteOrmManager.getInstance().setMaxHorizontalSpeed(mMaxHorizontalSpeed);
            }
        }

        public void setMaxVerticalSpeed(float mMaxVerticalSpeed) {
            synchronized (mReadyFence) {
                WriteOrmManager.getInstance().setMaxVerticalSpeed(mMaxVerticalSpeed);
            }
        }

        public void setPointBean(PointBean mPointBean) {
            // Unlike the other forwarders, this one calls WriteOrmManager without taking
            // mReadyFence.
            WriteOrmManager.getInstance().setPointBean(mPointBean);
        }

        /**
         * Returns the Handler used to send messages to the write thread.
         */
        public WriteHandler getHandler() {
            // Returns null before run creates the handler and after the loop ends. Every caller in
            // LiteOrmManager checks for null before posting.
            return mHandler;
        }
    }

    /**
     * Handler of the write thread; holds the thread only weakly.
     */
    private static class WriteHandler extends Handler {
        /**
         * The handler refers to its thread only weakly, so the handler does not by itself keep the
         * WriteThread reachable.
         */
        private WeakReference<WriteThread> mWeakRecordThread;

        public WriteHandler(WriteThread et) {
            mWeakRecordThread = new WeakReference<WriteThread>(et);
        }

        @Override  // runs on write thread
        public void handleMessage(Message msg) {
            int what = msg.what;

            WriteThread encoderThread = mWeakRecordThread.get();
            // If the thread object has already been collected, the message is dropped with a
            // warning.
            if (encoderThread == null) {
                Log.w(TAG, "WriteHandler.handleMessage: thread is null");
                return;
            }

            switch (what) {
                case MSG_STATE:
                    encoderThread.startWrite();
                    break;
                case MSG_SAVE:
                    encoderThread.save();
                    break;
                case MSG_MILEAGE:
                    // The float travels boxed in msg.obj and is unboxed by the cast. For example,
                    // setMileage(12.5f) posts a Float of 12.5, and this line calls
                    // setMileage(12.5f).
                    encoderThread.setMileage((float) msg.obj);
                    break;
                case MSG_ALTITUDE:
                    encoderThread.setAltitude((float) msg.obj);
                    break;
                case MSG_MAX_HORIZONTAL_SPEED:
                    encoderThread.setMaxHorizontalSpeed((float) msg.obj);
                    break;
                case MSG_MAX_VERTICAL_SPEED:
                    encoderThread.setMaxVerticalSpeed((float) msg.obj);
                    break;
                case MSG_POINT_BEAN:
                    encoderThread.setPointBean((PointBean) msg.obj);
                    break;
                case MSG_QUIT:
                    // Looper.quit ends Looper.loop in run without handling any messages still
                    // queued, after which the thread clears its handler and finishes.
                    Looper.myLooper().quit();
                    break;
                default:
                    // Any what value outside 0 to 7 throws on the write thread.
                    throw new RuntimeException("Unhandled msg what = " + what);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////

    public void init() {
        mRecordThread = new WriteThread();
        mRecordThread.start();
        // Blocks the caller until run has created the handler, so setters called right after init
        // can post at once.
        mRecordThread.waitUntilReady();
    }

    /**
     * The what codes that WriteHandler dispatches on. They are private, so only this class posts
     * them.
     */
    private static final int MSG_STATE = 0;
    private static final int MSG_QUIT = 1;
    private static final int MSG_SAVE = 2;
    private static final int MSG_MILEAGE = 3;
    private static final int MSG_ALTITUDE = 4;
    private static final int MSG_MAX_HORIZONTAL_SPEED = 5;
    private static final int MSG_MAX_VERTICAL_SPEED = 6;
    private static final int MSG_POINT_BEAN = 7;

    /**
     * Only posts a start message, and the record is created later on the write thread. Setters
     * whose messages are handled before it find mRecordBean null, so their values are ignored.
     */
    public void startWrite() {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_STATE));
        }
    }

    /**
     * WriteOrmManager keeps the larger of this value and the stored one, so the record holds the
     * highest value posted rather than the latest.
     */
    public void setMileage(float mMileage) {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_MILEAGE, mMileage));
        }
    }

    /**
     * Follows the same keep-the-larger path as setMileage, using MSG_ALTITUDE.
     */
    public void setAltitude(float mAltitude) {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_ALTITUDE, mAltitude));
        }
    }

    public void setMaxHorizontalSpeed(float mMaxHorizontalSpeed) {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_MAX_HORIZONTAL_SPEED, mMaxHorizontalSpeed));
        }
    }

    public void setMaxVerticalSpeed(float mMaxVerticalSpeed) {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_MAX_VERTICAL_SPEED, mMaxVerticalSpeed));
        }
    }

    public void setPointBean(PointBean mPointBean) {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            // Each posted point is added, in posting order, to the current record's list.
            handler.sendMessage(handler.obtainMessage(MSG_POINT_BEAN, mPointBean));
        }
    }

    public void save() {
        if (mRecordThread == null) {
            return;
        }
        Handler handler = mRecordThread.getHandler();
        if (handler != null) {
            // MSG_SAVE is posted before MSG_QUIT, so the record is written before the looper
            // stops.
            handler.sendMessage(handler.obtainMessage(MSG_SAVE));
            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        }
        // Clearing the field right away makes later calls return early while the thread is still
        // handling the save. init must run again to start a new thread.
        mRecordThread = null;
    }

}
