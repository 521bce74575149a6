// Stand-in for the mobile ads SDK's request configuration parcel: wraps the configuration.
package com.google.android.gms.internal.ads;

import c.f.b.b.a.p;

public class zzaae {
    public final p configuration;

    public zzaae(p configuration) {
        this.configuration = configuration;
    }
}
