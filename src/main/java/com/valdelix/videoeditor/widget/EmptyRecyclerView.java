/*
 * A RecyclerView that shows a separate placeholder view while its adapter has no items, and hides
 * it otherwise. An observer on the current adapter rechecks after a full change, an insertion or a
 * removal. setAdapter and setEmptyView also recheck, so the two may be called in either order.
 */
package com.valdelix.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义占位图 RecyclerView
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Only these three callbacks recheck, since they are the ones that can change the item count.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() {
            checkIfEmpty();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };
    public EmptyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until both a placeholder and an adapter are set. GONE removes the placeholder
     * from layout rather than just hiding it.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);

        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Detaching the observer from the old adapter stops it from toggling the placeholder after
        // the swap.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
