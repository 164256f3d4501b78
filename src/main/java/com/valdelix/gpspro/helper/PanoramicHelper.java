/*
 * Collects up to twelve YUV frames as the reported angle changes and stitches them into one
 * panorama image. After start(), setNowAngle supplies the current angle and setYuvData supplies
 * frames: the first frame is kept at once, then one more each time the angle reaches the start
 * angle plus 40 degrees per stored frame, wrapped to 360. When the twelfth frame is stored, stop()
 * hands a copy of the frames to the native stitcher on a worker thread, which writes a new image
 * under BaseApplication.SAVE_PATH. Progress and results reach OnStateListener on the main thread.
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

public class PanoramicHelper {

    /**
     * 每次添加的间隔角度
     */
    private static final int INTERVAL_ANGLE = 40;
    /**
     * 最大添加张数
     */
    private static final int MAX_COUNT = 12;

    /**
     * Latest angle from setNowAngle, compared against frame targets wrapped modulo 360.
     */
    private int nowAngle;

    private int yuvWidth, yuvHeight;

    private OnStateListener onStateListener;

    /**
     * Static mirror of isStart that other code can read without an instance; start() and stop()
     * set both together.
     */
    public static boolean isStarted = false;

    private boolean isStart = false;

    private final List<byte[]> panoramicList = new ArrayList<>();

    /**
     * -100 means no start angle yet; the first setNowAngle after start() records its angle as the
     * base for every frame target.
     */
    private int startAngle = -100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setNowAngle(int nowAngle) {
        this.nowAngle = nowAngle;
        if (isStart && startAngle == -100) {
            startAngle = nowAngle;
        }
    }

    public synchronized void setYuvData(byte[] yuv, int yuvWidth, int yuvHeight) {
        this.yuvWidth = yuvWidth;
        this.yuvHeight = yuvHeight;

        LogUtils.print("");
        // The first frame is taken without any angle test, so it can be stored before startAngle
        // is known; progress is then (1/12)*100, i.e. 8.
        if (isStart && panoramicList.isEmpty()) {
            panoramicList.add(yuv);
            String msg = String.format(Locale.CHINA, "全景拍摄-->添加第一帧,%d", startAngle);
            LogUtils.print(msg);
            LogRecordUtils.addLog(msg);
            mHandler.post(() -> {
                if (onStateListener != null) {
                    onStateListener.onInitStitch();
                    int percentage = (int) ((panoramicList.size() / (MAX_COUNT * 1.0f)) * 100);
                    onStateListener.onStitchPercentage(percentage);
                }
            });
        } else if (isStart && (startAngle != -100)) {
            // Target for the next frame: startAngle 300 with 2 frames stored gives 380, which
            // wraps to 20.
            int compareAngle = startAngle + (panoramicList.size() * INTERVAL_ANGLE);
            LogUtils.d("角度", startAngle, nowAngle, compareAngle, panoramicList.size());
            // When the target has wrapped below 40 but the angle is still high, e.g. target 20 and
            // angle 350, the frame is skipped until the angle passes 0; otherwise 350 >= 20 would
            // accept it too early.
            if (compareAngle % 360 < INTERVAL_ANGLE && nowAngle > INTERVAL_ANGLE) {
                return;
            }
            if (nowAngle >= (compareAngle % 360)) {
                panoramicList.add(yuv);
                mHandler.post(() -> {
                    if (onStateListener != null) {
                        LogUtils.d("进度", panoramicList.size());
                        int percentage = (int) ((panoramicList.size() / (MAX_COUNT * 1.0f)) * 100);
                        onStateListener.onStitchPercentage(percentage);
                    }
                });
                String msg = String.format(Locale.CHINA, "全景拍摄-->添加第%d帧,%d", panoramicList.size(), nowAngle);
                LogUtils.print(msg);
                LogRecordUtils.addLog(msg);
                // The twelfth frame, 440 degrees past the first, ends capture and starts stitching
                // from inside this synchronized call.
                if (panoramicList.size() >= MAX_COUNT) {
                    stop();
                }
            }
        }
    }

    public void start() {
        startAngle = -100;
        panoramicList.clear();
        isStart = true;
        isStarted = true;
    }

    public void stop() {
        LogUtils.print("全景拍摄-->停止");
        LogRecordUtils.addLog("全景拍摄-->停止");
        isStart = false;
        isStarted = false;
        // onStartStitch is posted to the main thread before the worker thread starts.
        mHandler.post(() -> {
            if (onStateListener != null) {
                onStateListener.onStartStitch();
            }
        });
        final List<byte[]> stitchList = new ArrayList<>(panoramicList);
        new Thread() {
            @Override
            public void run() {
                super.run();
                long time = System.currentTimeMillis();
                File imageFile = FileUtils.createImageFile(BaseApplication.SAVE_PATH);
                String outPath = imageFile.getAbsolutePath();
                // The stitch reads its own copy of panoramicList, so start() may clear the list.
                int result = JNIManage.imageStitchByYUVs(yuvWidth, yuvHeight, stitchList, outPath);
                long stitchTime = System.currentTimeMillis() - time;
                // A nonzero native result counts as success and zero as failure.
                String msg = String.format(Locale.CHINA, "全景拍摄-->拼接 %s,耗时%d毫秒", result != 0 ? "成功" : "失败", stitchTime);
                LogUtils.d(msg);
                LogRecordUtils.addLog(msg);
                mHandler.post(() -> {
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

    public boolean isStarting() {
        return isStart;
    }

    public interface OnStateListener {
        void onInitStitch();

        void onStitchPercentage(int percentage);

        void onStartStitch();

        void onStitchFinish(boolean isSuccess);
    }
}
