/*
 * Native obstacle detection runs inside subscribe on the subscribing thread. setYuvData or
 * setJpgData stores the latest frame, and the loop passes it to JNIManage. The loop emits true
 * when the result is 1, emits false for any other result except -1, and then clears data. The
 * constructor initializes the native detector with fixed tuning constants and a model path. stop
 * clears run and releases the detector under the same lock that guards detection, so release never
 * runs during a native call.
 */
package com.valdelix.gpspro.rx.obstacle;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.utils.AssetsUtils;
import com.valdelix.macrochip.sdk.JNIManage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class VisionObstacleSubscribe implements ObservableOnSubscribe<Boolean> {
    private volatile boolean run = true;
    private static final int fps = 4;
    private static final double threshold = 1.01;
    private static final double back_threshold = 0.98;
    private static final int forward_max = 3;
    private static final int backward_max = 2;
    private static final double crop_ratio = 0.7;

    private volatile byte[] data;
    private int width, height;
    private boolean isJpg = false;

    public void stop() {
        synchronized (this) {
            run = false;
            JNIManage.obstacleRelease();
        }
    }

    /**
     * A JPEG frame keeps the previous width and height, which go unused while isJpg is true.
     */
    public void setYuvData(byte[] data, int width, int height) {
        isJpg = false;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public void setJpgData(byte[] data) {
        isJpg = true;
        this.data = data;
    }

    public VisionObstacleSubscribe() {
        JNIManage.obstacleInit(fps, threshold, back_threshold, forward_max, backward_max, crop_ratio, AssetsUtils.getPath("LoFTR_teacher.onnx"));
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        // The loop polls data continuously until stop clears run.
        while (run) {
            if (data != null) {
                long start = System.currentTimeMillis();
                int result;
                synchronized (this) {
                    // This check is repeated inside the lock because stop may have released the
                    // detector between the loop test and taking the lock.
                    if (!run) {
                        break;
                    }
                    if (isJpg) {
                        result = JNIManage.obstacleByJpeg(data);
                    } else {
                        result = JNIManage.obstacle(width, height, data);
                    }
                }
                // A result of -1 emits nothing.
                if (result != -1) {
                    emitter.onNext(result == 1);
                    LogUtils.print("耗时：" + (System.currentTimeMillis() - start));
                }
                // Clearing data here also discards any frame that was set while detection was
                // running.
                data = null;
            }
        }
    }
}
