/*
 * Runs the encoding side of a live stream. init builds a video encoder and an audio encoder that
 * share one start time and write to the muxer set earlier. startLive wraps the video encoder's
 * input surface in an EGL window surface on a context shared with the caller. Each drawLiveFrame
 * then renders a texture into that surface, so every swap hands a frame to the encoder.
 * setRtmpHandler and setFrameRate only take effect if called before init, because the encoders
 * receive them when built. The calls run in the order init, startLive, drawLiveFrame any number of
 * times, then stopLive, and the EGL context is made current on the calling thread.
 */
package com.valdelix.gpspro.live.manager;

import android.opengl.EGLContext;
import android.opengl.GLES30;
import android.util.Log;

import com.valdelix.baselibrary.egl.filter.color.DisplayFilter;
import com.valdelix.baselibrary.egl.gles.EglCore;
import com.valdelix.baselibrary.egl.gles.WindowSurface;
import com.valdelix.gpspro.live.encoder.IMediaMuxer;
import com.valdelix.gpspro.live.encoder.LiveAudioEncoder;
import com.valdelix.gpspro.live.encoder.LiveVideoEncoder;

public class LiveEncoderManager {

    private static final String TAG = "LiveEncoderManager";
    private static final boolean DEBUG = true;

    /**
     * Encoder output size, also used as the filter's display size and as the viewport for each
     * frame.
     */
    private int mVideoWidth, mVideoHeight;
    /**
     * Read only when init builds the video encoder, so changing it later does not affect a running
     * encoder.
     */
    private int mFrameRate = 25;
    private boolean isRecording = false;

    //渲染纹理宽高
    private int mTextureWidth, mTextureHeight;

    private IMediaMuxer mRTMPHandler;
    private EglCore mEglCore;
    private WindowSurface mWindowSurface;
    private DisplayFilter mDisplayFilter;
    private LiveVideoEncoder mVideoEncoder;
    private LiveAudioEncoder mAudioEncoder;
    private LiveListener mLiveListener;

    private static LiveEncoderManager mInstance;

    public static LiveEncoderManager getInstance() {
        if (mInstance == null)
            mInstance = new LiveEncoderManager();
        return mInstance;
    }

    private LiveEncoderManager() {
    }


    /**
     * Taken once in init and passed to both encoders so their timestamps share one origin;
     * stopLive sets it back to 0.
     */
    private long liveStartTimeUs;

    public synchronized void init(int videoWidth, int videoHeight, LiveListener listener) {
        Log.i(TAG, "initRecorder: ");
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        this.mLiveListener = listener;
        liveStartTimeUs = System.currentTimeMillis();
        mVideoEncoder = new LiveVideoEncoder(mRTMPHandler, this.mVideoWidth, this.mVideoHeight, mFrameRate);
        mVideoEncoder.initEncoder(liveStartTimeUs);

        mAudioEncoder = new LiveAudioEncoder(mRTMPHandler);
        mAudioEncoder.initEncoder(liveStartTimeUs);

        if (mLiveListener != null) {
            mLiveListener.onPrepare();
        }

    }

    public synchronized void startLive(EGLContext context) {

        // Any surface and context from an earlier start are dropped first, so calling startLive
        // again rebuilds them on the new shared context.
        if (mWindowSurface != null)
            mWindowSurface.releaseEglSurface();
        if (mEglCore != null)
            mEglCore.release();

        // flag 1: recordable EGL context
        mEglCore = new EglCore(context, 1);

        // A surviving window surface is reattached to the new core instead of rebuilt; otherwise a
        // new one wraps the encoder's input surface, which only exists once init has run.
        if (mWindowSurface != null) {
            mWindowSurface.recreate(mEglCore);
        } else {
            mWindowSurface = new WindowSurface(mEglCore, mVideoEncoder.getInputSurface(), true);
        }

        // Make the encoder input surface current
        mWindowSurface.makeCurrent();

        //绘制纹理
        initLiveFilter();
        //开始录制
        isRecording = true;
        //通知开始录屏
        if (mLiveListener != null)
            mLiveListener.onStart();
    }

    /**
     * 设置动态切纹理尺寸
     *
     * @param width
     * @param height
     */
    public void setTextureSize(int width, int height) {
        this.mTextureWidth = width;
        this.mTextureHeight = height;
        if (mDisplayFilter != null)
            mDisplayFilter.onInputSizeChanged(width, height);
    }

    /**
     * Uses the texture size last set, or 0x0 if none. Later setTextureSize calls also pass the
     * new size to the filter while it exists.
     */
    private void initLiveFilter() {
        if (mDisplayFilter == null)
            mDisplayFilter = new DisplayFilter();
        mDisplayFilter.onInputSizeChanged(mTextureWidth, mTextureHeight);
        mDisplayFilter.onDisplayChanged(mVideoWidth, mVideoHeight);
    }

    public void drawLiveFrame(int textureId) {
        //显示纹理
        if (mWindowSurface != null) {
            // Rebinding on every frame keeps drawing aimed at the encoder surface even if another
            // context became current on this thread since the last frame.
            mWindowSurface.makeCurrent();

            //绘制视频帧
            displayLiveFrame(textureId);
            //设置时间戳
            mWindowSurface.setPresentationTime(mVideoEncoder.getVideoPTSUs());
            //交换
            mWindowSurface.swapBuffers();
        }
    }

    private void displayLiveFrame(int textureId) {
        if (mDisplayFilter != null) {
            // The viewport matches the encoder size, so the filter fills the whole output frame
            // whatever the texture size.
            GLES30.glViewport(0, 0, mVideoWidth, mVideoHeight);
            mDisplayFilter.drawFrame(textureId);
        }
    }

    public synchronized void stopLive() {
        isRecording = false;
        liveStartTimeUs = 0;

        // EGL objects are released before the encoders, and the listener hears onStop only after
        // both are torn down.
        release();
        if (mVideoEncoder != null)
            mVideoEncoder.release();
        if (mAudioEncoder != null)
            mAudioEncoder.release();

        //通知停止录屏
        if (mLiveListener != null)
            mLiveListener.onStop();
    }

    /**
     * Each field is nulled after release, so the null checks in startLive, drawLiveFrame and
     * setTextureSize skip them and a later start builds fresh ones.
     */
    private void release() {
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }
        if (mDisplayFilter != null) {
            mDisplayFilter.release();
            mDisplayFilter = null;
        }
    }

    /**
     * Must be called before init to affect the video encoder.
     */
    public void setFrameRate(int frameRate) {
        this.mFrameRate = frameRate;
    }

    /**
     * Must be set before init, since both encoders receive this muxer in their constructors.
     */
    public void setRtmpHandler(IMediaMuxer rtmpStreamHandler) {
        this.mRTMPHandler = rtmpStreamHandler;
    }
}
