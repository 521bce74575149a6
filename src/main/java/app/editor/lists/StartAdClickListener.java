/*
 * Opens the link of one promoted item on the start screen. It reaches the activity through the
 * adapter's selectListener, which it casts to StartAdapterCallback. It reads the link from
 * StartActivity.cachedAds at the row's position, so that list must line up with the adapter's
 * adList.
 */
package app.editor.lists;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.editor.actions.StartAdapterCallback;

import com.zenroren.allinoneeditor.videoeditor.activity.StartActivity;

public class StartAdClickListener implements View.OnClickListener {
    public final StartAdapter owner;
    public final int position;

    public StartAdClickListener(StartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        StartAdapterCallback dispatcher = (StartAdapterCallback) owner.selectListener;
        // Any failure, such as a missing link, an index out of range or no app that can view the
        // URI, is printed and otherwise ignored.
        try {
            Uri uri = Uri.parse(StartActivity.cachedAds.get(position).link);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            dispatcher.responder.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
