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
        // Position must still index the same item, because removal shifts later rows down by one.
        // The removed item's label names the file to delete.
        StorageUtils.deleteRecursively(new File(holder.adapter.items.remove(position).label));
        holder.adapter.notifyItemRangeRemoved(position, 1);
    }
}
