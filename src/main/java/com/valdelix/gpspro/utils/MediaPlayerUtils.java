/*
 * Plays one raw audio resource at a time through a single static MediaPlayer. Playback is skipped
 * unless the ringer mode is normal, and the previous player is released before each new one.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtils {


    private static MediaPlayer mPlayer;

    /**
     * 播放
     */
    public static void play(Context mContext, int audioResId) {
        //检测音频
        int currVolume = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();//当前情景模式

        // Silent and vibrate modes skip playback, and the earlier player is left untouched.
        if (currVolume != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }

        // Releases any earlier player so only one exists at a time.
        stop();
        mPlayer = new MediaPlayer();

        AssetFileDescriptor file = mContext.getResources().openRawResourceFd(audioResId);

        try {
            mPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setLooping(false);
            }
        } catch (IOException e) {
            // On an IOException the new player is released and the field cleared.
            stop();
        }
    }



    /**
     * 停止播放
     */
    public static void stop() {

        if (mPlayer!= null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }

        // The field is cleared even when no player existed, so getPlayer returns null after any
        // stop.
        mPlayer = null;
    }

    public static MediaPlayer getPlayer() {

        if(mPlayer == null){
           return null;
        }

        return mPlayer;
    }
}
