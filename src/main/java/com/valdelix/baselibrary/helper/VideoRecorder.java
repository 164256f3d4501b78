/*
 * Runs as its own thread, polling a small bounded queue that offer fills. Each frame is timed from
 * the first one and divided by speed, and frames that come too soon are dropped. Kept frames are
 * re-rendered with ParamsManager.capture at the recording size and passed to a Writer, which run
 * picks once: Mp4Writer if its constructor succeeds, else AviWriter. finish only sets a flag;
 * within about 100 ms the loop closes the writer, calls FileUtils.refreshDatabase and posts the
 * end callbacks through the Handler.
 */
package com.valdelix.baselibrary.helper;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;

import com.valdelix.baselibrary.connect.stream.FrameDecoder;
import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Writes the live frames it is offered into a video file: H.264 in MP4 with the platform's
 * encoder (with the music's AAC track, if any), or, where there is no such encoder, Motion JPEG
 * in AVI next to the MP4 path. A time-lapse keeps the frames spaced speed times closer.
 */
class VideoRecorder extends Thread {

    private interface Writer {
        void write(Bitmap frame, long timeUs) throws IOException;

        void close() throws IOException;
    }

    /**
     * Holds at most 8 frames; offer drops the new frame when the queue is full instead of blocking
     * FunctionHelper.onFrame.
     */
    private final LinkedBlockingQueue<Bitmap> mFrames = new LinkedBlockingQueue<>(8);
    private final String mPath;
    private final int mWidth, mHeight, mFps, mSpeed;
    private final String mMusic;
    private final OnRecordListener mListener;
    private final Handler mHandler;
    private volatile boolean isFinished;

    VideoRecorder(String path, int width, int height, int fps, int speed, String music,
                  OnRecordListener listener, Handler handler) {
        super("VideoRecorder");
        mPath = path;
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mSpeed = speed;
        mMusic = music;
        mListener = listener;
        mHandler = handler;
    }

    void offer(Bitmap frame) {
        mFrames.offer(frame);
    }

    void finish() {
        isFinished = true;
    }

    @Override
    public void run() {
        Writer writer;
        String path = mPath;
        try {
            writer = new Mp4Writer();
        } catch (IOException | RuntimeException | LinkageError e) {
            LogUtils.i("no H.264 encoder, recording Motion JPEG", e.getMessage());
            path = mPath.substring(0, mPath.lastIndexOf('.')) + ".avi";
            try {
                writer = new AviWriter(path);
            } catch (IOException ex) {
                // When no writer can be made, only onError is posted: onStart never was, so
                // started is false and no onStop follows.
                end(ex, false);
                return;
            }
        }
        mHandler.post(mListener::onStart);
        Exception error = null;
        // start of -1 means no frame yet, next is the earliest timestamp the next written frame
        // may have, and interval is one frame period in microseconds.
        long start = -1, next = 0, interval = 1000000L / mFps;
        try {
            while (!isFinished) {
                // A 100 ms timeout instead of a blocking wait, so finish is noticed even when no
                // frames arrive.
                Bitmap frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                long now = System.nanoTime() / 1000;
                if (start < 0) {
                    start = now;
                }
                // With speed 4, a frame arriving 2 s after the first gets 500000 us.
                long timeUs = (now - start) / mSpeed;
                if (timeUs >= next) {
                    // The next allowed time is three quarters of an interval ahead, so slightly
                    // early frames pass but extra frames are thinned. At 30 fps the interval is
                    // 33333 us, so frames within 24999 us of the last written one are dropped.
                    next = timeUs + interval * 3 / 4;
                    writer.write(ParamsManager.getInstance().capture(frame, mWidth, mHeight), timeUs);
                }
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            error = e;
        }
        try {
            writer.close();
        } catch (IOException | RuntimeException e) {
            // The first error is kept; a close failure is reported only when the loop had none.
            error = error == null ? e : error;
        }
        FileUtils.refreshDatabase(path);
        end(error, true);
    }

    /**
     * Posts to the Handler so that onRecorderEnd and the listener run on its thread; onRecorderEnd
     * compares identity, so a newer recorder stays registered.
     */
    private void end(Exception error, boolean started) {
        mHandler.post(() -> {
            FunctionHelper.onRecorderEnd(this);
            if (error != null) {
                LogUtils.e("recording", error.getMessage());
                mListener.onError(error);
            }
            if (started) {
                mListener.onStop();
            }
        });
    }

    /**
     * Encodes with an AVC MediaCodec into a MediaMuxer at mPath; on close, the music's first AAC
     * track, if any, is copied into the file.
     */
    private class Mp4Writer implements Writer {

        private final MediaCodec mCodec;
        private final MediaMuxer mMuxer;
        private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
        private MediaExtractor mExtractor;
        /**
         * mTrack stays -1 until the muxer starts. mAudioTrack first holds the extractor's track
         * index, and drain then replaces it with the muxer's index.
         */
        private int mTrack = -1, mAudioTrack = -1;
        private long mLastTimeUs;

        Mp4Writer() throws IOException {
            if (mMusic != null) {
                mExtractor = new MediaExtractor();
                mExtractor.setDataSource(mMusic);
                for (int i = 0; i < mExtractor.getTrackCount(); i++) {
                    // Only AAC is taken; music without an AAC track records silent, with
                    // mAudioTrack left at -1.
                    if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(mExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME))) {
                        mExtractor.selectTrack(i);
                        mAudioTrack = i;
                        break;
                    }
                }
            }
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            // 4 bits per pixel per second, so 1920x1072 gives about 8.2 Mbit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // A missing encoder throws here, which sends run to the AVI fallback.
            String name = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
            if (name == null) {
                throw new IOException("no encoder for " + format);
            }
            mCodec = MediaCodec.createByCodecName(name);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
            mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }

        @Override
        public void write(Bitmap frame, long timeUs) {
            // Waits up to 50 ms for an input buffer; if none frees up, this frame is skipped.
            int index = mCodec.dequeueInputBuffer(50000);
            if (index >= 0) {
                FrameDecoder.toImage(FrameDecoder.toNv21(frame), mCodec.getInputImage(index));
                mCodec.queueInputBuffer(index, 0, mWidth * mHeight * 3 / 2, timeUs, 0);
            }
            drain(false);
        }

        @Override
        public void close() {
            // End of stream carries the last written video timestamp, and the final drain runs
            // only if an input buffer frees within 500 ms.
            int index = mCodec.dequeueInputBuffer(500000);
            if (index >= 0) {
                mCodec.queueInputBuffer(index, 0, 0, mLastTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
            // Audio is copied only when both tracks were added. It goes sample by sample through a
            // 256 KiB buffer and stops at the last video timestamp, so the sound ends with the
            // picture.
            if (mTrack >= 0 && mAudioTrack >= 0) {
                ByteBuffer buffer = ByteBuffer.allocate(1 << 18);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while ((info.size = mExtractor.readSampleData(buffer, 0)) >= 0 && mExtractor.getSampleTime() <= mLastTimeUs) {
                    info.presentationTimeUs = mExtractor.getSampleTime();
                    info.flags = mExtractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    mMuxer.writeSampleData(mAudioTrack, buffer, info);
                    mExtractor.advance();
                }
            }
            mCodec.stop();
            mCodec.release();
            if (mExtractor != null) {
                mExtractor.release();
            }
            if (mTrack >= 0) {
                mMuxer.stop();
            }
            mMuxer.release();
        }

        /**
         * With end false, it returns as soon as no output is ready. With end true, it waits 10 ms
         * per try, up to 100 empty tries (about 1 s), until the end-of-stream buffer appears. The
         * format change adds video then audio and starts the muxer, since MediaMuxer needs every
         * track before start. Config buffers and samples that arrive before a track exists are not
         * written.
         */
        private void drain(boolean end) {
            for (int tries = 0; tries < 100; ) {
                int index = mCodec.dequeueOutputBuffer(mInfo, end ? 10000 : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!end) {
                        return;
                    }
                    tries++;
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mTrack = mMuxer.addTrack(mCodec.getOutputFormat());
                    if (mAudioTrack >= 0) {
                        mAudioTrack = mMuxer.addTrack(mExtractor.getTrackFormat(mAudioTrack));
                    }
                    mMuxer.start();
                } else if (index >= 0) {
                    if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mInfo.size > 0 && mTrack >= 0) {
                        mMuxer.writeSampleData(mTrack, mCodec.getOutputBuffer(index), mInfo);
                        mLastTimeUs = mInfo.presentationTimeUs;
                    }
                    mCodec.releaseOutputBuffer(index, false);
                    if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Motion JPEG in a RIFF AVI: header, one '00dc' chunk per frame, 'idx1' index. The counts
     * and sizes are filled in on close.
     */
    private class AviWriter implements Writer {

        /**
         * Offset of the 'movi' fourCC: the header fields above sum to 220 bytes before it, the
         * header buffer ends just after it, and idx1 offsets count from it.
         */
        private static final int MOVI = 220;

        private final RandomAccessFile mFile;
        private final List<int[]> mIndex = new ArrayList<>();

        AviWriter(String path) throws IOException {
            mFile = new RandomAccessFile(path, "rw");
            mFile.setLength(0);
            ByteBuffer h = ByteBuffer.allocate(MOVI + 4).order(ByteOrder.LITTLE_ENDIAN);
            // 192 and 116 are the byte counts from 'hdrl' and 'strl' to the end of strf, so
            // resizing any header field means changing them and MOVI. The RIFF and movi sizes stay
            // 0 for close to patch.
            h.put(fourCC("RIFF")).putInt(0).put(fourCC("AVI ")).put(fourCC("LIST")).putInt(192).put(fourCC("hdrl"));
            h.put(fourCC("avih")).putInt(56).putInt(1000000 / mFps).putInt(0).putInt(0).putInt(0x10).putInt(0)
                    .putInt(0).putInt(1).putInt(0).putInt(mWidth).putInt(mHeight).position(h.position() + 16);
            h.put(fourCC("LIST")).putInt(116).put(fourCC("strl"));
            h.put(fourCC("strh")).putInt(56).put(fourCC("vids")).put(fourCC("MJPG")).putInt(0).putInt(0).putInt(0)
                    .putInt(1).putInt(mFps).putInt(0).putInt(0).putInt(0).putInt(-1).putInt(0)
                    .putShort((short) 0).putShort((short) 0).putShort((short) mWidth).putShort((short) mHeight);
            h.put(fourCC("strf")).putInt(40).putInt(40).putInt(mWidth).putInt(mHeight).putShort((short) 1)
                    .putShort((short) 24).put(fourCC("MJPG")).putInt(mWidth * mHeight * 3).position(h.position() + 16);
            h.put(fourCC("LIST")).putInt(0).put(fourCC("movi"));
            mFile.write(h.array());
        }

        @Override
        public void write(Bitmap frame, long timeUs) throws IOException {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
            int size = jpeg.size();
            mIndex.add(new int[]{(int) mFile.length() - MOVI, size});
            mFile.seek(mFile.length());
            mFile.write(chunk("00dc", size));
            // An odd-sized JPEG gets one zero byte because RIFF chunks are 2-byte aligned; the
            // chunk header keeps the unpadded size.
            jpeg.write(new byte[size & 1]);
            mFile.write(jpeg.toByteArray());
        }

        @Override
        public void close() throws IOException {
            int moviEnd = (int) mFile.length();
            ByteBuffer index = ByteBuffer.allocate(8 + 16 * mIndex.size()).order(ByteOrder.LITTLE_ENDIAN);
            index.put(fourCC("idx1")).putInt(16 * mIndex.size());
            for (int[] entry : mIndex) {
                index.put(fourCC("00dc")).putInt(0x10).putInt(entry[0]).putInt(entry[1]);
            }
            mFile.seek(moviEnd);
            mFile.write(index.array());
            putInt(4, (int) mFile.length() - 8);
            // Offset 48 is avih's total frame count and 140 is strh's length, both found by
            // summing the header layout.
            putInt(48, mIndex.size());
            putInt(140, mIndex.size());
            // The movi LIST size runs from the 'movi' fourCC to the start of idx1.
            putInt(MOVI - 4, moviEnd - MOVI);
            mFile.close();
        }

        private void putInt(int position, int value) throws IOException {
            mFile.seek(position);
            mFile.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }

        private byte[] chunk(String id, int size) {
            return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(fourCC(id)).putInt(size).array();
        }

        private byte[] fourCC(String id) {
            return id.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        }
    }
}
