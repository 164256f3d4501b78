/*
 * Plays a raw-resource video fullscreen with standard media controls and a back button. paly
 * passes the resource id as the RAW_RES_ID extra, onCreate reads it, and initView turns it into an
 * android.resource URI and starts playback at once.
 */
package com.valdelix.gpspro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;

public class LearnFlyVideoPlayActivity extends BaseActivity {

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void paly(Context context, int resId) {
        Intent intent = new Intent(context, LearnFlyVideoPlayActivity.class);
        intent.putExtra("RAW_RES_ID", resId);
        context.startActivity(intent);
    }

    @BindView(R.id.play_vv)
    VideoView playVv;

    private int videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_learn_fly_video_play);
        ButterKnife.bind(this);
        // Without the extra, the id defaults to 0.
        videoId = this.getIntent().getIntExtra("RAW_RES_ID", 0);
        initView();

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearnFlyVideoPlayActivity.this.finish();
            }
        });
    }

    private void initView() {
        //mediaController是一个控制组件，里面有播放、暂停和进度条。
        MediaController mediaController = new MediaController(getContext());
        // Anchoring places the controller bar relative to the video view.
        mediaController.setAnchorView(playVv);
        playVv.setMediaController(mediaController);
        String uri = "android.resource://" + getPackageName() + "/" + videoId;
        //通过android.resource://播放raw资源视频
        playVv.setVideoURI(Uri.parse(uri));
        playVv.start();
    }
}
