/*
 * Click handler that makes a tapped view act like the system back key by sending the tap to
 * CreationActivity.onBackPressed.
 */
package app.editor.actions;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.activity.CreationActivity;

public class CreationBackClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public CreationBackClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
