/*
 * Makes real media files by running the machine's ffmpeg and ffprobe as processes. It then
 * registers each file's length with Robolectric's retriever and player shadows, which know nothing
 * of the files on their own. The test fails at once if ffmpeg exits non-zero. probe and seconds
 * read facts back from the finished exports. editor() and drag() drive the editor screen the way
 * the picker and a finger would.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.videoeditor.entity.AlbumBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Test media made with the machine's ffmpeg (and what Robolectric's media shadows say of it), and editor gestures. */
final class Clips {

    /** A 2 s 160x120 H.264/AAC clip made by ffmpeg; Robolectric's retriever is told its length. */
    static File video(File dir, String name) throws Exception {
        // -g 1 makes every frame a keyframe; -shortest ends the file with the shorter stream, so
        // video and sound both stop near 2 s.
        File out = ffmpeg(dir, name, "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=25", "-f", "lavfi",
                "-i", "sine=duration=2", "-c:v", "libx264", "-g", "1", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        ShadowMediaMetadataRetriever.addMetadata(out.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(seconds(out) * 1000)));
        return out;
    }

    /** A 12 s tone made by ffmpeg; Robolectric's media player is told its length. */
    static File song(File out) throws Exception {
        ffmpeg(out.getParentFile(), out.getName(), "-f", "lavfi", "-i", "sine=frequency=440:duration=12");
        // MediaInfo takes a duration and a preparation delay, both in ms; 12000 and 0 mean a 12 s
        // song that prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        return out;
    }

    private static File ffmpeg(File dir, String name, String... args) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        // -nostdin keeps ffmpeg from reading the test's input, -y overwrites files left by earlier
        // runs, and -loglevel error limits its output to errors.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getPath());
        // inheritIO sends ffmpeg's errors to the test console, and the exit code check fails the
        // test here rather than later on a missing file.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** The editor as the picker's Next opens it, with these clips selected. */
    static ActivityController<EditorActivity> editor(File... clips) {
        ArrayList<AlbumBean> selected = new ArrayList<>();
        for (File clip : clips) {
            selected.add(new AlbumBean(clip));
        }
        // The selection travels as a serializable ArrayList under "SELECTED"; setup() takes the
        // activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("SELECTED", selected);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup();
    }

    /** Drags a finger across the view from x1 to x2, at half its height. */
    static void drag(View view, float x1, float x2) {
        float y = view.getHeight() / 2f;
        // Down, move and up use event times 0, 10 and 20 ms with down time 0. The single move
        // jumps straight to x2.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** What ffprobe says of the file's entries, e.g. "format=duration", one value a line. */
    static String probe(File file, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getPath()).start();
        // The \A delimiter makes the whole output one token; no output at all returns an empty
        // string.
        try (Scanner s = new Scanner(p.getInputStream()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next().trim() : "";
        }
    }

    static double seconds(File file) throws Exception {
        // An empty or non-numeric probe result throws NumberFormatException here, which fails the
        // test.
        return Double.parseDouble(probe(file, "format=duration"));
    }
}
