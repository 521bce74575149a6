/*
 * Two abstract hooks a caller overrides: one for denial, one for showing a rationale.
 */
package app.permission.dialog;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionCallbacks {
    public abstract void onDenied();
    public abstract void onRationale(Context context, ArrayList<String> permissions);
}
