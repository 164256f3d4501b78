/*
 * Starts and stops a live stream. start opens an RTMP streamer on its own handler thread, sets up
 * the render thread, and queues the muxer, the frame rate and the encoder setup to it. Only when
 * the encoders report onPrepare does it mark the stream live and queue startLive with the shared
 * EGL context from ParamsManager. The isLiveStarted flag gates onDrawFrame and stop, so frames
 * that arrive before onPrepare are dropped.
 */
package com.valdelix.gpspro.live.manager;

import android.os.HandlerThread;

import com.valdelix.baselibrary.egl.manager.ParamsManager;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.live.encoder.RTMPStreamer;

public class LiveManager {

    private static LiveManager mInstance;
    private RTMPStreamer mRtmpStreamer;
    private boolean isLiveStarted = false;

    public static LiveManager getInstance() {
        if (mInstance == null)
            mInstance = new LiveManager();
        return mInstance;
    }

    public void start(String restfulUrl) {
        final HandlerThread rtmpHandlerThread = new HandlerThread("RtmpStreamerThread");
        rtmpHandlerThread.start();
        mRtmpStreamer = new RTMPStreamer(rtmpHandlerThread.getLooper());
        // If opening the URL fails, nothing else is set up and isLiveStarted stays false, so stop
        // and onDrawFrame do nothing.
        if (!mRtmpStreamer.open(restfulUrl)) {
            LogUtils.e("推流直播失败");
            return;
        }

        //初始化
        LiveRenderManager.getInstance().initThread();
        // These messages are queued before init and the render thread handles them in order, so
        // the encoders are built with this streamer and frame rate.
        LiveRenderManager.getInstance().setRtmpHandler(mRtmpStreamer);
        LiveRenderManager.getInstance().setFrameRate(PlayInfo.frameRate);
        LiveRenderManager.getInstance().init(PlayInfo.frameWidth, PlayInfo.frameHeight,new LiveListener(){

            @Override
            public void onPrepare() {

                // Runs on the render thread, from inside LiveEncoderManager.init.
                isLiveStarted = true;

                LiveRenderManager.getInstance().startLive(ParamsManager.getInstance().getEglContext());

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    /**
     * 停止推流
     */
    public void stop() {

        if(!isLiveStarted){
            return;
        }

        // Cleared before stopLive, so onDrawFrame stops queueing frames to a render thread that is
        // being told to quit.
        isLiveStarted = false;

        LiveRenderManager.getInstance().stopLive();

        if (mRtmpStreamer != null)
            mRtmpStreamer.stopMuxer();
    }

    public void setAudioEnable(boolean enable) {
        if (mRtmpStreamer != null)
            mRtmpStreamer.setAudioEnable(enable);
    }

    public void onDrawFrame(int textureWidth, int textureHeight, final int textureId) {

        if (!isLiveStarted) {
            return;
        }
        //设置动态纹理尺寸
        LiveRenderManager.getInstance().setTextureSize(textureWidth, textureHeight);
        //发送渲染消息
        LiveRenderManager.getInstance().drawLiveFrame(textureId);

    }

    public boolean isLiveStarted(){
        return isLiveStarted;
    }

}
