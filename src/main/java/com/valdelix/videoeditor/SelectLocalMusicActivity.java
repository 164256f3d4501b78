/*
 * Shows the device's local music in a vertical list and returns the song the user picks to the
 * activity that started this one. onCreate builds the list and shows a loading dialog while a
 * worker thread asks LocalMusicUtils for the songs. myHandler hands those songs to MusicAdapter on
 * the main thread and closes the dialog 300 ms later. A tap on a row's select button reaches
 * onSelected through MusicAdapter, which puts the song in the result and finishes.
 */
package com.valdelix.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.valdelix.videoeditor.adapter.MusicAdapter;
import com.valdelix.videoeditor.dialog.LoadingDialog;
import com.valdelix.videoeditor.entity.SongBean;
import com.valdelix.videoeditor.listener.OnSelectedListener;
import com.valdelix.videoeditor.utils.LocalMusicUtils;
import com.valdelix.videoeditor.utils.LogUtils;
import com.valdelix.videoeditor.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectLocalMusicActivity extends AppCompatActivity implements OnSelectedListener {

    /**
     * Message codes that myHandler switches on: the first means the songs are ready, the second
     * means the dialog may close.
     */
    private static final int LOAD_DATA_COMPLETE = 2017;
    private static final int DISMISS_DIALOG = 2020;

    private ImageButton backBtn;

    private MusicAdapter musicAdapter;

    /**
     * After a load this holds the same song list object the adapter shows.
     */
    private List<SongBean> imageData = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Created on the main thread while the activity is built, so the worker's message is handled
     * on the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_DATA_COMPLETE) {
                imageData = (List<SongBean>) msg.obj;
                musicAdapter.setNewData(imageData);
                sendEmptyMessageDelayed(DISMISS_DIALOG, 300);
            } else if (msg.what == DISMISS_DIALOG) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select_local_music);
        initView();
        initListener();
        loadFileDialog();
    }


    protected void initView() {
        final EmptyRecyclerView contentRv = (EmptyRecyclerView) findViewById(R.id.content_rv);
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.empty_view);
        ImageView emptyIv = (ImageView) findViewById(R.id.iv_empty_view);

        backBtn = (ImageButton) findViewById(R.id.back_btn);

        contentRv.setEmptyView(emptyView);
        contentRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // This activity is both the context and the selection listener, so a select tap in any row
        // arrives at onSelected below.
        musicAdapter = new MusicAdapter(this, this);
        contentRv.setAdapter(musicAdapter);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadFileDialog() {
        // One dialog is reused and shown before the worker starts; myHandler closes it after the
        // songs are applied.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadFile();
    }

    /**
     * The media query runs off the UI thread; the result goes through myHandler, so the adapter
     * updates on the main thread.
     */
    private void loadFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<SongBean> songBeans = LocalMusicUtils.getMusic(SelectLocalMusicActivity.this);
                Message message = new Message();
                message.what = LOAD_DATA_COMPLETE;
                message.obj = songBeans;
                myHandler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onSelected(SongBean song) {
        LogUtils.i(song);
        Intent intent = new Intent();
        intent.putExtra("SONG_BEAN", song);
        setResult(200, intent);
        finish();
    }
}
