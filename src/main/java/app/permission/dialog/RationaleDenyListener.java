/*
 * Any button routed here calls PermissionsActivity.deny with the stored activity: which is not
 * checked, so positive and negative clicks act the same.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * Passes a dialog button click on to the activity
 */
public class RationaleDenyListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;
    
    public RationaleDenyListener(PermissionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionsActivity.deny(activity);
    }
}
