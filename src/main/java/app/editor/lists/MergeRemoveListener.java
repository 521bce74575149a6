package app.editor.lists;

import android.view.View;

public class MergeRemoveListener implements View.OnClickListener {
    public final MergeVideoAdapter adapter;
    public final MergeVideoAdapter.MergeViewHolder holder;

    public MergeRemoveListener(MergeVideoAdapter adapter, MergeVideoAdapter.MergeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // Removes the clicked video from the list and refreshes it.
    @Override
    public void onClick(View view) {
        // This changes the same ArrayList object that was passed to the adapter's constructor.
        adapter.videoList.remove(holder.getAdapterPosition());
        adapter.notifyItemRangeRemoved(holder.getAdapterPosition(), 1);
        adapter.notifyDataSetChanged();
    }
}
