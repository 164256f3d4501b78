/*
 * Counts the bytes and packets that onReceive records, and the timer thread takes them once a
 * second. Each count is handed to the listener as a RealTimeStreamInfo and then reset to zero. The
 * counters are guarded by the instance lock because onReceive and the timer run on different
 * threads. The first start call creates the timer, which then runs for the rest of the process;
 * later calls only swap the listener.
 */
package com.valdelix.baselibrary.connect.manager;

import com.valdelix.baselibrary.model.RealTimeStreamInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once a second, reports to the listener how much data came from the device in that second. The
 * report runs on a timer thread.
 */
public class StreamInfoManager {

    public interface OnStreamInfoListener {
        void onUpdate(RealTimeStreamInfo info);
    }

    private static final StreamInfoManager mInstance = new StreamInfoManager();

    private volatile OnStreamInfoListener listener;
    private Timer timer;
    private long bytes;
    private int packets;

    public static StreamInfoManager getInstance() {
        return mInstance;
    }

    /**
     * Replaces the listener; the timer starts on the first call.
     */
    public synchronized void start(OnStreamInfoListener listener) {
        this.listener = listener;
        // Only the first call creates the timer; later calls change the listener, so reports never
        // double up.
        if (timer == null) {
            timer = new Timer("stream-info", true);
            // The first report comes one second after start, then every second at a fixed rate;
            // the timer's daemon thread doesn't keep the process alive.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    report();
                }
            }, 1000, 1000);
        }
    }

    /**
     * Counts one datagram or chunk received from the device.
     */
    public synchronized void onReceive(int length) {
        // Synchronized because this runs on the main thread while report reads and resets the
        // counters on the timer thread.
        bytes += length;
        packets++;
    }

    private void report() {
        RealTimeStreamInfo info;
        // The read and the reset happen under one lock, so each byte falls into exactly one
        // report. For example, three 1000-byte chunks in one second give a report of 3000 bytes
        // and 3 packets, and the next report starts from zero.
        synchronized (this) {
            info = new RealTimeStreamInfo(bytes, packets);
            bytes = 0;
            packets = 0;
        }
        // The listener runs outside the lock and on the timer thread, so a slow listener never
        // blocks onReceive.
        OnStreamInfoListener l = listener;
        if (l != null) {
            l.onUpdate(info);
        }
    }
}
