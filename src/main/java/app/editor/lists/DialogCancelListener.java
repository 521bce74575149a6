/*
 * Closes a dialog by cancelling it when its button is pressed.
 */
package app.editor.lists;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(VideoListAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
