/*
 * Keeps the drone link for the whole process, starting in onCreate. One daemon thread receives UDP
 * datagrams and another connects over TCP, reads chunks and reconnects after a failure. Each
 * datagram or chunk is copied and posted to the main thread by deliver. There it refreshes the
 * heartbeat, is counted for StreamInfoManager, and goes to onUdpReceiveData or onTcpReceiveData,
 * which pass it to DataNoticeManager along with analysisListener. Writes go through a
 * single-thread executor, so they stay in call order. The first identification datagram fills
 * PlayInfo and runs initDeviceConfig and then setCacheFrameInfo.
 */
package com.valdelix.baselibrary.base;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valdelix.baselibrary.connect.CommHeartbeat;
import com.valdelix.baselibrary.connect.ExternalDevType;
import com.valdelix.baselibrary.connect.manager.DataNoticeManager;
import com.valdelix.baselibrary.connect.manager.StreamInfoManager;
import com.valdelix.baselibrary.connect.usb.UsbRemote;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.OnHeartbeatListener;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the link to the drone: a UDP socket to its command port and a TCP connection to its data
 * port (host and ports from the system properties drone.host, drone.udp.port, drone.tcp.port).
 * Received data is handed to onUdpReceiveData / onTcpReceiveData on the main thread; writes are
 * sent from one sender thread. While no drone answers, the TCP connection is retried quietly.
 * <p>
 * The device identifies itself with a UDP datagram
 * {@code ff 53 54 ee chipMaker chipType deviceId deviceType frameRate width(2) height(2) version},
 * numbers big-endian, deviceType the ordinal of PlayInfo.DeviceType (ff for none), version ASCII.
 */
public class BaseApplication extends Application {

    /**
     * Empty until onCreate calls initMainSaveFilePath; afterwards it ends with "/".
     */
    public static String SAVE_PATH = "";
    public static long TF_CARD_REMAIN_SPACE;
    public static long TF_CARD_TOTAL_SPACE;
    public static int relayConnectStatus;
    public static int fixedFrequencyStatus;

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseApplication instance;

    protected AnalysisListener analysisListener;

