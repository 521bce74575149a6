// Stand-in for the mobile ads SDK's request configuration parcel: wraps the configuration.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.RequestConfiguration;

public class zzaae {
    public final RequestConfiguration configuration;

    public zzaae(RequestConfiguration configuration) {
        this.configuration = configuration;
    }
}
