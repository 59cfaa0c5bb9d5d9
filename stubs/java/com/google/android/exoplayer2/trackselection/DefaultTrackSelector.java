// Stand-in for ExoPlayer r2.5's DefaultTrackSelector (ExoPlayer r2.5 is not served): the stand-in
// player has no tracks to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector() {
    }
}
