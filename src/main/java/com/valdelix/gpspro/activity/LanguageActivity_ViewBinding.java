/*
 * Binds LanguageActivity's back button and recycler view from a root view, sends debounced back
 * clicks to onClick, and clears both on unbind.
 */
package com.valdelix.gpspro.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    private View view7f09008d;

    public LanguageActivity_ViewBinding(LanguageActivity target) {
        // Defaults the root to the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the btnBack field and the click binding; castView then requires
        // the view to be a CustomButton.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", CustomButton.class);
        view7f09008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LanguageActivity target = this.target;
        // Unbinding twice throws; the saved view reference is used to remove the listener before
        // it is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.recyclerView = null;

        view7f09008d.setOnClickListener(null);
        view7f09008d = null;
    }
}
