// Stand-in for ExoPlayer r2.5's ExoPlayerFactory (ExoPlayer r2.5 is not served): builds the
// stand-in SimpleExoPlayer; the track selector, load control and DRM manager are not used.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
            LoadControl loadControl, Object drmSessionManager) {
        return new SimpleExoPlayer();
    }
}
