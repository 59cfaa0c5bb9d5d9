/*
 * Shows one sensor as a card: a header with the title, an alias edit button and a warning state,
 * plus a body chosen by the sensor's resume template. The constructor inflates the header once.
 * Each loadData stores the model, restyles the header, clears the body and inflates one template
 * layout, filled through a small ButterKnife holder or a per-template view model. Actions become a
 * hidden switch row (type 1) or buttons (type 2) that call ScenarioSensorsPresenter, and the plug
 * templates drive the hidden switch from their own visible switch. Alias edits and switch results
 * reach the single UpdateData listener.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.pwittchen.prefser.library.TypeToken;
import com.google.gson.Gson;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.interactor.AliasSensorInteractor;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.presentation.adapter.MeasuresAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioSensorsPresenter;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.ActionsViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorFridgeViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorSaiViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

public class SensorView extends LinearLayout {
    /**
     * Compared case-sensitively with getValue(). "True" and "False" set sensorIsActive; any other
     * value, such as "true" or null, leaves it unchanged.
     */
    private static final String FALSE = "False";
    private static final String TRUE = "True";
    private final Context mContext;
    /**
     * Holder for the header views, bound once in init and reused by every loadData call.
     */
    Sensor sensorContainer;

    /**
     * Model from the last loadData call; the alias dialog, the templates and the detail listeners
     * read it.
     */
    SensorViewModel sensorData;
    /**
     * True while a switch change comes from the user and must send a request.
     * onSwitchChandedSuccess clears it just before a programmatic setChecked that will fire the
     * listener, and the listener then sets it back.
     */
    boolean flagSwith = true;
    /**
     * Set only by showActions, for type-1 actions. If there are several, the last one wins. The
     * plug switches forward their changes here only when the current load built it.
     */
    SwitchCompat switcherOpcions;
    /**
     * State parsed by the last template that read getValue(). Because it is a field, a new value
     * that is neither "True" nor "False" leaves the state from the previous load in place.
     */
    boolean sensorIsActive;
    /**
     * Connected-host count from the last non-empty localnet parse; it stays 0 until one happens.
     */
    int numHostsConected = 0;
    /**
     * The single UpdateData receiver; it may stay null, and every call site checks for that.
     */
    private UpdateData listener;


    public SensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init must run here, before any loadData, because loadData uses the header holder that
        // init creates.
        init();
    }

    /**
     * Like the attrs constructor, this one inflates the card layout through init.
     */
    public SensorView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // With this as the root, sensor_item_container is attached directly to this LinearLayout
        // and inflate returns this view, so the holder finds the header ids under it.
        View rootView = inflate(mContext, R.layout.sensor_item_container, this);
        sensorContainer = new Sensor(rootView);
    }

    /**
     * Can be called repeatedly. Each call restyles the header and rebuilds the body from
     * dataSensor, replacing what the previous call built.
     */
    public void loadData(SensorViewModel dataSensor) {
        sensorData = dataSensor;
        createViewFromTemplate();
    }

    private void createViewFromTemplate() {
        sensorContainer.textViewNameSensor.setText(CustomizationFactory.getCustomization().getSensorViewSensorContainerName(sensorData.getTitle()));
        sensorContainer.editAlias.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setAlias();
            }
        });

        //comprobamos si el sensor está "zombie" o "dead"
        if (sensorData.isZombie()) {
            // Zombie is checked first, so a sensor flagged both zombie and dead gets the zombie
            // styling.
            sensorContainer.warningIcon.setVisibility(VISIBLE);
            //se cambia el color de la cabecera
            sensorContainer.sensorHeader.setBackground(mContext.getDrawable(R.drawable.cardview_border_header_zoombie));
            //y del texto
            sensorContainer.textViewNameSensor.setTextColor(mContext.getResources().getColor(R.color.white));
            //y del angulo
            sensorContainer.angleTitleSensor.setTextColor(mContext.getResources().getColor(R.color.white));
            //y del container del sensor
            sensorContainer.sensorContainer.setBackground(mContext.getDrawable(R.drawable.cardview_border_zombie));


        } else if (sensorData.isDead()) {
            sensorContainer.warningIcon.setVisibility(VISIBLE);
            //se cambia el color de la cabecera
            sensorContainer.sensorHeader.setBackground(mContext.getDrawable(R.drawable.cardview_border_header_dead));
            //y del texto
            sensorContainer.textViewNameSensor.setTextColor(mContext.getResources().getColor(R.color.white));
            //y del angulo
            sensorContainer.angleTitleSensor.setTextColor(mContext.getResources().getColor(R.color.white));
            //y del container del sensor
            sensorContainer.sensorContainer.setBackground(mContext.getDrawable(R.drawable.cardview_border_dead));
        } else {
            // This branch must reset every style the two warning branches change, because the next
            // load reuses the same header views.
            sensorContainer.warningIcon.setVisibility(GONE);

            sensorContainer.sensorHeader.setBackground(mContext.getDrawable(R.drawable.cardview_border_header_white));
            //y del texto
            sensorContainer.textViewNameSensor.setTextColor(mContext.getResources().getColor(R.color.grey13));
            //y del angulo
            sensorContainer.angleTitleSensor.setTextColor(mContext.getResources().getColor(R.color.grey13));
            //y del container del sensor
            sensorContainer.sensorContainer.setBackground(mContext.getDrawable(R.drawable.cardview_border_white));
        }
        // Set before the template is built. The fridge and thermostat templates then replace it
        // with addDetailClickListenerThermostat.
        sensorContainer.sensorContainer.setOnClickListener(addDetailClickListener(sensorData));
        // Clearing first keeps one body per card; without it, a second loadData would append a
        // second template under the first.
        sensorContainer.sensorTemplateContainer.removeAllViews();
        // A null resume template would throw NullPointerException in the string switch of
        // createSensorByTemplate.
        createSensorByTemplate(sensorData.getResumeTemplate());
    }

    private void createSensorByTemplate(String sensorTemplate) {
        // Matching is exact and case-sensitive. "generic" and any unknown name, such as "Plug" or
        // "switch", both get the generic template.
        switch (sensorTemplate) {
            case "sai":
                createSensorSai();
                break;
            case "fridge":
                createSensorFridge();
                break;
            case "thermostat":
                createSensorThermostat();
                break;
            case "plug":
                createSensorTemplatePlug();
                break;
            case "simple-plug":
                createSensorTemplateSimplePlug();
                break;
            case "only-measures":
                createSensorTemplateOnlyMeasures();
                break;
            case "only-status":
                createSensorTemplateOnlyStatus();
                break;
            case "localnet":
                createSensorTemplateLocalnet();
                break;
            case "generic":
                createSensorTemplateGeneric();
                break;
            default:
                createSensorTemplateGeneric();
                break;
        }
    }

    private void createSensorSai() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as parent only to get layout params (attachToRoot is false), then
        // added to the body container; the other templates inflate the same way.
        View viewAdded = inflater.inflate(R.layout.sensor_item_sai, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        // The card keeps no reference to this view model, and the header keeps the default detail
        // listener from createViewFromTemplate.
        new SensorSaiViewModel(viewAdded, sensorData, mContext);
    }

    private void createSensorFridge() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_item_fridge, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        // Replaces the listener set in createViewFromTemplate; the new one opens the same detail
        // fragment for this sensor's id.
        sensorContainer.sensorContainer.setOnClickListener(addDetailClickListenerThermostat(sensorData));
        new SensorFridgeViewModel(viewAdded, sensorData, mContext);
    }

    private void createSensorThermostat() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_thermostat_view, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        sensorContainer.sensorContainer.setOnClickListener(addDetailClickListenerThermostat(sensorData));
        // Unlike the sai and fridge view models, this one receives only the sensor id and title,
        // not the whole model.
        new SensorThermostatViewModel(viewAdded, sensorData.getId(), sensorData.getTitle(), mContext);
    }

    private void createSensorTemplateGeneric() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_item_generic, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        SensorGeneric sensor = new SensorGeneric(viewAdded);
        // The status row shows only for a non-null, non-empty status, lowercased through
        // Utils.toLowerCase.
        if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
            sensor.sensorActive.setVisibility(VISIBLE);
            sensor.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
        } else {
            sensor.sensorActive.setVisibility(GONE);
        }
        // Must run before showActions below, which reads sensorIsActive for the switch's start
        // state and label.
        if (TRUE.equals(sensorData.getValue())) {
            sensorIsActive = true;
        } else if (FALSE.equals(sensorData.getValue())) {
            sensorIsActive = false;
        }
        // getImage is written as text, so the icon view displays a string rather than a drawable.
        sensor.iconSensorItem.setText(sensorData.getImage());
        // Only secondary measures that have both a name and a value survive the filter; see
        // refactorMeasuresList.
        List<MeasuresViewModel> listMeasures = refactorMeasuresList(sensorData.getMeasuresList());
        if (sensorData.getTime() != null && !sensorData.getTime().equals("")) {
            sensor.lastUptade.setVisibility(VISIBLE);
            sensor.lastUptade.setText(Utils.toLowerCase(sensorData.getTime()));
        } else {
            sensor.lastUptade.setVisibility(GONE);
        }
        if (!listMeasures.isEmpty()) {
            sensor.measuresListview.setVisibility(VISIBLE);
            // The adapter receives the same detail-screen listener that the card uses.
            sensor.measuresListview.setAdapter(new MeasuresAdapter(listMeasures, addDetailClickListener(sensorData), false, mContext));
        } else {
            sensor.measuresListview.setVisibility(GONE);
        }
        sensor.actionsWrapper.removeAllViews();
        // An empty actions list hides the wrapper; otherwise showActions makes it visible and
        // fills it.
        if (!sensorData.getActionsList().isEmpty()) {
            showActions(sensorData.getId(), sensorData.getActionsList(), sensor.actionsWrapper, sensorIsActive, sensorData);
        } else {
            sensor.actionsWrapper.setVisibility(GONE);
        }
    }


    private void createSensorTemplateLocalnet() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_item_localnet, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        SensorLocalnet sensor = new SensorLocalnet(viewAdded);
        if (TRUE.equals(sensorData.getValue())) {
            sensorIsActive = true;
        } else if (FALSE.equals(sensorData.getValue())) {
            sensorIsActive = false;
        }
        // getHostsConected also sets numHostsConected, so it must run before the count is written
        // to the icon two lines below.
        List<MeasuresViewModel> listMeasures = getHostsConected(sensorData.getMeasuresList());
        sensor.devicesConected.setText(R.string.devices_conected);
        // The icon slot shows the host count as text. With an empty measures list it shows the
        // count left by an earlier load, or 0 on a new card.
        sensor.iconSensorItem.setText("" + numHostsConected);
        if (!listMeasures.isEmpty()) {
            sensor.measuresListview.setVisibility(VISIBLE);
            sensor.measuresListview.setAdapter(new MeasuresAdapter(listMeasures, addDetailClickListener(sensorData), false, mContext));
        } else {
            sensor.measuresListview.setVisibility(GONE);
        }
    }


    private void createSensorTemplateOnlyStatus() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_item_onlystatus, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        SensorOnlyStatus sensor = new SensorOnlyStatus(viewAdded);
        if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
            sensor.sensorActive.setVisibility(VISIBLE);
            sensor.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
        } else {
            sensor.sensorActive.setVisibility(GONE);
        }
        if (TRUE.equals(sensorData.getValue())) {
            sensorIsActive = true;
        } else if (FALSE.equals(sensorData.getValue())) {
            sensorIsActive = false;
        }
        sensor.iconSensorItem.setText(sensorData.getImage());
        // Flood and smoke sensors hide the last-update text, matched on getType ignoring case;
        // every other type shows getTime lowercased.
        if ((sensorData.getType().equalsIgnoreCase("flood") || sensorData.getType().equalsIgnoreCase("smoke"))) {
            sensor.lastUpdate.setVisibility(GONE);
        } else {
            sensor.lastUpdate.setVisibility(VISIBLE);
            sensor.lastUpdate.setText(Utils.toLowerCase(sensorData.getTime()));
        }
        sensor.actionsWrapper.removeAllViews();
        if (!sensorData.getActionsList().isEmpty()) {
            showActions(sensorData.getId(), sensorData.getActionsList(), sensor.actionsWrapper, sensorIsActive, sensorData);
        } else {
            sensor.actionsWrapper.setVisibility(GONE);
        }
    }

    /**
     * Template para sensores de tipo "only-measures".
     * Los sensores de subtipo "STBInformation" se muestran con el template "desco".
     */
    private void createSensorTemplateOnlyMeasures() {
        // The match ignores case, so "stbinformation" also routes to the desco template.
        if (sensorData.getSubType().equalsIgnoreCase("STBInformation")) {
            createSensorTemplateDesco();
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewAdded = inflater.inflate(R.layout.sensor_item_onlymeasures, this, false);
            sensorContainer.sensorTemplateContainer.addView(viewAdded);
            SensorOnlyMeasures sensor = new SensorOnlyMeasures(viewAdded);
            if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
                sensor.sensorActive.setVisibility(VISIBLE);
                sensor.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
            } else {
                sensor.sensorActive.setVisibility(GONE);
            }
            if (TRUE.equals(sensorData.getValue())) {
                sensorIsActive = true;
            } else if (FALSE.equals(sensorData.getValue())) {
                sensorIsActive = false;
            }
            List<MeasuresViewModel> listMeasures = refactorMeasuresList(sensorData.getMeasuresList());
            if (!listMeasures.isEmpty()) {
                sensor.measuresListview.setVisibility(VISIBLE);
                sensor.measuresListview.setAdapter(new MeasuresAdapter(listMeasures, addDetailClickListener(sensorData), false, mContext));
            } else {
                sensor.measuresListview.setVisibility(GONE);
            }

            sensor.actionsWrapper.removeAllViews();
            if (!sensorData.getActionsList().isEmpty()) {
                showActions(sensorData.getId(), sensorData.getActionsList(), sensor.actionsWrapper, sensorIsActive, sensorData);
            } else {
                sensor.actionsWrapper.setVisibility(GONE);
            }
        }
    }

    private void createSensorTemplateDesco() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Desco shows only status and measures: no icon, no last-update text, no actions and no
        // parsing of getValue.
        View viewAdded = inflater.inflate(R.layout.sensor_item_desco, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        SensorDesco sensor = new SensorDesco(viewAdded);
        if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
            sensor.sensorActive.setVisibility(VISIBLE);
            sensor.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
        } else {
            sensor.sensorActive.setVisibility(GONE);
        }

        List<MeasuresViewModel> listMeasures = refactorMeasuresList(sensorData.getMeasuresList());

        if (!listMeasures.isEmpty()) {
            sensor.measuresListview.setVisibility(VISIBLE);
            sensor.measuresListview.setAdapter(new MeasuresAdapter(listMeasures, addDetailClickListener(sensorData), false, mContext));
        } else {
            sensor.measuresListview.setVisibility(GONE);
        }
    }

    private void createSensorTemplateSimplePlug() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_item_simpleplug, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        SensorSimplePlug sensor = new SensorSimplePlug(viewAdded);
        if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
            sensor.sensorActive.setVisibility(VISIBLE);
            sensor.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
        } else {
            sensor.sensorActive.setVisibility(GONE);
        }
        if (TRUE.equals(sensorData.getValue())) {
            sensorIsActive = true;
        } else if (FALSE.equals(sensorData.getValue())) {
            sensorIsActive = false;
        }
        sensor.iconSensorItem.setText(sensorData.getImage());

        if (sensorData.getTime() != null && !sensorData.getTime().equals("")) {
            sensor.lastUptade.setVisibility(VISIBLE);
            sensor.lastUptade.setText(Utils.toLowerCase(sensorData.getTime()));
        } else {
            sensor.lastUptade.setVisibility(GONE);
        }

        // Example: a previous load left switch A. If this load has only type-2 actions,
        // switcherOpcions is still A, actionSwitch below becomes null, and this plug's switch
        // never drives A.
        SwitchCompat previousSwitch = switcherOpcions;
        sensor.actionsWrapper.removeAllViews();
        if (!sensorData.getActionsList().isEmpty()) {
            showActions(sensorData.getId(), sensorData.getActionsList(), sensor.actionsWrapper, sensorIsActive, sensorData);
        } else {
            sensor.actionsWrapper.setVisibility(GONE);
        }
        final SwitchCompat actionSwitch = switcherOpcions != previousSwitch ? switcherOpcions : null;
        // setChecked runs before the listener is attached, so setting the initial state sends no
        // request.
        sensor.switchPlug.setVisibility(VISIBLE);
        sensor.switchPlug.setChecked(sensorIsActive);
        sensor.switchPlug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards the user's change to switcherOpcions, whose listener sends the action.
                // actionSwitch is set only if showActions built a type-1 action for this sensor.
                if (actionSwitch != null) {
                    actionSwitch.setChecked(isChecked);
                }
            }
        });
    }

    private void createSensorTemplatePlug() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAdded = inflater.inflate(R.layout.sensor_item_plug, this, false);
        sensorContainer.sensorTemplateContainer.addView(viewAdded);
        SensorPlug sensor = new SensorPlug(viewAdded);
        if (sensorData.getStatus() != null && !sensorData.getStatus().equals("")) {
            sensor.sensorActive.setVisibility(VISIBLE);
            sensor.sensorActive.setText(Utils.toLowerCase(sensorData.getStatus()));
        } else {
            sensor.sensorActive.setVisibility(GONE);
        }
        if (TRUE.equals(sensorData.getValue())) {
            sensorIsActive = true;
        } else if (FALSE.equals(sensorData.getValue())) {
            sensorIsActive = false;
        }
        sensor.iconSensorItem.setText(sensorData.getImage());
        List<MeasuresViewModel> listMeasures = refactorMeasuresList(sensorData.getMeasuresList());
        if (sensorData.getTime() != null && !sensorData.getTime().equals("")) {
            sensor.lastUptade.setVisibility(VISIBLE);
            sensor.lastUptade.setText(Utils.toLowerCase(sensorData.getTime()));
        } else {
            sensor.lastUptade.setVisibility(GONE);
        }
        if (!listMeasures.isEmpty()) {
            sensor.measuresListview.setVisibility(VISIBLE);
            sensor.measuresListview.setAdapter(new MeasuresAdapter(listMeasures, addDetailClickListener(sensorData), false, mContext));
        } else {
            sensor.measuresListview.setVisibility(GONE);
        }
        // Snapshot taken just before showActions; the comparison after that call tells whether
        // this load built a new switch.
        SwitchCompat previousSwitch = switcherOpcions;
        sensor.actionsWrapper.removeAllViews();
        if (!sensorData.getActionsList().isEmpty()) {
            showActions(sensorData.getId(), sensorData.getActionsList(), sensor.actionsWrapper, sensorIsActive, sensorData);
        } else {
            sensor.actionsWrapper.setVisibility(GONE);
        }
        final SwitchCompat actionSwitch = switcherOpcions != previousSwitch ? switcherOpcions : null;
        // As in the simple plug, the initial setChecked comes before the listener is attached, so
        // it triggers nothing.
        sensor.switchPlug.setVisibility(VISIBLE);
        sensor.switchPlug.setChecked(sensorIsActive);
        sensor.switchPlug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards the change to the hidden action switch, which sends the request.
                // actionSwitch is set only if a type-1 action was built for this sensor.
                if (actionSwitch != null) {
                    actionSwitch.setChecked(isChecked);
                }
            }
        });
    }

    /**
     * Pushes the detail fragment for sensorData's id with the tag "sensors_detail"; the fridge and
     * thermostat cards use it in place of addDetailClickListener.
     */
    private OnClickListener addDetailClickListenerThermostat(final SensorViewModel sensorData) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(SensorsDetailFragment.newInstance(sensorData.getId()), "sensors_detail");
            }
        };
    }

    /**
     * The id is read from the captured model at click time, so each listener opens the sensor it
     * was built for, even after loadData swaps sensorData.
     */
    private OnClickListener addDetailClickListener(final SensorViewModel dataSensor) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(SensorsDetailFragment.newInstance(dataSensor.getId()), "sensors_detail");
            }
        };
    }

    /**
     * Turns the first localnet measure into two rows, known and unknown connected hosts, and
     * records the connected total in numHostsConected. Example: entries [connected known,
     * connected unknown, disconnected known] give rows of 1 and 1 and a total of 2; the
     * disconnected entry is not counted.
     */
    private List<MeasuresViewModel> getHostsConected(List<MeasuresViewModel> measuresList) {
        List<MeasuresViewModel> resultList = new ArrayList<>();
        if (!measuresList.isEmpty()) {
            int hostsConected = 0;
            int numknown = 0;
            int numUnknown = 0;
            Type collectionType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>() {
            }.getType();
            try {
                // Every backslash is removed before parsing, so a value whose quotes arrive
                // escaped still parses as a JSON array; only the first measure's value is read.
                Collection<LocalNetMapModel.PCDetail> localNetInfo = new Gson().fromJson(measuresList.get(0).getValue().replace("\\", ""), collectionType);
                ArrayList<LocalNetMapModel.PCDetail> data = new ArrayList<>(localNetInfo);
                for (LocalNetMapModel.PCDetail item : data) {
                    if (item.isConnected()) {
                        hostsConected++;
                        if (item.isKnown()) {
                            numknown++;
                        } else {
                            numUnknown++;
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("SensorView", e.getLocalizedMessage());
            }
            String icon = measuresList.get(0).getIcon();
            String name = measuresList.get(0).getName();
            // Both rows reuse the first measure's name and icon, with an ok or warning icon string
            // appended after a space.
            resultList.add(new MeasuresViewModel(name, icon + " " + mContext.getString(R.string.ho_icon_ok), mContext.getString(R.string.known), "" + numknown));
            resultList.add(new MeasuresViewModel(name, icon + " " + mContext.getString(R.string.ho_icon_warning_sign), mContext.getString(R.string.unknown), "" + numUnknown));
            // Reached only for a non-empty list, so an empty list leaves the previous count in
            // place.
            numHostsConected = hostsConected;
        }
        return resultList;
    }

    /**
     * Keeps, in order, the measures that are not the main measure, have both a name and a value,
     * are not named BatteryStatus.BatteryStatus or Channel.Dial, and do not have the value
     * UNKNOWN. All three string checks ignore case, and the null checks come first. Example: [main
     * Temp, Humidity=40, Channel.Dial=5, Door=unknown] keeps only Humidity.
     */
    private List<MeasuresViewModel> refactorMeasuresList(List<MeasuresViewModel> measuresList) {
        List<MeasuresViewModel> result = new ArrayList<>();
        for (MeasuresViewModel m : measuresList) {
            if (!m.isMainMeasure() && m.getValue() != null && m.getName() != null && !m.getName().equalsIgnoreCase("BatteryStatus.BatteryStatus") && !m.getValue().equalsIgnoreCase("UNKNOWN") && !m.getName().equalsIgnoreCase("Channel.Dial")) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * Adds one view per action to actionsWrapper. Type 1 becomes a hidden label-and-switch row
     * inserted at index 0, type 2 becomes a button appended at the end, and any other type is
     * ignored. sensorIsActive sets the switch's start state and label, and it is also what the
     * listener receives after a failed request.
     */
    public void showActions(final String idSensor, List<ActionsViewModel> listActions, LinearLayout actionsWrapper, final boolean sensorIsActive, final SensorViewModel model) {
        actionsWrapper.setVisibility(VISIBLE);
        actionsWrapper.setBackground(CustomizationFactory.getCustomization().getSensorViewActionsWrapperBackground(mContext));
        // The typeface is loaded from assets once per call and shared by every switch label built
        // in this call.
        Typeface tpf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_regular));

        for (final ActionsViewModel act : listActions) {
            switch (act.getType()) {
                //type 1: switchs
                case 1:
                    LinearLayout container = new LinearLayout(mContext);
                    // Each row is 200 by 50 dp and centered horizontally in the wrapper.
                    LayoutParams params = new LayoutParams(App.getPXfromDP(200, mContext), App.getPXfromDP(50, mContext));
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    container.setLayoutParams(params);
                    container.setOrientation(HORIZONTAL);
                    TextView txt = new TextView(mContext);
                    LayoutParams paramsTXT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    paramsTXT.setMargins(App.getPXfromDP(10, mContext), 0, 0, 0);
                    paramsTXT.gravity = Gravity.CENTER_VERTICAL;
                    paramsTXT.weight = 1;
                    txt.setLayoutParams(paramsTXT);
                    txt.setTypeface(tpf);
                    // An active sensor shows getLabelOFF and an inactive one shows getLabel. These
                    // match the action a toggle would send: getNameOFF when unchecking, getName
                    // when checking.
                    if (sensorIsActive) {
                        txt.setText(Utils.toLowerCase(act.getLabelOFF()));
                    } else {
                        txt.setText(Utils.toLowerCase(act.getLabel()));
                    }
                    txt.setTextColor(mContext.getResources().getColor(R.color.grey13));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    container.addView(txt);

                    ContextThemeWrapper newContext = new ContextThemeWrapper(mContext, R.style.ThemeSwitch);
                    switcherOpcions = new SwitchCompat(newContext);
                    LayoutParams paramsSW = new LayoutParams(App.getPXfromDP(50, mContext), LayoutParams.WRAP_CONTENT);
                    paramsSW.gravity = Gravity.CENTER_VERTICAL;
                    paramsSW.weight = 1;
                    switcherOpcions.setTextOff("   ");
                    switcherOpcions.setTextOn("   ");
                    switcherOpcions.setSwitchMinWidth(App.getPXfromDP(40, mContext));
                    switcherOpcions.setLayoutParams(paramsSW);
                    switcherOpcions.setGravity(Gravity.RIGHT);
                    // Set before the listener is attached, so the start state sends no request.
                    switcherOpcions.setChecked(sensorIsActive);
                    switcherOpcions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Trace for a user tap to checked: the switch flips back to unchecked
                            // at once, the "on" action is sent, and only a success callback moves
                            // the switch to the reported state.
                            if (flagSwith) {
                                // CompoundButton skips listener calls made while it is already
                                // notifying, so this revert does not re-enter the listener.
                                switcherOpcions.setChecked(!isChecked);

                                ScenarioSensorsPresenter presenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.SwitchOptionsListener() {
                                    @Override
                                    public void onError(int type, String msgError, Context context) {
                                        // On failure the switch stays reverted, and the listener
                                        // gets the state the row was built with, not the requested
                                        // one.
                                        Controller.getInstance().showSnackBar(null, mContext.getString(R.string.conexion_error));
                                        if (listener != null) {
                                            listener.onUpdateData(sensorIsActive);
                                        }
                                    }

                                    @Override
                                    public void onSwitchChandedSuccess(boolean state) {
                                        // Cleared before setChecked only when the state changes,
                                        // so the resulting callback takes the else branch, resets
                                        // the flag and sends no second request.
                                        flagSwith = switcherOpcions.isChecked() == state;
                                        switcherOpcions.setChecked(state);

                                        if (listener != null) {
                                            listener.onUpdateData(state);
                                        }
                                    }
                                }, mContext);

                                // isChecked is the state the user asked for: checked sends the
                                // action's name, and unchecked sends its NameOFF.
                                if (isChecked) {
                                    presenter.executeSensorAction(idSensor, act.getName(), act.getType());
                                } else {
                                    presenter.executeSensorAction(idSensor, act.getNameOFF(), act.getType());
                                }

                            } else {
                                flagSwith = true;
                            }

                        }
                    });

                    container.addView(switcherOpcions);
                    // The row is always hidden. In the plug templates switchPlug drives it; in the
                    // other templates a type-1 action has no visible control.
                    container.setVisibility(GONE);

                    // Index 0 puts switch rows before any buttons appended later, whatever the
                    // order of listActions.
                    actionsWrapper.addView(container, 0);

                    break;
                //type 2: buttons
                case 2:

                    // Actions named exactly "Toggle" get no button; this comparison is
                    // case-sensitive.
                    if (!act.getName().equals("Toggle")) {

                        Button btn = CustomizationFactory.getCustomization().getSensorViewActionButton(mContext, act.getLabel());
                        btn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (act.getName().equalsIgnoreCase("Toggle"))
                                    switcherOpcions.setChecked(!switcherOpcions.isChecked());
                                else {
                                    ScenarioSensorsPresenter presenter = new ScenarioSensorsPresenter(new ScenarioSensorsPresenter.ButtonOptionsListener() {
                                        @Override
                                        public void onError(int type, String msgError, Context context) {
                                            Controller.getInstance().showSnackBar(null, mContext.getString(R.string.conexion_error));
                                        }

                                        @Override
                                        public void onActionFinishedSuccess() {
                                            // A button action only reports success or failure in a
                                            // snackbar; unlike the switch, it does not notify the
                                            // UpdateData listener.
                                            Controller.getInstance().showSnackBar(null, mContext.getString(R.string.accion_sucess));
                                        }
                                    }, mContext);

                                    presenter.executeSensorAction(idSensor, act.getName(), act.getType());

                                }
                            }
                        });

                        actionsWrapper.addView(btn);
                    }
                    break;
            }
        }
    }


    /**
     * Callbacks from a card to its owner. onUpdateAlias fires after AliasSensorInteractor reports
     * success. onUpdateData fires after a switch request succeeds (new state) or fails (the state
     * the row was built with).
     */
    public interface UpdateData {
        void onUpdateAlias(String alias);
        void onUpdateData(boolean isActive);
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null stops the callbacks.
     */
    public void addListenerUpdateData(UpdateData listener) {
        this.listener = listener;
    }


    // funcionalidad para crear el alias y guardarlo
    private void setAlias() {
        // The dialog opens pre-filled with the current title. Saving a name equal to it ignoring
        // case, for example "kitchen" for "Kitchen", sends nothing and shows no spinner.
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(final String alias) {
                if (!sensorData.getTitle().equalsIgnoreCase(alias)) {
                    // The waiting indicator started here is stopped in both the success and the
                    // error callback, so neither path leaves it showing.
                    Controller.getInstance().startWaiting(mContext.getString(R.string.loading));
                    new AliasSensorInteractor(new PresenterListener<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody response) {
                            Controller.getInstance().stopWaiting();
                            // The card's own title is not changed here; showing the new alias is
                            // left to the listener.
                            if (listener != null)
                                listener.onUpdateAlias(alias);
                        }

                        @Override
                        public void onError(String msg) {
                            Controller.getInstance().stopWaiting();
                            Toast.makeText(getContext(), mContext.getString(R.string.conexion_error), Toast.LENGTH_LONG).show();
                        }
                    }, mContext).setAlias(new AliasSensorVO(alias), sensorData.getId());
                }
            }

            @Override
            public void cancel() {
            }
        }, mContext.getString(R.string.sensor_name), sensorData.getTitle());
        dialog.setType(2);
        dialog.setHintText(mContext.getString(R.string.hint_name_sensor));
        dialog.show();
    }


    /**
     * Header holder for the card frame. Its constructor binds the views through ButterKnife, then
     * applies the customization's visibility settings and title layout params.
     */
    class Sensor {
        @Bind(R.id.sensor_header)
        LinearLayout sensorHeader;
        @Bind(R.id.warning_icon)
        TextView warningIcon;
        @Bind(R.id.sensor_container)
        LinearLayout sensorContainer;
        @Bind(R.id.textViewNameSensor)
        TextView textViewNameSensor;
        @Bind(R.id.angleTitleSensor)
        TextView angleTitleSensor;
        @Bind(R.id.lineDownHeader)
        View lineDownHeader;
        @Bind(R.id.edit_alias)
        TextView editAlias;
        @Bind(R.id.sensor_template_container)
        LinearLayout sensorTemplateContainer;

        Sensor(View itemView) {
            ButterKnife.bind(this, itemView);
            // A null typeface with BOLD makes the title bold in the default typeface.
            textViewNameSensor.setTypeface(null, Typeface.BOLD);

            //CUSTOM
            angleTitleSensor.setVisibility(CustomizationFactory.getCustomization().getSensorViewAngleTitleSensorVisibility());
            lineDownHeader.setVisibility(CustomizationFactory.getCustomization().getSensorViewLineDownHeaderVisibility());

            // Unqualified LayoutParams here is LinearLayout.LayoutParams, so the cast requires the
            // title to sit in a LinearLayout; in any other parent it throws ClassCastException.
            textViewNameSensor.setLayoutParams(CustomizationFactory.getCustomization().getSensorViewTextViewNameSensorLayoutParams((LayoutParams)
                    textViewNameSensor.getLayoutParams()));
        }
    }


    /**
     * Holder for sensor_item_generic; binding throws if the view passed in lacks any of these five
     * ids.
     */
    class SensorGeneric {
        @Bind(R.id.icon_sensor_item)
        TextView iconSensorItem;
        @Bind(R.id.sensorActive)
        TextView sensorActive;
        @Bind(R.id.lastUptade)
        TextView lastUptade;
        @Bind(R.id.measures_listview)
        RecyclerView measuresListview;
        @Bind(R.id.actionsWrapper)
        LinearLayout actionsWrapper;

        SensorGeneric(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for sensor_item_onlystatus; its lastUpdate field is bound to the layout id
     * lastUptade.
     */
    class SensorOnlyStatus {
        @Bind(R.id.icon_sensor_item)
        TextView iconSensorItem;
        @Bind(R.id.sensorActive)
        TextView sensorActive;
        @Bind(R.id.lastUptade)
        TextView lastUpdate;
        @Bind(R.id.actionsWrapper)
        LinearLayout actionsWrapper;

        SensorOnlyStatus(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for sensor_item_onlymeasures; all four ids are required in the layout.
     */
    class SensorOnlyMeasures {
        @Bind(R.id.sensorActive)
        TextView sensorActive;
        @Bind(R.id.measures_listview)
        RecyclerView measuresListview;
        @Bind(R.id.container_measures)
        LinearLayout containerMeasures;
        @Bind(R.id.actionsWrapper)
        LinearLayout actionsWrapper;

        SensorOnlyMeasures(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for sensor_item_desco, used for only-measures sensors of subtype STBInformation.
     */
    class SensorDesco {
        @Bind(R.id.sensorActive)
        TextView sensorActive;
        @Bind(R.id.measures_listview)
        RecyclerView measuresListview;

        SensorDesco(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for sensor_item_simpleplug: the SensorPlug views without a measures list.
     */
    class SensorSimplePlug {
        @Bind(R.id.icon_sensor_item)
        TextView iconSensorItem;
        @Bind(R.id.sensorActive)
        TextView sensorActive;
        @Bind(R.id.lastUptade)
        TextView lastUptade;
        @Bind(R.id.switchPlug)
        SwitchCompat switchPlug;
        @Bind(R.id.actionsWrapper)
        LinearLayout actionsWrapper;

        SensorSimplePlug(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for sensor_item_plug; switchPlug is the visible switch that forwards its changes to
     * the hidden action switch.
     */
    class SensorPlug {
        @Bind(R.id.icon_sensor_item)
        TextView iconSensorItem;
        @Bind(R.id.sensorActive)
        TextView sensorActive;
        @Bind(R.id.lastUptade)
        TextView lastUptade;
        @Bind(R.id.measures_listview)
        RecyclerView measuresListview;
        @Bind(R.id.switchPlug)
        SwitchCompat switchPlug;
        @Bind(R.id.actionsWrapper)
        LinearLayout actionsWrapper;

        SensorPlug(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for sensor_item_localnet; here iconSensorItem displays the connected-host count as
     * text.
     */
    class SensorLocalnet {
        @Bind(R.id.icon_sensor_item)
        TextView iconSensorItem;
        @Bind(R.id.devices_conected)
        TextView devicesConected;
        @Bind(R.id.measures_listview)
        RecyclerView measuresListview;

        SensorLocalnet(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
