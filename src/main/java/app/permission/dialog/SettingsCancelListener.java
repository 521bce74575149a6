/*
 * Same behaviour as RationaleCancelListener: a cancel of whichever dialog this is attached to
 * calls PermissionsActivity.deny with the activity passed in at construction.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * Passes a dialog cancel on to the activity
 */
public class SettingsCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionsActivity activity;
    
    public SettingsCancelListener(PermissionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.deny(activity);
    }
}
