// Stand-in for the permission handler of the nabinbhandari permissions library (obfuscated
// c.j.a.a.a): told how a permission request ended.
package c.j.a.a;

import android.content.Context;

import java.util.ArrayList;

public abstract class a_2 {

    /** Some permissions were denied; deniedPermissions lists them. */
    public abstract void a(Context context, ArrayList<String> deniedPermissions);

    /** Every permission is granted. */
    public abstract void b();
}
