/*
 * Opens the editor on two generated 2 s clips and checks the trim handles and the preview. It
 * drags the end handle of clip 1 and the start handle of clip 2. It checks the per-clip and total
 * times. It then drives the shadowed VideoView by hand, through its prepared, seek and completion
 * callbacks, to see that playback crosses from clip 1 to clip 2 at the trimmed points and restarts
 * on a tap.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    // clip lengths show as mm:ss in a zone half an hour off UTC too
    @Rule
    public final HalfHourZone zone = new HalfHourZone();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handlesTrimClipsAndPreviewPlaysTrimmedClipsInOrder() throws Exception {
        File a = Clips.video(tmp.getRoot(), "a.mp4");
        File b = Clips.video(tmp.getRoot(), "b.mp4");
        EditorActivity editor = Clips.editor(a, b).get();
        TextView sum = editor.findViewById(R.id.sum_time_tv);
        // Two 2 s clips sum to 00:04.
        assertEquals("00:04", sum.getText().toString());
        RecyclerView list = editor.findViewById(R.id.list_rv);
        View first = list.getChildAt(0).findViewById(R.id.item_eiv);
        View second = list.getChildAt(1).findViewById(R.id.item_eiv);
        // the end of clip 1 to its middle, the start of clip 2 to a quarter (about 1.06 s and 1.56 s kept)
        Clips.drag(first, first.getWidth() - 2, first.getWidth() / 2f);
        Clips.drag(second, 2, second.getWidth() / 4f);
        assertEquals("1s", ((TextView) first.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("1s", ((TextView) second.findViewById(R.id.time_tv)).getText().toString());
        // About 1.06 + 1.56 = 2.62 s kept, shown as 00:02, so the fraction of a second is dropped.
        assertEquals("00:02", sum.getText().toString());

        // the preview starts again at clip 1 and goes on to clip 2's new start once past clip 1's new end
        VideoView video = editor.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(video);
        // The shadow never prepares by itself; calling the listener by hand starts playback.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(a.getPath(), player.getVideoPath());
        assertEquals(0, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        // 1100 ms is past clip 1's kept end of about 1.06 s; idling 200 ms lets the editor's
        // position check run.
        video.seekTo(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(b.getPath(), player.getVideoPath());
        // Clip 2 keeps about its last 1.56 s, so its new start is near 2 − 1.56 = 0.44 s, that is
        // 437 ms, with 40 ms of slack.
        assertEquals(437, video.getCurrentPosition(), 40);
        // after the last clip a tap on the video plays all again
        player.getOnCompletionListener().onCompletion(null);
        assertFalse(video.isPlaying());
        video.performClick();
        assertEquals(a.getPath(), player.getVideoPath());
        assertTrue(video.isPlaying());
    }
}
