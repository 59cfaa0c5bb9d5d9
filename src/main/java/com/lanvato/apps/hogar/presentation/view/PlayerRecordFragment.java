/*
 * Shows one recording with its camera name and length, and plays it as an HLS stream when it is
 * available. The recording comes from the arguments. Pin and delete taps are forwarded to a
 * PlayerListener set by the host, which later calls updateRecord with the changed recording.
 * Playback follows the pager's visibility hint and the start/stop lifecycle, and the player is
 * released together with the view.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

/**
 * One page of the event detail pager: plays one recording and offers pin/unpin and delete, which
 * are handed to the PlayerListener. The recording plays while its page is the one shown.
 */
public class PlayerRecordFragment extends BaseFragment {

    private static final String ARG_RECORD = "record";

    /**
     * Read in onCreate, and the view code dereferences it, so the fragment must be made through
     * newInstance.
     */
    private RecordModel.RecordData record;
    /**
     * May be null, and the buttons then do nothing.
     */
    private PlayerListener listenerPlayer;

    private SimpleExoPlayerView playerView;
    /**
     * Set in playRecord and cleared in onDestroyView. Every method that uses it checks for null,
     * since playRecord only runs for an available recording.
     */
    private SimpleExoPlayer player;
    private TextView textViewCameraName;
    private TextView textViewDuration;
    private TextView textViewNotAvailable;
    private Button buttonPin;
    private Button buttonDelete;

    public interface PlayerListener {
        void saveRecord(boolean save, RecordModel.RecordData recordData);

        void deleteRecord(RecordModel.RecordData recordData);
    }

    public PlayerRecordFragment() {
        // Required empty public constructor
    }

    public static PlayerRecordFragment newInstance(RecordModel.RecordData record) {
        PlayerRecordFragment fragment = new PlayerRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RECORD, record);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListenerPlayer(PlayerListener listenerPlayer) {
        this.listenerPlayer = listenerPlayer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            record = getArguments().getParcelable(ARG_RECORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player_record, container, false);
        playerView = (SimpleExoPlayerView) v.findViewById(R.id.playerRecordView);
        textViewCameraName = (TextView) v.findViewById(R.id.textViewCameraName);
        textViewDuration = (TextView) v.findViewById(R.id.textViewRecordDuration);
        textViewNotAvailable = (TextView) v.findViewById(R.id.textViewRecordNotAvailable);
        buttonPin = (Button) v.findViewById(R.id.buttonPinRecord);
        buttonDelete = (Button) v.findViewById(R.id.buttonDeleteRecord);

        buttonPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the current pin state. The button text changes only when
                // updateRecord brings the new state.
                if (listenerPlayer != null) listenerPlayer.saveRecord(!record.isPinned(), record);
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is forwarded only after the user accepts the confirmation dialog.
                showAlert(getString(R.string.events_delete_record_question), new OnListenerDialog() {
                    @Override
                    public void onClickAccept() {
                        if (listenerPlayer != null) listenerPlayer.deleteRecord(record);
                    }
                });
            }
        });

        showRecord();
        // A recording that is unavailable or has no URL gets the notice and no player at all.
        if (record.isAvailable() && record.getUrl() != null) {
            textViewNotAvailable.setVisibility(View.GONE);
            playRecord();
        } else {
            textViewNotAvailable.setVisibility(View.VISIBLE);
        }
        return v;
    }

    private void playRecord() {
        // No DRM session manager is passed, so only unprotected streams can play.
        player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(), new DefaultLoadControl(), null);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        // The data source factory is built by the application class, so the cast needs the app's
        // Application to be App.
        DataSource.Factory mediaDataSourceFactory = ((App) getContext().getApplicationContext()).buildDataSourceFactory();
        // 5 is the minimum retry count for failed loads. With a null listener, no one receives the
        // load events.
        MediaSource videoSource = new HlsMediaSource(Uri.parse(record.getUrl()), mediaDataSourceFactory, 5, new Handler(), null);
        // Only the page the user sees plays; the pager tells each page through setUserVisibleHint.
        player.setPlayWhenReady(getUserVisibleHint());
        // play-when-ready is set before preparing, so a visible page starts as soon as enough of
        // the stream is buffered.
        player.prepare(videoSource);
    }

    private void showRecord() {
        // A null camera name shows as blank text.
        textViewCameraName.setText(record.getCameraName() != null ? record.getCameraName() : "");
        textViewDuration.setText(Utils.getDuration(record.getLength()));
        buttonPin.setText(record.isPinned() ? R.string.events_unpin_record : R.string.events_pin_record);
    }

    /**
     * Called after a pin change was accepted, with the recording as it now is.
     */
    public void updateRecord(RecordModel.RecordData recordData) {
        this.record = recordData;
        // Without a view only the field changes, and the next onCreateView shows the new state.
        if (getView() != null) showRecord();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before the view exists. The player is then null, and playRecord
        // reads the hint later.
        super.setUserVisibleHint(isVisibleToUser);
        if (player != null) player.setPlayWhenReady(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback resumes only if this page is still the visible one.
        if (player != null) player.setPlayWhenReady(getUserVisibleHint());
    }

    @Override
    public void onStop() {
        // Pauses before the super call. The player stays prepared, so onStart can resume it.
        if (player != null) player.setPlayWhenReady(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            // Released and set to null, so later visibility changes and lifecycle calls skip the
            // player.
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroyView();
    }
}
