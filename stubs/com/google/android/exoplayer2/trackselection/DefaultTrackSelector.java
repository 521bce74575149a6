// Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector of the ExoPlayer
// library: the stand-in player (SimpleExoPlayer) plays the file's default tracks, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
