package app.editor.lists;

import android.content.DialogInterface;

import app.video.storage.StorageUtils;

import java.io.File;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final CreationListAdapter.MenuClickListener holder;
    public final int position;

    public DeleteClickListener(CreationListAdapter.MenuClickListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The removed item's label names the file to delete.
        StorageUtils.deleteRecursively(new File(holder.adapter.items.remove(position).label));
        holder.adapter.notifyItemRangeRemoved(position, 1);
        // Removal shifts later rows down by one, so every row is bound again with its new position;
        // this also shows the empty view after the last delete.
        holder.adapter.notifyDataSetChanged();
    }
}
