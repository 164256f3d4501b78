// Stand-in for the drone (its camera/Wi-Fi module and flight controller), which can't be had here:
// listens on loopback UDP and TCP, answers commands and sends telemetry frames from a text file.
package com.valdelix.gpspro.dev;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Run: {@code java stubs/com/valdelix/gpspro/dev/DroneStandIn.java stubs/drone/vison.txt [stubs/drone/camera.jpg]}, ports
 * from -Ddrone.udp.port / -Ddrone.tcp.port (defaults as in BaseApplication). Each command received
 * is printed as a hex line ("udp: ff 53 54 58 01"), and the app's TCP link as "tcp: connected".
 * <p>
 * Frames file, one entry a line, bytes in hex, '#' starts a comment:
 * <ul>
 * <li>{@code FRAME}: sent to the app over UDP in turn, one every 200 ms, over and over, once the
 * app's address is known from its first datagram;</li>
 * <li>{@code PREFIX > REPLY}: REPLY is sent back, on the link the command came in on, for every
 * command starting with PREFIX;</li>
 * <li>{@code > REPLY}: sent for the first datagram from each new app address (the device info).</li>
 * </ul>
 */
public class DroneStandIn {

    private final List<byte[]> frames = new ArrayList<>();
    private final List<byte[][]> replies = new ArrayList<>();
    private final PrintStream out;
    private final int udpPort = Integer.parseInt(System.getProperty("drone.udp.port", "8080"));
    private final int tcpPort = Integer.parseInt(System.getProperty("drone.tcp.port", "8888"));
    private volatile boolean running;
    private volatile SocketAddress app;
    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile Socket client;
    private ServerSocket video;

    public DroneStandIn(Path framesFile, PrintStream out) throws IOException {
        this.out = out;
        for (String line : Files.readAllLines(framesFile)) {
            line = line.replaceAll("#.*", "").trim();
            if (line.contains(">")) {
                String[] parts = line.split(">", 2);
                replies.add(new byte[][]{hex(parts[0]), hex(parts[1])});
            } else if (!line.isEmpty()) {
                frames.add(hex(line));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        DroneStandIn drone = new DroneStandIn(Paths.get(args[0]), System.out);
        drone.start();
        if (args.length > 1) {
            drone.serveVideo(Paths.get(args[1]));
        }
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        tcp = new ServerSocket(tcpPort, 1, loopback);
        running = true;
        daemon(this::receiveUdp);
        daemon(this::acceptTcp);
        daemon(this::sendFrames);
    }

    public void stop() {
        running = false;
        udp.close();
        try {
            tcp.close();
            if (video != null) {
                video.close();
            }
            if (client != null) {
                client.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void receiveUdp() {
        byte[] buffer = new byte[4096];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] cmd = Arrays.copyOf(packet.getData(), packet.getLength());
                SocketAddress from = packet.getSocketAddress();
                boolean first = !from.equals(app);
                app = from;
                out.println("udp: " + hex(cmd));
                for (byte[][] reply : replies) {
                    if (reply[0].length == 0 ? first : startsWith(cmd, reply[0])) {
                        udp.send(new DatagramPacket(reply[1], reply[1].length, from));
                    }
                }
            } catch (IOException ignored) {
                // closed by stop()
            }
        }
    }

    private void acceptTcp() {
        byte[] buffer = new byte[4096];
        while (running) {
            try (Socket socket = tcp.accept()) {
                client = socket;
                socket.setTcpNoDelay(true);
                out.println("tcp: connected");
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    byte[] cmd = Arrays.copyOf(buffer, n);
                    out.println("tcp: " + hex(cmd));
                    for (byte[][] reply : replies) {
                        if (reply[0].length > 0 && startsWith(cmd, reply[0])) {
                            socket.getOutputStream().write(reply[1]);
                        }
                    }
                }
            } catch (IOException ignored) {
                // the app went away; wait for the next connection
            }
        }
    }

    /**
     * The camera: on drone.video.port (default 7070) sends the image as a video frame (4-byte big-endian
     * length, then the bytes) every 50 ms, and prints each text line the app sends back ("video: IFRAME").
     */
    public void serveVideo(Path image) throws IOException {
        byte[] frame = Files.readAllBytes(image);
        int port = Integer.parseInt(System.getProperty("drone.video.port", "7070"));
        video = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (running) {
                try (Socket socket = video.accept()) {
                    daemon(() -> printLines(socket));
                    DataOutputStream stream = new DataOutputStream(socket.getOutputStream());
                    while (running) {
                        stream.writeInt(frame.length);
                        stream.write(frame);
                        Thread.sleep(50);
                    }
                } catch (IOException | InterruptedException ignored) {
                    // the app went away; wait for the next connection
                }
            }
        });
    }

    private void printLines(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                out.println("video: " + line);
            }
        } catch (IOException ignored) {
            // the app went away
        }
    }

    private void sendFrames() {
        int next = 0;
        while (running && !frames.isEmpty()) {
            try {
                Thread.sleep(200);
                SocketAddress to = app;
                if (to != null) {
                    byte[] frame = frames.get(next++ % frames.size());
                    udp.send(new DatagramPacket(frame, frame.length, to));
                }
            } catch (IOException | InterruptedException ignored) {
                // closed by stop()
            }
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "drone-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
    }

    private static byte[] hex(String text) {
        String digits = text.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(text.length() > 0 ? " " : "").append(String.format("%02x", b));
        }
        return text.toString();
    }
}
