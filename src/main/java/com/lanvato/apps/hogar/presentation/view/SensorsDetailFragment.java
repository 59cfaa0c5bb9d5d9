/*
 * Shows the detail screen of one sensor, built from a SensorViewModel passed in the arguments or
 * from a sensor id resolved through MemCache's sensors and templates. Once a model exists,
 * loadView picks from the sensor subtype which sections to show. It then builds the measure pager
 * with its list of measure tabs, the action controls and, for thermostats, the thermostat card.
 * The fragment is on the EventBus from onCreate to onDestroy. MQTT measure messages for this
 * sensor refresh the model and rebuild the actions, and thermostat messages go to the thermostat
 * view.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.adapter.MeasuresPagerDetail;
import com.lanvato.apps.hogar.presentation.adapter.PagerSensorDetailAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioSensorsPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.CustomViewPager;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;
import com.lanvato.apps.hogar.presentation.view.custom.RulesView;
import com.lanvato.apps.hogar.presentation.view.custom.ThermostateControlView;
import com.lanvato.apps.hogar.presentation.view.custom.ToolbarSensorView;
import com.lanvato.apps.hogar.presentation.viewmodel.ActionsViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.StructureViewDetailModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.MqttUtils;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the SensorDetailView of the measure tab list, which reports taps on a measure through
 * onClickMeasure.
 */
public class SensorsDetailFragment extends BaseFragment implements MeasuresPagerDetail.SensorDetailView {

    /**
     * Key of the parcelled SensorViewModel. Each factory sets one of the two keys, so onCreate
     * reads the other as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_SENSOR_ID = "sensorId";

    @Bind(R.id.viewpagertab) RecyclerView viewpagertab;
    @Bind(R.id.viewpager) CustomViewPager viewpager;
    @Bind(R.id.containerMeasures) LinearLayout containerMeasures;
    @Bind(R.id.secondContainer) LinearLayout secondContainer;
    @Bind(R.id.viewEvents) EventsView viewEvents;
    @Bind(R.id.viewThermostat) ThermostateControlView viewThermostat;
    @Bind(R.id.viewRules) RulesView viewRules;
    @Bind(R.id.viewToolbarSensorView) ToolbarSensorView viewToolbarSensorView;
    @Bind(R.id.viewRecords) RecordsView viewRecords;
    @Bind(R.id.layoutLoading) RelativeLayout layoutLoading;
    @Bind(R.id.actionsWrapper) LinearLayout actionsWrapper;
    @Bind(R.id.bottomLineAnctions) View bottomLineAnctions;
    @Bind(R.id.cardviewRules) CardView cardviewRules;
    @Bind(R.id.cardviewEvents) CardView cardviewEvents;
    @Bind(R.id.cardviewRecords) CardView cardviewRecords;
    @Bind(R.id.cardviewThermostat) CardView cardviewThermostat;
    /**
     * Measures of the current model, in pager order; the pager, the tab list and the toolbar are
     * only set up when it is non-empty.
     */
    private List<MeasuresViewModel> measureItems;
    private static final String TAG = "SensorDetailFragment";
    private SensorViewModel sensorViewModel;
    private String sensorId;
    private StructureViewDetailModel structureView;
    private PagerSensorDetailAdapter adapterViewPager;
    /**
     * Name of the selected measure, first set to the first measure's name in loadView and passed
     * to the toolbar.
     */
    private String mCurrentMeasureName;
    /**
     * Holds the last type-1 switch built by showActions, so each showActions call replaces it.
     */
    private SwitchCompat switcherOpcions;
    /**
     * Starts true so the first user toggle sends an action; the switch listener and its success
     * callback clear and reset it.
     */
    boolean flagSwith = true;

