/*
 * Runs camera actions for one camera id through a CameraInteractor and mirrors their progress on
 * screen. Each action opens the Controller's waiting dialog with its own message and calls
 * startLoading with its code. Every interactor callback except onSuccess calls finishStarting,
 * which stops the waiting dialog and calls stopLoading(0), and then forwards the event to the
 * listener. Any interactor error is reported as ON_CAMERA with the connection error text.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.CameraInteractor;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CameraPresenter {

    /**
     * Codes given to startLoading and onError; finishing always passes 0, not the code the action
     * started with.
     */
    public final static int ON_CAMERA = 1;
    public final static int REC_START = 2;
    public final static int REC_STOP = 3;
    public final static int SEND_AUDIO = 4;
    CameraListener mListener;
    CameraInteractor camInteractor;
    String idCamera;
    private Context mContext;

    public CameraPresenter(final CameraListener listener, String idCam, Context context) {


        mListener = listener;
        this.idCamera = idCam;
        mContext = context;

        camInteractor = new CameraInteractor(new CameraInteractor.CameraListener() {
            // onSuccess from the interactor is ignored here, so it neither closes the waiting
            // dialog nor reaches the listener.
            @Override
            public void onSuccess(ResponseBody pack) {

            }

            @Override
            public void onLiveFile(String URL) {

                finishStarting();
                mListener.onLiveFile(URL);
            }

            @Override
            public void onRecStarted() {

                finishStarting();
                mListener.onRecStarted();
            }

            @Override
            public void onRecStopped() {

                finishStarting();
                mListener.onRecStopped();
            }

            @Override
            public void onRecFile() {
                finishStarting();
                mListener.onRecFile();
            }

            @Override
            public void onAudioPosted() {
                finishStarting();
                mListener.onAudioPosted();
            }

            @Override
            public void onError(String error) {

                finishStarting();
                mListener.onError(ON_CAMERA, mContext.getString(R.string.conexion_error));
            }
        }, idCam, context);
    }


    public void startRec(String dId) {

        Controller.getInstance().startWaiting(mContext.getString(R.string.init_recording));
        mListener.startLoading(REC_START);
        camInteractor.startRec(dId);
    }

    public void stopRec(String dId) {

        Controller.getInstance().startWaiting(mContext.getString(R.string.pause_recording));
        mListener.startLoading(REC_STOP);
        camInteractor.stopRec(dId);
    }

    public void postAudio(String dId, File file) {

        Controller.getInstance().startWaiting(mContext.getString(R.string.sending_audio));
        mListener.startLoading(SEND_AUDIO);

        // The map key closes the quoted part name after file and adds a filename attribute; for
        // voice.m4a it reads file"; filename="voice.m4a.
        String dest = "file\"; filename=\"" + file.getName();
        // The whole file becomes the part body, with media type multipart/form-data.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> map = new HashMap<>();
        map.put(dest, body);
        camInteractor.postAudio(dId, map);
    }

    /**
     * Shared by all result callbacks, so success and error end the same waiting dialog and loading
     * state.
     */
    private void finishStarting() {

        Controller.getInstance().stopWaiting();
        mListener.stopLoading(0);
    }

    public interface CameraListener extends ViewListener {

        void onSuccess(ResponseBody vo);

        void onLiveFile(String URL);

        void onRecStarted();

        void onRecStopped();

        void onRecFile();

        void onAudioPosted();

    }
}
