/*
 * On a dialog button tap, closes the AlertDialog given to the constructor and ignores the
 * DialogInterface and button index passed to onClick. The stored dialog must therefore be the one
 * meant to close.
 */
package app.effect.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.MergeVideosActivity;

/**
 * MergeDismissListener - Handles dismiss action
 */
public class MergeDismissListener implements DialogInterface.OnClickListener {

    public final MergeVideosActivity activity;
    public final AlertDialog dialog;

    public MergeDismissListener(MergeVideosActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
