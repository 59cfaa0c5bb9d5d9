/*
 * Connects a scenario's sensor screens to sensor interactors in three roles, one per constructor.
 * The switch and button roles send commands through SensorCommandInteractor, and the list role
 * loads a scenario's sensors in two chained requests. The sensor rules request comes first, then
 * the template request, and doFormat combines both into view models. Each constructor sets only
 * its own listener and interactor, so executeSensorAction needs a switch or button instance and
 * getSceneData needs a list instance. Both command callbacks of each role clear the shared
 * Controller waiting indicator.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.HubScenarioSensorsRulesInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorCommandInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorTemplatesInteractor;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScenarioSensorsPresenter {

    public interface ScenarioSensorsListener extends ViewListener {
        void onRetrieveListSensors(List<SensorViewModel> hubsList);
    }

    public interface SwitchOptionsListener extends ErrorListener {
        void onSwitchChandedSuccess(boolean state);
    }

    public interface ButtonOptionsListener extends ErrorListener {
        void onActionFinishedSuccess();
    }

    /**
     * Request code for the list load, passed to startLoading, stopLoading and onError.
     */
    public static final int GET_SENSORS = 1;
    private ScenarioSensorsListener mListener;
    SwitchOptionsListener listenerSwitch;
    ButtonOptionsListener listenerButton;
    SensorCommandInteractor sensorsCommandInteractor;
    HubScenarioSensorsRulesInteractor sensorsInteractor;
    private Context mContext;
    public static final int GET_RECORDS = 11;
    public static final int GET_CAMERA = 12;
    public static final int CHANGE_STATE = 122;

    public ScenarioSensorsPresenter(SwitchOptionsListener listenerSwitch, Context context) {
        this.listenerSwitch = listenerSwitch;
        this.mContext = context;
        sensorsCommandInteractor = new SensorCommandInteractor(new PresenterListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Waiting is cleared before reporting, balancing the startWaiting in
                // executeSensorAction. The command's string reply becomes a switch state through
                // getBoolFromSensorState, and errors carry request code 0.
                finishStarting();
                listenerSwitch.onSwitchChandedSuccess(getBoolFromSensorState(response));
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                listenerSwitch.onError(0, msg, mContext);
            }
        }, context);

    }

    public ScenarioSensorsPresenter(ButtonOptionsListener listenerButton, Context context) {
        this.listenerButton = listenerButton;
        this.mContext = context;
        sensorsCommandInteractor = new SensorCommandInteractor(new PresenterListener<String>() {
            @Override
            public void onSuccess(String response) {
                finishStarting();
                // The button role ignores the command's reply and only signals completion.
                listenerButton.onActionFinishedSuccess();
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                listenerButton.onError(0, msg, mContext);
            }
        }, context);
    }

    public ScenarioSensorsPresenter(final ScenarioSensorsListener mListener, Context context) {
        this.mListener = mListener;
        this.mContext = context;

        sensorsInteractor = new HubScenarioSensorsRulesInteractor(new ModelListener<HubScenarioSensorsRulesVO>() {
            @Override
            public void onSuccess(final HubScenarioSensorsRulesVO responseSensorRules) {
                // The template request starts only after the sensor rules arrive. The rules
                // response is captured by this inner listener so doFormat can combine both
                // results.
                final SensorTemplatesInteractor sensorTemplatesInteractor = new SensorTemplatesInteractor(new PresenterListener<Map<String, SensorTemplateVO>>() {
                    @Override
                    public void onSuccess(Map<String, SensorTemplateVO> responseTemplates) {
                        // stopLoading runs on every outcome of either step, so a failure in the
                        // first or second request ends loading the same way, with code
                        // GET_SENSORS.
                        mListener.stopLoading(GET_SENSORS);
                        mListener.onRetrieveListSensors(doFormat(responseSensorRules, responseTemplates));
                    }

                    @Override
                    public void onError(String msg) {
                        mListener.stopLoading(GET_SENSORS);
                        mListener.onError(GET_SENSORS, msg);
                    }
                }, mContext);
                sensorTemplatesInteractor.getSensorTemplates();
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_SENSORS);
                mListener.onError(GET_SENSORS, msg);
            }
        }, context);
    }

    public List<SensorViewModel> doFormat(HubScenarioSensorsRulesVO responseSensorRules, Map<String, SensorTemplateVO> responseTemplates) {
        // Keeps only sensors whose status equals "ACTIVO", ignoring case, in their original order.
        // Each view model is built from the sensor, the template map and the context, and with no
        // active sensors the result is an empty list.
        List<SensorViewModel> hubsNames = new ArrayList<>();
        for (SensorVO element : responseSensorRules.getSensorList()) {
            if (element.getStatus().equalsIgnoreCase("ACTIVO"))
                hubsNames.add(SensorViewModel.fromVO(element, responseTemplates, mContext));
        }
        return hubsNames;
    }

    public void getSceneData(boolean showWaiting, String id) {
        // When showWaiting is false, startLoading is skipped, yet the callbacks still call
        // stopLoading.
        if (showWaiting)
            mListener.startLoading(GET_SENSORS);
        sensorsInteractor.getSensorsRules(id);
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }


    public void executeSensorAction(String sensorID, String sensorAction, int actionType) {
        // Waiting starts before the type is checked. Action types 1 and 2 both send sensorAction
        // to the sensor, and any other type sends nothing.
        Controller.getInstance().startWaiting(mContext.getString(R.string.conecting));
        switch (actionType) {
            case 1:
                sensorsCommandInteractor.sendCommand(sensorID, sensorAction);
                break;

            case 2:
                sensorsCommandInteractor.sendCommand(sensorID, sensorAction);
                break;
            default:
                break;
        }
    }

    public boolean getBoolFromSensorState(String state) {
        // "SwitchOn" maps to true, while "SwitchOff" and any other string give false. A null state
        // throws NullPointerException, since a string switch calls hashCode.
        boolean result = false;
        switch (state) {
            case "SwitchOn":
                result = true;
                break;
            case "SwitchOff":
                result = false;
                break;
        }
        return result;
    }
}
