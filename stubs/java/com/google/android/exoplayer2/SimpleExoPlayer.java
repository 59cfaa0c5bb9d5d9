// Stand-in for ExoPlayer r2.5's SimpleExoPlayer (ExoPlayer r2.5 is not served): it decodes nothing,
// it keeps the state it is given (the prepared source, playWhenReady, stopped or released) and has
// the source load what it points at, so the source's listener hears of loads and load errors.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements ExoPlayer {

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    SimpleExoPlayer() {
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        if (this.mediaSource != null) {
            this.mediaSource.releaseSource();
        }
        this.mediaSource = mediaSource;
        playbackState = STATE_BUFFERING;
        final MediaSource prepared = mediaSource;
        mediaSource.prepareSource(this, true, new MediaSource.Listener() {
            @Override
            public void onSourceInfoRefreshed(Object timeline, Object manifest) {
                if (prepared == SimpleExoPlayer.this.mediaSource) {
                    playbackState = STATE_READY;
                }
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void stop() {
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
        playbackState = STATE_IDLE;
    }

    @Override
    public void release() {
        stop();
        released = true;
    }

    /** Stand-in only: the source last prepared and not stopped, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** Stand-in only: true once release() was called. */
    public boolean isReleased() {
        return released;
    }
}
