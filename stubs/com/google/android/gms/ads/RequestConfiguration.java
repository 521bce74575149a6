// Stand-in for the mobile ads SDK's request configuration; -1 means a value is not set.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public int a = -1;
    public int b = -1;
}