    public SensorsDetailFragment() { }
    /**
     * Entry with a ready model: onCreateView can load the view at once, with no lookup or loading
     * indicator.
     */
    public static SensorsDetailFragment newInstance(SensorViewModel sensorViewModel) {
        SensorsDetailFragment fragment = new SensorsDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, sensorViewModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry by sensor id, as the sensor cards and event details open it. The sensor is looked up in
     * MemCache's sensors, with the templates, once the view exists.
     */
    public static SensorsDetailFragment newInstance(String sensorId) {
        SensorsDetailFragment fragment = new SensorsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SENSOR_ID, sensorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read; the one the chosen factory did not set comes back null, and
        // onCreateView's null check on sensorViewModel picks the path.
        if (getArguments() != null) {
            sensorViewModel = getArguments().getParcelable(ARG_PARAM1);
            sensorId = getArguments().getString(ARG_SENSOR_ID);
        }
        // Registration lasts until onDestroy, so messages can arrive while the id entry is still
        // resolving its sensor; onMessageEvent returns early in that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensor_detail, container, false);
        ButterKnife.bind(this, view);
        // The floating button is hidden whenever the listener exists, before either load path
        // runs.
        if(_listener != null) {
            _listener.showFloatingButton(false);
        }
        if (sensorViewModel != null) {
            loadView();
        } else {
            findSensor();
        }
        return view;
    }

    /**
     * Builds the SensorViewModel of sensorId from MemCache's sensors and templates, then loads the
     * view. An unknown id or a failed request shows an error and leaves the screen.
     */
    private void findSensor() {
        // The loading layout stays up until both requests finish; showSensorError or the success
        // path hides it.
        startLoadingGeneric(layoutLoading, R.string.loading_sensors);
        final MemCache memCache = MemCache.getInstance(mContext);
        // Templates are requested only after the sensors succeed, because SensorViewModel.fromVO
        // needs both for the same sensor.
        memCache.getSensors(new ModelListener<List<SensorVO>>() {
            @Override
            public void onSuccess(final List<SensorVO> sensors) {
                memCache.getSensorTemplates(new ModelListener<Map<String, SensorTemplateVO>>() {
                    @Override
                    public void onSuccess(Map<String, SensorTemplateVO> templates) {
                        // A reply can come after the user has left the screen; with the fragment
                        // detached or its views unbound there is nothing to fill, so it is
                        // dropped.
                        if (!isAdded() || viewpager == null) {
                            return;
                        }
                        layoutLoading.setVisibility(View.GONE);
                        int position = SensorVO.getPositionSensorVO(sensorId, sensors);
                        // getPositionSensorVO gives -1 when no cached sensor has sensorId, which
                        // is reported with the generic connection error.
                        if (position == -1) {
                            showSensorError(getString(R.string.conexion_error));
                        } else {
                            sensorViewModel = SensorViewModel.fromVO(sensors.get(position), templates, mContext);
                            loadView();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showSensorError(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                showSensorError(error);
            }
        });
    }

    private void showSensorError(String error) {
        // Same guard as the success path, so a late error neither shows a message nor pops the
        // back stack for a screen that is already gone.
        if (isAdded() && viewpager != null) {
            layoutLoading.setVisibility(View.GONE);
            showError(0, error);
            // Leaves the detail screen, since without a model nothing can be shown.
            Controller.getInstance().popFragmentBack();
        }
    }

    /**
     * Requires sensorViewModel to be set. It runs once per view creation, from onCreateView or
     * after findSensor succeeds.
     */
    private void loadView(){
        // Measures view
        measureItems = sensorViewModel.getAllMeasuresList();
        if (!measureItems.isEmpty()) {
            MeasuresViewModel currentMeasureViewModel = measureItems.get(0);
            mCurrentMeasureName = currentMeasureViewModel.getName();
        }
        // The pager is built before the subtype switch, so measures appear for every subtype, full
        // screen or not.
        loadViewPager();
        structureView = null;
        // Each subtype gets five flags; below, only isOperations, isEvents, isRecords and isRules
        // are read. Thermostat turns all of them off and relies on its own card. An unlisted
        // subtype falls to default with every flag on.
        switch (sensorViewModel.getSubType())
        {
            case "DimmerSwitch":     // DIMMER
                structureView = new StructureViewDetailModel(true,true,true,true,false);
                break;
            case "NetSensor":     // NETSENSOR
                 structureView = new StructureViewDetailModel(true,false,false,false,false);
                break;
            case "DoorWindowOpen":     // DoorWindowOpen
                 structureView = new StructureViewDetailModel(true,false,true,true,true);
                break;
            case "DoorWindowOpenTemperatureLuminance":     // DoorWindowOpenTemperatureLuminance
                 structureView = new StructureViewDetailModel(false,false,true,true,true);
                break;
            case "FloodSensor":     // FLOOD
                 structureView = new StructureViewDetailModel(true,false,true,true,true);
                break;
            case "SmokeSensor":     // SMOKE
                 structureView = new StructureViewDetailModel(true,false,true,true,true);
                break;

            case "Sai":     //Sai
                 structureView = new StructureViewDetailModel(true,false,true,false,false);
                break;
            case "MovementLuminanceTemperatureRelativeHumidityUV":     //MovementLuminanceTemperatureRelativeHumidityUV
                structureView = new StructureViewDetailModel(true,false,true,false,false);
                break;
            case "MovementLuminanceTemperatureRelativeHumidity":     //MovementLuminanceTemperatureRelativeHumidity
                structureView = new StructureViewDetailModel(true,false,true,true,true);
                break;
            case "Thermostat":    //Thermostat
                structureView = new StructureViewDetailModel(false,false,false,false,false);
                break;
            case "STBInformation":    //STB
                 structureView = new StructureViewDetailModel(true,false,false,false,false);
                break;

            case "Switch":    // SWITCH
                structureView = new StructureViewDetailModel(true,true,true,true,false);
                break;
            case "SwitchWithMeter":    // SWITCH ENERGY
                structureView = new StructureViewDetailModel(true,true,true,true,false);
                break;
            case "EnergyMeter":    // ENERGY
                structureView = new StructureViewDetailModel(true,true,true,true,false);
                break;

            default:
                structureView = new StructureViewDetailModel(true,true,true,true,true);
                break;
        }
        // isFullScreen is not only a test: for full-screen subtypes it also resizes the measures
        // and empties the second container. So none of the cards or the toolbar below are started
        // for those subtypes.
        if(!isFullScreen()) {
            // adapterViewPager only exists when there are measures, so this check keeps the
            // toolbar from getting a null adapter listener.
            if (!measureItems.isEmpty()) {
                viewToolbarSensorView.start(mContext, adapterViewPager.getPagerSensorDetailAdapterListener(),
                        sensorViewModel);
                viewToolbarSensorView.onMeasureName(mCurrentMeasureName);
                viewToolbarSensorView.setVisibility(View.VISIBLE);
            }
            if (structureView.isOperations()) {
                loadActions();
            } else {
                actionsWrapper.setVisibility(View.GONE);
                bottomLineAnctions.setVisibility(View.GONE);
            }
            if (structureView.isEvents()) {
                viewEvents.start(sensorViewModel.getId(), true);
            }else{
                cardviewEvents.setVisibility(View.GONE);
            }
            if (structureView.isRecords()) {
                viewRecords.start(null, sensorViewModel.getId(), true, false, getContext());
            }else{
                cardviewRecords.setVisibility(View.GONE);
            }
            if (structureView.isRules()) {
                viewRules.start(_activity, sensorViewModel.getId(), true);
            }else{
                cardviewRules.setVisibility(View.GONE);
            }
            // The thermostat card depends only on the subtype, matched here without case, not on
            // the structure flags.
            if ("Thermostat".equalsIgnoreCase(sensorViewModel.getSubType())) {
                viewThermostat.setVisibility(View.VISIBLE);
                viewThermostat.init(mContext, sensorViewModel);
            }else{
                cardviewThermostat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * NetSensor and STBInformation use the whole screen for their measures. Example: with a 1920
     * px display, a 168 px toolbar, a 72 px status bar and 20 dp at 60 px, the measures container
     * becomes 1920 - 168 - 72 - 60 = 1620 px high.
     */
    public boolean isFullScreen(){
        boolean isFullScreen = false;
        ArrayList<String > sensorsFullScreen = new ArrayList<>();
        sensorsFullScreen.add("NetSensor");
        sensorsFullScreen.add("STBInformation");
        if(sensorsFullScreen.contains(sensorViewModel.getSubType())) {
            isFullScreen = true;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerMeasures.getLayoutParams();
            lp.height = App.getDisplayHeight(_activity) -
                    App.getToolBarHeight(_activity) - App.getStatusBarHeight(_activity) - App.dpToPx(20);
            // Drops every child of the second container, which holds the cards, so they cannot
            // take space below the enlarged measures.
            secondContainer.removeAllViews();
        }
        return isFullScreen;

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null when the sensor has no measures. Notifying it makes the pager
        // rebuild its pages for the new configuration.
        if(viewpager.getAdapter() != null) {
            viewpager.getAdapter().notifyDataSetChanged();
        }
        // Recomputes the full-screen height from the new display size, e.g. after rotation.
        // Skipped while the id entry has no model yet.
        if (sensorViewModel != null) {
            isFullScreen();
        }
    }

    private void loadActions(){
        // A null or empty action list hides the wrapper; otherwise showActions rebuilds it from
        // scratch.
        if (sensorViewModel.getActionsList() == null || sensorViewModel.getActionsList().isEmpty()){
            actionsWrapper.setVisibility(View.GONE);
        }else {
            actionsWrapper.setVisibility(View.VISIBLE);
            showActions(sensorViewModel);
        }
    }

    private void loadViewPager(){
        // Swiping is turned off, so pages change only through onClickMeasure selecting a tab.
        viewpager.setPagingEnabled(false);
        if(measureItems.isEmpty()){
            containerMeasures.setVisibility(View.GONE);
        }else {
            containerMeasures.setVisibility(View.VISIBLE);
            adapterViewPager = new PagerSensorDetailAdapter(sensorViewModel,measureItems, getChildFragmentManager(), _activity);
            viewpager.setAdapter(adapterViewPager);
            // Keeps the pager from restoring its saved position with the rest of the view
            // hierarchy.
            viewpager.setSaveFromParentEnabled(false);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int position) {
                    // Each page change, including the one onClickMeasure starts, resets the
                    // toolbar spinner and moves the tab highlight.
                    viewToolbarSensorView.onResetSpinner();
                    customTab(position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            // Vertical list of measure tabs; a tap returns through onClickMeasure with its
            // position and name.
            viewpagertab.setLayoutManager(new LinearLayoutManager(_activity));
            viewpagertab.setAdapter(new MeasuresPagerDetail(this,measureItems,_activity));
        }
    }

    /**
     * Rebuilds every action control of the sensor from its action list. Type 1 becomes a labelled
     * switch row, type 2 a button, other types nothing. It starts by removing the old controls,
     * because loadActions calls it again after each MQTT change.
     */
    public void showActions(final SensorViewModel sensor) {
        actionsWrapper.removeAllViews();
        for (final ActionsViewModel act : sensor.getActionsList()) {
            switch (act.getType()) {
                case 1:
                    LinearLayout container = new LinearLayout(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            App.getPXfromDP(50,getContext()));
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    container.setLayoutParams(params);
                    container.setOrientation(LinearLayout.HORIZONTAL);
                    final TextView txt = new TextView(getContext());
                    LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    marginParams.setMargins(App.getPXfromDP(10,getContext()), 0, App.getPXfromDP(10,getContext()), 0);
                    marginParams.gravity = Gravity.CENTER_VERTICAL;
                    txt.setLayoutParams(marginParams);
                    txt.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getString(R.string.font_bold)));
                    // While the sensor is active the label shows getLabelOFF, otherwise getLabel;
                    // the success callback below applies the same rule after a change.
                    if(sensor.isActive()){
                        txt.setText(Utils.toLowerCase(act.getLabelOFF()));
                    }else {
                        txt.setText(Utils.toLowerCase(act.getLabel()));
                    }
                    txt.setTextColor(getResources().getColor(R.color.grey13));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16);
                    container.addView(txt);
                    ContextThemeWrapper newContext = new ContextThemeWrapper(getContext(), R.style.ThemeSwitch);
                    switcherOpcions = new SwitchCompat(newContext);
                    LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(App.getPXfromDP(50,getContext()),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    switchParams.gravity = Gravity.CENTER_VERTICAL;
                    switcherOpcions.setTextOff("   ");
                    switcherOpcions.setTextOn("   ");
                    switcherOpcions.setSwitchMinWidth(App.getPXfromDP(40,getContext()));
                    switcherOpcions.setLayoutParams(switchParams);
                    switcherOpcions.setGravity(Gravity.RIGHT);
                    // The start position mirrors sensor.isActive(), not any earlier switch state.
                    switcherOpcions.setChecked(sensor.isActive());
                    switcherOpcions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                            if (flagSwith) {
                                // The user's toggle is undone right away, so the switch keeps
                                // showing the sensor's real state until the server confirms it in
                                // onSwitchChandedSuccess.
                                compoundButton.setChecked(isChecked ? false : true);
                                ScenarioSensorsPresenter presenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.SwitchOptionsListener() {
                                    @Override
                                    public void onSwitchChandedSuccess(boolean state) {
                                        // Cleared only before a setChecked that changes the switch,
                                        // so the callback it triggers is swallowed and resets the
                                        // flag instead of sending another action.
                                        flagSwith = compoundButton.isChecked() == state;
                                        compoundButton.setChecked(state);
                                        // The model takes the confirmed state as "True" or
                                        // "False", so the label chosen next matches the new state.
                                        SensorsDetailFragment.this.updateModel(sensor, state);
                                        if(sensor.isActive()) {
                                            txt.setText(Utils.toLowerCase(act.getLabelOFF()));
                                        }else {
                                            txt.setText(Utils.toLowerCase(act.getLabel()));
                                        }
                                        // Empties MemCache's sensor list, since the cached copy no
                                        // longer reflects the switched state.
                                        MemCache.getInstance(getContext()).clearSensors();
                                    }

                                    @Override
                                    public void onError(int type, String msgError, Context context) {
                                        Controller.getInstance().showSnackBar(null, getString(R.string.conexion_error));
                                    }
                                }, getContext());
                                // The user's intended state picks the command: turning on sends
                                // getName, turning off sends getNameOFF.
                                if (isChecked) {
                                    presenter.executeSensorAction(sensor.getId(), act.getName(), act.getType());
                                } else {
                                    presenter.executeSensorAction(sensor.getId(), act.getNameOFF(), act.getType());
                                }
                            } else {
                                flagSwith = true;
                            }
                        }
                    });
                    // The switch goes at index 0, left of its label, and the row is put at the top
                    // of the wrapper, above the type-2 buttons added after it.
                    container.addView(switcherOpcions, 0);
                    actionsWrapper.addView(container, 0);
                    break;
                case 2:
                    // A type-2 action named exactly "Toggle" gets no button; only other names
                    // reach the click handler.
                    if(!act.getName().equals("Toggle")){
                    Button btn = CustomizationFactory.getCustomization().getSensorDetailFragmentActionButton(getContext(), act.getLabel());
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(act.getName().equalsIgnoreCase("Toggle")){
                                    switcherOpcions.setChecked(!switcherOpcions.isChecked());
                                }else {
                                    ScenarioSensorsPresenter r_presenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.ButtonOptionsListener() {
                                        @Override
                                        public void onError(int type, String msgError, Context context) {
                                            Controller.getInstance().showSnackBar(null, getString(R.string.conexion_error));
                                        }

                                        @Override
                                        public void onActionFinishedSuccess() {
                                            Controller.getInstance().showSnackBar(null, getString(R.string.accion_sucess));
                                        }
                                    }, getContext());
                                    // A button sends its action's name and type once per click;
                                    // success and failure show a snackbar only and do not change
                                    // the model.
                                    r_presenter.executeSensorAction(sensor.getId(), act.getName(), act.getType());
                                }
                            }
                        });
                    actionsWrapper.addView(btn);
                }
                default:
                    break;
            }
        }
    }

