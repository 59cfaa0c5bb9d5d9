/*
 * Loads a sensor's records in two chained requests. Cameras come first and are converted and
 * cached in cams. Then page 1 of the sensor's events is fetched and merged with those cameras into
 * EventModel items for the listener. getOtherPage skips the camera step and reuses cams, so it
 * relies on an earlier getRecords having succeeded.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.CamerasInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorRecordsInteractor;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class RecordsPresenter {

    /**
     * Request code shared by both stages for loading and error callbacks.
     */
    public static final int GET_RECORDS_SENSOR = 0x21;

    public interface RecordsListener extends ViewListener {

        void onRecordsSuccess(List<EventModel> cameras);
    }

    /**
     * Written only by the camera callback and read when each events page is converted.
     */
    List<CameraViewModel> cams;
    private RecordsListener mListener;
    private SensorRecordsInteractor mEventsInteractor;
    private CamerasInteractor mCameraInteractor;
    private Context mContext;

    /**
     * Global constructor
     *
     * @param mIdSensor
     * @param listener  ViewListener
     */
    public RecordsPresenter(String mIdSensor, RecordsListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        mCameraInteractor = new CamerasInteractor(new SimpleListener<List<CameraVO>>() {
            @Override
            public void onResponse(List<CameraVO> response) {
                cams = CameraViewModel.fromVO(response, mContext);
                // The events request starts only after the cameras arrive. mEventsInteractor is
                // assigned below, but this callback runs after the constructor has finished.
                mEventsInteractor.getRecordsPage(1);
            }

            @Override
            public void onError(int type, String msgError, Context context) {
                // A camera failure ends the chain, so no events are requested.
                mListener.stopLoading(GET_RECORDS_SENSOR);
                mListener.onError(GET_RECORDS_SENSOR, msgError);
            }
        }, mContext);

        mEventsInteractor = new SensorRecordsInteractor(mIdSensor, new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onResponse(List<HubEventVO> response) {
                mListener.stopLoading(GET_RECORDS_SENSOR);
                // Each page, including those fetched through getOtherPage, is merged with the same
                // cached camera list.
                mListener.onRecordsSuccess(EventModel.fromVOCameras(cams, response, mContext));
            }

            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.stopLoading(GET_RECORDS_SENSOR);
                mListener.onError(GET_RECORDS_SENSOR, msgError);
            }
        }, mContext);
    }

    /**
     * Initial petition of sensor records list
     */
    public void getRecords(Boolean spinner) {
        if (spinner) {
            mListener.startLoading(GET_RECORDS_SENSOR);
        }
        // The chain begins with cameras, not records; the spinner is stopped only when the events
        // stage finishes or either stage fails.
        mCameraInteractor.getCameras();
    }

    public void getOtherPage(int page) {
        // No startLoading is sent here, but the response callback still calls stopLoading. Pages
        // are numbered from 1, matching the first request.
        mEventsInteractor.getRecordsPage(page);
    }
}
