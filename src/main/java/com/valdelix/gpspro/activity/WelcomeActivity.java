/*
 * Splash screen that applies the app's stored locale, goes full screen and shows the welcome
 * layout. It also offers two microphone probes, both using a 44.1 kHz mono 16-bit AudioRecord.
 * isAudioRecordingSupported goes further and actually starts recording. isMicrophoneAvailable only
 * checks that the recorder initialises.
 */
package com.valdelix.gpspro.activity;

import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.LanguageUtils;

public class WelcomeActivity extends BaseActivity{
    public static boolean isR = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any locale it applies is already in
        // place when the layout is inflated.
        LanguageUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

    }

    /**
     * 使用 AudioRecord 类尝试开始录音
     */
    public boolean isAudioRecordingSupported() {
        final int sampleRate = 44100;
        final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        // getMinBufferSize returns ERROR_BAD_VALUE when the device does not support this rate,
        // channel and encoding, and then the probe fails straight away.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return false;
        }

        // Without the RECORD_AUDIO permission it returns false without opening the microphone.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        try {
            // startRecording throws IllegalStateException if the recorder failed to initialise,
            // and that path falls through to false. Success needs the state to report RECORDING,
            // and the recorder is stopped and released before returning true.
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
                audioRecord.release();
                return true;
            } else {
                audioRecord.release();
            }
        } catch (IllegalStateException ignored) {
        }

        return false;
    }


    /**
     * 使用 AudioRecord 类检查是否能初始化
     */
    public boolean isMicrophoneAvailable() {
        final int sampleRate = 44100;
        final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        try {
            // The buffer size is not checked here. An error code passed to the AudioRecord
            // constructor makes it throw, and the catch below turns that into false.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
            // Only initialisation is checked here and no audio is captured; the recorder is
            // released before the result is returned.
            boolean isInitialized = audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
            audioRecord.release();
            return isInitialized;
        } catch (Exception ignored) {
            return false;
        }
    }
}
