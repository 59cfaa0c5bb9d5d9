// Stand-in for ExoPlayer r2.5's DefaultDataSourceFactory (ExoPlayer r2.5 is not served): builds the
// stand-in DefaultHttpDataSource with the given user agent (the only kind of data the app loads).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent);
    }
}
