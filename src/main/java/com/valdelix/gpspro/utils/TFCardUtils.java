/*
 * Holds one shared instance that asks for the TF card status or formats the card. When
 * PlayInfo.isHisi() is true the command goes through HisiCommandHelper; otherwise it goes as a UDP
 * command through MyApplication. startRepeatTfStatus polls the status on a dedicated thread until
 * stopRepeatTfStatus shuts that thread down.
 */
package com.valdelix.gpspro.utils;

import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.hisi.HisiCommandHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TFCardUtils {
    private static volatile TFCardUtils mInstance;
    private ScheduledExecutorService mExecutorService;
    /**
     * One Runnable is reused for every schedule, so each poll is a plain call to getStatus.
     */
    private final Runnable tfCardTask = this::getStatus;

    public static TFCardUtils getInstance() {
        // Uses double-checked locking. The volatile field keeps another thread from seeing a
        // partly built instance.
        if (mInstance == null) {
            synchronized (TFCardUtils.class) {
                if (mInstance == null) {
                    mInstance = new TFCardUtils();
                }
            }
        }
        return mInstance;
    }


    //获取TF卡状态
    public void getStatus() {
        if (PlayInfo.isHisi()) {
            HisiCommandHelper.getSDInfo();
        } else {
            MyApplication.getInstance().writeUDPCmd(new byte[]{});
        }
    }

    //格式化卡
    public void format() {
        if (PlayInfo.isHisi()) {
            HisiCommandHelper.formatSD();
        } else {
            MyApplication.getInstance().writeUDPCmd(new byte[]{});
        }
    }


    /*轮询获取SD卡信息*/
    public void startRepeatTfStatus() {
        // Only creates and schedules a task when no live executor exists, so repeated calls do not
        // stack pollers. The first poll runs after 100 ms and then every 1000 ms.
        if (mExecutorService == null || mExecutorService.isShutdown() || mExecutorService.isTerminated()) {
            mExecutorService = Executors.newSingleThreadScheduledExecutor();
            mExecutorService.scheduleAtFixedRate(tfCardTask, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public void stopRepeatTfStatus() {
        if (mExecutorService != null) {
            // shutdown stops further polls. Setting the field to null lets the next start create a
            // fresh executor.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }


}
