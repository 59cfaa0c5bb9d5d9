package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.Calendar;
import java.util.List;

/**
 * Loads the values of one measure of a sensor for the range picked in the sensor toolbar. The
 * spinner position gives the granularity and the hours before the end date, as the toolbar's CSV
 * export reads them: 0 the last values, 1 twelve hours by quarter-hour, 2 and 4 a day by hour, 3 a
 * week by day, 5 thirty days by day, 6 and above a year by month. Status measures are listed
 * value by value: the last values at position 0, one day from position 1 on.
 */
public class SensorMeasuresPresenter {

    public static final int GET_MEASURE_DATA = 1;

    public interface SensorMeasuresListener extends ViewListener {

        void onMeasureDataResponse(List<MeasureDataVO> dataMeasure);
    }

    private final SensorViewModel mSensor;
    private final MeasuresViewModel mMeasure;
    private final SensorMeasuresListener mListener;
    private final Context mContext;

    public SensorMeasuresPresenter(SensorViewModel sensor, MeasuresViewModel measure,
                                   SensorMeasuresListener listener, Context context) {
        mSensor = sensor;
        mMeasure = measure;
        mListener = listener;
        mContext = context;
    }

    /**
     * Values for the range at position, up to now.
     */
    public void getMeasureData(int position, boolean isStatus) {
        loadMeasureData(Calendar.getInstance(), position, isStatus);
    }

    /**
     * Values for the range at position, up to the date picked in the calendar.
     */
    public void updateGraphicByCalendar(Calendar date, int position, boolean isStatus) {
        loadMeasureData(date, position, isStatus);
    }

    private void loadMeasureData(Calendar toDate, int position, boolean isStatus) {
        String granularity = getGranularityForPosition(position, isStatus);
        int hoursRange = getHoursRangeForPosition(position, isStatus);
        // With no range the request carries no dates and the last values are returned.
        String from = null;
        String to = null;
        if (hoursRange > 0) {
            Calendar fromDate = (Calendar) toDate.clone();
            fromDate.add(Calendar.HOUR, -hoursRange);
            from = String.valueOf(fromDate.getTimeInMillis());
            to = String.valueOf(toDate.getTimeInMillis());
        }
        mListener.startLoading(GET_MEASURE_DATA);
        MemCache.getInstance(mContext).getMeasuresDataByNet(mSensor.getId(), mMeasure.getName(),
                granularity, from, to, new ModelListener<List<MeasureDataVO>>() {
                    @Override
                    public void onSuccess(List<MeasureDataVO> response) {
                        mListener.stopLoading(GET_MEASURE_DATA);
                        mListener.onMeasureDataResponse(response);
                    }

                    @Override
                    public void onError(String error) {
                        mListener.stopLoading(GET_MEASURE_DATA);
                        mListener.onError(GET_MEASURE_DATA, error);
                    }
                });
    }

    private String getGranularityForPosition(int position, boolean isStatus) {
        if (isStatus || position <= 0) {
            return null;
        } else if (position == 1) {
            return "quarter-hour";
        } else if (position == 2 || position == 4) {
            return "hour";
        } else if (position == 3 || position == 5) {
            return "day";
        }
        return "month";
    }

    private int getHoursRangeForPosition(int position, boolean isStatus) {
        if (position <= 0) {
            return 0;
        } else if (isStatus) {
            return 24;
        } else if (position == 1) {
            return 12;
        } else if (position == 2 || position == 4) {
            return 24;
        } else if (position == 3) {
            return 24 * 7;
        } else if (position == 5) {
            return 24 * 30;
        }
        return 24 * 365;
    }
}
