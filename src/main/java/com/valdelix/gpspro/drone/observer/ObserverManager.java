/*
 * Routes each received packet to the decoder for the active drone protocol, asking ProtocolManager
 * in a fixed order. The first check that returns true decides, and a packet that matches none of
 * the five checks is dropped.
 */
package com.valdelix.gpspro.drone.observer;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.gpspro.drone.core.message.MessagePacket;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

/**
 * 数据接收事件管理类
 */

public class ObserverManager {

    private static ObserverManager mInstance;

    /**
     * Created lazily on the first call and reused after that.
     */
    public static ObserverManager getInstance() {
        if (mInstance == null) {
            mInstance = new ObserverManager();
        }
        return mInstance;
    }

    public void subscribe(AnalysisListener listener, MessagePacket packet) {
        if (ProtocolManager.getInstance().isVison()) {
            VisonObserver.build(listener, packet);
        } else if (ProtocolManager.getInstance().isLiHuang()) {
            LiHuangObserver.build(listener, packet);
        } else if (ProtocolManager.getInstance().isLanGuang()) {
            LanGuangObserver.build(listener, packet);
        } else if (ProtocolManager.getInstance().isFeiSha()) {
            FeiShaObserver.build(listener, packet);
        } else if (ProtocolManager.getInstance().isBite()) {
            BiTeObserver.build(listener, packet);
        }
    }
}
