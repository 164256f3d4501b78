/*
 * Provides the eagerly created singleton that hands out the socket factory for connections to the
 * drone.
 */
package com.valdelix.baselibrary.connect.manager;

import javax.net.SocketFactory;

/**
 * Gives the sockets that reach the drone's network.
 */
public class NetworkManager {

    private static final NetworkManager mInstance = new NetworkManager();

    public static NetworkManager getInstance() {
        return mInstance;
    }

    public SocketFactory getSocketFactory() {
        // Always the platform's default factory, so sockets it creates use the system's normal
        // routing.
        return SocketFactory.getDefault();
    }
}
