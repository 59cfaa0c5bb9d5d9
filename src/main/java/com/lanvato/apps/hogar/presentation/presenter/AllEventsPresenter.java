package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.HubEventsInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the events of the hub, of one sensor (sensorId) or of one day (day), page by page. Sensors
 * are loaded first, because each events page is turned into models together with them. Also loads
 * the per-day event counts of a period for the calendar.
 */
public class AllEventsPresenter {

    public static final int GET_ALL_EVENTS = 33;
    public static final int GET_CALENDAR_EVENTS = 34;

    private AllEventsListener mListener;
    private Context mContext;
    private Calendar day;
    private SensorsInteractor sensorsInteractor;
    private HubEventsInteractor mEventsInteractor;
    private List<SensorVO> listSensors;

    public AllEventsPresenter(String sensorId, Calendar day, AllEventsListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        this.day = day;

        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> response) {
                listSensors = response;
                mEventsInteractor.getEventsPage(1, getDay());
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, msg);
            }
        }, mContext);

        mEventsInteractor = new HubEventsInteractor(sensorId, new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onResponse(List<HubEventVO> response) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onLastEvents(EventModel.fromVO(listSensors, response, mContext));
            }

            @Override
            public void onError(int status, String msgError, Context context) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, msgError);
            }
        });
    }

    /**
     * The day is handed over as a copy, because the events request moves the calendar it is given
     * to the start of the day.
     */
    private Calendar getDay() {
        return day != null ? (Calendar) day.clone() : null;
    }

    /**
     * First page, after the sensors.
     */
    public void getEvents(boolean spinner) {
        if (spinner) {
            mListener.startLoading(GET_ALL_EVENTS);
        }
        sensorsInteractor.getSensors();
    }

    /**
     * Further pages reuse the sensors of the last getEvents and start no spinner.
     */
    public void getOtherPage(int page) {
        mEventsInteractor.getEventsPage(page, getDay());
    }

    /**
     * Event counts per day between two instants (epoch milliseconds), for the calendar.
     */
    public void getCalendarEvents(long startingDate, long endingDate) {
        MemCache.getInstance(mContext).getCalendarEvents(startingDate, endingDate, new ModelListener<HashMap<String, EventCalendarVO>>() {
            @Override
            public void onSuccess(HashMap<String, EventCalendarVO> response) {
                mListener.onCalendarEvents(response);
            }

            @Override
            public void onError(String error) {
                mListener.onError(GET_CALENDAR_EVENTS, error);
            }
        });
    }

    public interface AllEventsListener extends ViewListener {

        void onLastEvents(List<EventModel> lastEvents);

        void onCalendarEvents(HashMap<String, EventCalendarVO> data);
    }
}
