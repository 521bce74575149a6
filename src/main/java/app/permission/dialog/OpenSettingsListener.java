/*
 * Click handler for a dialog button that leaves the permission flow for this app's page in the
 * system settings, launched through the PermissionsActivity given at construction.
 */
package app.permission.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * Opens the app's details screen in the system settings
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;
    
    public OpenSettingsListener(PermissionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Open app settings
        Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
        // The settings result comes back to that activity's onActivityResult tagged 6739, so a
        // handler there must use the same code.
        activity.startActivityForResult(intent, 6739);
    }
}
