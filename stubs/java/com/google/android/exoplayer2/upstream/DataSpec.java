// Stand-in for ExoPlayer r2.5's DataSpec (ExoPlayer r2.5 is not served): which data to load.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
