// Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter of the ExoPlayer library:
// the stand-in player only reads local files, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
