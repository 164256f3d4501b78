/*
 * Builds one MP4 from a list of trimmed clips, an optional song and an original-sound flag by
 * chaining FFmpeg commands through RxFFmpeg. save() starts a thread that reports the step count,
 * empties the cache folder and calls clipping. Each stage starts the next only from its command's
 * onFinish, passing paths through each VideoBean's tempFilePath and the saveOutputPath field. The
 * stages are stream-copied cuts, MPEG-TS copies and a concatenated MP4, then optionally a muted
 * copy and a mix with the looped song. Progress, failure and the final path reach the caller as
 * handler messages.
 */
package com.valdelix.videoeditor.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valdelix.videoeditor.Setting;
import com.valdelix.videoeditor.entity.SaveOpusBean;
import com.valdelix.videoeditor.entity.SongBean;
import com.valdelix.videoeditor.entity.StepBean;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FFmpegUtils {
    /**
     * Message what codes: STEP_COUNT carries an Integer, PROGRESS a StepBean, FINISH the saved
     * file path, and ERROR nothing.
     */
    public static final int ERROR = 9001;
    public static final int FINISH = 9002;
    public static final int PROGRESS = 9009;
    public static final int STEP_COUNT = 9008;

    static {
        // Runs once when the class loads and turns off RxFFmpeg debug output for every instance.
        RxFFmpegInvoke.getInstance().setDebug(false);
    }

    /**
     * Each item's tempFilePath is overwritten stage by stage, first with the clipped file and then
     * with the TS file that merge reads.
     */
    private final List<SaveOpusBean.VideoBean> editorItemBeanList;
    private final SongBean songBean;
    private final Handler callBackHandler;
    private final File cacheDir;
    private final Context context;
    /**
     * Holds the merged MP4 path, replaced by the muted copy when the original sound is removed;
     * addMusic reads whichever it holds last.
     */
    private String saveOutputPath;
    /**
     * Total kept length in milliseconds, summed in clipping and used as the -t limit when music is
     * added.
     */
    private int videoSumDuration;
    private boolean isOpenOriginalSound = true;
    private int stepCount = 3;//剪切 封装ts 合并
    /**
     * Only supplies the index of the fourth and fifth steps, since the first three steps send
     * fixed indexes 1 to 3.
     */
    private int stepIndex = 0;

    public FFmpegUtils(Context context, SaveOpusBean bean, Handler callback) {
        this.context = context;
        this.editorItemBeanList = bean.getVideoBeans();
        this.songBean = bean.getSongBean();
        this.isOpenOriginalSound = bean.isOpenOriginalSound();
        this.callBackHandler = callback;

        File externalCacheDir = context.getExternalCacheDir();
        cacheDir = new File(externalCacheDir, "Editor");
        if (!cacheDir.exists())
            cacheDir.mkdir();

    }

    public void save() {
        new Thread(() -> {
            // Recomputed on each save: 3 base steps, plus one when the original sound is muted,
            // plus one when a song is set, so a muted video with a song gives 5.
            stepCount = 3;
            if (!isOpenOriginalSound)
                stepCount++;
            if (songBean != null)
                stepCount++;
            Message stepCountHandleMessage = new Message();
            stepCountHandleMessage.what = STEP_COUNT;
            stepCountHandleMessage.obj = stepCount;
            callBackHandler.sendMessage(stepCountHandleMessage);
            // Clears files from an earlier run before new ones are written under the same names.
            deleteTemp();
            clipping();
        }).start();

    }

    /**
     * 裁剪
     */
    private void clipping() {
        stepIndex++;
        StepBean bean = new StepBean();
        bean.setIndex(1);
        bean.setProgress(0);
        bean.setMessage("裁剪");

        Message progressHandleMessage = new Message();
        progressHandleMessage.what = PROGRESS;
        progressHandleMessage.obj = bean;
        callBackHandler.sendMessage(progressHandleMessage);

        // Reset on each run so a repeated save starts from zero; clips kept from 1000 to 4500 ms
        // and from 0 to 2000 ms sum to 5500.
        videoSumDuration = 0;
        for (int i = 0; i < editorItemBeanList.size(); i++) {
            SaveOpusBean.VideoBean itemBean = editorItemBeanList.get(i);
            // Locale.US keeps a dot as the decimal separator, so 1500 ms becomes 1.500 seconds
            // even where the default locale would write 1,500.
            String start = String.format(Locale.US, "%.3f", itemBean.getStartTime() / 1000f);
            String end = String.format(Locale.US, "%.3f", itemBean.getEndTime() / 1000f);
            String opt1 = itemBean.getFile().getAbsolutePath();
            // The index prefix keeps two clips cut from the same source file from writing to one
            // path.
            String opt2 = String.format(Locale.US, "%s/clipping_%d_%s", cacheDir.getAbsoluteFile(), i, itemBean.getFile().getName());
            videoSumDuration += (itemBean.getEndTime() - itemBean.getStartTime());
            RxFFmpegCommandList rxBuilder = new RxFFmpegCommandList();
            // -ss and -to placed before -i trim the input, and copying both streams avoids
            // re-encoding, so the cut points follow the source's keyframes.
            rxBuilder.append("-ss");
            rxBuilder.append(start);
            rxBuilder.append("-to");
            rxBuilder.append(end);
            rxBuilder.append("-i");
            rxBuilder.append(opt1);
            rxBuilder.append("-vcodec");
            rxBuilder.append("copy");
            rxBuilder.append("-acodec");
            rxBuilder.append("copy");
            rxBuilder.append(opt2);

            int index = i;
            // Commands are issued in the loop without waiting; the next stage starts when the
            // callback for the last index finishes, and each callback stores its own output path.
            RxFFmpegInvoke.getInstance().runCommand(rxBuilder.build(), new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    itemBean.setTempFilePath(opt2);
                    if (index >= editorItemBeanList.size() - 1) {
                        bean.setProgress(100);
                        Message progressHandleMessage = new Message();
                        progressHandleMessage.what = PROGRESS;
                        progressHandleMessage.obj = bean;
                        callBackHandler.sendMessage(progressHandleMessage);
                        packingTs();
                    }
                }

                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String message) {
                    LogUtils.e(message);
                    // The next step is started only from onFinish, so on failure the chain goes no
                    // further and the receiver gets ERROR.
                    callBackHandler.sendEmptyMessage(ERROR);
                }
            });
        }
    }

    /**
     * 封装为ts格式
     */
    private void packingTs() {
        stepIndex++;
        StepBean bean = new StepBean();
        bean.setIndex(2);
        bean.setProgress(0);
        bean.setMessage("封装为TS格式");
        Message progressHandleMessage = new Message();
        progressHandleMessage.what = PROGRESS;
        progressHandleMessage.obj = bean;
        callBackHandler.sendMessage(progressHandleMessage);
        for (int i = 0; i < editorItemBeanList.size(); i++) {
            SaveOpusBean.VideoBean itemBean = editorItemBeanList.get(i);
            String opt1 = itemBean.getTempFilePath();
            // Replaces every "mp4" in the name, so clip.mp4 becomes clip.ts, while an uppercase
            // MP4 extension is left unchanged.
            String filename = itemBean.getFile().getName().replace("mp4", "ts");
            String opt2 = String.format(Locale.US, "%s/ts_%d_%s", cacheDir.getAbsoluteFile(), i, filename);

            RxFFmpegCommandList rxBuilder = new RxFFmpegCommandList();
            rxBuilder.append("-i");
            rxBuilder.append(opt1);
            rxBuilder.append("-c");
            rxBuilder.append("copy");
            // h264_mp4toannexb rewrites H.264 into Annex B form, which MPEG-TS uses and which lets
            // the TS files be joined by the concat protocol.
            rxBuilder.append("-bsf:v");
            rxBuilder.append("h264_mp4toannexb");
            rxBuilder.append("-f");
            rxBuilder.append("mpegts");
            rxBuilder.append(opt2);

            int index = i;
            RxFFmpegInvoke.getInstance().runCommand(rxBuilder.build(), new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    itemBean.setTempFilePath(opt2);
                    if (index >= editorItemBeanList.size() - 1) {
                        bean.setProgress(100);
                        Message progressHandleMessage = new Message();
                        progressHandleMessage.what = PROGRESS;
                        progressHandleMessage.obj = bean;
                        callBackHandler.sendMessage(progressHandleMessage);
                        merge();
                    }
                }

                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String message) {
                    LogUtils.i("onError", message);
                    callBackHandler.sendEmptyMessage(ERROR);
                }
            });
        }
    }

    /**
     * 合并 此处合并为MP4文件
     */
    private void merge() {
        stepIndex++;
        StepBean bean = new StepBean();
        bean.setIndex(3);
        bean.setProgress(0);
        bean.setMessage("合并");
        Message progressHandleMessage = new Message();
        progressHandleMessage.what = PROGRESS;
        progressHandleMessage.obj = bean;
        callBackHandler.sendMessage(progressHandleMessage);
        // Builds a concat protocol input such as concat:a.ts|b.ts, with a bar between paths and
        // none after the last.
        StringBuilder stringBuilder = new StringBuilder("concat:");
        for (int i = 0; i < editorItemBeanList.size(); i++) {
            stringBuilder.append(editorItemBeanList.get(i).getTempFilePath());
            if (i < editorItemBeanList.size() - 1)
                stringBuilder.append("|");
        }

        saveOutputPath = String.format("%s/merge.mp4", cacheDir.getAbsoluteFile());

        RxFFmpegCommandList rxBuilder = new RxFFmpegCommandList();
        rxBuilder.append("-i");
        rxBuilder.append(stringBuilder.toString());
        rxBuilder.append("-c");
        rxBuilder.append("copy");
        // aac_adtstoasc converts the ADTS AAC audio of the TS files for the MP4 container, and
        // +faststart moves the index to the start of the file.
        rxBuilder.append("-bsf:a");
        rxBuilder.append("aac_adtstoasc");
        rxBuilder.append("-movflags");
        rxBuilder.append("+faststart");
        rxBuilder.append(saveOutputPath);

        RxFFmpegInvoke.getInstance().runCommand(rxBuilder.build(), new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // Picks the rest of the chain: with sound on and no song, merge.mp4 is saved
                // directly; with sound on and a song, music is mixed in; with sound off, the audio
                // is stripped first, and that step then saves or adds music.
                if (songBean == null && isOpenOriginalSound) {
                    saveFile(saveOutputPath);
                } else {
                    if (isOpenOriginalSound)
                        addMusic();
                    else
                        removeOriginalSound();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Progress above 100 is capped, so the receiver never sees more than 100 percent.
                if (progress > 100)
                    progress = 100;
                bean.setProgress(progress);
                bean.setProgressTime(progressTime);
                Message progressHandleMessage = new Message();
                progressHandleMessage.what = PROGRESS;
                progressHandleMessage.obj = bean;
                callBackHandler.sendMessage(progressHandleMessage);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtils.e(message);
                callBackHandler.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * 去除原视频声音
     */
    private void removeOriginalSound() {
        stepIndex++;
        StepBean bean = new StepBean();
        // stepIndex is 4 here, since clipping, packingTs and merge each incremented it.
        bean.setIndex(stepIndex);
        bean.setProgress(0);
        bean.setMessage("去掉原声");
        Message progressHandleMessage = new Message();
        progressHandleMessage.what = PROGRESS;
        progressHandleMessage.obj = bean;
        callBackHandler.sendMessage(progressHandleMessage);

        String noMusicOutputPath = String.format("%s/no_music.mp4", cacheDir.getAbsoluteFile());
        RxFFmpegCommandList rxBuilder = new RxFFmpegCommandList();
        rxBuilder.append("-i");
        rxBuilder.append(saveOutputPath);
        rxBuilder.append("-c:v");
        rxBuilder.append("copy");
        // -an drops every audio track while the video is copied unchanged.
        rxBuilder.append("-an");
        rxBuilder.append(noMusicOutputPath);

        RxFFmpegInvoke.getInstance().runCommand(rxBuilder.build(), new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // Pointing saveOutputPath at the muted file makes addMusic use it as its video
                // input.
                saveOutputPath = noMusicOutputPath;
                LogUtils.i("--去掉原视频音轨--");
                if (songBean == null) {
                    saveFile(noMusicOutputPath);
                } else {
                    addMusic();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (progress > 100)
                    progress = 100;
                bean.setProgress(progress);
                bean.setProgressTime(progressTime);
                Message progressHandleMessage = new Message();
                progressHandleMessage.what = PROGRESS;
                progressHandleMessage.obj = bean;
                callBackHandler.sendMessage(progressHandleMessage);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtils.e(message);
                callBackHandler.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * 添加音乐
     */
    private void addMusic() {
        stepIndex++;
        StepBean bean = new StepBean();
        // The index is 4 when the original sound is kept and 5 after removeOriginalSound.
        bean.setIndex(stepIndex);
        bean.setProgress(0);
        bean.setMessage("添加音乐");
        Message progressHandleMessage = new Message();
        progressHandleMessage.what = PROGRESS;
        progressHandleMessage.obj = bean;
        callBackHandler.sendMessage(progressHandleMessage);

        String musicName = String.format("%s/music.mp4", cacheDir.getAbsoluteFile());
        String endTime = String.format(Locale.US, "%.3f", videoSumDuration / 1000f);

        RxFFmpegCommandList rxBuilder = new RxFFmpegCommandList();
        rxBuilder.append("-i");
        rxBuilder.append(saveOutputPath);

        // -stream_loop -1 applies to the song input that follows and repeats it indefinitely, so a
        // short song covers the whole video; the -t limit below ends the output.
        rxBuilder.append("-stream_loop");
        rxBuilder.append("-1");
        rxBuilder.append("-i");
        rxBuilder.append(songBean.getPath());

        //背景音和原音录音合并
        if (isOpenOriginalSound) {
            rxBuilder.append("-filter_complex");
            // The merged file is checked for an audio track, giving amix 2 inputs when it has one
            // and 1 when it has none; without this filter, as after muting, FFmpeg's default
            // stream selection takes the song's audio.
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(saveOutputPath);
            String hasAudio = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if (!TextUtils.isEmpty(hasAudio) && hasAudio.equals("yes")) {
                rxBuilder.append("amix=inputs=2");
            } else {
                rxBuilder.append("amix=inputs=1");
            }
        }


        rxBuilder.append("-t");
        // endTime is videoSumDuration in seconds, so 5500 ms gives 5.500 and the looping song
        // stops with the video.
        rxBuilder.append(endTime);
        rxBuilder.append("-vcodec");
        rxBuilder.append("copy");
        rxBuilder.append(musicName);
        RxFFmpegInvoke.getInstance().runCommand(rxBuilder.build(), new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // The copy must come before deleteTemp, which would otherwise remove music.mp4
                // before it is saved; only this path clears the cache after finishing, and the
                // others leave their files until the next save.
                saveFile(musicName);
                deleteTemp();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (progress > 100)
                    progress = 100;
                bean.setProgress(progress);
                bean.setProgressTime(progressTime);
                Message progressHandleMessage = new Message();
                progressHandleMessage.what = PROGRESS;
                progressHandleMessage.obj = bean;
                callBackHandler.sendMessage(progressHandleMessage);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtils.e(message);
                callBackHandler.sendEmptyMessage(ERROR);
            }
        });
    }

    private void deleteTemp() {
        // requireNonNull throws if listFiles returns null, as it does for a missing or unreadable
        // folder; failed deletions are ignored.
        File[] files = Objects.requireNonNull(cacheDir.listFiles());
        for (File file : files) {
            file.delete();
        }
    }

    private void saveFile(String path) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStr = dateFormat.format(new Date());
        // The name carries the current second, so two saves within the same second write to one
        // file and the later overwrites the earlier.
        String dest = String.format("%s/Edit_%s.mp4", Setting.OUTPUT_PATH, timeStr);
        if (!copyFile(path, dest)) {
            callBackHandler.sendEmptyMessage(ERROR);
            return;
        }
        Message finishHandleMessage = new Message();
        finishHandleMessage.what = FINISH;
        finishHandleMessage.obj = dest;
        // The message object is the destination path, sent only after copyFile succeeds.
        callBackHandler.sendMessage(finishHandleMessage);

        //保存文件之后，刷新相册
        MediaScannerConnection.scanFile(context, new String[]{dest}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // uri is null when the scan failed, and then nothing is logged.
                        if (uri != null) {
                            LogUtils.d("刷新相册成功", path, uri.getPath());
                        }
                    }
                });

    }

    /**
     * Returns true only after copying a readable regular file in 1024-byte chunks; a missing,
     * unreadable or non-file source, or any exception, gives false.
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            File file = new File(oldPath);
            if (file.exists()) {
                if (file.isFile() && file.canRead()) {
                    FileInputStream inStream = new FileInputStream(oldPath); //读入原文件
                    FileOutputStream fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inStream.read(buffer);
                        // read returns -1 at end of stream; any other count, including a partial
                        // chunk, is written exactly.
                        if (-1 == read) {
                            break;
                        }
                        fs.write(buffer, 0, read);
                    }
                    inStream.close();
                    fs.flush();
                    fs.close();
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }


}
