// Stand-in for the remote controller on the phone's USB port and the drone's video album behind it, a device
// that can't be had here: answers UsbWriteCommands' album frames from a folder's .thm/.mp4 files.
package com.valdelix.gpspro.dev;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.usb.UsbRemote;
import com.valdelix.baselibrary.connect.usb.UsbWriteCommands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Attach with {@code BaseApplication.getInstance().setUsbRemote(new UsbRemoteStandIn(folder))}. The names go out
 * on id 14 as "video/NAME" lines ending in CRLF; a file goes out on id 15 in 4 KB chunks, one a millisecond,
 * the first led by FF FF and the 4-byte big-endian length, until done or interrupted; a delete removes the
 * thumbnail and the video of the same name. Answers come on the stand-in's own thread.
 */
public class UsbRemoteStandIn implements UsbRemote {

    private static final int CHUNK = 4096;
    private final File dir;
    private final ExecutorService device = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "usb-remote");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean interrupted;

    public UsbRemoteStandIn(File dir) {
        this.dir = dir;
    }

    @Override
    public void write(int id, byte[] data) {
        if (id == UsbWriteCommands.INTERRUPT) {
            interrupted = true;
        } else {
            device.execute(() -> answer(id, new String(data, StandardCharsets.UTF_8)));
        }
    }

    private void answer(int id, String name) {
        File file = new File(dir, name.substring(name.indexOf('/') + 1));
        interrupted = false;
        try {
            if (id == UsbWriteCommands.READ_VIDEO) {
                StringBuilder names = new StringBuilder();
                String[] files = dir.list((d, n) -> n.endsWith(".thm") || n.endsWith(".mp4"));
                Arrays.sort(files);
                for (String n : files) {
                    names.append("video/").append(n).append("\r\n");
                }
                send(names.toString().getBytes(StandardCharsets.UTF_8), 14);
            } else if (id == UsbWriteCommands.DOWNLOAD_VIDEO) {
                byte[] content = Files.readAllBytes(file.toPath());
                byte[] frame = new byte[content.length + 6];
                frame[0] = frame[1] = (byte) 0xFF;
                for (int i = 0; i < 4; i++) {
                    frame[2 + i] = (byte) (content.length >> (24 - 8 * i));
                }
                System.arraycopy(content, 0, frame, 6, content.length);
                send(frame, 15);
            } else if (id == UsbWriteCommands.DELETE_MEDIA) {
                String stem = file.getName().replaceAll("\\.[^.]*$", "");
                new File(dir, stem + ".thm").delete();
                new File(dir, stem + ".mp4").delete();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void send(byte[] data, int id) throws InterruptedException {
        for (int at = 0; at < data.length && !interrupted; at += CHUNK) {
            BaseApplication.getInstance().onUsbReceiveData(
                    Arrays.copyOfRange(data, at, Math.min(data.length, at + CHUNK)), id);
            Thread.sleep(1);
        }
    }
}
