/*
 * Shows the readings of one measure of one sensor on a pager page, in one of three forms: a line
 * chart for numeric values, a list of state values, or a list of connected devices from a local
 * network map. The sensor and the measure arrive as parcelable arguments. onCreateView builds a
 * SensorMeasuresPresenter, which loads readings and calls back onMeasureDataResponse, and that
 * method picks the display from the first reading. Live MQTT messages received through EventBus
 * are prepended to the shared dataMeasure list and passed through the same callback. Editing a
 * device alias sends a set command and then reloads the readings.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.SensorCommandInteractor;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.presentation.adapter.LocalNetMapAdapter;
import com.lanvato.apps.hogar.presentation.adapter.MeasuresDetailAdapter;
import com.lanvato.apps.hogar.presentation.presenter.SensorMeasuresPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerItemMeasures extends BaseFragment implements SensorMeasuresPresenter.SensorMeasuresListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "PagerItemMeasures";

    @Bind(R.id.measuresStrings)
    RecyclerView measuresStrings;
    @Bind(R.id.nameSensor)
    TextView nameSensor;
    @Bind(R.id.linechart)
    LineChart linechart;
    @Bind(R.id.leyenda_grafica)
    TextView leyenda;
    @Bind(R.id.escala_grafica)
    TextView escala;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @Bind(R.id.chartContainer)
    ConstraintLayout chartContainer;
    @Bind(R.id.layoutNoValues)
    TextView layoutNoValues;
    @Bind(R.id.measuresContainer)
    LinearLayout measuresContainer;
    @Bind(R.id.measuresHeader)
    LinearLayout measuresHeader;
    @Bind(R.id.localNetHeader)
    LinearLayout localNetHeader;

    /**
     * Loaded in customizeChart and read by loadChart for the data set, which relies on viewChart
     * calling customizeChart before loadChart.
     */
    private Typeface tpf;
    /**
     * Created once and cleared in place on later loads, so the LineData built from these lists on
     * the first load keeps reading the current labels and points.
     */
    private ArrayList<String> xVals;
    private ArrayList<Entry> yVals;
    /**
     * Null until the first chart load. While it is null, customizeChart styles the chart and
     * loadChart builds a new data set; after that both only reuse what exists.
     */
    private LineData data;
    private MeasuresDetailAdapter mMeasuresDetailAdapter;
    private SensorMeasuresPresenter presenter;
    private SensorViewModel sensorData;
    private MeasuresViewModel measureData;
    /**
     * The same list object is handed to MeasuresDetailAdapter, so it is only cleared and refilled,
     * never replaced.
     */
    private List<MeasureDataVO> dataMeasure = new ArrayList<>();
    /**
     * False until the first numeric response has started a reload through spinnerItemSelected;
     * only responses after that draw the chart.
     */
    private boolean initViewChart;
    /**
     * Held by LocalNetMapAdapter, so viewLocalNetMap refills it in place.
     */
    private List<LocalNetMapModel.PCDetail> dataLocalnetMap = new ArrayList<>();

    public PagerItemMeasures() {
        //Required empty public constructor.
    }

    /**
     * The sensor is stored under param1 and the measure under param2, and onCreate reads them
     * back. onCreateView calls measureData.getName(), so the measure must not be null.
     */
    public static PagerItemMeasures newInstance(SensorViewModel sensor, MeasuresViewModel measure) {
        PagerItemMeasures fragment = new PagerItemMeasures();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, sensor);
        args.putParcelable(ARG_PARAM2, measure);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sensorData = getArguments().getParcelable(ARG_PARAM1);
            measureData = getArguments().getParcelable(ARG_PARAM2);
        }
        // Paired with the unregister call in onDestroy, so the fragment receives MQTT events from
        // creation to destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pager_detail, container, false);
        ButterKnife.bind(this, view);
        // A new view means a new chart and a new list, so the cached chart data and adapter are
        // dropped and rebuilt on the next response.
        data = null;
        mMeasuresDetailAdapter = null;

        presenter = new SensorMeasuresPresenter(sensorData, measureData, this, mContext);
        // The first load asks for position 0. The status flag comes from the measure name:
        // "Door.Status" lowercases to "door.status" and gives true, while "Temp.Inside" gives
        // false.
        presenter.getMeasureData(0, measureData.getName().toLowerCase().contains("status"));
        measuresStrings.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        return view;
    }

    @Override
    public void onError(int type, String msgError) {
        // The type and message from the presenter are not shown. A generic connection error
        // appears instead, and only while the fragment is added.
        if (isAdded()) {
            showError(0, mContext.getString(R.string.conexion_error));
        }
    }

    @Override
    public void onMeasureDataResponse(List<MeasureDataVO> dataMeasure) {
        // Inside this method the parameter hides the field. The field is cleared and refilled from
        // the caller's list, so it keeps the same object that the adapters use.
        this.dataMeasure.clear();
        this.dataMeasure.addAll(dataMeasure);

        // The display is chosen from the first reading alone.
        if (!dataMeasure.isEmpty()) {
            if (Utils.isNumeric(dataMeasure.get(0).getValue())) {
                // On the first numeric response the data is requested again with the loading
                // overlay shown; isStatus is false here because the value was just found numeric.
                // Only later responses call viewChart.
                if (!initViewChart) {
                    spinnerItemSelected(0, !Utils.isNumeric(dataMeasure.get(0).getValue()));
                    initViewChart = true;
                } else {
                    viewChart();
                }
            } else {
                // For non-numeric values, the local network map measure (matched ignoring case) is
                // parsed as JSON, and any other measure is listed as states.
                if (measureData.getName().equalsIgnoreCase("LocalnetMap.LocalnetMap")) {
                    viewLocalNetMap(dataMeasure);
                } else {
                    layoutNoValues.setVisibility(View.GONE);
                    chartContainer.setVisibility(View.GONE);
                    measuresContainer.setVisibility(View.VISIBLE);
                    viewDataStates();
                }
            }
        } else {
            // With no readings, the no-values text shows inside the visible chart area and the
            // list is hidden.
            layoutNoValues.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.VISIBLE);
            measuresContainer.setVisibility(View.GONE);
        }
    }

    public void spinnerItemSelected(int position, boolean isStatus) {
        // Shows the loading overlay before the request; stopLoading hides it again.
        startLoadingGeneric(layoutLoading);
        presenter.getMeasureData(position, isStatus);
    }

    private void viewChart() {
        chartContainer.setVisibility(View.VISIBLE);
        measuresContainer.setVisibility(View.GONE);
        layoutNoValues.setVisibility(View.GONE);
        nameSensor.setText(sensorData.getTitle());
        customizeChart();
        // A copy is passed because loadChart sorts its list by date, while dataMeasure keeps the
        // newest-first order that onMessageEvent prepends to.
        loadChart(new ArrayList<>(dataMeasure));
        // Formats the legend as "title (unit)." using the measure's title and unit.
        leyenda.setText(String.format("%s (%s).", Utils.toLowerCase(measureData.getTitle()), measureData.getUnit()));
    }

    private void viewLocalNetMap(List<MeasureDataVO> dataMeasure) {
        try {
            leyenda.setText(getActivity().getApplicationContext().getString(R.string.conected_devces));
            Type collectionType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>() {
            }.getType();
            // Only the first reading is used; its value must hold a JSON collection of device
            // details.
            Collection<LocalNetMapModel.PCDetail> localNetInfo = new Gson().fromJson(dataMeasure.get(0).getValue(), collectionType);

            ArrayList<LocalNetMapModel.PCDetail> araryData = new ArrayList<>(localNetInfo);
            // Walks backwards, so removing a disconnected device does not shift the indexes still
            // to be visited.
            for (int i = araryData.size() - 1; i >= 0; i--) {
                if (!araryData.get(i).isConnected()) {
                    araryData.remove(i);
                }
            }
            dataLocalnetMap.clear();
            dataLocalnetMap.addAll(araryData);
            measuresContainer.setVisibility(View.VISIBLE);
            measuresHeader.setVisibility(View.GONE);
            layoutNoValues.setVisibility(View.GONE);
            localNetHeader.setVisibility(View.VISIBLE);

            // The adapter is created on the first call only; later calls just refresh whatever
            // adapter the list already has.
            if (measuresStrings.getAdapter() == null) {

                LocalNetMapAdapter localNetAdapter = new LocalNetMapAdapter(dataLocalnetMap, new LocalNetMapAdapter.ViewLocalNet() {
                    @Override
                    public void setNameLocalNet(int position, LocalNetMapModel.PCDetail model) {
                        // Tapping a device opens the alias dialog for that device.
                        setAliasLocalNet(model);
                    }
                }, mContext);
                measuresStrings.setAdapter(localNetAdapter);
            } else {
               measuresStrings.getAdapter().notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            Log.d("viewLocalNetMap", Log.getStackTraceString(e));
        }
    }

    private void viewDataStates() {
        // The first call sets the visibilities and builds the adapter over dataMeasure. Later
        // calls only hand the same list to the adapter again and refresh it.
        if (mMeasuresDetailAdapter == null) {
            chartContainer.setVisibility(View.GONE);
            layoutNoValues.setVisibility(View.GONE);
            measuresContainer.setVisibility(View.VISIBLE);
            measuresHeader.setVisibility(View.VISIBLE);
            localNetHeader.setVisibility(View.GONE);

            mMeasuresDetailAdapter = new MeasuresDetailAdapter(measureData, dataMeasure, mContext);
            measuresStrings.setAdapter(mMeasuresDetailAdapter);
            leyenda.setText(String.format("%s (%s).", Utils.toLowerCase(measureData.getTitle()), measureData.getUnit()));
        } else {
            mMeasuresDetailAdapter.setItems(dataMeasure);
            mMeasuresDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startLoading(int type) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int type) {
        // Both loading callbacks ignore the type, so every request shares the one overlay.
        layoutLoading.setVisibility(View.GONE);
    }


    /**
     * Receives a copy from viewChart, so the sort below does not reorder dataMeasure.
     */
    private void loadChart(List<MeasureDataVO> dataMeasure) {
        // The Y axis range is taken from the first element before sorting, and only when both
        // bounds are present. Each bound must parse as a float, or NumberFormatException leaves
        // this method.
        if (!dataMeasure.isEmpty() && dataMeasure.get(0).getDataRangeMin() != null && dataMeasure.get(0).getDataRangeMax() != null) {
            linechart.getAxisLeft().setAxisMinValue(Float.parseFloat(dataMeasure.get(0).getDataRangeMin()));
            linechart.getAxisLeft().setAxisMaxValue(Float.parseFloat(dataMeasure.get(0).getDataRangeMax()));
        }
        // Sorts ascending by date, so the X axis runs from oldest to newest.
        Collections.sort(dataMeasure, new Comparator<MeasureDataVO>() {
            @Override
            public int compare(MeasureDataVO o1, MeasureDataVO o2) {
                return new Date(o1.getDate()).compareTo(new Date(o2.getDate()));
            }
        });


        if (xVals == null) {
            xVals = new ArrayList<>();
            yVals = new ArrayList<>();
        } else {
            xVals.clear();
            yVals.clear();
        }
        // Each point's X index is its position after sorting, which matches the label added to
        // xVals at the same index.
        int i = 0;
        for (MeasureDataVO mdata : dataMeasure) {
            xVals.add(Utils.formatDatForChart(mdata.getDate()));
            float mdataValue = 0;
            try {
                mdataValue = Float.parseFloat(mdata.getValue());
            } catch (NumberFormatException e) {
                if (mdata.getValue().equals("True"))
                    mdataValue = 1;
            }
            yVals.add(new Entry(mdataValue, i));
            i++;
        }

        LineDataSet set1;
        // The first load builds the single data set. Later loads only notify the chart, because
        // xVals and yVals were refilled in place.
        if (data == null) {

            set1 = new LineDataSet(yVals, "");

            set1.setColor(mContext.getResources().getColor(R.color.color_graph));
            set1.setCircleColor(mContext.getResources().getColor(R.color.color_graph));
            set1.setLineWidth(2f);
            set1.setCircleRadius(8f);
            set1.setCircleHoleRadius(5f);
            set1.setDrawCircleHole(true);
            set1.setValueTextSize(0f);
            set1.setValueTypeface(tpf);
            set1.getValueTextColor(mContext.getResources().getColor(R.color.white));
            set1.setDrawFilled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            data = new LineData(xVals, dataSets);

            linechart.setData(data);
        } else {
            linechart.notifyDataSetChanged();
        }
        // Redraws the chart with the new or updated data.
        linechart.invalidate();
    }

    private void customizeChart() {
        // Styling runs only while no chart data exists; once data is set, the chart keeps this
        // configuration.
        if (data == null) {
            try {
                linechart.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                linechart.getLegend().setEnabled(false);

                linechart.setDrawGridBackground(false);

                linechart.setDescription("");
                linechart.setDescriptionColor(mContext.getResources().getColor(R.color.grey21));
                linechart.setDescriptionTypeface(tpf);

                linechart.setNoDataTextDescription(mContext.getString(R.string.no_datos_measures_grafica));
                linechart.setNoDataText("");

                //X
                tpf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), mContext.getString(R.string.font_regular));
                XAxis xAxis = linechart.getXAxis();
                xAxis.setTypeface(tpf);
                xAxis.setTextSize(10);
                xAxis.setTextColor(mContext.getResources().getColor(R.color.grey13));
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                xAxis.setSpaceBetweenLabels(1);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                //Y
                YAxis leftAxis = linechart.getAxisLeft();
                leftAxis.setTypeface(tpf);
                leftAxis.setTextColor(mContext.getResources().getColor(R.color.grey13));
                leftAxis.setDrawGridLines(true);
                leftAxis.setGranularityEnabled(true);
                // Only the left Y axis is drawn, and it carries the range set in loadChart.
                linechart.getAxisRight().setEnabled(false);

            } catch (NullPointerException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void setAliasLocalNet(final LocalNetMapModel.PCDetail model) {

        String alias;
        // A null or empty alias falls back to the hostname. That value becomes the dialog's
        // initial text and the value the new name is compared against.
        if (model.getAlias() != null && !model.getAlias().equals("")) {
            alias = model.getAlias();
        } else {
            alias = model.getHostname();
        }

        final String finalAlias = alias;
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String name) {
                // Only a name that differs ignoring case is sent; changing "printer" to "Printer"
                // sends nothing.
                if (!finalAlias.equalsIgnoreCase(name)) {
                    Controller.getInstance().startWaiting(mContext.getString(R.string.loading));
                    SensorCommandInteractor interactor = new SensorCommandInteractor(new PresenterListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            Controller.getInstance().stopWaiting();
                            // Reloads from position 0, deriving the status flag from the first
                            // reading in the same way onMeasureDataResponse does.
                            boolean isStatus = !Utils.isNumeric(dataMeasure.get(0).getValue());
                            presenter.getMeasureData(0, isStatus);
                        }

                        @Override
                        public void onError(String msg) {
                            Controller.getInstance().stopWaiting();
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }, mContext);

                    // The command targets the device by its MAC address with the new name, and is
                    // sent to this sensor's id with the operation "set".
                    OperationParameterVO operation = new OperationParameterVO(model.getMac(), name);
                    interactor.sendCommand(operation, sensorData.getId(), "set");
                }
            }

            @Override
            public void cancel() {
            }
        }, mContext.getString(R.string.edit_alias), finalAlias);
        dialog.setType(2);
        dialog.setHintText(mContext.getString(R.string.name_host));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Este método recibe los mensajes enviados por MQTT.
     *
     * @param event objecto bundle recibido por MQTT
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BundleMQTT event) {
        // Only topics containing "measure" are handled. The payload bytes are decoded with the
        // platform default charset and parsed as MqttVO.
        if (event.getTopic().contains("measure")) {
            MqttVO dataUpdate = new Gson().fromJson(new String(event.getMmessage().getPayload()), MqttVO.class);
            ArrayList<MeasureDataVO> dataList = new ArrayList<>();
            // Messages for other sensors are ignored, and messages that arrive while the loading
            // overlay is visible are dropped.
            if (dataUpdate.getMeasure().getSensorId().equals(sensorData.getId())) {
                if (layoutLoading.getVisibility() != View.VISIBLE) {
                    for (MqttValuesMeasuresVO measureValues : dataUpdate.getMeasure().getValues()) {
                        // A value matches when the measure name, a dot and the value name equal
                        // this page's measure name; measure "Temp" with value "Inside" matches
                        // "Temp.Inside". Each match is inserted at index 0 with the message
                        // timestamp.
                        if (measureData.getName().equals(dataUpdate.getMeasure().getName() + "." + measureValues.getName())) {
                            dataList.add(0, new MeasureDataVO(measureValues.getValue(), dataUpdate.getMeasure().getTimestamp()));
                        }
                    }

                    if (!dataList.isEmpty()) {
                        // The new readings go to the front, keeping dataMeasure newest first.
                        dataMeasure.addAll(0, dataList);
                        // Only one entry, the last, is removed per message. The size returns to 25
                        // only when a single value was prepended.
                        if (dataMeasure.size() > Integer.parseInt("25")) {
                            dataMeasure.remove(dataMeasure.size() - 1);
                        }
                        // A copy is passed because onMeasureDataResponse clears the field before copying
                        onMeasureDataResponse(new ArrayList<>(dataMeasure));
                    }
                }
            }
        }
    }

    /**
     * Delegates to the presenter, which exists only after onCreateView has run.
     */
    public void updateGraphicByCalendar(Calendar result, int typegraphic, boolean status) {
        presenter.updateGraphicByCalendar(result, typegraphic, status);
    }
}
