// Stand-in for com.nabinbhandari.android.permissions.PermissionHandler of the nabinbhandari
// permissions library: told how a permission request ended.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * In the library, onDenied has a default body, but here every subclass must write it.
 */
public abstract class PermissionHandler {

    /** Some permissions were denied; deniedPermissions lists them. */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);

    /** Every permission is granted. */
    public abstract void onGranted();
}
