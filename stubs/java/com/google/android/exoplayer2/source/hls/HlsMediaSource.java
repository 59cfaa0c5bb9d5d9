// Stand-in for ExoPlayer r2.5's HlsMediaSource (ExoPlayer r2.5 is not served): it plays nothing. On
// prepare it loads the playlist at its uri once through the given DataSource.Factory, on a thread of
// its own, retrying a failed load up to minLoadableRetryCount times, and reports each load on the
// event handler as the real source does (started, then completed or error).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Unlike the library's HlsMediaSource, which loads playlists and media segments and plays them,
 * this stub ignores the player and top-level flag, only fetches the playlist on a new thread each
 * prepare, and on release only sets a flag that stops further retries and drops queued events,
 * leaving a running load to finish.
 */
public final class HlsMediaSource implements MediaSource {

    /** C.DATA_TYPE_MANIFEST and C.TRACK_TYPE_UNKNOWN of the real library. */
    private static final int DATA_TYPE_MANIFEST = 4;
    private static final int TRACK_TYPE_UNKNOWN = -1;

    private final Uri manifestUri;
    private final DataSource.Factory dataSourceFactory;
    private final int minLoadableRetryCount;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;
    private volatile boolean released;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
            Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
        this.minLoadableRetryCount = minLoadableRetryCount;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** Stand-in only: the playlist address this source loads. */
    public Uri getUri() {
        return manifestUri;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, final Listener listener) {
        released = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(listener);
            }
        }, "HlsMediaSource").start();
    }

    private void load(final Listener listener) {
        final DataSpec dataSpec = new DataSpec(manifestUri);
        for (int attempt = 0; attempt <= minLoadableRetryCount && !released; attempt++) {
            final long start = SystemClock.elapsedRealtime();
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadStarted(dataSpec, DATA_TYPE_MANIFEST, TRACK_TYPE_UNKNOWN, null, 0, null, 0, 0, start);
                }
            });
            DataSource dataSource = dataSourceFactory.createDataSource();
            long bytes = 0;
            IOException failure = null;
            try {
                dataSource.open(dataSpec);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                    bytes += read;
                }
            } catch (IOException e) {
                failure = e;
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // Nothing more to release.
                }
            }
            final long now = SystemClock.elapsedRealtime();
            final long loaded = bytes;
            final IOException error = failure;
            post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        eventListener.onLoadCompleted(dataSpec, DATA_TYPE_MANIFEST, TRACK_TYPE_UNKNOWN, null, 0, null, 0, 0, now, now - start, loaded);
                        if (listener != null) {
                            // The library reports a timeline and the parsed playlist here; this
                            // stub passes null for both, so a listener gets nothing to read from
                            // them.
                            listener.onSourceInfoRefreshed(null, null);
                        }
                    } else {
                        eventListener.onLoadError(dataSpec, DATA_TYPE_MANIFEST, TRACK_TYPE_UNKNOWN, null, 0, null, 0, 0, now, now - start, loaded, error, false);
                    }
                }
            });
            if (error == null) {
                return;
            }
        }
    }

    private void post(final Runnable runnable) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        runnable.run();
                    }
                }
            });
        }
    }

    @Override
    public void releaseSource() {
        released = true;
    }
}
