/*
 * Checks that the learn button on home opens the video player, that the player starts the bundled
 * learn_video raw resource, and that its back button finishes the player.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.fragment.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LearnFlyVideoPlayActivityTest {

    @Test
    public void learnButtonPlaysTheTutorialVideo() {
        WelcomeActivity home = HomeScreen.start();
        HomeScreen.tap(home, R.id.learn_btn);
        LearnFlyVideoPlayActivity player = HomeScreen.next(home, LearnFlyVideoPlayActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.play_vv));
        // The expected URI is built from the package name and the raw resource id, so renaming
        // either one changes the string.
        assertEquals("android.resource://com.valdelix.gpspro/" + R.raw.learn_video, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        HomeScreen.tap(player, R.id.back_btn);
        assertTrue(player.isFinishing());
    }
}