    /**
     * Applies a confirmed switch state to the model. The value becomes "True" or "False" and the
     * status becomes the model's label text for that value.
     */
    public void updateModel(SensorViewModel model, boolean state){
        if(state == true){
            model.setValue("True");
            model.setStatus(model.getLabels().getLabel("True"));
        }else {
            model.setValue("False");
            model.setStatus(model.getLabels().getLabel("False"));
        }
    }

    @Override
    public void onClickMeasure(int position, String measureName) {
        mCurrentMeasureName = measureName;
        viewToolbarSensorView.onMeasureName(mCurrentMeasureName);
        int currentPositionPage = viewpager.getCurrentItem();
        // Only a different position moves the pager. The move fires onPageSelected, which then
        // resets the spinner and highlights the tab through customTab.
        if (position != currentPositionPage) {
            viewpager.setCurrentItem(position, true);
        }
    }

    /**
     * Requires the tab list adapter from loadViewPager, so it is reached only for sensors with
     * measures. It marks the position and redraws the whole list.
     */
    public void customTab(int position) {
        ((MeasuresPagerDetail) viewpagertab.getAdapter()).setSelectedPos(position);
        viewpagertab.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateEvents() {
        super.updateEvents();
        // The callback may come from another thread, so the events view is restarted on the UI
        // thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Until the id entry has loaded its sensor there is no id to show events for.
                if (sensorViewModel != null) {
                    viewEvents.start(sensorViewModel.getId(), true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in onCreate, after which no MQTT events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BundleMQTT message) {
        // Nothing to update while the id entry is still looking its sensor up.
        if (sensorViewModel == null) {
            return;
        }
        // Topics are tested in this order: any topic containing "measure" goes first, and schedule
        // topics are tested before plain thermostat topics. Without that order, a thermostat
        // schedule topic would be parsed as an OperationThermostat.
        if(message.getTopic().contains("measure")) {
            String strMessage = new String(message.getMmessage().getPayload());
            Gson gson = new Gson();
            MqttVO dataUpdate = gson.fromJson(strMessage, MqttVO.class);
            // Messages for other sensors are ignored.
            if(dataUpdate.getMeasure().getSensorId().equals(sensorViewModel.getId())){
                // The new values are written into the model's own SensorVO, so a fresh view model
                // is rebuilt from it. It is rebuilt without templates, which are then copied over
                // from the current model.
                MqttUtils.updateDataSensors(dataUpdate, sensorViewModel.getSensorVO());
                SensorViewModel sensor = SensorViewModel.fromVO(sensorViewModel.getSensorVO(), null, getContext());
                // The rebuilt model replaces the current one only when changeDataSensor returns
                // true against the current model. Then the actions are rebuilt, but only when the
                // operations section is shown.
                if (sensor.changeDataSensor(sensorViewModel)) {
                    sensor.setDetailTemplate(sensorViewModel.getDetailTemplate());
                    sensor.setResumeTemplate(sensorViewModel.getResumeTemplate());
                    sensorViewModel = sensor;
                    if(structureView != null && structureView.isOperations()) {
                        loadActions();
                    }
                }
            }
        }else if(message.getTopic().contains("thermostats") && message.getTopic().contains("schedule")){
            String strMessage = new String(message.getMmessage().getPayload());
            Gson gson = new Gson();
            ScheduleThermostatCalendar dataUpdate = gson.fromJson(strMessage, ScheduleThermostatCalendar.class);
            // A bad payload or an update error is only logged, so one bad message does not crash
            // the screen; the measure branch above has no such guard.
            try {
                viewThermostat.updateThermostatScheduleTopicMqtt(dataUpdate.getScheduleEntries());
            }
            catch (Exception e){
                Log.d(TAG, "onMessageEvent() called with: message = [" + message + "]");
            }
        }else if(message.getTopic().contains("thermostats")){
            try {
                String strMessage = new String(message.getMmessage().getPayload());
                Gson gson = new Gson();
                OperationThermostat operationThermostat = gson.fromJson(strMessage, OperationThermostat.class);
                viewThermostat.updateThermostatTopicMqtt(operationThermostat);
            }catch (Exception e){
                Log.d(TAG, "onMessageEvent() called with: message = [" + message + "]");
            }
        }
    }
}
