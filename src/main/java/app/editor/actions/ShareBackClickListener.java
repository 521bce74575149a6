/*
 * Click handler that routes a tapped view into ShareVideoActivity.onBackPressed, so the on-screen
 * back control matches the system back key.
 */
package app.editor.actions;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

public class ShareBackClickListener implements View.OnClickListener {
    public final ShareVideoActivity activity;

    public ShareBackClickListener(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
