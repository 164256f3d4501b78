/*
 * Resends a tracked command packet every 500 ms until a reply with the same command code arrives
 * or the retry limit is reached. addMessage stores the packet and starts repeatTask on a
 * single-thread scheduler, and processMessage drops packets whose code matches a reply. All three
 * use mCommandList under the same instance monitor.
 */
package com.valdelix.gpspro.hisi;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 指令重发机制
 */

public class SendDataManager {

    private ScheduledExecutorService mExecutorService;

    private volatile static SendDataManager mInstance;

    /**
     * This is a lazy double-checked singleton; the volatile field makes the fully built instance
     * visible to other threads.
     */
    public static SendDataManager getInstance() {
        if (mInstance == null) {
            synchronized (SendDataManager.class) {
                if (mInstance == null) {
                    mInstance = new SendDataManager();
                }
            }
        }
        return mInstance;
    }

    public ArrayList<ResendComBean> mCommandList;

    private SendDataManager() {
        if (mExecutorService == null || mExecutorService.isShutdown() || mExecutorService.isTerminated()) {
            mExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
    }

    public synchronized void addMessage(byte[] data, int type) {
        // A new list is made on each call, so any earlier pending command is dropped and only this
        // one is retried. The task is scheduled only when no future exists.
        mCommandList = new ArrayList<>();
        mCommandList.add(new ResendComBean(data, (byte) type, 0));
        if (mRepeatFuture == null) {
            mRepeatFuture = mExecutorService.scheduleAtFixedRate(repeatTask, 500, 500, TimeUnit.MILLISECONDS);
        }
    }

    private ScheduledFuture<?> mRepeatFuture;

    public void closeFuture() {
        if (mRepeatFuture != null) {
            mRepeatFuture.cancel(true);
            mRepeatFuture = null;
        }
    }

    public void closeService() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * 重发机制
     */
    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            synchronized (SendDataManager.this) {
                // When the list is empty, the task cancels itself and clears mRepeatFuture, so the
                // next addMessage starts a new schedule.
                if (mCommandList.isEmpty()) {
                    LogUtils.d("发送指令-mCommandList is null");
                    closeFuture();
                    return;
                }
                //判断是否超过5次
                for (int i = 0; i < mCommandList.size(); i++) {
                    ResendComBean bean = mCommandList.get(i);
                    if (bean.getCounter() > 5) {
                        LogUtils.d("发送指令-达到5个 删除集合", ObjectUtils.bytesToHexString(bean.getBytes()));
                        mCommandList.remove(bean);
                    }
                }
                for (int i = 0; i < mCommandList.size(); i++) {
                    ResendComBean bean = mCommandList.get(i);
                    int counter = bean.getCounter() + 1;
                    bean.setCounter(counter);
                    LogUtils.d("发送指令-重发", counter, ObjectUtils.bytesToHexString(bean.getBytes()));
                    MyApplication.getInstance().writeUDPCmd(bean.getBytes());
                }
            }
        }
    };

    /**
     * 收到消息处理
     */
    public synchronized void processMessage(byte[] msg) {
        byte cmdType = msg[4];
        if (mCommandList == null) {
            return;
        }
        for (int i = 0; i < mCommandList.size(); i++) {
            ResendComBean info = mCommandList.get(i);
            // Types are stored as (byte) type, so comparing with the raw reply byte also matches
            // codes above 0x7F, such as 0xF0.
            if (info.getType() == msg[4]) {
                LogUtils.d("发送指令-收到返回 删除集合", ObjectUtils.bytesToHexString(info.getBytes()));
                mCommandList.remove(info);
            }
        }
    }
}
