/*
 * Runs the export of an edited project and shows its progress. onCreate reads the SaveOpusBean
 * sent by EditorActivity and, 300 ms later, hands it with mHandler to FFmpegUtils.save, which
 * reports back through messages. mHandler turns those messages into a progress percentage, an
 * error text or a finished state with the output path, and only then reveals the buttons. The
 * finish button returns result 200, which also closes the editor.
 */
package com.valdelix.videoeditor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valdelix.videoeditor.entity.SaveOpusBean;
import com.valdelix.videoeditor.entity.StepBean;
import com.valdelix.videoeditor.utils.FFmpegUtils;
import com.valdelix.videoeditor.utils.LogUtils;
import com.valdelix.videoeditor.utils.ShareUtils;
import com.valdelix.videoeditor.widget.LoadingImageView;

import java.io.File;

/**
 * 保存处理剪裁编辑的视频成册 展示进度
 */
public class SaveActivity extends AppCompatActivity {

    /**
     * Result value that EditorActivity checks in order to close itself after saving.
     */
    private static final int SAVE_RESPONSE_CODE = 200;

    private LoadingImageView loadingIv;
    private TextView tipsTv;
    private ImageButton backBtn;
    private Button shareBtn;
    private Button finishBtn;

    /**
     * Set only by the completion message, and the share button is shown only after that, so the
     * share handler always finds a path.
     */
    private String saveOutputPath;

    private SaveOpusBean saveOpusBean;
    /**
     * Set by message 9008; step progress messages divide by it, so it must arrive before them.
     */
    private int stepCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止息屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_save);
        saveOpusBean = (SaveOpusBean) getIntent().getSerializableExtra("SAVE_OPUS_BEAN");
        initView();
        initListener();
        // mHandler is a field initialised when the instance is created, so it exists here; save is
        // invoked on the main looper 300 ms after onCreate rather than inside it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FFmpegUtils fFmpegUtils = new FFmpegUtils(SaveActivity.this, saveOpusBean, mHandler);
                fFmpegUtils.save();
            }
        }, 300);
    }

    private void initView() {
        loadingIv = findViewById(R.id.loading_iv);
        tipsTv = findViewById(R.id.tips_tv);
        backBtn = findViewById(R.id.back_btn);
        shareBtn = findViewById(R.id.share_btn);
        finishBtn = findViewById(R.id.finish_btn);
        // All buttons stay hidden until the handler reports success or failure.
        backBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        finishBtn.setVisibility(View.GONE);

        //覆盖预览
        Glide.with(this).load(saveOpusBean.getVideoBeans().get(0).getFile()).into(loadingIv);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareVideo(SaveActivity.this, new File(saveOutputPath));
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent after success or failure alike, and EditorActivity closes on it.
                setResult(SAVE_RESPONSE_CODE);
                finish();
            }
        });
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9008://步骤总数
                    stepCount = (int) msg.obj;
                    LogUtils.i("STEP_COUNT", stepCount);
                    break;
                case 9009://步骤进度
                    StepBean stepBean = (StepBean) msg.obj;
                    // Each step owns an equal share of 100. Example: 4 steps give 25 each, so step
                    // index 2 at 40 % gives 1 × 25 + 25 / 100 × 40 = 35.
                    float total = 100f / stepCount;
                    int progress = (int) ((stepBean.getIndex() - 1) * total + (total / 100 * stepBean.getProgress()));
                    LogUtils.print(stepBean.getIndex(), stepBean.getMessage(), stepBean.getProgress(), progress);
                    loadingIv.setProgress(progress);
                    break;

                case 9001://失败
                    LogUtils.i("---错误---");
                    tipsTv.setTextColor(Color.RED);
                    tipsTv.setText(R.string.ve_导出失败_请重试);
                    // The share button stays hidden here, since no output path has been set.
                    backBtn.setVisibility(View.VISIBLE);
                    finishBtn.setVisibility(View.VISIBLE);
                    break;

                case 9002://完成
                    // Output file path, later used by the share button.
                    saveOutputPath = (String) msg.obj;
                    LogUtils.i("---完成---");
                    loadingIv.setProgress(100);
                    tipsTv.setTextColor(Color.GRAY);
                    tipsTv.setText(R.string.ve_已保存到相册);
                    backBtn.setVisibility(View.VISIBLE);
                    shareBtn.setVisibility(View.VISIBLE);
                    finishBtn.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };
}
