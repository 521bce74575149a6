package app.editor.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        // A second tap before the list lays out again finds the row already gone.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // This changes the same ArrayList object that was passed to the adapter's constructor.
        adapter.videoList.remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
        adapter.notifyDataSetChanged();
    }
}
