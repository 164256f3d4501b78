/*
 * Plays one song in a cancelable dialog with a play/pause button, a seek bar and labels for the
 * elapsed and total time. The constructor inflates the layout, fills it from the SongBean, wires
 * the listeners and prepares the MediaPlayer synchronously. show() then installs the inflated view
 * in the dialog window. A main-looper Runnable polls the player position to move the seek bar and
 * the time label, and releasing the seek bar seeks the player. Any dismissal, whether by the user,
 * by dismiss() or by playback completing, stops the polling and releases the player.
 */
package com.valdelix.videoeditor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.entity.SongBean;
import com.valdelix.videoeditor.utils.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PlayMusicDialog {
    private Context context;
    private Dialog dialog;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private View contentView;

    private ImageButton playBtn;
    private SeekBar seekBar;
    private TextView timeTv;
    private TextView durationTv;
    /**
     * True only after prepare() returned without an IOException; it gates the play button and the
     * stop() call on dismiss.
     */
    private boolean prepared;

    /**
     * Formats millisecond counts as minutes:seconds; its zone is set to UTC in the constructor.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    public PlayMusicDialog(Context context,SongBean bean) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        handler = new Handler(Looper.getMainLooper());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        dialog = builder.create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ve_play_music, null);
        TextView nameTv = contentView.findViewById(R.id.name_tv);
        TextView singerTv = contentView.findViewById(R.id.singer_tv);
        playBtn = contentView.findViewById(R.id.play_btn);
        seekBar = contentView.findViewById(R.id.seekBar);
        timeTv = contentView.findViewById(R.id.time_tv);
        durationTv = contentView.findViewById(R.id.duration_tv);
        nameTv.setText(bean.getName());
        singerTv.setText(bean.getSinger());
        // The seek bar uses the same units as MediaPlayer positions, since its progress is set
        // from getCurrentPosition and passed to seekTo.
        seekBar.setMax(bean.getDuration());
        // UTC makes a millisecond count format as elapsed time; in a zone offset by half an hour,
        // 65000 ms would show 31:05 instead of 01:05.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        durationTv.setText(dateFormat.format(new Date(bean.getDuration())));

        // Listeners are registered before prepare() runs.
        initListener();
        try {
            LogUtils.i(bean.getPath());
            mediaPlayer.setDataSource(bean.getPath());
            // Blocks the calling thread until the source is ready; on IOException prepared stays
            // false and the dialog still shows, but the play button does nothing.
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                handler.post(updatePositionRunnable);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Polling is stopped before release so the Runnable never queries a released
                // player; the second call also drops anything else queued on this handler.
                handler.removeCallbacks(updatePositionRunnable);
                handler.removeCallbacksAndMessages(null);
                // stop() is called only on a prepared player, while release() runs either way.
                if (prepared) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prepared) {
                    return;
                }
                // Toggles playback and swaps the icon to show the action the next tap will
                // perform.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playBtn.setImageResource(R.drawable.ic_ve_editor_play);
                } else {
                    mediaPlayer.start();
                    playBtn.setImageResource(R.drawable.ic_ve_editor_pause);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on every progress step; the polling Runnable
                // then carries the thumb on from the new position.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });

    }


    /**
     * Reschedules itself until the dismiss listener removes it: every 500 ms while playing it
     * copies the position to the seek bar and label (65000 ms shows 01:05), and while paused it
     * checks again after 1000 ms.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                timeTv.setText(dateFormat.format(new Date(currentPosition)));
                handler.postDelayed(this, 500);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        // The inflated layout is set on the window after show() and replaces the dialog's content;
        // clearing the background leaves only the layout's own drawing.
        window.setContentView(contentView);
        window.setBackgroundDrawable(null);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
