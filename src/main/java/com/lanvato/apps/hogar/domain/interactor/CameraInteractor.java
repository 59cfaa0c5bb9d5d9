/*
 * Wraps three calls of the shared VideoApiService: start recording, stop recording and upload
 * audio. Each call is enqueued asynchronously and answered through a single CameraListener.
 * VideoCallback turns a non-2xx reply into onError carrying the status code as text, and a
 * transport failure into onError carrying the exception message, so each call defines only its
 * success step. The success bodies are not read.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.datasources.net.media.VideoServiceGenerator;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts and stops a camera recording and sends it audio, through the video server.
 */
public class CameraInteractor {

    private CameraListener mListener;
    private String idCamera;
    private Context mContext;

    public CameraInteractor(CameraListener listener, String idCam, Context context) {
        this.mListener = listener;
        this.idCamera = idCam;
        this.mContext = context;
    }

    /**
     * The id argument, not the camera id stored by the constructor, is what is sent to the
     * service.
     */
    public void startRec(String id) {
        VideoServiceGenerator.getService(mContext).startRecording(id).enqueue(new VideoCallback() {
            @Override
            void onSuccess(ResponseBody body) {
                mListener.onRecStarted();
            }
        });
    }

    public void stopRec(String id) {
        VideoServiceGenerator.getService(mContext).stopRecording(id).enqueue(new VideoCallback() {
            @Override
            void onSuccess(ResponseBody body) {
                mListener.onRecStopped();
            }
        });
    }

    public void postAudio(String id, Map<String, RequestBody> audio) {
        VideoServiceGenerator.getService(mContext).uploadAudio(id, audio).enqueue(new VideoCallback() {
            @Override
            void onSuccess(ResponseBody body) {
                mListener.onAudioPosted();
            }
        });
    }

    /**
     * Being an inner class, it reports errors to the enclosing interactor's mListener.
     */
    private abstract class VideoCallback implements Callback<ResponseBody> {

        abstract void onSuccess(ResponseBody body);

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                // For example, a 404 reply reaches the listener as onError("404").
                mListener.onError(String.valueOf(response.code()));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // The message of a Throwable may be null, in which case onError receives null.
            mListener.onError(t.getMessage());
        }
    }

    /**
     * Of these callbacks this class calls only onRecStarted, onRecStopped, onAudioPosted and
     * onError, but implementers must still supply all seven.
     */
    public interface CameraListener {

        void onSuccess(ResponseBody pack);

        void onLiveFile(String URL);

        void onRecStarted();

        void onRecStopped();

        void onRecFile();

        void onAudioPosted();

        void onError(String error);
    }
}
