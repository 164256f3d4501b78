/*
 * Test helpers for the album screen. open starts it the way the flight screen does, item and
 * status read its views, waitFor drives the main looper until a condition holds, and jpeg and file
 * create the media that the album lists.
 */
package com.bravetra.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the album tests. */
public final class Album {

    /** The album as the flight screen opens it, on the app's save folder. */
    public static MediaActivity open() {
        // setup runs the activity through create, start and resume, so its list can begin loading
        // at once.
        return Robolectric.buildActivity(MediaActivity.class, MediaActivity.intent(RuntimeEnvironment.getApplication(),
                VisonActivity.class, BaseApplication.SAVE_PATH)).setup().get();
    }

    /** The list cell whose caption contains text, or null. */
    public static View item(MediaActivity album, String text) {
        RecyclerView list = album.findViewById(R.id.media_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Null for positions that are not laid out, so only cells the RecyclerView has bound
            // can be found.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Uses contains, not equals, so a name stem without its extension also matches.
            if (holder != null && ((TextView) holder.itemView.findViewById(R.id.media_item_name)).getText()
                    .toString().contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    public static String status(MediaActivity album) {
        return ((TextView) album.findViewById(R.id.media_status)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 20 ms make the 30 s limit. Each round sleeps in real time for background
        // threads and then advances the paused main looper, so posted work runs.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** A small JPEG picture. */
    public static File jpeg(File file) throws Exception {
        // Creates the missing folders first, so callers can pass paths in subfolders that do not
        // exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** A file of size bytes (a stand-in video: the album does not look inside). */
    public static File file(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // A repeating pattern from 0 to 250, so byte-for-byte checks compare varying content.
            data[i] = (byte) (i % 251);
        }
        Files.write(file.toPath(), data);
        return file;
    }
}
