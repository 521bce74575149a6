// Stand-in for com.nabinbhandari.android.permissions.Permissions, the entry point of the
// nabinbhandari permissions library: checks permissions and asks for the missing ones through
// PermissionsActivity.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {

    /**
     * Calls handler.onGranted() at once when every permission is granted; else PermissionsActivity
     * asks for the missing ones (showing the rationale first when one is given) and tells the handler.
     * options is not read.
     */
    public static void check(Context context, String[] permissions, String rationale, Object options,
            PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // The handler cannot travel in an Intent, so the activity takes it from here.
        PermissionsActivity.handler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
