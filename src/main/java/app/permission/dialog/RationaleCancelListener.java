/*
 * Cancelling the dialog ends the same way as RationaleDenyListener's button click: both call
 * PermissionsActivity.deny with the activity held since construction, and the dialog itself is
 * ignored.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * Passes a dialog cancel on to the activity
 */
public class RationaleCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionsActivity activity;
    
    public RationaleCancelListener(PermissionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.deny(activity);
    }
}
