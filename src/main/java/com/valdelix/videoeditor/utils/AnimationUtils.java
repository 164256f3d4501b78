/*
 * Static helpers for two button animations: an endless rotation built fresh for each caller to
 * start, and a one-shot fade-out whose latest animator is kept so it can be paused.
 */
package com.valdelix.videoeditor.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationUtils {
    private static RotateAnimation addMusicButtonAnim;
    private static ObjectAnimator playButtonAlphaAnim;

    public static Animation getAddMusicButtonAnim() {
        addMusicButtonAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        addMusicButtonAnim.setDuration(3000);
        // A repeat count of -1 repeats indefinitely, giving one full turn about the view's center
        // every 3 seconds.
        addMusicButtonAnim.setRepeatCount(-1);
        return addMusicButtonAnim;
    }

    public static void startPlayAlphaAnim(View target) {
        playButtonAlphaAnim = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
        playButtonAlphaAnim.setDuration(3000);
        playButtonAlphaAnim.start();

    }

    public static void stopPlayAlphaAnim() {
        // Pausing keeps the view at whatever alpha the fade had reached.
        if (playButtonAlphaAnim != null)
            playButtonAlphaAnim.pause();
    }
}
