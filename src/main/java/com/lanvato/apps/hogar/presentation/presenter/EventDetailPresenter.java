/*
 * Finds one hub event for the detail screen and loads the camera list and record actions that go
 * with it. getEventDetail first fetches the sensors, then requests hub events page by page. Each
 * page is turned into EventModels using the stored sensor list and searched for eventID. The
 * search stops at a match, at an empty or null page, or at an error. The shared fields listSensors
 * and pageSensorsRetrieved carry state between these asynchronous callbacks. Cameras and the save
 * and delete record actions run separately, and each reports to its own listener.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.CamerasInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubEventsInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorRecordsInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class EventDetailPresenter {

    private static final String TAG = "HomePresenter";
    /**
     * Request codes passed to startLoading, stopLoading and onError so the view can tell the
     * camera load from the event search; the sensor step reports under GET_ALL_EVENTS because it
     * is the first half of that search.
     */
    public static final int GET_CAMERAS = 1;
    public static final int GET_SENSORS_INTERACTOR = 14;
    public static final int GET_ALL_EVENTS = 33;
    /**
     * Next events page to request. It is set to -1 once the event is found, which stops further
     * paging, as does an empty page.
     */
    int pageSensorsRetrieved = 1;
    private final String eventID;
    private Context mContext;
    private CamerasInteractor mCameraInteractor;
    SensorsInteractor sensorsInteractor;
    private HubEventsInteractor mEventsInteractor;

    private EventDetailListener mListener;

    /**
     * Sensors fetched at the start of each search; every events page is converted together with
     * this list, so it has to be set before the first page is requested.
     */
    private List<SensorVO> listSensors;

    public EventDetailPresenter(String eventID, EventDetailListener listener, Context context) {
        this.mListener = listener;
        this.eventID = eventID;
        this.mContext = context;
        mCameraInteractor = new CamerasInteractor(new SimpleListener<List<CameraVO>>() {
            @Override
            public void onResponse(List<CameraVO> response) {
                mListener.stopLoading(GET_CAMERAS);
                mListener.onCameras(CameraViewModel.fromVO(response, mContext));
            }

            @Override
            public void onError(int status, String msgError, Context context) {
                mListener.stopLoading(GET_CAMERAS);
                mListener.onError(GET_CAMERAS, msgError);
            }
        }, mContext);

        // Paging starts only in this success callback because EventModel.fromVO needs listSensors.
        // It calls mEventsInteractor, which is assigned further down in this constructor; that
        // works because getSensors runs only from getEventDetail, after construction has finished.
        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> response) {
                listSensors = response;
                pageSensorsRetrieved = 1;
                mEventsInteractor.getEventsPage(pageSensorsRetrieved, null);
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, msg);
            }
        }, mContext);

        mEventsInteractor = new HubEventsInteractor(null, new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onResponse(List<HubEventVO> response) {

                // Example: page 1 holds 20 events and none matches, so the page becomes 2 and is
                // requested. Page 2 comes back empty, so the search ends with only stopLoading and
                // with neither eventRetrieved nor onError.
                List<EventModel> model = EventModel.fromVO(listSensors, response, mContext);
                boolean eventRetrieved = checkEvents(model);
                if (eventRetrieved) {
                    pageSensorsRetrieved = -1;
                    mListener.stopLoading(GET_ALL_EVENTS);

                } else if (pageSensorsRetrieved!=-1 && response != null && !response.isEmpty()){
                    pageSensorsRetrieved++;
                    mEventsInteractor.getEventsPage(pageSensorsRetrieved, null);


                } else {
                    mListener.stopLoading(GET_ALL_EVENTS);
                }
            }

            @Override
            public void onError(int status, String msgError, Context context) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, msgError);
            }
        });

    }

    /**
     * Scans the converted page in order and compares ids ignoring case. It reports the first match
     * to the listener before returning true, so later duplicates are not reported. An empty list
     * returns false.
     */
    public boolean checkEvents(List<EventModel> response) {

        for (EventModel event : response) {
            if (event.getId().equalsIgnoreCase(eventID)) {
                mListener.eventRetrieved(event);
                return true;
            }
        }

        return false;
    }

    /**
     * The GET_ALL_EVENTS spinner stays on until a match, an empty or null page, or an error from
     * either the sensor or the events step.
     */
    public void getEventDetail() {
        mListener.startLoading(GET_ALL_EVENTS);
        sensorsInteractor.getSensors();
    }
    public void getCameras() {
        mListener.startLoading(GET_CAMERAS);
        mCameraInteractor.getCameras();
    }



    /**
     * Shows the app-wide waiting indicator while the record's saved flag changes. Both outcomes
     * clear the indicator before notifying the caller, and errors pass this presenter's context
     * rather than the callback's.
     */
    public void saveRecord(boolean save, String recordId, final DeleteRecordListener listener) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.conecting));

        SensorRecordsInteractor sensorRecordsInteractor = new SensorRecordsInteractor();

        sensorRecordsInteractor.saveRecord(save, recordId, new SimpleListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Controller.getInstance().stopWaiting();
                listener.onSaveRecordSuccess(response);
            }

            @Override
            public void onError(int status, String msgError, Context context) {
                Controller.getInstance().stopWaiting();
                listener.onError(status, msgError, mContext);
            }
        });
    }


    /**
     * Same flow as saveRecord with a different waiting message; success is also reported through
     * onSaveRecordSuccess.
     */
    public void deleteRecord(String recordId, final DeleteRecordListener listener) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.delete_recording));

        SensorRecordsInteractor sensorRecordsInteractor = new SensorRecordsInteractor();

        sensorRecordsInteractor.deleteRecord(recordId, new SimpleListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Controller.getInstance().stopWaiting();
                listener.onSaveRecordSuccess(response);
            }

            @Override
            public void onError(int status, String msgError, Context context) {
                Controller.getInstance().stopWaiting();
                listener.onError(status, msgError, mContext);
            }
        });
    }


    public interface DeleteRecordListener extends ErrorListener {
        void onSaveRecordSuccess(boolean save);
    }


    public interface EventDetailListener extends ViewListener {

        void onCameras(List<CameraViewModel> cameras);

        void eventRetrieved(EventModel event);
    }
}
