/*
 * Shows the music files from the cache folder that MusicUtils fills as a horizontal list, and
 * passes picks to a listener through MusicAdapter. The first time the view becomes visible, it
 * builds the list on a background thread. When the folder is missing or a file has no readable
 * duration, it copies the assets again. The result is posted to myHandler, which stores it in
 * dataList and hands it to the adapter on the handler's thread. Hiding the view stops the
 * adapter's playback, and the confirm button hides the view.
 */
package com.valdelix.gpspro.music;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SelectMusicView extends LinearLayout {
    private RecyclerView contentRv;
    private MusicAdapter adapter;

    public SelectMusicView(Context context) {
        this(context, null);
    }

    public SelectMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_select_music, this);

        contentRv = findViewById(R.id.content_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        contentRv.setLayoutManager(linearLayoutManager);

        adapter = new MusicAdapter(getContext());
        contentRv.setAdapter(adapter);

        findViewById(R.id.confirm_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Android also calls this when an ancestor's visibility changes, so changedView may not be
     * this view.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // dataList stays null until a list has been posted, so loading starts on each show until
        // one succeeds. The retry count starts from zero for each load.
        if (visibility == VISIBLE && dataList == null) {
            loadMusicNum = 0;
            // The catch only covers starting the thread; the loading itself runs later on that
            // thread.
            try {
                loadMusicFile();
            } catch (Exception e) {
                ToastUtils.showShort("音乐加载失败");
                LogManager.write("加载音乐报错"+e);
            }
        } else if (visibility == GONE) {
            // Only GONE stops playback here; INVISIBLE is not handled.
            if (adapter != null) {
                adapter.stopPlay();
            }
        }
    }

    /**
     * Counts the copies made so far in the current load. Values 0 through 5 pass the checks, so
     * six copies are allowed, shared by the missing-folder and unreadable-file cases.
     */
    private int loadMusicNum = 0;

    private void loadMusicFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                File musicDir = MusicUtils.getMusicDir(getContext());
                if (musicDir.exists()) {
                    File[] files = musicDir.listFiles();
                    List<MusicBean> musicBeans = new ArrayList<>();
                    // The first entry has no path, starts selected and uses the R.string.no name.
                    // EditModeView treats a pick with an empty path as clearing the choice.
                    MusicBean clear = new MusicBean();
                    clear.setName(getResources().getString(R.string.no));
                    clear.setBackgroundId(R.drawable.ic_music_no);
                    clear.setSelected(true);
                    musicBeans.add(clear);
                    for (File file : files) {
                        MusicBean musicBean = new MusicBean();
                        // getResName and getImageId match on the base name without the .m4a
                        // extension.
                        String name = file.getName().replace(".m4a", "");
                        musicBean.setName(getResName(name));
                        musicBean.setBackgroundId(getImageId(name));
                        musicBean.setPath(file.getAbsolutePath());

                        String duration;
                        // MediaMetadataRetriever gives the duration as a string of milliseconds,
                        // or null when the file has none. A thrown error gives "1" instead, which
                        // is one millisecond and shows as 00:00.
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(file.getAbsolutePath());
                            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } catch (Exception e) {
                            duration = "1";
                            LogUtils.d(e);
                        }

                        LogUtils.d("音乐时长", "duration===" + duration,toTime(musicBean.getDurationMs()));

                        // A file with no duration makes the whole folder be deleted, recopied and
                        // listed again, sharing the retry count with the missing-folder case; once
                        // it runs out the file is skipped. The list waits for the copy to end.
                        if (duration == null) {
                            if (loadMusicNum > 5) {
                                continue;
                            }
                            loadMusicNum++;
                            // Unreadable file: clear the directory and copy the assets again
                            for (File f : musicDir.listFiles()) {
                                f.delete();
                            }
                            try {
                                // join blocks this background thread, not the UI thread, until the
                                // copy ends. An interrupt drops the load without posting a list.
                                MusicUtils.initMusicFile(getContext()).join();
                            } catch (InterruptedException e) {
                                return;
                            }
                            // The recursive call starts a new thread and this one returns, so the
                            // partly built list is thrown away.
                            loadMusicFile();
                            return;
                        } else {
                            LogUtils.d("音乐时长", "duration===" + Long.valueOf(duration));
                            musicBean.setDurationMs(Long.valueOf(duration));
                            musicBean.setDuration(toTime(musicBean.getDurationMs()));
                        }
                        musicBeans.add(musicBean);
                    }
                    // Results go to the handler's thread with what = 0, the only code that
                    // handleMessage acts on.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = musicBeans;
                    myHandler.sendMessage(message);
                } else {
                    // If the folder is still missing after six copies, nothing is posted and
                    // dataList stays null, so the next show tries again with a fresh count.
                    if (loadMusicNum <= 5) {
                        loadMusicNum++;
                        try {
                            MusicUtils.initMusicFile(getContext()).join();
                        } catch (InterruptedException e) {
                            return;
                        }
                        loadMusicFile();
                    }
                }
            }
        }.start();
    }

    private List<MusicBean> dataList;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, and
     * handleMessage touches dataList and the adapter on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dataList = (List<MusicBean>) msg.obj;
                adapter.setNewData(dataList);
            }
        }
    };

    /**
     * Hands the listener to the adapter. EditModeView sets it again each time the music text is
     * tapped.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        adapter.setOnSelectListener(onSelectListener);
    }

    public interface OnSelectListener {
        void select(MusicBean musicBean);
    }

    /**
     * Formats milliseconds as mm:ss in UTC, so 95,400 ms gives "01:35" in every time zone. Hours
     * are dropped, so 3,700,000 ms gives "01:40".
     */
    public String toTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    /**
     * Maps the ten known asset base names to their cover drawables; any other name gives 0.
     */
    public int getImageId(String name) {
        int id;
        switch (name) {
            case "爱恋":
                id = R.drawable.ic_music_item1;
                break;
            case "史诗":
                id = R.drawable.ic_music_item2;
                break;
            case "回忆":
                id = R.drawable.ic_music_item3;
                break;
            case "振奋":
                id = R.drawable.ic_music_item4;
                break;
            case "时尚":
                id = R.drawable.ic_music_item5;
                break;
            case "震撼":
                id = R.drawable.ic_music_item6;
                break;
            case "积极":
                id = R.drawable.ic_music_item7;
                break;
            case "日落":
                id = R.drawable.ic_music_item8;
                break;
            case "运动":
                id = R.drawable.ic_music_item9;
                break;
            case "动感":
                id = R.drawable.ic_music_item10;
                break;
            default:
                id = 0;
                break;
        }
        return id;
    }

    /**
     * Maps the same ten base names to localized display strings; any other name gives an empty
     * string.
     */
    public String getResName(String name) {
        String resName;
        switch (name) {
            case "爱恋":
                resName = getResources().getString(R.string.love);
                break;
            case "史诗":
                resName = getResources().getString(R.string.epic);
                break;
            case "回忆":
                resName = getResources().getString(R.string.memory);
                break;
            case "振奋":
                resName = getResources().getString(R.string.uplift);
                break;
            case "时尚":
                resName = getResources().getString(R.string.fashion);
                break;
            case "震撼":
                resName = getResources().getString(R.string.shock);
                break;
            case "积极":
                resName = getResources().getString(R.string.positive);
                break;
            case "日落":
                resName = getResources().getString(R.string.sunset);
                break;
            case "运动":
                resName = getResources().getString(R.string.motion);
                break;
            case "动感":
                resName = getResources().getString(R.string.dynamic);
                break;
            default:
                resName = "";
                break;
        }
        return resName;
    }

}
