// Stand-in for com.nabinbhandari.android.permissions.PermissionsActivity of the nabinbhandari
// permissions library: asks for the permissions it is started with, shows a rationale dialog first
// when one is given and a dialog leading to the app's settings when a permission is blocked, then
// tells the waiting PermissionHandler and finishes.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.permission.dialog.OpenSettingsListener;
import app.permission.dialog.RationaleCancelListener;
import app.permission.dialog.RationaleDenyListener;
import app.permission.dialog.RationaleOkListener;
import app.permission.dialog.SettingsCancelListener;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_RATIONALE = "rationale";

    /** Handler of the request in progress, set by Permissions.check. */
    public static PermissionHandler handler;

    /** Permissions asked for. */
    public ArrayList<String> deniedPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deniedPermissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        if (rationale == null) {
            requestPermissions(toArray(deniedPermissions), 6937);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Permissions Required")
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new RationaleOkListener(this))
                .setNegativeButton(android.R.string.cancel, new RationaleDenyListener(this))
                .setOnCancelListener(new RationaleCancelListener(this))
                .show();
    }

    public String[] toArray(ArrayList<String> permissions) {
        return permissions.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean blocked = false;
        for (int k = 0; k < permissions.length && k < grantResults.length; k++) {
            if (grantResults[k] != PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(permissions[k])) {
                blocked = true;
            }
        }
        if (!blocked) {
            deny(this);
            return;
        }
        // The system no longer asks for a blocked permission: only the settings screen can grant it.
        new AlertDialog.Builder(this)
                .setTitle("Permissions Required")
                .setMessage("Some permissions are blocked. Allow them in the app's settings.")
                .setPositiveButton("Settings", new OpenSettingsListener(this))
                .setNegativeButton(android.R.string.cancel, new RationaleDenyListener(this))
                .setOnCancelListener(new SettingsCancelListener(this))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6739) {
            deny(this);
        }
    }

    /** Tells the handler which of the permissions are still denied (or that none is) and finishes. */
    public static void deny(PermissionsActivity activity) {
        PermissionHandler waiting = handler;
        handler = null;
        activity.finish();
        if (waiting == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : activity.deniedPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            waiting.onGranted();
        } else {
            waiting.onDenied(activity, denied);
        }
    }
}
