/*
 * Runs a loop that feeds the latest camera frame, YUV or JPEG, to a native hand detector. It emits
 * a result only when the same value, 0 or 1, comes back twice in a row. The setters store frames
 * in the shared data field, and the loop clears that field after handling each frame. After an
 * emission, detection pauses until reset is called. setGestures(true) must come before
 * subscription, or the loop ends at once; setGestures(false) stops the loop and releases the
 * detector.
 */
package com.valdelix.gpspro.rx.gesture;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.sdk.JNIManage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class GestureOnSubscribe implements ObservableOnSubscribe<Integer> {
    private int width;
    private int height;
    private volatile byte[] data;
    private int curHand = -1;
    private int lastHand = -1;
    private boolean isRecording;
    private volatile boolean isGestures;
    private volatile boolean isAction = true;
    private boolean isJpg = false;
    /**
     * Keeps a detection call and the release in setGestures from overlapping.
     */
    private final Object detectorLock = new Object();

    public GestureOnSubscribe(Context context) {
        JNIManage.NCHandInit(context.getAssets());
    }

    @Override
    public void subscribe(final ObservableEmitter<Integer> emitter) {
        // When there is no frame, or detection is paused after an emission, the loop repeats at
        // once without sleeping.
        while (isGestures) {
            byte[] data = this.data;
            if (data == null || !isAction) {
                continue;
            }

            synchronized (detectorLock) {
                // Checked again under the lock, because setGestures(false) may have released the
                // detector since the loop test.
                if (!isGestures) {
                    break;
                }
                if (isJpg) {
                    curHand = JNIManage.NCHandDetectorByJpeg(data);
                } else {
                    curHand = JNIManage.NCHandDetector(this.width, this.height, data);
                }
            }
            LogUtils.d("手势检测 curHand =" + JNIManage.handConvert(curHand), curHand);

            // While recording, any nonzero result is dropped after a 400 ms pause. lastHand is not
            // updated and the frame is not cleared.
            if (isRecording && curHand != 0) {
                try {
                    Thread.sleep(400);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }

            if (-2 == curHand) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (-1 == curHand) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (curHand == 0 || curHand == 1) {
                // A result that matches the previous one is confirmed: 1 followed by 1 emits 1
                // once and pauses detection until reset().
                if (this.lastHand == curHand) {
                    isAction = false;
                    emitter.onNext(curHand);
                }
            }
            lastHand = curHand;
            this.data = null;
        }
    }

    /**
     * 传入YUV数据
     *
     * @param data   数据
     * @param width  宽
     * @param height 高
     */
    public void setYuvData(byte[] data, int width, int height) {
        this.isJpg = false;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /**
     * 传入Jpg格式数据
     *
     * @param data 图片数据
     */
    public void setJpgData(byte[] data) {
        this.isJpg = true;
        this.data = data;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setGestures(boolean gestures) {
        synchronized (detectorLock) {
            isGestures = gestures;
            if (!gestures)
                JNIManage.NCHandRelease();
        }
    }

    public void reset() {
        isAction = true;
        curHand = -1;
        lastHand = -1;
        LogUtils.d("手势检测 重置参数");
    }
}
