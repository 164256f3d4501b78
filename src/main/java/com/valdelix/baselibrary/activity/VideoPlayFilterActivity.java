/*
 * Plays the video at the intent's "path" extra in a VideoView with playback controls. When
 * isShowVr is set at creation time, a second view plays the same file beside it with its sound
 * off.
 */
package com.valdelix.baselibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.base.BaseActivity;

/**
 * Plays the video file named by the intent's "path" extra; in VR mode (isShowVr) twice side by
 * side, the right copy muted.
 */
public class VideoPlayFilterActivity extends BaseActivity {

    /**
     * Whether videos are played in VR mode; follows the live view's VR switch.
     */
    public static boolean isShowVr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.base_activity_video_play_filter);
        // Null when the intent has no "path" extra.
        String path = getIntent().getStringExtra("path");
        VideoView left = findViewById(R.id.base_video_left);
        left.setMediaController(new MediaController(this));
        left.setVideoPath(path);
        left.start();
        // isShowVr is read only here, so changing it later has no effect on a screen that is
        // already open.
        if (isShowVr) {
            VideoView right = findViewById(R.id.base_video_right);
            right.setVisibility(View.VISIBLE);
            // The volume can only be set once the MediaPlayer exists, which is why it is set in
            // the prepared callback; only the left copy is heard.
            right.setOnPreparedListener(player -> player.setVolume(0f, 0f));
            right.setVideoPath(path);
            right.start();
        }
    }
}
