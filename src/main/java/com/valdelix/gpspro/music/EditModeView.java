/*
 * Lets the user pick a background track and record with it. Tapping the music text toggles a
 * SelectMusicView picker whose choice is kept in musicBean, and the video button calls
 * record(true) after a confirm dialog. record passes the track path and a pair of callbacks to
 * FunctionHelper.recordMusic. onStart plays the track and starts a progress bar and chronometer
 * that stop recording once the track length plus two seconds has passed, and onStop undoes all of
 * it. The video button's tag holds the recording flag that these paths share.
 */
package com.valdelix.gpspro.music;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;

import java.io.IOException;

public class EditModeView extends RelativeLayout implements View.OnClickListener {
    private ImageButton closeBtn;
    private TextView musicTv;
    private ProgressBar progressBar;
    private Chronometer videoTimeChr;
    private CustomButton videoBtn;
    private SelectMusicView selectMusicView;

    public EditModeView(Context context) {
        this(context, null);
    }

    public EditModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_edit_music, this);

        closeBtn = findViewById(R.id.close_btn);
        musicTv = findViewById(R.id.music_tv);
        videoBtn = findViewById(R.id.video_btn);
        videoTimeChr = findViewById(R.id.video_time_chronometer);
        // The tag is the Boolean recording flag that endRecord and the video button cast to
        // boolean, so it must be set before either can run.
        videoBtn.setTag(false);
        progressBar = findViewById(R.id.progress_bar);
        selectMusicView = findViewById(R.id.select_music_view);

        musicTv.setOnClickListener(this);
        videoBtn.setOnClickListener(this);

        // Each tick, about once a second, adds one to the progress. onStart sets max to the
        // track's whole seconds plus two, so a 95,400 ms track gives max 97 and recording ends
        // itself on the 97th tick.
        videoTimeChr.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                int pg = progressBar.getProgress();
                progressBar.setProgress(++pg);
                if( pg >= (progressBar.getMax())){
                    LogUtils.i("倒计时结束");
                    record(false);
                }
            }
        });

        // A tap on this layout that no child consumes closes the picker.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }
            }
        });
    }

    public void setOnCloseListener(OnClickListener onCloseListener) {
        closeBtn.setOnClickListener(onCloseListener);
    }

    public void endRecord() {
        boolean isRecording = (boolean) videoBtn.getTag();
        if (isRecording) {
            record(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_tv:
                // The listener is set again on each tap. A bean whose path ObjectUtils reports
                // empty clears the choice and restores the prompt; any other bean is shown with
                // its name and mm:ss duration and kept for recording.
                selectMusicView.setOnSelectListener(new SelectMusicView.OnSelectListener() {
                    @Override
                    public void select(MusicBean musicBean) {
                        if (ObjectUtils.isEmpty(musicBean.getPath())) {
                            musicTv.setTextColor(Color.WHITE);
                            musicTv.setText(R.string.click_select_music);
                            EditModeView.this.musicBean = null;
                        } else {
                            musicTv.setTextColor(Color.parseColor("#118BD6"));
                            String hint = String.format(getResources().getString(R.string.selected_music_hint), musicBean.getName(), musicBean.getDuration());
                            musicTv.setText(hint);
                            EditModeView.this.musicBean = musicBean;
                        }
                    }
                });

                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                } else {
                    selectMusicView.setVisibility(VISIBLE);
                }
                break;

            case R.id.video_btn:
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }

                // Recording needs a chosen track, because record reads musicBean's path and
                // duration with no null check.
                if (musicBean == null) {
                    Toast.makeText(getContext(), R.string.please_choose_music, Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean isRecording = (boolean) videoBtn.getTag();
                // Starting asks for confirmation first, with the track's name and duration (the
                // duration twice) filled into the message; stopping happens at once.
                if (!isRecording) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(String.format(getResources().getString(R.string.selected_music_dialog_title), musicBean.getName(), musicBean.getDuration(), musicBean.getDuration()))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    record(true);
                                }
                            })
                            .show();
                } else {
                    record(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Created in onStart, then released and set back to null in onStop, so it is non-null only
     * between those callbacks.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The chosen track, or null when none is chosen. The music text is disabled during recording,
     * so the choice cannot change while the record callbacks use it.
     */
    private MusicBean musicBean;

    /**
     * Starting and stopping both go through FunctionHelper.recordMusic with the same path. The UI
     * changes happen only in the callbacks it is given, not here.
     */
    public void record(boolean record) {
        OnRecordListener onRecordListener = new OnRecordListener() {
            @Override
            public void onStart() {
                // A player left from earlier is reused as it is. If the track cannot be opened,
                // the player is released and recording goes on without music.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(musicBean.getPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                videoBtn.setTag(true);
                videoBtn.setBackgroundResource(R.drawable.ic_music_record_on);
                // Integer division drops the fraction, so 95,400 ms gives 95 seconds. The two
                // extra steps let the recording run past the track end before the tick listener
                // stops it.
                int sec = (int) (musicBean.getDurationMs()/1000);
                LogUtils.i("sec", sec);
                progressBar.setMax(sec+2);
                progressBar.setProgress(0);
                progressBar.setVisibility(VISIBLE);
                videoTimeChr.setVisibility(VISIBLE);
                // Setting the base to now makes the chronometer count from 00:00 for this
                // recording.
                videoTimeChr.setBase(SystemClock.elapsedRealtime());
                videoTimeChr.start();
                // The track choice and the close button stay locked until onStop enables them
                // again.
                musicTv.setEnabled(false);
                ViewUtils.setEnabledByAlpha(closeBtn, false);
            }

            @Override
            public void onStop() {
                videoBtn.setTag(false);
                videoBtn.setBackgroundResource(R.drawable.ic_music_record_off);
                progressBar.setVisibility(GONE);
                videoTimeChr.setVisibility(INVISIBLE);
                videoTimeChr.stop();
                // The player is null when the track failed to open in onStart, so it must be
                // checked before stopping.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                musicTv.setEnabled(true);
                ViewUtils.setEnabledByAlpha(closeBtn, true);
                Toast.makeText(getContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
            }
        };
        FunctionHelper.recordMusic(record, musicBean.getPath(), onRecordListener);
    }
}
