/*
 * Presents the clips chosen on the previous screen as one continuous, trimmable preview and hands
 * the edit to SaveActivity. onCreate reads each clip's duration and thumbnails into EditorItemBean
 * entries, then sets up the views, listeners and total length. Playback runs one clip at a time in
 * a single VideoView. nowIndex selects the clip, and updatePositionRunnable polls the position to
 * move the timeline and to jump to the next clip at its end time. playNext, replay and the seek
 * callbacks all rewrite nowIndex, and an optional background song plays in a separate MediaPlayer
 * kept in step with the same combined timeline.
 */
package com.valdelix.videoeditor;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.adapter.EditorAdapter;
import com.valdelix.videoeditor.entity.AlbumBean;
import com.valdelix.videoeditor.entity.EditorItemBean;
import com.valdelix.videoeditor.entity.SaveOpusBean;
import com.valdelix.videoeditor.entity.SongBean;
import com.valdelix.videoeditor.utils.AnimationUtils;
import com.valdelix.videoeditor.utils.LogUtils;
import com.valdelix.videoeditor.widget.CustomProgressBar;
import com.valdelix.videoeditor.widget.CustomRecyclerView;
import com.valdelix.videoeditor.widget.EditorItemView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频剪裁编辑
 */
public class EditorActivity extends AppCompatActivity implements EditorItemView.OnCutListener, CustomProgressBar.OnSeekBarChangeListener {

    /**
     * 301 000 ms, so a total of 300 000 ms, or anything up to 301 000, still passes the check in
     * the save button.
     */
    private static final int MAX_SAVE_DURATION = 301 * 1000;//编辑的视频总时长最长5分钟

    private static final int SELECT_LOCAL_MUSIC_REQUEST_CODE = 1000;
    private static final int SAVE_REQUEST_CODE = 1001;

    private CustomRecyclerView recyclerView;
    private TextView nowTimeTv;
    private TextView sumTimeTv;
    private CustomProgressBar progressBar;
    private ImageView playBtn;
    private VideoView videoView;

    private TextView saveBtn;
    private ImageButton backBtn;

    private ImageButton addMusicBtn;
    private LinearLayout musicOptionLayout;
    private Button localMusicBtn;
    private ImageButton musicOptionCloseBtn;
    private ImageButton originalSoundBtn;
    private Button noMusicBtn;
    private Button goodMusicBtn;

