/*
 * Collects panorama frames on a timer instead of by angle, then stitches them natively. One shared
 * instance is created on the first getInstance() call. start() clears earlier frames and schedules
 * a watchdog Runnable on the main looper: it first runs 100 ms later and then every 2600 ms, and
 * each run appends the latest frame handed to setYuvData. On the eleventh run, or on stop(), the
 * runs are cancelled and startMerge() passes the frame list to the native stitcher on a worker
 * thread, with results going to OnStateListener.
 */
package com.valdelix.gpspro.helper;

import android.os.Handler;
import android.os.Looper;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.sdk.JNIManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PanoramicRotateManager {

    private static PanoramicRotateManager mInstance;

    private OnStateListener onStateListener;

    /**
     * Counts watchdog runs since the last stopWatchdog(); the Runnable pre-increments it, so the
     * first run passes 1.
     */
    private int requestCount = 0;
    private static final long TIMEOUT = 2600;

    /**
     * Also the divisor for stitch progress, so ten frames report 1.0.
     */
    private static int RETRY_LIMIT = 10;

    private final List<byte[]> panoramicList = new ArrayList<>();

    public boolean isStarted = false;

    private int yuvWidth, yuvHeight;
    private byte[] yuvData;

    private final Runnable watchdogCallback = new Runnable() {
        @Override
        public void run() {
            // Returning true schedules the next run; returning false ends the loop once the merge
            // has started.
            if (processTimeOut(++requestCount)) {
                watchdogHandler.postDelayed(this, TIMEOUT);
            }
        }
    };
    private final Handler watchdogHandler = new Handler(Looper.getMainLooper());

    private PanoramicRotateManager() {
    }

    public static PanoramicRotateManager getInstance() {
        if (mInstance == null) {
            mInstance = new PanoramicRotateManager();
        }
        return mInstance;
    }

    private boolean processTimeOut(int requestCount) {
        // Runs 1 to 10 may add frames and run 11 exceeds the limit, so at most ten frames are
        // collected.
        if (requestCount > RETRY_LIMIT) {
            stopWatchdog();
            startMerge();
            return false;
        } else {
            // With no frame yet, the tick adds nothing and the loop keeps waiting until the limit.
            if (yuvData == null) {
                LogUtils.d("全景拍摄-->YUV数据空");
                return true;
            } else {
                // onStitchRotate(false) and onStitchRotate(true) bracket a 100 ms pause, which
                // runs on the main looper's thread because the watchdog Handler uses that looper.
                if (onStateListener != null) {
                    onStateListener.onStitchRotate(false);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Stores the current array reference; if no new frame arrived since the last run,
                // the same frame is added again.
                panoramicList.add(yuvData);
                // Progress is a fraction, not a percent: 5 frames give 5/10 = 0.5.
                float stitchPercent = panoramicList.size() / (float) RETRY_LIMIT;
                if (onStateListener != null) onStateListener.onStitchPercentage(stitchPercent);
                if (onStateListener != null) {
                    onStateListener.onStitchRotate(true);
                }
                String msg = String.format(Locale.CHINA, "全景拍摄-->添加第%d帧", panoramicList.size());
                LogUtils.d(msg, stitchPercent);
                LogUtils.d(msg);
                LogRecordUtils.addLog(msg);
            }
            return true;
        }
    }


    public void setYuvData(byte[] yuv, int yuvWidth, int yuvHeight) {
        // Frames arriving while not started are dropped, and just the most recent one is held
        // until the next watchdog run.
        if (!isStarted) return;
        this.yuvWidth = yuvWidth;
        this.yuvHeight = yuvHeight;
        this.yuvData = yuv;
    }

    private void startWatchdog() {
        // Cancelling first means a repeated start() won't run two loops, and the run count starts
        // again from zero.
        stopWatchdog();
        panoramicList.clear();
        isStarted = true;
        if (onStateListener != null) {
            onStateListener.onStartDrawing();
        }
        watchdogHandler.postDelayed(watchdogCallback, 100);
    }

    private void stopWatchdog() {
        isStarted = false;
        requestCount = 0;
        watchdogHandler.removeCallbacks(watchdogCallback);
    }

    public void start() {
        startWatchdog();
    }

    /**
     * stop() merges whatever has been collected, even zero frames.
     */
    public void stop() {
        stopWatchdog();
        startMerge();
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Called on the main thread from the watchdog, or on the caller's thread from stop();
     * onStartStitch fires on that thread, while onStitchFinish is posted to the main looper.
     */
    private void startMerge() {
        LogUtils.d("开始合并");
        if (onStateListener != null) {
            onStateListener.onStartStitch();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                long time = System.currentTimeMillis();
                File imageFile = FileUtils.createImageFile(BaseApplication.SAVE_PATH);
                String outPath = imageFile.getAbsolutePath();
                // Unlike PanoramicHelper, this passes the live panoramicList, not a copy.
                int result = JNIManage.imageStitchByYUVs(yuvWidth, yuvHeight, panoramicList, outPath);
                long stitchTime = System.currentTimeMillis() - time;
                String msg = String.format(Locale.CHINA, "全景拍摄-->拼接 %s,耗时%d毫秒", result != 0 ? "成功" : "失败", stitchTime);
                LogUtils.d(msg);
                LogRecordUtils.addLog(msg);
                // Only the file from a successful stitch is passed to FileUtils.refreshDatabase.
                if (result != 0) FileUtils.refreshDatabase(outPath);
                watchdogHandler.post(() -> {
                    if (onStateListener != null) {
                        onStateListener.onStitchFinish(result != 0);
                    }
                });
            }
        }.start();
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }


    public interface OnStateListener {
        void onStartDrawing();

        void onStitchRotate(boolean start);

        void onStartStitch();

        void onStitchFinish(boolean isSuccess);

        void onStitchPercentage(float percentage);
    }
}
