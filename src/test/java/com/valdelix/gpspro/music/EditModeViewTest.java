/*
 * Follows the music feature of the Vison flight screen against DroneRig. It opens Music from More,
 * previews the copied track and records with it. It then checks that the recording and the track
 * stop by themselves, the success toast shows, one .avi is saved, and closing the editor brings
 * the shoot button back. Robolectric's media shadows are given the track's duration, and the
 * players are read from private fields by name.
 */
package com.valdelix.gpspro.music;

import static com.valdelix.gpspro.dev.FlightUi.click;
import static com.valdelix.gpspro.dev.FlightUi.more;
import static com.valdelix.gpspro.dev.FlightUi.saved;
import static com.valdelix.gpspro.dev.FlightUi.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.DroneRig;
import com.valdelix.gpspro.more.MoreType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditModeViewTest {

    @Test
    public void aTrackFromTheListIsPreviewedThenPlaysWhileTheVideoRecordsUntilItsEnd() throws Exception {
        try (DroneRig drone = new DroneRig();
             ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            VisonActivity a = flight.get();
            shown(a);
            // the app copies assets/music at start; Robolectric can't read the track, so it is told its 1 s length
            File track = new File(a.getExternalCacheDir(), "music/tone.m4a");
            // The copy may not be done when setup returns, so the test polls for the file before
            // registering its metadata.
            DroneRig.until(track::exists);
            ShadowMediaMetadataRetriever.addMetadata(track.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so the player
            // is prepared at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            TextView streamInfo = a.findViewById(R.id.tv_info);
            // Frames must be arriving before music mode records, and the rate text shows that they
            // are.
            DroneRig.until(() -> streamInfo.getText().toString().contains("KB/s"));
            more(a, MoreType.MUSIC);
            View shoot = a.findViewById(R.id.btn_shoot);
            // The editor takes the place of the normal controls, so the shoot button is hidden
            // until the editor closes.
            assertFalse(shoot.isShown());
            // The editor is found through its child label rather than by an id of its own.
            EditModeView edit = (EditModeView) a.findViewById(R.id.music_tv).getParent();
            click(edit.findViewById(R.id.music_tv));
            RecyclerView tracks = edit.findViewById(R.id.content_rv);
            // "None", then the track
            DroneRig.until(() -> tracks.getAdapter().getItemCount() == 2);
            // Position 1 is the track and 0 is None; the view holder exists only once the list has
            // been laid out.
            click(tracks.findViewHolderForAdapterPosition(1).itemView);
            // The adapter's private field is read by its name, mediaPlayer, so renaming that field
            // breaks this test.
            MediaPlayer preview = ReflectionHelpers.getField(tracks.getAdapter(), "mediaPlayer");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview).getState());
            // its name is known only for the product's own track names
            assertEquals(" (00:01)", ((TextView) edit.findViewById(R.id.music_tv)).getText().toString());
            click(edit.findViewById(R.id.confirm_btn));
            // record, confirmed in a dialog
            click(edit.findViewById(R.id.video_btn));
            // button1 is the dialog's positive button.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            DroneRig.until(() -> edit.findViewById(R.id.video_time_chronometer).getVisibility() == View.VISIBLE);
            MediaPlayer music = ReflectionHelpers.getField(edit, "mediaPlayer");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
            // about the track's second and two more: the recording and the track stop by themselves
            DroneRig.until(() -> a.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
            // After the track ends, the editor's player field must read null.
            assertNull(ReflectionHelpers.getField(edit, "mediaPlayer"));
            // The wait requires the .avi to hold more than 1000 bytes, not merely to exist.
            DroneRig.until(() -> saved(".avi").size() == 1 && saved(".avi").get(0).length() > 1000);
            click(edit.findViewById(R.id.close_btn));
            assertTrue(shoot.isShown());
        }
    }
}
