// Stand-in for ExoPlayer r2.5's Format (ExoPlayer r2.5 is not served): the media format handed to
// the load callbacks. The stand-in player has no tracks, so it never fills one.
package com.google.android.exoplayer2;

public final class Format {
}
