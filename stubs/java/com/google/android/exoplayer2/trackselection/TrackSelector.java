// Stand-in for ExoPlayer r2.5's TrackSelector (ExoPlayer r2.5 is not served).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
