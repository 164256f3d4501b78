/*
 * Feeds LiveMuxerManager an AVC track format and three hand-made samples, then checks the single
 * VID_*.mp4 file it leaves in SAVE_PATH. The calls follow the order the manager is used in:
 * addTrackIndex with the format, start, writeData for each sample, then release. A sample written
 * before start is expected to be missing from the file.
 */
package com.valdelix.gpspro.live.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.valdelix.baselibrary.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LiveMuxerManagerTest {

    /**
     * Robolectric's MediaMuxer writes each sample's bytes to the file as they are, without the MP4
     * boxes a device writes: the test shows the file in SAVE_PATH and which samples reach it.
     */
    @Test
    public void encodedSamplesAfterStartLandInAnMp4InSavePath() throws Exception {
        byte[] key = {0, 0, 0, 1, 0x65, 1, 2, 3};
        byte[] next = {0, 0, 0, 1, 0x41, 4, 5};
        LiveMuxerManager muxer = LiveMuxerManager.getInstance();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        // csd-0 and csd-1 are the codec-specific data buffers an AVC format carries; the expected
        // file content shows they are not written as samples.
        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1f}));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}));
        muxer.addTrackIndex(format);
        // Written before start, this sample must be dropped, because the expected bytes leave it
        // out.
        write(muxer, next, 0, 0);
        muxer.start();
        write(muxer, key, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        write(muxer, next, 40000, 0);
        muxer.release();

        // Exactly one matching file is required, so a VID_ file already in SAVE_PATH would make
        // the count fail.
        File[] files = new File(BaseApplication.SAVE_PATH).listFiles((dir, name) -> name.matches("VID_.*\\.mp4"));
        assertEquals(1, files.length);
        byte[] both = new byte[key.length + next.length];
        System.arraycopy(key, 0, both, 0, key.length);
        System.arraycopy(next, 0, both, key.length, next.length);
        // The expected content is the 8-byte key frame, then the 7-byte sample at 40000 µs: 15
        // bytes in all.
        assertArrayEquals(both, Files.readAllBytes(files[0].toPath()));
    }

    private static void write(LiveMuxerManager muxer, byte[] sample, long timeUs, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0 and the whole array as the size, so each sample is passed in full.
        info.set(0, sample.length, timeUs, flags);
        muxer.writeData(ByteBuffer.wrap(sample), info);
    }
}
