/*
 * Opens VideosActivity for one folder row, passing that folder's path as the Folder_Name extra.
 * pos is the index captured when the row was bound, so it refers to folderPaths as the list stood
 * then.
 */
package app.editor.lists;

import android.content.Intent;
import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.activity.VideosActivity;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int pos;

    public FolderClickListener(FolderAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, VideosActivity.class);
        intent.putExtra("Folder_Name", adapter.folderPaths.get(pos));
        adapter.context.startActivity(intent);
    }
}
