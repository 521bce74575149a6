package app.permission.dialog;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * Handles the buttons of the permission rationale dialog
 */
public class RationaleOkListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;
    
    public RationaleOkListener(PermissionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button requests permissions, and any other button goes the same way as
        // a cancel. 6937 returns as the request code in the result callback.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Positive button - request the permissions
            activity.requestPermissions(activity.toArray(activity.deniedPermissions), 6937);
        } else {
            // Any other button
            PermissionsActivity.deny(activity);
        }
    }
}
