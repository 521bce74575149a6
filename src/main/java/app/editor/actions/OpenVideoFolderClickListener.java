/*
 * Click handler that opens VideoFolderActivity from CreationActivity with an explicit intent
 * carrying no extras.
 */
package app.editor.actions;

import android.content.Intent;
import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.activity.CreationActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoFolderActivity;

public class OpenVideoFolderClickListener implements View.OnClickListener {

    public final CreationActivity activity;

    public OpenVideoFolderClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, VideoFolderActivity.class);
        // The listener does not finish CreationActivity, so it remains underneath the new screen.
        activity.startActivity(intent);
    }
}
