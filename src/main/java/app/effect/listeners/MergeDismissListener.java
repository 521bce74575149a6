package app.effect.listeners;

import android.content.DialogInterface;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.MergeVideosActivity;

/**
 * MergeDismissListener - Handles dismiss action
 */
public class MergeDismissListener implements DialogInterface.OnClickListener {

    public final MergeVideosActivity activity;
    public final b.b.k.g_2 dialog;

    public MergeDismissListener(MergeVideosActivity activity, b.b.k.g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
