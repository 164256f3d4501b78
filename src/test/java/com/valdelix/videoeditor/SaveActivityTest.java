/*
 * Exports the editor's trimmed clips twice under a German locale: first with the original sound
 * off and no song, then with a song picked and the sound back on. Each time ffprobe checks the
 * streams in the file, and the export's length is compared with the kept clip times. export()
 * saves, runs SaveActivity until its share button appears, and follows the share intent to the
 * file in OUTPUT_PATH.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.videoeditor.entity.SaveOpusBean;
import com.valdelix.videoeditor.entity.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /** In German, as in every language whose decimal mark is a comma, ffmpeg still gets its times with a point. */
    @Test
    @Config(qualifiers = "+de")
    public void exportsTrimmedClipsMutedThenWithSongAndSharesTheResult() throws Exception {
        // the save folder, as the picker is given it
        ((BaseApplication) RuntimeEnvironment.getApplication()).initMainSaveFilePath();
        // The editor's input and output both point at the save folder, where export() later looks
        // for the file.
        Setting.FILE_PATH = Setting.OUTPUT_PATH = BaseApplication.SAVE_PATH;
        File dir = new File(BaseApplication.SAVE_PATH);
        EditorActivity editor = Clips.editor(Clips.video(dir, "a.mp4"), Clips.video(dir, "b.mp4")).get();
        RecyclerView list = editor.findViewById(R.id.list_rv);
        View first = list.getChildAt(0).findViewById(R.id.item_eiv);
        View second = list.getChildAt(1).findViewById(R.id.item_eiv);
        // The same trims as in the editor test, which keep about 1.06 s and 1.56 s.
        Clips.drag(first, first.getWidth() - 2, first.getWidth() / 2f);
        Clips.drag(second, 2, second.getWidth() / 4f);
        // Preparing by hand, because the shadow VideoView never prepares on its own.
        shadowOf((VideoView) editor.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        View sound = editor.findViewById(R.id.original_sound_btn);

        // The first press turns the original sound off; with no song either, the export holds only
        // a video stream.
        sound.performClick();
        File muted = export(editor);
        assertEquals("video", Clips.probe(muted, "stream=codec_type"));

        // original sound on again, and a song from the phone
        editor.findViewById(R.id.local_music_btn).performClick();
        SongBean bean = new SongBean();
        bean.setPath(Clips.song(new File(dir, "song.m4a")).getAbsolutePath());
        // Result code 200 with SONG_BEAN reaches the editor as the music picker's answer.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 200, new Intent().putExtra("SONG_BEAN", bean));
        sound.performClick();
        // The shadow retriever knows nothing of the merged file in the cache; registering
        // HAS_AUDIO as "yes" lets the editor treat it as having sound.
        ShadowMediaMetadataRetriever.addMetadata(new File(editor.getExternalCacheDir(), "Editor/merge.mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        File withSong = export(editor);
        assertTrue(Clips.probe(withSong, "stream=codec_type").contains("audio"));
    }

    /** Saves from the editor, waits for the export and shares it; returns the shared file. */
    private static File export(EditorActivity editor) throws Exception {
        editor.findViewById(R.id.save_btn).performClick();
        Intent toSave = shadowOf(editor).getNextStartedActivity();
        // Sums the kept milliseconds of every clip; the total is checked against the exported
        // length below.
        int trimmed = 0;
        for (SaveOpusBean.VideoBean clip : ((SaveOpusBean) toSave.getSerializableExtra("SAVE_OPUS_BEAN")).getVideoBeans()) {
            trimmed += clip.getEndTime() - clip.getStartTime();
        }
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, toSave).setup().get();
        View share = save.findViewById(R.id.share_btn);
        // The export runs in the background. The loop waits up to 600 × 50 ms = 30 s, idling the
        // main looper so its UI updates arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 600 && share.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(save.getString(R.string.ve_已保存到相册), ((TextView) save.findViewById(R.id.tips_tv)).getText().toString());
        share.performClick();
        // The started activity is a chooser; the ACTION_SEND intent travels inside EXTRA_INTENT.
        Intent send = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valdelix.gpspro.fileprovider", uri.getAuthority());
        // Only the URI's last segment is used, as a file name within OUTPUT_PATH.
        File out = new File(Setting.OUTPUT_PATH, uri.getLastPathSegment());
        assertTrue(out.getName().matches("Edit_\\d{8}_\\d{6}\\.mp4"));
        // Within 0.1 s; for example, about 1060 + 1560 ms gives 2.62 s.
        assertEquals(trimmed / 1000.0, Clips.seconds(out), 0.1);
        return out;
    }
}