    private EditorAdapter editorAdapter;
    private final List<EditorItemBean> editorItemBeanList = new ArrayList<>();
    /**
     * Index of the clip loaded in the VideoView. After the last clip finishes, playNext leaves it
     * equal to the list size, which the video click handler treats as "replay from the start".
     */
    private int nowIndex = 0;
    /**
     * Formats millisecond counts as elapsed minutes and seconds. onCreate sets it to UTC so a
     * count such as 65 000 reads 01:05 in any time zone; minutes wrap after 59.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private final Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * Sum of every clip's trimmed length in ms, recomputed by updateInfo and checked against
     * MAX_SAVE_DURATION on save.
     */
    private int sumDuration;
    /**
     * Player of the clip currently prepared; set in onPrepared and cleared by playNext, so it is
     * null while the next clip loads.
     */
    private MediaPlayer videoMPlayer;//视频播放对象
    private MediaPlayer musicMPlayer;//背景音乐播放对象
    private boolean isOpenOriginalSound = true;//是否开启了原声
    /**
     * Song picked in the local music screen; null means no background music, and it is passed as
     * is into the save request.
     */
    private SongBean selectSongBean;//选中的音乐


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止息屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_editor);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        //上一页面选中的
        List<AlbumBean> selectVideoList = (List<AlbumBean>) getIntent().getSerializableExtra("SELECTED");
        for (AlbumBean selectVideo : selectVideoList) {
            EditorItemBean itemBean = new EditorItemBean();
            itemBean.setFile(selectVideo.getFile());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(selectVideo.getFile().getAbsolutePath());
            //视频时长(毫秒)
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration becomes 0, which puts every thumbnail below at time 0.
            itemBean.setDuration(Integer.parseInt(TextUtils.isEmpty(time) ? "0" : time));
            //获取4张缩略图
            for (int i = 0; i < itemBean.getThumbnails().length; i++) {
                // Frames are taken at equal steps ending at the clip's end: for an 8000 ms clip
                // the interval is 2000 and frame i is at 2000 × (i + 1) ms. getFrameAtTime expects
                // microseconds, hence the factor 1000.
                int interval = itemBean.getDuration() / 4;
                Bitmap frameAtTime = retriever.getFrameAtTime(interval * (i + 1) * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                itemBean.getThumbnails()[i] = frameAtTime;
            }
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            editorItemBeanList.add(itemBean);
        }
        // initView already starts playback with replay, and onResume, which follows onCreate,
        // starts it again from clip 0.
        initView();
        initListener();
        updateInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the video is playing; a song that is playing while the video is not is
        // left running here.
        if (videoView.isPlaying()) {
            videoView.pause();
            AnimationUtils.stopPlayAlphaAnim();
            playBtn.setAlpha(1f);
            playBtn.setImageResource(R.drawable.ic_ve_editor_play);
            if (musicMPlayer != null) {
                musicMPlayer.pause();
                addMusicBtn.clearAnimation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including from the music picker or save screen, restarts
        // the preview from the first clip, and the song from 0 if one is loaded.
        replay();
    }

    @Override
    protected void onDestroy() {
        // The position runnable reposts itself, so it must be removed here or it keeps running
        // against this activity's views.
        myHandler.removeCallbacks(updatePositionRunnable);
        if (musicMPlayer != null) {
            musicMPlayer.release();
            musicMPlayer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        recyclerView = findViewById(R.id.list_rv);
        nowTimeTv = findViewById(R.id.now_time_tv);
        sumTimeTv = findViewById(R.id.sum_time_tv);
        progressBar = findViewById(R.id.video_cpb);
        playBtn = findViewById(R.id.play_btn);
        videoView = findViewById(R.id.videoView);

        saveBtn = findViewById(R.id.save_btn);
        backBtn = findViewById(R.id.back_btn);

        addMusicBtn = findViewById(R.id.add_music_btn);
        musicOptionLayout = findViewById(R.id.music_option_layout);
        localMusicBtn = findViewById(R.id.local_music_btn);
        musicOptionCloseBtn = findViewById(R.id.music_option_close_btn);
        originalSoundBtn = findViewById(R.id.original_sound_btn);
        noMusicBtn = findViewById(R.id.no_music_btn);
        goodMusicBtn = findViewById(R.id.good_music_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The activity is passed as the adapter's OnCutListener and receives onDown and onUp while
        // an item is trimmed.
        editorAdapter = new EditorAdapter(editorItemBeanList, this);
        recyclerView.setAdapter(editorAdapter);
        replay();
    }

    private void initListener() {
        progressBar.setOnSeekBarChangeListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(EditorActivity.this)
                        .setMessage(R.string.ve_是否退出视频编辑)
                        .setPositiveButton(R.string.ve_是的, (dialog, which) -> EditorActivity.this.finish())
                        .setNegativeButton(R.string.ve_否, null)
                        .show();
            }
        });

        //视频播放结束
        videoView.setOnCompletionListener(mp -> {
            LogUtils.i("---playNext-----");
            // Runs when a clip plays to the end of its file; clips with an earlier trimmed end are
            // advanced by updatePositionRunnable instead.
            playNext();
        });

        //视频准备完成
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each newly loaded clip is prepared into its own player, so the mute setting has
                // to be reapplied to every new one.
                if (!isOpenOriginalSound) {
                    mp.setVolume(0f, 0f);
                }
                videoMPlayer = mp;
                // Only the first clip's preparation (re)starts the polling runnable. Removing it
                // first keeps a single chain of reposts even when replay runs repeatedly.
                if (nowIndex == 0) {
                    myHandler.removeCallbacks(updatePositionRunnable);
                    myHandler.postDelayed(updatePositionRunnable, 100);
                }
            }
        });

        //点击播放/暂停
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    AnimationUtils.stopPlayAlphaAnim();
                    playBtn.setAlpha(1f);
                    playBtn.setImageResource(R.drawable.ic_ve_editor_play);
                    if (musicMPlayer != null) {
                        musicMPlayer.pause();
                        addMusicBtn.clearAnimation();
                    }
                } else {
                    // Reached after playNext has passed the last clip.
                    if (nowIndex == editorItemBeanList.size()) {//视频编辑完了，进入重头开始播放
                        replay();
                    } else {
                        videoView.start();
                        if (musicMPlayer != null) {
                            musicMPlayer.start();
                            addMusicBtn.startAnimation(AnimationUtils.getAddMusicButtonAnim());
                        }
                    }
                    playBtn.setImageResource(R.drawable.ic_ve_editor_pause);
                    AnimationUtils.startPlayAlphaAnim(playBtn);
                }
            }
        });

        //保存，剪裁保存等
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sumDuration reflects the latest trim because onUp calls updateInfo.
                if (sumDuration > MAX_SAVE_DURATION) {
                    Toast.makeText(EditorActivity.this, R.string.ve_编辑的视频时长不能超过5分钟, Toast.LENGTH_SHORT).show();
                    return;
                }
                //去保存
                SaveOpusBean saveOpusBean = new SaveOpusBean();
                saveOpusBean.setSongBean(selectSongBean);
                saveOpusBean.setOpenOriginalSound(isOpenOriginalSound);
                List<SaveOpusBean.VideoBean> videoBeans = new ArrayList<>();
                for (EditorItemBean editorItemBean : editorItemBeanList) {
                    SaveOpusBean.VideoBean videoBean = new SaveOpusBean.VideoBean();
                    videoBean.setFile(editorItemBean.getFile());
                    videoBean.setDuration(editorItemBean.getDuration());
                    videoBean.setStartTime(editorItemBean.getStartTime());
                    videoBean.setEndTime(editorItemBean.getEndTime());
                    videoBeans.add(videoBean);
                }
                saveOpusBean.setVideoBeans(videoBeans);

                Intent intent = new Intent(EditorActivity.this, SaveActivity.class);
                intent.putExtra("SAVE_OPUS_BEAN", saveOpusBean);
                // SaveActivity's finish button returns result 200, which onActivityResult answers
                // by closing this screen as well.
                startActivityForResult(intent, SAVE_REQUEST_CODE);
            }
        });

        addMusicBtn.setOnClickListener(v -> {
            addMusicBtn.setVisibility(View.GONE);
            musicOptionLayout.setVisibility(View.VISIBLE);
        });

        localMusicBtn.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, SelectLocalMusicActivity.class),
                    SELECT_LOCAL_MUSIC_REQUEST_CODE);
            // Reuses the close button's handler to hide the option panel and show the add-music
            // button again.
            musicOptionCloseBtn.callOnClick();

        });

        musicOptionCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMusicBtn.setVisibility(View.VISIBLE);
                musicOptionLayout.setVisibility(View.GONE);
            }
        });

        originalSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while no clip is prepared, such as between clips, so the flag and icon
                // change only together with a live player.
                if (videoMPlayer != null) {
                    isOpenOriginalSound = !isOpenOriginalSound;
                    if (isOpenOriginalSound) {
                        originalSoundBtn.setImageResource(R.drawable.ic_ve_original_sound_on);
                        videoMPlayer.setVolume(1f, 1f);
                    } else {
                        originalSoundBtn.setImageResource(R.drawable.ic_ve_original_sound_off);
                        videoMPlayer.setVolume(0f, 0f);
                    }
                }
            }
        });

        noMusicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both the song and its player means later saves carry no song and the
                // playback paths skip music.
                selectSongBean = null;
                if (musicMPlayer != null) {
                    musicMPlayer.release();
                    musicMPlayer = null;
                }
                addMusicBtn.clearAnimation();
                musicOptionCloseBtn.callOnClick();
            }
        });

        goodMusicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditorActivity.this, R.string.ve_开发中_敬请期待, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //更新剪裁之后的视频时长
    private void updateInfo() {
        // Example: clips trimmed to 1000–4000 and 0–5000 give 3000 + 5000 = 8000 ms, shown as
        // 00:08.
        sumDuration = 0;
        for (EditorItemBean itemBean : editorItemBeanList) {
            sumDuration += (itemBean.getEndTime() - itemBean.getStartTime());
        }
        nowTimeTv.setText("00:00");
        sumTimeTv.setText(dateFormat.format(new Date(sumDuration)));
        // The progress bar is given the list itself and reads clip boundaries from it.
        progressBar.setEditorItemBeanList(editorItemBeanList);
    }

    //重头开始播放
    private void replay() {
        playBtn.setImageResource(R.drawable.ic_ve_editor_pause);
        AnimationUtils.startPlayAlphaAnim(playBtn);
        nowIndex = 0;
        // Requires at least one clip. The seek lands on the trimmed start time, so the cut-off
        // beginning is skipped.
        videoView.setVideoPath(editorItemBeanList.get(0).getFile().getAbsolutePath());
        videoView.seekTo(editorItemBeanList.get(nowIndex).getStartTime());
        videoView.start();
        if (musicMPlayer != null) {
            musicMPlayer.seekTo(0);
            musicMPlayer.start();
            addMusicBtn.startAnimation(AnimationUtils.getAddMusicButtonAnim());
        }
        updateCheckedPlay();
    }

    //下一个视频
    private void playNext() {
        // suspend releases the current clip's player, so videoMPlayer is cleared until onPrepared
        // supplies the next one.
        videoView.suspend();
        videoMPlayer = null;
        nowIndex++;
        // With nowIndex equal to the size, updateCheckedPlay below marks no item as playing.
        if (nowIndex >= editorItemBeanList.size()) {
            LogUtils.i("全部播放完成");
            if (musicMPlayer != null) {
                musicMPlayer.pause();
            }
            addMusicBtn.clearAnimation();
            AnimationUtils.stopPlayAlphaAnim();
            playBtn.setAlpha(1f);
            playBtn.setImageResource(R.drawable.ic_ve_editor_play);
        } else {
            videoView.setVideoPath(editorItemBeanList.get(nowIndex).getFile().getAbsolutePath());
            videoView.seekTo(editorItemBeanList.get(nowIndex).getStartTime());
            LogUtils.i(editorItemBeanList.get(nowIndex));
            videoView.start();
        }
        updateCheckedPlay();
    }

    //更新当前播放的是哪一个item
    private void updateCheckedPlay() {
        for (int i = 0; i < editorItemBeanList.size(); i++) {
            // Exactly one item is marked while nowIndex points at a clip.
            editorItemBeanList.get(i).setCheckedPlay(i == nowIndex);
        }
        editorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDown() {
        // Called when a trim gesture begins on an item; video and music stay paused until onUp
        // restarts from the first clip.
        if (videoView.isPlaying()) {
            videoView.pause();
            AnimationUtils.stopPlayAlphaAnim();
            playBtn.setAlpha(1f);
            playBtn.setImageResource(R.drawable.ic_ve_editor_play);
        }
        if (musicMPlayer != null) {
            musicMPlayer.pause();
            addMusicBtn.clearAnimation();
        }
    }

    //剪裁item,更新视频信息
    @Override
    public void onUp(EditorItemBean itemBean) {
        // Recomputes the total and the progress bar from the new start and end, then restarts the
        // preview from clip 0.
        LogUtils.i(itemBean);
        updateInfo();
        replay();
    }

    //拖动调整播放进度
    @Override
    public void onProgressChanged(int seekTime) {
        // Walks the clips summing trimmed lengths until the running sum reaches seekTime. Example:
        // with clips 1000–4000 and 0–5000 and seekTime 6000, the sum is 3000 after clip 0 and 8000
        // after clip 1, so clip 1 is chosen; currentTime = 6000 − (8000 − 5000) = 3000 and
        // finalTime = 3000 + 0. A seekTime past the total matches no clip and changes nothing.
        int sumTime = 0;
        for (int i = 0; i < editorItemBeanList.size(); i++) {
            EditorItemBean itemBean = editorItemBeanList.get(i);
            sumTime += (itemBean.getEndTime() - itemBean.getStartTime());
            if (seekTime <= sumTime) {//在视频区间中
                // Moving to another clip loads its path first. The seek within the clip is then
                // made in either case.
                if (nowIndex != i) {//需要选集
                    nowIndex = i;
                    videoView.setVideoPath(itemBean.getFile().getAbsolutePath());
                }
                //单集内根据时间轴找到对应的播放时间节点
                int currentTime = seekTime - (sumTime - (itemBean.getEndTime() - itemBean.getStartTime()));
                int finalTime = currentTime + itemBean.getStartTime();
                videoView.seekTo(finalTime);
                //设置当前播放时间
                nowTimeTv.setText(dateFormat.format(new Date(seekTime)));
                //更新背景音乐位置
                if (musicMPlayer != null) {
                    // The song follows the combined timeline, so its position is seekTime itself,
                    // not the clip-local time.
                    musicMPlayer.seekTo(seekTime);
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch() {
        // Same pause as onDown, run when a drag on the progress bar begins.
        if (videoView.isPlaying()) {
            videoView.pause();
            AnimationUtils.stopPlayAlphaAnim();
            playBtn.setAlpha(1f);
            playBtn.setImageResource(R.drawable.ic_ve_editor_play);
        }
        if (musicMPlayer != null) {
            musicMPlayer.pause();
            addMusicBtn.clearAnimation();
        }
    }

    @Override
    public void onStopTrackingTouch() {
        // Resumes whichever clip onProgressChanged left loaded; updateCheckedPlay then highlights
        // it, since the seek may have changed nowIndex.
        if (!videoView.isPlaying()) {
            playBtn.setImageResource(R.drawable.ic_ve_editor_pause);
            AnimationUtils.startPlayAlphaAnim(playBtn);
            videoView.start();
        }
        if (musicMPlayer != null) {
            musicMPlayer.start();
            addMusicBtn.startAnimation(AnimationUtils.getAddMusicButtonAnim());
        }
        updateCheckedPlay();
    }

    /**
     * Polls every 100 ms while playing and every 200 ms otherwise. It keeps reposting itself
     * until onDestroy removes it.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                //当前播放位置
                int currentPosition = videoView.getCurrentPosition();
                //判断是否需要切换
                if (currentPosition > editorItemBeanList.get(nowIndex).getEndTime()) {
                    // Passing the trimmed end time hands over to the next clip even though the
                    // file has not finished.
                    playNext();
                    myHandler.postDelayed(this, 100);
                } else {
                    // Converts to a timeline position: the clip-local offset from the trimmed
                    // start, at least 1, plus the real durations of all earlier clips. Example:
                    // nowIndex 1, position 2500 and start 500 give 2000 plus clip 0's real
                    // duration.
                    int progress = currentPosition - editorItemBeanList.get(nowIndex).getStartTime();
                    if (progress < 1) {
                        progress = 1;
                    }
                    for (int i = 0; i < nowIndex; i++) {
                        progress += editorItemBeanList.get(i).getRealDuration();
                    }
                    nowTimeTv.setText(dateFormat.format(new Date(progress)));
                    progressBar.setPlayPosition(progress);
                    myHandler.postDelayed(this, 100);
                }
            } else {
                myHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 is the success code checked for both launched screens.
        if (requestCode == SELECT_LOCAL_MUSIC_REQUEST_CODE
                && resultCode == 200) {
            // onActivityResult runs before onResume, so the replay in onResume that follows starts
            // this song from 0.
            selectSongBean = (SongBean) data.getSerializableExtra("SONG_BEAN");
            LogUtils.i(selectSongBean);
            // Releases the previous song's player before replacing it.
            if (musicMPlayer != null) {
                musicMPlayer.release();
                musicMPlayer = null;
            }
            try {
                musicMPlayer = new MediaPlayer();
                musicMPlayer.setDataSource(selectSongBean.getPath());
                // prepare runs synchronously on the main thread; an IOException is only printed.
                musicMPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == SAVE_REQUEST_CODE && resultCode == 200) {
            // SaveActivity's finish button sends 200, so the editor closes together with it.
            finish();
        }
    }

}
