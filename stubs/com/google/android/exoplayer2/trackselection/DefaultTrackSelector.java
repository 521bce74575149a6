// Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector of the ExoPlayer
// library: the stand-in player (c.f.b.a.c0) plays the file's default tracks, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
