/*
 * Checks that a video saved under the app's folder and tapped in the album opens in
 * VideoPlayFilterActivity, with both player views playing it when VR is on. The intent the album
 * started is passed to Robolectric to build the player, so the path reaches the player only
 * through that intent. The static VR flag is shared state, and tearDown resets it.
 */
package com.valdelix.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.bravetra.activity.Album;
import com.bravetra.activity.MediaActivity;
import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayFilterActivityTest {

    @After
    public void tearDown() {
        // The flag is static, so without this reset it would stay on in later tests run on the
        // same class loader.
        VideoPlayFilterActivity.isShowVr = false;
    }

    @Test
    public void playsTheVideoTappedInTheAlbumTwiceInVr() throws Exception {
        // the player a drone's configuration names (MyApplication.initDeviceConfig)
        Setting.getInstance().mp4(VideoPlayFilterActivity.class);
        // The file is made under BaseApplication.SAVE_PATH, the folder the album lists.
        File video = Album.file(new File(BaseApplication.SAVE_PATH, "c.mp4"), 1000);
        MediaActivity album = Album.open();
        // The album fills its list off the main thread, so the test waits until the item exists
        // before clicking it.
        Album.waitFor(() -> Album.item(album, video.getName()) != null);
        Album.item(album, video.getName()).performClick();
        // Set after the tap but before setup(), so the player is built with VR already on.
        VideoPlayFilterActivity.isShowVr = true;
        VideoPlayFilterActivity player = Robolectric.buildActivity(VideoPlayFilterActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        // Both halves of the VR view must name the same file and both must be started.
        for (int id : new int[]{R.id.base_video_left, R.id.base_video_right}) {
            ShadowVideoView view = shadowOf((VideoView) player.findViewById(id));
            assertEquals(video.getPath(), view.getVideoPath());
            assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        }
    }
}