    /**
     * Read when the instance is constructed. A non-numeric port property makes parseInt throw, so
     * the application can't be built.
     */
    private final String host = System.getProperty("drone.host", "172.16.10.1");
    private final int udpPort = Integer.parseInt(System.getProperty("drone.udp.port", "8080"));
    private final int tcpPort = Integer.parseInt(System.getProperty("drone.tcp.port", "8888"));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread keeps writes in submission order and off the caller's thread; as a daemon
     * thread, it doesn't keep the process alive.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> daemon("drone-send", r));
    /**
     * Volatile because both receive loops and the send path read it while onCreate and onTerminate
     * write it on the main thread.
     */
    private volatile boolean running;
    private DatagramSocket udpSocket;
    /**
     * Published by the TCP thread once it has connected, and read by the sender thread; it is null
     * whenever no connection is up, so TCP writes are dropped then.
     */
    private volatile Socket tcpSocket;
    private CommHeartbeat heartbeat;
    /**
     * Written only on the main thread, in readDeviceInfo, which runs through deliver's posted
     * task.
     */
    private boolean deviceFound;
    private volatile UsbRemote usbRemote;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initMainSaveFilePath();
        // Subclasses choose the decoder by overriding setDecodeType; it is read once, before any
        // connection starts.
        PlayInfo.decodeType = setDecodeType() ? "software" : "hardware";
        // Must exist before the receive threads start, because every delivered packet calls
        // heartbeat.onHeartbeat.
        heartbeat = new CommHeartbeat();
        heartbeat.setOnHeartbeatListener(new OnHeartbeatListener() {
            @Override
            public void onCommunicationLost() {
                // report passes the code to analysisListener if one is set: 2016 when
                // communication is lost, 2015 on first success and on restore.
                report(2016);
            }

            @Override
            public void onCommunicationSuccess() {
                report(2015);
            }

            @Override
            public void onCommunicationRestore() {
                report(2015);
            }
        });
        // Set before the threads start; otherwise their while (running) loops would exit at once.
        running = true;
        try {
            // Bound to any free local port. If creation fails, no UDP thread starts, udpSocket
            // stays null and UDP writes are silently dropped.
            udpSocket = new DatagramSocket();
            daemon("drone-udp", this::receiveUdp).start();
        } catch (SocketException e) {
            LogUtils.e("no UDP socket", e.getMessage());
        }
        // Started even without UDP; it keeps trying to connect every few seconds.
        daemon("drone-tcp", this::receiveTcp).start();
    }

    /**
     * Closes the link (called by test runners; Android itself never calls it).
     */
    @Override
    public void onTerminate() {
        // running goes false first, so the loops stop and main-thread deliveries already queued
        // are ignored. Closing the sockets then unblocks any receive or read in progress.
        running = false;
        // Queued writes that have not run yet are discarded.
        sender.shutdownNow();
        close(udpSocket);
        close(tcpSocket);
        super.onTerminate();
    }

    public void onUdpReceiveData(byte[] data) {
        // Identification datagram: the four-byte header, then nine fixed bytes, so length > 13
        // guarantees at least one version byte. For example, a 13-byte packet with a valid header
        // is ignored here.
        if (data.length > 13 && data[0] == (byte) 0xff && data[1] == 0x53 && data[2] == 0x54 && data[3] == (byte) 0xee) {
            readDeviceInfo(data);
        }
        // Every datagram, including an identification one, is also passed on for ordinary parsing.
        DataNoticeManager.getInstance().processUdpNotification(data, analysisListener);
    }

    public void onTcpReceiveData(byte[] data) {
        DataNoticeManager.getInstance().processTcpNotification(data, analysisListener);
    }

    /**
     * Called once, when the device has first identified itself; PlayInfo is filled by then.
     */
    protected void initDeviceConfig(ExternalDevType type) {
    }

    /**
     * Called after initDeviceConfig, so that the frame cache can be tuned to the stream.
     */
    public void setCacheFrameInfo() {
    }

    /**
     * True selects software decoding; the default keeps hardware decoding.
     */
    public boolean setDecodeType() {
        return false;
    }

    public void writeUDPCmd(byte[] cmd) {
        // The empty host selects the drone's host in the three-argument form.
        writeUDPCmd("", udpPort, cmd);
    }

    /**
     * An empty host means the drone.
     */
    public void writeUDPCmd(String host, int port, byte[] cmd) {
        // Resolved on the sender thread by getByName, so a host name lookup never blocks the
        // caller.
        final String target = TextUtils.isEmpty(host) ? this.host : host;
        send(() -> {
            DatagramSocket socket = udpSocket;
            if (socket != null) {
                socket.send(new DatagramPacket(cmd, cmd.length, InetAddress.getByName(target), port));
            }
        });
    }

    public void writeTCPCmd(byte[] cmd) {
        send(() -> {
            Socket socket = tcpSocket;
            if (socket != null) {
                socket.getOutputStream().write(cmd);
            }
        });
    }

    public boolean hasDevice() {
        // True only when the device has identified itself at least once and the heartbeat still
        // counts the link as alive.
        return deviceFound && heartbeat.isConnectionAlive();
    }

    public boolean isWifiConnection() {
        return heartbeat.isConnectionAlive();
    }

    public boolean isUsbConnection() {
        // Reflects only whether setUsbRemote last received a non-null remote.
        return usbRemote != null;
    }

    /**
     * Attaches the remote controller plugged into the USB port, or detaches it (null).
     */
    public void setUsbRemote(UsbRemote remote) {
        usbRemote = remote;
    }

    /**
     * Frames to the USB remote are dropped while none is attached.
     */
    public void writeUsb(int id, byte[] data) {
        UsbRemote remote = usbRemote;
        if (remote != null) {
            remote.write(id, data);
        }
    }

    /**
     * A frame from the USB remote, on its thread.
     */
    public void onUsbReceiveData(byte[] data, int id) {
        DataNoticeManager.getInstance().processUsbNotification(data, id, analysisListener);
    }

    public void setAnalysisListener(AnalysisListener listener) {
        analysisListener = listener;
    }

    /**
     * SAVE_PATH becomes the app's folder in the shared storage, e.g. "/storage/emulated/0/MyApp/".
     */
    public void initMainSaveFilePath() {
        // The folder is named after the app's label with spaces trimmed from its ends; mkdirs'
        // result is ignored, and the path is set either way.
        File dir = new File(Environment.getExternalStorageDirectory(), getApplicationInfo().loadLabel(getPackageManager()).toString().trim());
        dir.mkdirs();
        SAVE_PATH = dir.getAbsolutePath() + "/";
    }

    private void readDeviceInfo(byte[] d) {
        // & 0xFF reads each byte as unsigned 0–255 rather than Java's signed -128–127.
        PlayInfo.chipMaker = d[4] & 0xFF;
        PlayInfo.chipType = d[5] & 0xFF;
        PlayInfo.deviceId = d[6] & 0xFF;
        int type = d[7] & 0xFF;
        // An out-of-range type gives null; for example, ff is 255, which is past the last ordinal,
        // so it means no device type.
        PlayInfo.deviceType = type < PlayInfo.DeviceType.values().length ? PlayInfo.DeviceType.values()[type] : null;
        PlayInfo.frameRate = d[8] & 0xFF;
        // Big-endian 16-bit values: bytes 05 00 give 0x0500 = 1280, and 02 d0 give 720.
        PlayInfo.frameWidth = (d[9] & 0xFF) << 8 | (d[10] & 0xFF);
        PlayInfo.frameHeight = (d[11] & 0xFF) << 8 | (d[12] & 0xFF);
        // Everything after the fixed part, from index 13 to the end of the datagram, is the ASCII
        // version text.
        PlayInfo.firmwareVer = new String(d, 13, d.length - 13, StandardCharsets.US_ASCII);
        PlayInfo.firVersion = PlayInfo.firmwareVer;
        // Later identification datagrams still refresh PlayInfo, but the device is configured only
        // on the first.
        if (!deviceFound) {
            deviceFound = true;
            initDeviceConfig(ExternalDevType.WIFI);
            setCacheFrameInfo();
        }
    }

    private void report(int code) {
        if (analysisListener != null) {
            analysisListener.data(code, null);
        }
    }

    /**
     * Runs on the main thread: every datagram or chunk counts as a heartbeat of the drone.
     */
    private void deliver(byte[] data, boolean udp) {
        // Posting moves all packet handling, heartbeat and listener calls onto the main thread, in
        // arrival order for each socket.
        mainHandler.post(() -> {
            if (!running) {
                return;
            }
            heartbeat.onHeartbeat();
            // Counts the bytes for the once-a-second traffic report, on the main thread, while the
            // report runs on the timer thread.
            StreamInfoManager.getInstance().onReceive(data.length);
            if (udp) {
                onUdpReceiveData(data);
            } else {
                onTcpReceiveData(data);
            }
        });
    }

    private void receiveUdp() {
        // One buffer is reused for every datagram; a datagram longer than 4096 bytes is cut to the
        // buffer size.
        byte[] buffer = new byte[4096];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udpSocket.receive(packet);
                // The copy is required because the buffer is overwritten by the next receive
                // before the posted main-thread task runs.
                deliver(Arrays.copyOf(packet.getData(), packet.getLength()), true);
            } catch (IOException e) {
                // After an error, such as a closed socket, the loop waits two seconds rather than
                // spinning, then checks running again.
                pause();
            }
        }
    }

    private void receiveTcp() {
        byte[] buffer = new byte[4096];
        while (running) {
            // Each attempt opens a fresh socket, which try-with-resources closes when reading ends
            // or fails.
            try (Socket socket = new Socket()) {
                // Waits up to 3000 ms; with the two-second pause after each failure, an absent
                // drone is retried about every five seconds.
                socket.connect(new InetSocketAddress(host, tcpPort), 3000);
                socket.setTcpNoDelay(true);
                // Published only after a successful connect, so writeTCPCmd never writes to an
                // unconnected socket.
                tcpSocket = socket;
                InputStream in = socket.getInputStream();
                int n;
                // read returns -1 when the drone closes the connection, which ends this attempt.
                // Each chunk is copied because the buffer is reused.
                while ((n = in.read(buffer)) > 0) {
                    deliver(Arrays.copyOf(buffer, n), false);
                }
            } catch (IOException ignored) {
                // no drone: retried below
            }
            // Cleared before the pause, so writes made while reconnecting are dropped instead of
            // going to a closed socket.
            tcpSocket = null;
            pause();
        }
    }

    /**
     * Unlike Runnable, it lets a write throw IOException, so send can catch failures in one place.
     */
    private interface Write {
        void run() throws IOException;
    }

    /**
     * Writes while no link is up are dropped, as are failed writes.
     */
    private void send(Write write) {
        if (!running) {
            return;
        }
        // Runs on the sender thread; a failed write is dropped without a retry.
        sender.execute(() -> {
            try {
                write.run();
            } catch (IOException ignored) {
                // the link is down; the receive threads reconnect
            }
        });
    }

    private static Thread daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        // Daemon threads don't keep the process alive when it is shutting down.
        thread.setDaemon(true);
        return thread;
    }

    private static void pause() {
        try {
            // Two seconds between retries after a receive error or a lost TCP connection.
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
            // the loop checks running
        }
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
