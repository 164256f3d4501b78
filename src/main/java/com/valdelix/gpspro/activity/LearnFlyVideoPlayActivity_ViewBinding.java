/*
 * Binds the activity's only annotated field, the VideoView, from a root view (the window's decor
 * view by default) and clears it on unbind.
 */
package com.valdelix.gpspro.activity;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class LearnFlyVideoPlayActivity_ViewBinding implements Unbinder {
    private LearnFlyVideoPlayActivity target;

    public LearnFlyVideoPlayActivity_ViewBinding(LearnFlyVideoPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LearnFlyVideoPlayActivity_ViewBinding(LearnFlyVideoPlayActivity target, View source) {
        this.target = target;

        // The lookup fails if play_vv is missing or is not a VideoView.
        target.playVv = Utils.findRequiredViewAsType(source, R.id.play_vv, "field 'playVv'", VideoView.class);
    }

    @Override
    public void unbind() {
        LearnFlyVideoPlayActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playVv = null;
    }
}
