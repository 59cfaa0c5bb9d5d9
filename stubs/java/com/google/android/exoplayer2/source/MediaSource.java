// Stand-in for ExoPlayer r2.5's MediaSource (ExoPlayer r2.5 is not served): a source the player
// prepares and releases; its listener hears when the source has loaded.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;

public interface MediaSource {

    interface Listener {
        void onSourceInfoRefreshed(Object timeline, Object manifest);
    }

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener);

    void releaseSource();
}
