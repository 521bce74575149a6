/*
 * A RecyclerView that moves its single EmptyViewObserver to each new adapter and calls it whenever
 * the adapter or the empty view is replaced.
 */
package com.zenroren.allinoneeditor.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.video.view.EmptyViewObserver;

/**
 * A RecyclerView that shows emptyView instead of itself while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    public final EmptyViewObserver observer = new EmptyViewObserver(this);

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering keeps a replaced adapter's later changes from reaching the observer.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Called at once so the current state is applied without waiting for an adapter event.
        observer.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        observer.onChanged();
    }
}
