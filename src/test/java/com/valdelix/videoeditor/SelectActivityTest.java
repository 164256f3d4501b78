/*
 * Follows the home screen's video-editor button to the picker, then puts generated clips and stray
 * files in the folder that the picker's intent names. It checks the picker's listing: newest day
 * first, a date header per day, and empty recordings removed. It then selects one clip, deselects
 * another, and checks that Next passes only the remaining selection to the editor.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.videoeditor.entity.AlbumBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    // clip lengths show as mm:ss in a zone half an hour off UTC too
    @Rule
    public final HalfHourZone zone = new HalfHourZone();

    @Test
    public void homeButtonOpensPickerGroupedByDayAndNextNeedsASelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        home.findViewById(com.valdelix.gpspro.R.id.video_editor_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder comes from this intent, so the clips are written only after the home screen
        // has chosen it.
        Intent toPicker = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), toPicker.getComponent().getClassName());
        File dir = new File(toPicker.getStringExtra("FILE_PATH"));
        File a = Clips.video(dir, "a.mp4");
        File b = Clips.video(dir, "b.mp4");
        // b is three days older than a, so it falls under its own date header below a.
        b.setLastModified(a.lastModified() - 3 * 24 * 3600 * 1000L);
        // an empty recording is deleted, other files are left out
        File empty = new File(dir, "empty.mp4");
        File notes = new File(dir, "notes.txt");
        // && means both files must be newly created.
        assertTrue(empty.createNewFile() && notes.createNewFile());

        SelectActivity picker = Robolectric.buildActivity(SelectActivity.class, toPicker).setup().get();
        RecyclerView list = picker.findViewById(R.id.content_rv);
        // The picker loads in the background; the loop waits up to 200 × 25 ms = 5 s, idling the
        // main looper each time.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // newest first, one date header per day
        DateFormat day = DateFormat.getDateInstance(DateFormat.FULL);
        // Four rows: a's header, a, b's header, b.
        assertEquals(4, list.getChildCount());
        // A FULL date in the default locale and the HalfHourZone zone must match the picker's
        // header text.
        assertEquals(day.format(new Date(a.lastModified())), text(list.getChildAt(0), R.id.title_tv));
        assertEquals("00:02", text(list.getChildAt(1), R.id.duration_tv));
        assertEquals(day.format(new Date(b.lastModified())), text(list.getChildAt(2), R.id.title_tv));
        // Header rows span the whole list width.
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        assertFalse(empty.exists());
        assertTrue(notes.exists());

        View next = picker.findViewById(R.id.selected_btn);
        assertFalse(next.isEnabled());
        // Row 3 is b and row 1 is a; clicking a twice selects it and then deselects it, which
        // leaves only b.
        list.getChildAt(3).findViewById(R.id.image_civ).performClick();
        list.getChildAt(1).findViewById(R.id.image_civ).performClick();
        list.getChildAt(1).findViewById(R.id.image_civ).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), toEditor.getComponent().getClassName());
        List<AlbumBean> selected = (List<AlbumBean>) toEditor.getSerializableExtra("SELECTED");
        assertEquals(1, selected.size());
        assertEquals(b, selected.get(0).getFile());
        // Next also finishes the picker.
        assertTrue(picker.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
