// Stand-in for ExoPlayer r2.5's DataSource (ExoPlayer r2.5 is not served): reads the data a DataSpec
// names; its Factory is what the app builds and hands to media sources.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
