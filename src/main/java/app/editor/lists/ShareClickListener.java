/*
 * Opens ShareVideoActivity for a tapped creation row, passing that row's label as the
 * "VideoFilePath" extra.
 */
package app.editor.lists;

import android.content.Intent;
import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

public class ShareClickListener implements View.OnClickListener {
    public final CreationListAdapter adapter;
    public final int position;
    public ShareClickListener(CreationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        Intent intent = new Intent(adapter.context, ShareVideoActivity.class);
        // NEW_TASK allows starting from the adapter's Context even when it is not an Activity;
        // CLEAR_TOP drops activities above an existing ShareVideoActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("VideoFilePath", adapter.items.get(adapter.selectedPosition).label);
        adapter.context.startActivity(intent);
    }
}
