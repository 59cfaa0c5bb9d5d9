/*
 * Full-screen HLS playback of one camera, with a record toggle. onCreate unpacks the Stream and
 * builds a CameraPresenter for the camera id and an ExoPlayer bound to the view. The player is
 * stopped in onStop, prepared again in onRestart and released in onDestroy. Record taps go to the
 * presenter, and only its onRecStarted and onRecStopped callbacks flip isRecording, which Back
 * hands to the caller.
 */
package com.lanvato.apps.hogar.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.presenter.CameraPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.Stream;

import okhttp3.ResponseBody;

/**
 * Plays a camera's live stream full screen. The Stream comes in the "video_url" extra; a video
 * recording running on the card goes on here and can be stopped or started again, and leaving
 * returns RESULT_OK with "isRecording" so the card shows the same state.
 */
public class FullscreenStreamActivity extends BaseActivity implements CameraPresenter.CameraListener {

    private SimpleExoPlayer player;
    private CameraViewModel camera;
    private CameraPresenter presenter;
    /**
     * Starts from the Stream passed in and changes only when the presenter confirms a start or
     * stop.
     */
    private boolean isRecording;
    private TextView txtRec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_stream);
        Stream stream = getIntent().getParcelableExtra("video_url");
        camera = stream.getCamera();
        // Taking the state from the Stream lets the label show Stop for a recording started on the
        // card.
        isRecording = stream.isRecording();
        presenter = new CameraPresenter(this, camera.getId(), this);

        txtRec = (TextView) findViewById(R.id.txt_grabar_video);
        showRecording();
        txtRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRec();
            }
        });

        // Uses default track selection and load control; the null last argument means no DRM
        // session manager.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(), new DefaultLoadControl(), null);
        SimpleExoPlayerView playerView = (SimpleExoPlayerView) findViewById(R.id.videoView);
        playerView.setPlayer(player);
        // No playback controls are shown; playback starts as soon as the source is ready because
        // of setPlayWhenReady.
        playerView.setUseController(false);
        player.setPlayWhenReady(true);
        // 5 is the minimum loadable retry count of this HlsMediaSource constructor; with a null
        // listener, the Handler delivers no media source events.
        player.prepare(new HlsMediaSource(Uri.parse(camera.getUrl()), ((App) getApplicationContext()).buildDataSourceFactory(),
                5, new Handler(), null));
    }

    /**
     * The recording id is read from the camera's URLs as the card does: the text after "live/".
     */
    private void onClickRec() {
        if (isRecording) {
            String urlStop = camera.getUrlStop();
            // The id is the text between "live/" and "/rec_stop"; the 5 skips the length of
            // "live/". Example: "a/live/cam1/rec_stop" gives "cam1".
            presenter.stopRec(urlStop.substring(urlStop.indexOf("live/") + 5, urlStop.indexOf("/rec_stop")));
        } else if (camera.getUrlRec() != null && !camera.getUrlRec().equals("")) {
            String urlRec = camera.getUrlRec();
            // Example: "a/live/cam1/rec" gives "cam1", the text between "live/" and the first
            // "/rec".
            presenter.startRec(urlRec.substring(urlRec.indexOf("live/") + 5, urlRec.indexOf("/rec")));
        }
    }

    private void showRecording() {
        txtRec.setText(getString(isRecording ? R.string.stop : R.string.rec));
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The caller reads isRecording from this result to keep the card's label in step.
        result.putExtra("isRecording", isRecording);
        setResult(Activity.RESULT_OK, result);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart always follows onStop, which stopped the player, so the source is prepared
        // again from the same URL to resume the live stream.
        if (player != null) {
            player.setPlayWhenReady(true);
            player.prepare(new HlsMediaSource(Uri.parse(camera.getUrl()), ((App) getApplicationContext()).buildDataSourceFactory(),
                    5, new Handler(), null));
        }
    }

    @Override
    protected void onStop() {
        if (player != null) {
            // Stopping rather than releasing keeps the player for onRestart; the release waits for
            // onDestroy.
            player.setPlayWhenReady(false);
            player.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(ResponseBody vo) {
    }

    @Override
    public void onLiveFile(String URL) {
    }

    @Override
    public void onRecStarted() {
        // The label changes only after the presenter confirms, so a request that never confirms
        // leaves the old label.
        isRecording = true;
        showRecording();
    }

    @Override
    public void onRecStopped() {
        isRecording = false;
        showRecording();
    }

    @Override
    public void onRecFile() {
    }

    @Override
    public void onAudioPosted() {
    }

    @Override
    public void onError(int resourceId, String message) {
        // The resource id is ignored; only the message is shown.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startLoading(int resourceId) {
    }

    @Override
    public void stopLoading(int resourceId) {
    }
}
