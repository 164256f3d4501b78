/*
 * Robolectric tests for choosing local music in the video editor. The first builds an editor
 * around a generated clip, puts two audio rows in the phone's media store and opens the music
 * picker from the editor. It waits for the list filled on a worker thread, previews and picks the
 * song, hands the result back to the editor and checks the bean the save step passes on. The
 * second replaces the media store provider with one that records the calling thread, and checks
 * that the picker does not query from the main thread.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.videoeditor.entity.SaveOpusBean;
import com.valdelix.videoeditor.entity.SongBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectLocalMusicActivityTest {
    /**
     * Holds the generated clip; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void songFromMediaStoreIsPreviewedPickedAndPlayedWithSoundOff() throws Exception {
        File clip = Clips.video(tmp.getRoot(), "a.mp4");
        ActivityController<EditorActivity> controller = Clips.editor(clip);
        EditorActivity editor = controller.get();
        // the phone's media store holds a 12 s song and a 5 s sound, which the list leaves out
        File song = null;
        // The 12 s row goes in first, so song keeps its file and the ternary leaves song unchanged
        // for the 5 s row.
        for (int seconds : new int[]{12, 5}) {
            ContentValues row = new ContentValues();
            row.put(AudioColumns.TITLE, "Tone" + seconds);
            row.put(AudioColumns.ARTIST, "Sine");
            row.put(AudioColumns.ALBUM, "Tests");
            row.put(AudioColumns.DISPLAY_NAME, "tone" + seconds + ".m4a");
            row.put(AudioColumns.MIME_TYPE, "audio/mp4");
            row.put(AudioColumns.DURATION, seconds * 1000);
            // insert returns the new row's URI, which the query below uses to read back the DATA
            // column, the file path the store gave the row.
            Uri uri = editor.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor c = editor.getContentResolver().query(uri, new String[]{AudioColumns.DATA}, null, null, null)) {
                c.moveToFirst();
                song = song != null ? song : Clips.song(new File(c.getString(0)));
            }
        }
        editor.findViewById(R.id.add_music_btn).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_option_layout).getVisibility());
        editor.findViewById(R.id.local_music_btn).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.music_option_layout).getVisibility());
        ShadowActivity.IntentForResult toMusic = shadowOf(editor).getNextStartedActivityForResult();
        // The editor is paused, as Android would pause it while the picker is in front, and it is
        // resumed only after the result arrives.
        controller.pause();
        // Built with the intent the editor started for a result, so the picker gets whatever
        // extras the editor put in it.
        SelectLocalMusicActivity music = Robolectric.buildActivity(SelectLocalMusicActivity.class, toMusic.intent).setup().get();
        RecyclerView list = music.findViewById(R.id.content_rv);
        // the songs are read on a worker thread
        DroneRig.until(() -> list.getChildCount() > 0);
        // One row only: the 5 s sound is not listed.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Sine - Tests", ((TextView) row.findViewById(R.id.singer_tv)).getText().toString());
        // 12 × 1000 ms in the DURATION column shows as "00:12".
        assertEquals("00:12", ((TextView) row.findViewById(R.id.duration_tv)).getText().toString());

        // a tap on the row plays the song in a dialog
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals("Tone12", ((TextView) preview.findViewById(R.id.name_tv)).getText().toString());
        // 1200 ms of looper time puts one whole second on the preview clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("00:01", ((TextView) preview.findViewById(R.id.time_tv)).getText().toString());
        preview.dismiss();

        row.findViewById(R.id.selected_btn).performClick();
        assertTrue(music.isFinishing());
        // The picker answers with result code 200, not RESULT_OK, and the editor is handed the
        // same code below.
        assertEquals(200, shadowOf(music).getResultCode());
        Intent picked = shadowOf(music).getResultIntent();
        assertEquals(song.getAbsolutePath(), ((SongBean) picked.getSerializableExtra("SONG_BEAN")).getPath());

        shadowOf(editor).receiveResult(toMusic.intent, 200, picked);
        controller.resume();
        // the song plays with the clips: the music button spins
        assertNotNull(editor.findViewById(R.id.add_music_btn).getAnimation());
        // the clip is ready, then the original sound is switched off
        shadowOf((VideoView) editor.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        editor.findViewById(R.id.original_sound_btn).performClick();
        editor.findViewById(R.id.save_btn).performClick();
        // Saving starts the next activity, and the choices travel in its SAVE_OPUS_BEAN extra.
        SaveOpusBean opus = (SaveOpusBean) shadowOf(editor).getNextStartedActivity().getSerializableExtra("SAVE_OPUS_BEAN");
        assertFalse(opus.isOpenOriginalSound());
        assertEquals("Tone12", opus.getSongBean().getName());
    }

    @Test
    public void theSongsAreReadOffTheMainThread() throws Exception {
        // Copy-on-write because the picker's worker thread adds to the list while the test thread
        // reads it.
        List<Thread> readers = new CopyOnWriteArrayList<>();
        // Registered before the activity is built, so every media store query from the picker
        // lands in this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                readers.add(Thread.currentThread());
                // A null cursor leaves the list empty; only the calling thread matters here.
                return null;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Robolectric.buildActivity(SelectLocalMusicActivity.class).setup();
        // Waits until at least one query is recorded and the newest dialog has closed, so the
        // picker's loading has run its course.
        DroneRig.until(() -> !readers.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // The first query must come from a thread other than the main looper's.
        assertNotEquals(Looper.getMainLooper().getThread(), readers.get(0));
    }
}
