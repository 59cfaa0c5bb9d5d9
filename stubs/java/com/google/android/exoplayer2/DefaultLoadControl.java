// Stand-in for ExoPlayer r2.5's DefaultLoadControl (ExoPlayer r2.5 is not served): the default
// buffering policy; the stand-in player does not buffer.
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
