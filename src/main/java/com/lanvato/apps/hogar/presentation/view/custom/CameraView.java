/*
 * A LinearLayout that shows one camera from a group: it streams live HLS video, toggles recording
 * on the server and records short voice clips from the microphone. The host calls addCameraData,
 * which selects camera 0. startCamera then builds a CameraPresenter and a fresh ExoPlayer and
 * wires every button. Playback runs through an HlsMediaSource whose load callbacks drive the
 * spinner, the error text and the play button. The presenter reports back through the
 * CameraListener methods, which update the recording controls or pass on an upload error. Most
 * behaviour hangs on shared fields: cameraData, presenter, player, and the flags enablePlay,
 * isRecodingVideo, isRecordingAudio and goToFullScreen. Focus loss, detaching or switching cameras
 * stops playback through pauseCamera or onPuase.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.AliasSensorInteractor;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.presentation.adapter.ListCamerasAdapter;
import com.lanvato.apps.hogar.presentation.presenter.CameraPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.Stream;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Vista de la Camara
 */
public class CameraView extends LinearLayout implements  CameraPresenter.CameraListener,
        BaseActivity.SnackBarRetry,ConnectionClassManager.ConnectionClassStateChangeListener{

    /**
     * Host callbacks, set in addCameraData. setAlias checks it for null before use.
     */
    CameraViewListener listener;
    /**
     * Every camera the selector can switch to. It is null until addCameraData runs, and
     * onAttachedToWindow uses that null to skip registering for bandwidth changes.
     */
    private CamerasGroup cameraGroup;
    Camera camera;
    /**
     * Replaced by startCamera on every camera switch, so recording and audio calls always go to
     * the camera now shown.
     */
    CameraPresenter presenter;
    CameraViewModel cameraData;
    Context mContext;

    /**
     * Path of the last audio clip. The empty string means no clip is pending, and
     * stopAudioRecording checks for it before touching the file.
     */
    String mAudioRecFileName = "";
    /**
     * Non-null only after startAudioRecording has reached prepare successfully, until
     * stopAudioRecording releases it. Touch-up handling relies on this to avoid stopping a
     * recorder that never started.
     */
    MediaRecorder mRecorder = null;
    /**
     * Clip waiting for upload. It is kept after a failed upload so retry can resend it, and
     * cleared by removeFile.
     */
    File record;
    /**
     * True from onRecStarted until onRecStopped or initialStateVideo. It decides whether pausing
     * or leaving also stops the server recording.
     */
    boolean isRecodingVideo;
    boolean isRecordingAudio;
    /**
     * Gates the play button. It is false while a stream loads and goes true again on the first
     * completed segment load or on errorCamera.
     */
    boolean enablePlay = true;
    /**
     * Set when full screen opens, so the focus loss and pause that follow do not stop a running
     * server recording. Cleared when window focus returns.
     */
    boolean goToFullScreen = false;
    /**
     * One cookie store shared by every CameraView. createPlayer installs it as the process-wide
     * CookieHandler.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    SimpleExoPlayer player;

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public CameraView(Context context) {
        super(context);
        init(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * mContext must be assigned before the Camera holder is built, because the Camera constructor
     * reads the outer mContext for the alert colours.
     */
    private void init(Context context){
        View v =  inflate(context, R.layout.camera_layout, this);
        mContext = context;
        camera = new Camera(v,context);
    }



    /**
     * Entry point; it must run before any playback or recording call, since startCamera reads
     * cameraGroup. The group needs at least one camera, because camera 0 is loaded straight away.
     */
    public void addCameraData(CamerasGroup cameraGroup, CameraViewListener listener) {

        this.cameraGroup = cameraGroup;
        this.listener = listener;


        // The player's width is known only after layout, so the 16:9 resize waits for the first
        // global layout. The listener then removes itself so it runs only once.
        ViewTreeObserver vto = camera.layoutPlayer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                camera.layoutPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resizeCamera();
            }
        });

        // Removing before registering keeps a second addCameraData call from registering this view
        // twice.
        ConnectionClassManager.getInstance().remove(this);
        ConnectionClassManager.getInstance().register(this);
        startCamera(0);
    }

    /**
     * cameraStart indexes cameraGroup.getCams(). A new presenter is bound to that camera's id, so
     * earlier presenter callbacks no longer drive requests for the new camera.
     */
    public void startCamera(int cameraStart) {
        cameraData = cameraGroup.getCams().get(cameraStart);
        presenter = new CameraPresenter(this,cameraData.getId(),mContext);
        customizeViewCamera();
    }

    /**
     * Sets the height to width × 9 / 16 with integer division; for example, a width of 1080 gives
     * 9720 / 16 = 607.
     */
    private void resizeCamera(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) camera.layoutPlayer.getLayoutParams();
        params.height = camera.layoutPlayer.getWidth() * 9 / 16;
        camera.layoutPlayer.setLayoutParams(params);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 1000 ms on the main looper before resizing, so the layout has taken its new width
        // after a rotation when resizeCamera reads it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resizeCamera();
            }
        }, 1000L);
    }

    public void customizeViewCamera(){
        if(camera != null) {
            // Rebuilds the player for each camera; createPlayer releases the previous one first.
            createPlayer();
            if (cameraData.isAudioSupport()) {
                camera.btnGrabarAudio.setVisibility(VISIBLE);
            } else {
                camera.btnGrabarAudio.setVisibility(GONE);
            }

            // Status is compared with the localized R.string.off text. An off camera hides play
            // and the controls and shows the disconnect alert with an orange icon.
            if (cameraData.getStatus().equals(mContext.getString(R.string.off))) {
                camera.btnPlay.setVisibility(GONE);
                camera.containerMediaController.setVisibility(GONE);
                camera.alertCameraDisconect.setVisibility(VISIBLE);
                camera.iconCam.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                camera.btnPlay.setVisibility(VISIBLE);
                camera.containerMediaController.setVisibility(VISIBLE);
                camera.alertCameraDisconect.setVisibility(GONE);
                // For an online camera the icon turns green2 while it is streaming and takes the
                // default camera colour otherwise.
                if (cameraData.isStreaming()) {
                    camera.iconCam.setTextColor(mContext.getResources().getColor(R.color.green2));
                } else {
                    camera.iconCam.setTextColor(mContext.getResources().getColor(R.color.color_icon_camera));
                }
            }

            if (cameraData.getTitle(mContext) != null) {
                camera.camName.setText(Utils.toLowerCase(cameraData.getTitle(mContext)));
            }

            if (cameraData.isConnectionProblems()) {
                camera.problemsConexionCamara.setVisibility(VISIBLE);
            } else {
                camera.problemsConexionCamara.setVisibility(GONE);
            }
            // The set…Listener calls in this method replace any earlier listener. Switching
            // cameras re-runs them without stacking handlers, and each handler reads the current
            // cameraData.
            camera.editAlias.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setAlias();
                }
            });

            camera.imageViewBgCamera.setVisibility(VISIBLE);
            listenerChangeCamera();
            listenerVideo();
            listenerAudio();
            listenerCamera();
            listenerFullScreen();
        }else{
            camera.progressBarLoadCamera.setVisibility(GONE);
            enablePlay = false;
        }
    }

    /**
     * The popup lists all cameras in the group. Choosing the one already shown, compared by id,
     * only dismisses the popup.
     */
    private void listenerChangeCamera(){
        camera.cameraSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final ListPopupWindow lpw = new ListPopupWindow(mContext);
                lpw.setAdapter(new ListCamerasAdapter(cameraGroup.getCams(),mContext));
                lpw.setAnchorView(camera.cameraSelector);
                lpw.setWidth(CustomizationFactory.getCustomization().getCameraViewListPopupWindowWidth());
                lpw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                lpw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        lpw.dismiss();
                        if(!cameraGroup.getCams().get(i).getId().equals(cameraData.getId())){
                            loadOtherCamera(i);
                        }
                    }
                });
                lpw.show();
            }
        });
    }

    /**
     * onPuase must come first: it stops audio, any server recording and the player while
     * cameraData and presenter still point at the old camera. startCamera then replaces both.
     */
    private void loadOtherCamera(int i){
        onPuase();
        startCamera(i);
    }

    /**
     * The dialog is pre-filled with the current title unless that title equals the no_title text,
     * ignoring case, in which case it opens empty.
     */
    private void setAlias(){

        String title = "";
        if (!cameraData.getTitle(mContext).equalsIgnoreCase(mContext.getString(R.string.no_title))) {
            title = cameraData.getTitle(mContext);
        }
        final String finalTitle = title;

        final CustomDialog dialog =  new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(final String alias) {
                // No request is sent when the alias differs only in case. For example, "Salon" and
                // "salon" count as unchanged.
                if(!finalTitle.equalsIgnoreCase(alias)) {
                    // The waiting indicator started here is stopped in both the success and error
                    // callbacks.
                    Controller.getInstance().startWaiting(mContext.getString(R.string.loading));
                    new AliasSensorInteractor(new PresenterListener<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            Controller.getInstance().stopWaiting();
                            camera.camName.setText(Utils.toLowerCase(alias));

                            if(listener != null){
                                listener.onUpdateAlias(cameraData,alias);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            Controller.getInstance().stopWaiting();
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    },mContext).setAlias(new AliasSensorVO(alias),cameraData.getId());
                }
            }

            @Override
            public void cancel() {

            }
        }, mContext.getString(R.string.sensor_name), title);

        dialog.setHintText(mContext.getString(R.string.hint_name_sensor));

        dialog.setType(2);
        dialog.show();
    }

    /**
     * The button's text is its state. While it shows ho_play a tap plays; otherwise a tap pauses.
     * Taps are ignored while enablePlay is false, that is, during loading.
     */
    private void listenerCamera(){
        camera.btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enablePlay) {
                    if (camera.btnPlay.getText().equals(mContext.getString(R.string.ho_play))) {
                        playCamera();
                    } else {
                        pauseCamera();
                        // Pausing while recording clicks the record toggle. That toggle sees the
                        // fa_stop label and asks the presenter to stop the recording.
                        if (isRecodingVideo) {
                            camera.lyGrabarVideo.performClick();
                        }
                    }
                }
            }
        });

    }

    /**
     * The flag is set before notifying the host, so the focus loss that follows neither stops
     * playback nor ends the recording. The Stream carries the camera and whether it is recording.
     */
    private void listenerFullScreen() {
        camera.btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFullScreen = true;
                listener.goToFullScreen(new Stream(cameraData, isRecodingVideo));
            }
        });
    }

    public void createPlayer(){
        // Installs the shared cookie manager only if it is not already the default, which sets the
        // process-wide handler at most once per change.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // The old player is released before the field is overwritten; otherwise its decoders and
        // threads would stay alive.
        if (player != null) {
            player.release();
        }
        player = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultTrackSelector(), new DefaultLoadControl(), null);
        camera.simpleExoPlayerView.setPlayer(player);
        // The built-in controller is hidden because this view supplies its own play, record and
        // full-screen buttons.
        camera.simpleExoPlayerView.setUseController(false);
    }


    public void playCamera(){

        // Shows the cross-connection warning when the cached hub status reports it, and hides it
        // when there is no cached status.
        if(MemCache.getInstance(mContext).getHubStatusVO() != null && MemCache.getInstance(mContext).getHubStatusVO().isCrossConnectionProblems())
            camera.problemsConexionCross.setVisibility(VISIBLE);
        else
            camera.problemsConexionCross.setVisibility(GONE);

        // Sampling feeds the connection-class manager, whose quality changes arrive at
        // onBandwidthStateChange. pauseCamera and onPuase stop it.
        DeviceBandwidthSampler.getInstance().startSampling();
        enablePlay = false;
        camera.imageViewBgCamera.setVisibility(GONE);
        camera.textErrorLoadCamera.setVisibility(GONE);
        camera.progressBarLoadCamera.setVisibility(VISIBLE);
        camera.progressBarLoadCamera.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.orange), android.graphics.PorterDuff.Mode.MULTIPLY);
        DataSource.Factory mediaDataSourceFactory = ((App) mContext.getApplicationContext()).buildDataSourceFactory();
        // Parameter 5 is the minimum retry count for loadable errors. new Handler() binds to the
        // calling thread's looper, and the callbacks below run on that looper when they update
        // views.
        MediaSource videoSource = new HlsMediaSource(Uri.parse(cameraData.getUrl()),
                mediaDataSourceFactory, 5, new Handler(),
                new AdaptiveMediaSourceEventListener() {
                    @Override
                    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {

                    }

                    @Override
                    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
                        // Any completed load hides the spinner and re-enables the button. Only a
                        // load that brought bytes clears the error count, so empty responses still
                        // add up towards the limit.
                        camera.progressBarLoadCamera.setVisibility(GONE);
                        enablePlay = true;
                        if (bytesLoaded != 0) contErrors = 0;
                    }

                    @Override
                    public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {

                    }

                    @Override
                    public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
                        // The count is a field shared across plays and cameras. Errors 1 to 5 are
                        // tolerated; the 6th without a non-empty load in between resets the count,
                        // shows the error text and reports the failure to the Controller.
                        contErrors++;
                        if (contErrors > 5) {
                            contErrors = 0;
                            errorCamera();
                            // For HTTP 403 the failing URI is also appended to a file through the
                            // SDK helper and logged. The same showErrorPlayCamera call then runs,
                            // and the method returns early.
                            if (error instanceof HttpDataSource.InvalidResponseCodeException) {
                                HttpDataSource.InvalidResponseCodeException invalid = (HttpDataSource.InvalidResponseCodeException) error;
                                if (invalid.responseCode == 403) {
                                    com.melrotra.apps.tresollos.sdk.utils.Utils.appendStringToFile("Origen: " + dataSpec.uri.toString() + " No se informa al usuario", 403);
                                    Log.d("Error403", "Origen: " + dataSpec.uri.toString() + " No se informa al usuario");
                                    Controller.getInstance().showErrorPlayCamera();
                                    return;
                                }
                            }
                            Controller.getInstance().showErrorPlayCamera();
                        }
                    }

                    @Override
                    public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {

                    }

                    @Override
                    public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {

                    }
                });
        // playWhenReady is set before prepare, so playback starts as soon as enough is buffered.
        camera.simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
        camera.simpleExoPlayerView.getPlayer().prepare(videoSource);
        // The button switches to pause right away, before any data arrives. enablePlay blocks taps
        // until loading finishes.
        showPause();
    }

    int contErrors = 0;

    /**
     * Returns the controls to the idle state: it hides the spinner, shows the error text, allows
     * taps again and restores the play label with the background image.
     */
    private void errorCamera(){
        camera.progressBarLoadCamera.setVisibility(GONE);
        camera.textErrorLoadCamera.setVisibility(VISIBLE);
        enablePlay = true;
        showPlay();
    }


    @Override
    public void onLiveFile(String cameraUrl) {

    }

    public void showPause(){
        camera.btnPlay.setText(mContext.getString(R.string.ho_pause));
        camera.btnPlay.setPadding(0, 0, 0, 0);
    }

    /**
     * Besides the label, it brings back the background image that covers the player while it is
     * stopped.
     */
    public void showPlay(){
        camera.imageViewBgCamera.setVisibility(VISIBLE);
        camera.btnPlay.setText(mContext.getString(R.string.ho_play));
        int paddingDp = App.getPXfromDP(5, mContext);
        camera.btnPlay.setPadding(paddingDp, 0, 0, 0);
    }

    /**
     * Does nothing when the camera has no record URL. The label fa_stop means recording is on. The
     * label changes only in onRecStarted and onRecStopped, after the presenter answers.
     */
    private void listenerVideo() {
        camera.lyGrabarVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraData.getUrlRec() != null && !cameraData.getUrlRec().equals("")) {
                    if (camera.btnGrabarVideo.getText().equals(mContext.getString(R.string.fa_stop))) {
                        Vibrator v2 = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        v2.vibrate(25);
                        // The id is the text between "live/" and "/rec_stop"; the +5 skips the
                        // five characters of "live/". For example, …/live/cam7/rec_stop gives
                        // cam7.
                        presenter.stopRec(cameraData.getUrlStop().substring(cameraData.getUrlStop().indexOf("live/") + 5, cameraData.getUrlStop().indexOf("/rec_stop")));
                    } else {
                        Vibrator v2 = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        v2.vibrate(75);
                        // The same extraction ends at "/rec", so …/live/cam7/rec gives cam7. Start
                        // vibrates for 75 ms and stop for 25 ms.
                        presenter.startRec(cameraData.getUrlRec().substring(cameraData.getUrlRec().indexOf("live/") + 5, cameraData.getUrlRec().indexOf("/rec")));
                    }
                }
            }
        });
    }

    private void listenerAudio() {
        // Press and hold to talk: ACTION_DOWN starts a clip and ACTION_UP or ACTION_CANCEL ends
        // it. Returning true on DOWN is what makes Android deliver the later UP; other actions
        // return false.
        camera.btnGrabarAudio.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                boolean result = false;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isRecordingAudio = true;
                    camera.btnGrabarAudio.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    camera.txtGrabarAudio.setVisibility(VISIBLE);
                    camera.imgGrabarAudio.setVisibility(VISIBLE);
                    startAudioRecording();
                    result  = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isRecordingAudio = false;
                    camera.btnGrabarAudio.setTextColor(mContext.getResources().getColor(R.color.grey1));
                    camera.txtGrabarAudio.setVisibility(GONE);
                    camera.imgGrabarAudio.setVisibility(GONE);
                    //Animacion
                    Animation animFadeIn = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
                    camera.btnPlay.setAnimation(animFadeIn);
                    camera.btnPlay.setVisibility(VISIBLE);

                    // mRecorder is null when prepare failed, so stop runs only for a recorder that
                    // actually started.
                    if (mRecorder != null) {
                        stopAudioRecording();
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * The file name is the current time down to the second, so two clips started in the same
     * second share a name. Adding 0 days leaves the calendar unchanged.
     */
    public void startAudioRecording() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        final String now = dateFormat.format(cal.getTime());

        mAudioRecFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mAudioRecFileName += "/tresollosr/media/audio/audio_" + now + ".mp3";

        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then format, then output file and encoder,
        // then prepare and start. Otherwise it throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mAudioRecFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // If prepare fails the recorder is freed and nulled, and nothing plays or vibrates. The
        // touch handler has already switched the UI to recording mode.
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("AUDIO REC", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(75);
        mRecorder.start();

        // A blinking indicator: alpha goes from 0 to 1 over 1000 ms and repeats without end.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(20);
        anim.setRepeatCount(Animation.INFINITE);
        camera.imgGrabarAudio.startAnimation(anim);

        //Animacion
        Animation animFadeOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        camera.btnPlay.setAnimation(animFadeOut);
        camera.btnPlay.setVisibility(INVISIBLE);
        // The chronometer base is now. stopAudioRecording subtracts it from the clock to get the
        // clip length.
        camera.txtGrabarAudio.setBase(SystemClock.elapsedRealtime());
        camera.txtGrabarAudio.setFormat("%s");
        camera.txtGrabarAudio.start();

        Log.i("audio", mAudioRecFileName);
    }

    public void stopAudioRecording() {
        // stop throws when the recorder captured no valid data, for example on a very short press.
        // Catching it lets release and cleanup still run.
        try {
            mRecorder.stop();
        } catch (Exception ex) {
            Log.d("CameraView", ex.getLocalizedMessage());
        }
        mRecorder.release();
        mRecorder = null;

        camera.txtGrabarAudio.stop();
        long elapsedMillis = SystemClock.elapsedRealtime() - camera.txtGrabarAudio.getBase();
        // Whole seconds, rounded down; for example, 3999 ms gives 3.
        int time = (int) elapsedMillis / 1000;


        clearAnimation();
        Vibrator v2 = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v2.vibrate(25);

        if(!"".equals(mAudioRecFileName)) {
            record = new File(mAudioRecFileName);
            // Only clips longer than 3 seconds, that is at least 4000 ms, are uploaded, and only
            // when the camera has an audio URL. The +6 skips "audio/" to get the upload id.
            // Shorter clips are deleted at once.
            if (time > 3 && cameraData.getUrlAudio() != null) {
                presenter.postAudio(cameraData.getUrlAudio().substring(cameraData.getUrlAudio().indexOf("audio/") + 6), record);
            } else {
                removeFile();
            }
        }
    }

    /**
     * Requires record to be non-null. Both callers, stopAudioRecording and onAudioPosted, set it
     * first.
     */
    public void removeFile(){
        record.delete();
        record = null;
        mAudioRecFileName = "";
    }

    /**
     * Re-registers after a detach has removed it, but only once addCameraData has supplied a
     * group.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cameraGroup != null) {
            ConnectionClassManager.getInstance().remove(this);
            ConnectionClassManager.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops recordings and playback before unregistering, so nothing keeps running for a view
        // that is off screen.
        onPuase();
        ConnectionClassManager.getInstance().remove(this);
        super.onDetachedFromWindow();
    }

    /**
     * Detiene grabaciones y reproduccion en curso
     */
    private void onPuase() {
        // Stops in this order: audio clip, then server recording unless full screen is opening,
        // then reset of both flags, then the player.
        if (isRecordingAudio && mRecorder != null) {
            stopAudioRecording();
        }

        if (isRecodingVideo && !goToFullScreen) {
            presenter.stopRec(cameraData.getUrlStop().substring(cameraData.getUrlStop().indexOf("live/") + 5, cameraData.getUrlStop().indexOf("/rec_stop")));
        }

        initialStateVideo();
        initialStateAudio();
        if (player != null) {
            // The label still showing pause means playback was running, which is the only case in
            // which sampling is stopped here.
            if (!camera.btnPlay.getText().equals(mContext.getString(R.string.ho_play))) {
                DeviceBandwidthSampler.getInstance().stopSampling();
            }
            player.stop();
            showPlay();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus pauses the stream unless the Controller reports loading. Regaining focus
        // clears goToFullScreen, so later pauses stop the server recording again.
        if (!hasWindowFocus && !Controller.getInstance().isLoading()) {
            pauseCamera();
            camera.imageViewBgCamera.setVisibility(VISIBLE);
        } else {
            goToFullScreen = false;
        }
    }

    /**
     * Unlike onPuase, this leaves recordings and their flags untouched; only the stream stops.
     */
    public void pauseCamera() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        if (player != null) {
            player.stop();
            showPlay();
        }
    }


    /**
     * Resets the record toggle to idle, with the fa_circle icon and the rec label, and shows the
     * background image.
     */
    public void initialStateVideo() {
        isRecodingVideo = false;
        camera.btnGrabarVideo.setText(mContext.getString(R.string.fa_circle));
        camera.btnGrabarVideo.setTextColor(mContext.getResources().getColor(R.color.color_rec));
        camera.txtGrabarVideo.setText(mContext.getString(R.string.rec));
        camera.imageViewBgCamera.setVisibility(VISIBLE);
    }

    public void initialStateAudio() {
        isRecordingAudio = false;
    }



    // Metodos del CameraListener
    @Override
    public void onSuccess(ResponseBody data) {


    }

    /**
     * The presenter confirmed the start. The toggle flips to stop, and playCamera starts or
     * restarts the stream so the recording is visible.
     */
    @Override
    public void onRecStarted() {
        isRecodingVideo = true;
        camera.btnGrabarVideo.setText(mContext.getString(R.string.fa_stop));
        camera.txtGrabarVideo.setText(mContext.getString(R.string.stop));
        playCamera();
    }

    /**
     * Only the record controls reset; playback keeps running.
     */
    @Override
    public void onRecStopped() {
        camera.btnGrabarVideo.setText(mContext.getString(R.string.fa_circle));
        camera.btnGrabarVideo.setTextColor(mContext.getResources().getColor(R.color.color_rec));
        camera.txtGrabarVideo.setText(mContext.getString(R.string.rec));
        isRecodingVideo = false;

    }

    @Override
    public void onRecFile() {

    }

    @Override
    public void onAudioPosted() {
        // The upload succeeded, so the local clip is deleted and forgotten.
        removeFile();
    }

    @Override
    public void startLoading(int type) {

    }

    @Override
    public void stopLoading(int type) {

    }

    @Override
    public void onError(int type, String msgError) {
        // With a clip still pending, the error goes through a snackbar tied to this view's
        // SnackBarRetry, whose retry resends the clip; other errors show a toast.
        if(record != null){
            Controller.getInstance().showSnackBar(this, msgError);
        }else{
            Toast.makeText(mContext, msgError, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void retry() {
        // Resends only while a presenter, a pending clip and an audio URL all exist, with the same
        // id extraction as stopAudioRecording.
        if(presenter != null && record != null && cameraData.getUrlAudio() != null) {
            presenter.postAudio(cameraData.getUrlAudio().substring(cameraData.getUrlAudio().indexOf("audio/") + 6), record);
        }
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        // A toast appears each time quality changes to POOR; the other levels are ignored.
        if(bandwidthState == ConnectionQuality.POOR){
            Toast.makeText(mContext, R.string.poor_connection_internet, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Implemented by the host; it receives full-screen requests and confirmed alias changes.
     */
    public interface CameraViewListener{
        void goToFullScreen(Stream stream);
        void onUpdateAlias(CameraViewModel camera,String alias);
    }

    /**
     * Encapsula todas los view del layout a mostrar
     */
    public class Camera{
        @Bind(R.id.cam_name) public TextView camName;
        @Bind(R.id.edit_alias) public TextView editAlias;
        @Bind(R.id.problemsConexionCamara) public ImageView problemsConexionCamara;
        @Bind(R.id.problemsConexionCross) public ImageView problemsConexionCross;
        @Bind(R.id.layoutPlayer) public RelativeLayout layoutPlayer;
        @Bind(R.id.btn_pause_mascotas_cam) public TextView btnPlay;
        @Bind(R.id.containerMediaController) public RelativeLayout  containerMediaController;
        /**
         * The record toggle is the view with id current_time.
         */
        @Bind(R.id.current_time) public LinearLayout lyGrabarVideo;
        @Bind(R.id.alertCameraDisconect) public LinearLayout alertCameraDisconect;
        @Bind(R.id.alertCameraDisconectIcon) public TextView alerDisconectIcon;
        @Bind(R.id.alertCameraDisconectText) public TextView alerDisconectText;
        @Bind(R.id.camera_selector) public LinearLayout cameraSelector;
        @Bind(R.id.btn_grabar_video) public TextView btnGrabarVideo;
        @Bind(R.id.txt_grabar_video) public TextView txtGrabarVideo;
        @Bind(R.id.btn_grabar_audio) public TextView btnGrabarAudio;
        @Bind(R.id.btn_full_screen) public View btnFullScreen;

        /**
         * A Chronometer that shows the running length of the audio clip and supplies its start
         * time.
         */
        @Bind(R.id.txt_grabar_audio) public Chronometer txtGrabarAudio;
        @Bind(R.id.img_grabar_audio) public TextView imgGrabarAudio;

        @Bind(R.id.icon_cam) public TextView iconCam;
        @Bind(R.id.progressBarLoadCamera) public ProgressBar progressBarLoadCamera;
        @Bind(R.id.textErrorLoadCamera) public TextView textErrorLoadCamera;
        @Bind(R.id.imageViewBgCamera) public ImageView imageViewBgCamera;
        @Bind(R.id.videoView) public SimpleExoPlayerView simpleExoPlayerView;

        /**
         * Fields are bound first, because every line below uses them. When the configured skin
         * matches the string checked here the background image changes. A NullPointerException
         * anywhere in the configuration chain keeps the default image. The alert colours use the
         * outer mContext, which init assigns before building this holder.
         */
        public Camera(View v,Context context) {
            ButterKnife.bind(this, v);
            try {
                MobileApiMultiService mobileApiMultiService = ConfigurationManager.sharedInstance(context).getConfigurationData().getMobileApiMultiService();
                if (mobileApiMultiService.getSkin().equals("cofano")){
                    imageViewBgCamera.setImageDrawable(context.getDrawable(R.drawable.bg_camera_cofano));
                }
            } catch (NullPointerException ex) {
                Log.d("Camera", ex.getLocalizedMessage());
            }
            txtGrabarVideo.setTypeface(null, Typeface.BOLD);

            alerDisconectIcon.setTextColor(CustomizationFactory.getCustomization().getAlertCameraDisconnectColor(mContext));
            alerDisconectText.setTextColor(CustomizationFactory.getCustomization().getAlertCameraDisconnectColor(mContext));
        }
    }
}
