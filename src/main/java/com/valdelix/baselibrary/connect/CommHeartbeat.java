/*
 * Tracks whether a peer is still sending heartbeats, with a Handler used as a watchdog timer. Each
 * onHeartbeat sets the state to normal and restarts a 10 s timer. If the timer fires, the link is
 * marked lost, an EventBus event is posted, the listener is told, and a 15 s timer is armed that
 * repeats the lost report. The first heartbeat reports success and a heartbeat after a loss
 * reports restore. connecting arms the 10 s timer without changing state.
 */
package com.valdelix.baselibrary.connect;

import android.os.Handler;

import com.valdelix.baselibrary.listeners.OnHeartbeatListener;
import com.valdelix.baselibrary.log.LogManager;
import com.valdelix.baselibrary.model.NotifyEvent;

import org.greenrobot.eventbus.EventBus;

public class CommHeartbeat {

    enum HeartbeatState {
        HEARTBEAT_NONE,
        HEARTBEAT_NORMAL,
        HEARTBEAT_LOST
    }

    //连接超时，10s
    private static final long CONNECTION_TIMEOUT = 10000;

    //正常心跳，10s
    private static final long HEARTBEAT_NORMAL_TIMEOUT = 10000;

    //心跳异常，15s
    private static final long HEARTBEAT_LOST_TIMEOUT = 15000;

    /**
     * Created with the constructing thread's Looper, so this class must be built on a thread that
     * has one. The timeout runs on that thread.
     */
    private final Handler watchdog = new Handler();



    private OnHeartbeatListener onHeartbeatListener;

    public void setOnHeartbeatListener(OnHeartbeatListener listener) {
        onHeartbeatListener = listener;
    }

    private HeartbeatState heartbeatState = HeartbeatState.HEARTBEAT_NONE;

    private void onHeartbeatTimeout() {
        LogManager.getInstance().addDisplayLog("客户端心跳：连接丢失");
        EventBus.getDefault().post(NotifyEvent.COMMUNICATION_LOST);
        if(onHeartbeatListener != null) {
            onHeartbeatListener.onCommunicationLost();
        }
        // Re-arming here means the lost log, event and callback repeat every 15 s until a
        // heartbeat arrives.
        heartbeatState = HeartbeatState.HEARTBEAT_LOST;
        restartWatchdog(HEARTBEAT_LOST_TIMEOUT);
    }

    /**
     * 收到心跳信息
     */
    public void onHeartbeat() {
        // HEARTBEAT_NORMAL has no case, so a routine heartbeat only refreshes the timer and posts
        // nothing.
        switch (heartbeatState) {
            case HEARTBEAT_NONE:
                LogManager.getInstance().addDisplayLog("客户端心跳：连接成功");
                EventBus.getDefault().post(NotifyEvent.COMMUNICATION_SUCCESS);
                if(onHeartbeatListener != null) {
                    onHeartbeatListener.onCommunicationSuccess();
                }
                break;
            case HEARTBEAT_LOST:
                LogManager.getInstance().addDisplayLog("客户端心跳：连接断开后，重新恢复");
                EventBus.getDefault().post(NotifyEvent.COMMUNICATION_RESTORE);
                if(onHeartbeatListener != null) {
                    onHeartbeatListener.onCommunicationRestore();
                }
                break;
        }
        heartbeatState = HeartbeatState.HEARTBEAT_NORMAL;
        restartWatchdog(HEARTBEAT_NORMAL_TIMEOUT);
    }

    private final Runnable watchdogCallback = this::onHeartbeatTimeout;

    private void restartWatchdog(long delay) {
        // Removing first keeps at most one pending timeout, so each call pushes the deadline out
        // instead of stacking callbacks.
        watchdog.removeCallbacks(watchdogCallback);
        watchdog.postDelayed(watchdogCallback, delay);
    }

    /**
     * 连接中
     */
    public void connecting() {
        // If no heartbeat arrives within 10 s, onHeartbeatTimeout runs, so a failed connect is
        // reported as lost.
        restartWatchdog(CONNECTION_TIMEOUT);
    }

    /**
     * 已连接
     */
    public boolean hasHeartbeat() {
        // Stays true once any heartbeat has arrived, even while lost, because the state never
        // returns to NONE.
        return heartbeatState != HeartbeatState.HEARTBEAT_NONE;
    }

    /**
     * 连接有效
     */
    public boolean isConnectionAlive() {
        return heartbeatState == HeartbeatState.HEARTBEAT_NORMAL;
    }

}
