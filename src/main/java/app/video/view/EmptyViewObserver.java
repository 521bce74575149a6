/*
 * Keeps an EmptyRecyclerView and its emptyView in opposite visibility states when the adapter
 * reports a full data change. Only onChanged is overridden, and the other AdapterDataObserver
 * callbacks do nothing by default, so item-range notifications such as notifyItemInserted leave
 * visibility as it was.
 */
package app.video.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.allinoneeditor.videoeditor.view.EmptyRecyclerView;

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final EmptyRecyclerView recyclerView;
    
    public EmptyViewObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    
    @Override
    public void onChanged() {
        // Show the empty view instead of the list while the adapter has no items
        final RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        // With no adapter or no emptyView set, nothing changes and both views keep their current
        // visibility.
        if (adapter != null && this.recyclerView.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                this.recyclerView.emptyView.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE takes the list out of layout, so the empty view can
                // use its space.
                this.recyclerView.setVisibility(View.GONE);
            } else {
                this.recyclerView.emptyView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
