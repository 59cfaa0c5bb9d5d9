/*
 * Drives the home screen by loading the selected service, auto mode, cameras, sensors and the side
 * menu through interactors, then turning each result into view models for a HomeListener. Cameras
 * and sensors form a chain: a camera response starts the sensor fetch, and a sensor response
 * starts a template fetch, so sensors reach the view only after the template request has answered,
 * either way. The chain leaves sensorsVO and sensorTemplates behind, and updateSensors and
 * updateSensor use that state to rebuild one sensor's view model later. Errors go to onError with
 * the request codes below, and most error paths also call stopLoading with the same code.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.interactor.AutoModeInteractor;
import com.lanvato.apps.hogar.domain.interactor.CamerasInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorTemplatesInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.interactor.ServicesInteractor;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.MqttUtils;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.Utils;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomePresenter {

    private static final String TAG = "HomePresenter";
    /**
     * Set only when the template fetch succeeds, so it can still be null when updateSensors or
     * updateSensor runs, while showSensors got an empty map in that case.
     */
    private Map<String, SensorTemplateVO> sensorTemplates;
    /**
     * Holds the full sensor response for a moment, then showSensors replaces it with only the
     * ACTIVO sensors, so later position lookups search that filtered list.
     */
    private List<SensorVO> sensorsVO;
    private HomeListener mListener;
    private Context mContext;

    private ServicesInteractor mServicesInteractor;
    private HubScenarioInteractor mHubScenarioInteractor;
    private CamerasInteractor mCameraInteractor;
    private AutoModeInteractor autoModeinteractor;
    /**
     * Read inside the camera callback, which can only fire after getCameras is called, by which
     * time the constructor has assigned this field.
     */
    SensorsInteractor sensorsInteractor;

    /**
     * Request codes passed to startLoading, stopLoading and onError so the view can tell the
     * requests apart.
     */
    public static final int GET_CAMERAS = 14;
    private static final int AUTO_MODE = 17;
    public static final int GET_SENSORS = 15;
    public static final int GET_SERVICES = 3;
    public static final int GET_SCENES = 11;

    public interface HomeListener extends ViewListener {
        void onServicesRetrieve(List<MobileApiService> services, CharSequence[] servicesNames);

        void onCamerasRetrieve(List<CameraViewModel> cameras);

        void onSensorsRetrieve(List<SensorViewModel> sensors);

        void onScenariosRetrieve(List<HubScenarioViewModel> hubScenarios);

        void onAutoMode(boolean autoModeIsOnline);

        void startMqttConection();

        void updateSensor(SensorViewModel viewSensor);
    }

    public HomePresenter(HomeListener listener, Context context) {
        Log.d(TAG, "HomePresenter() called with: listener = [" + listener + "]");
        mListener = listener;
        mContext = context;

        // The view receives the inverse of isEnable: an enabled response gives onAutoMode(false).
        autoModeinteractor = new AutoModeInteractor(new ModelListener<AutoModeVO>() {
            @Override
            public void onSuccess(AutoModeVO response) {
                mListener.onAutoMode(!response.isEnable());
            }

            @Override
            public void onError(String msg) {
                mListener.onError(AUTO_MODE, msg);
            }
        }, mContext);

        // Used only when no service is stored on disk. A null or empty list is reported as a
        // connection error; a non-empty list goes to the view with its display names and without a
        // stopLoading call here.
        mServicesInteractor = new ServicesInteractor(new SimpleListener<List<MobileApiService>>() {
            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.stopLoading(GET_SERVICES);
                mListener.onError(GET_SERVICES, msgError);
            }

            @Override
            public void onResponse(List<MobileApiService> response) {
                if (response != null && !response.isEmpty()) {
                    mListener.onServicesRetrieve(response, Utils.getServicesNames(mContext, response));
                } else {
                    mListener.stopLoading(GET_SERVICES);
                    mListener.onError(GET_SERVICES, mContext.getString(R.string.conexion_error));
                }
            }
        });

        mHubScenarioInteractor = new HubScenarioInteractor(new SimpleListener<List<HubScenarioVO>>() {
            @Override
            public void onResponse(List<HubScenarioVO> response) {

                List<HubScenarioViewModel> hubsScen = new LinkedList<>();

                for (HubScenarioVO scenario : response) {
                    // Each server scenario keeps its id and name, and its icon comes from
                    // HubScenarioInteractor.getScenarioImg for that id.
                    hubsScen.add(new HubScenarioViewModel(scenario.getScenarioId(), scenario.getName(), HubScenarioInteractor
                            .getScenarioImg(scenario.getScenarioId(), mContext)));
                }


                // Runs before the fixed entries are inserted, so a server scenario whose id is
                // "rules" in any case is dropped and the only rules entry is the one placed at
                // index 2.
                removeRules(hubsScen);
                // Fixed menu order: home, records and rules come first, then the server scenarios,
                // then edit_modes, configuracion, places, messages, an optional foro, about and
                // close_session. With 2 server scenarios the menu has 11 entries, or 12 with foro.
                hubsScen.add(0, new HubScenarioViewModel("home", mContext.getString(R.string.home), mContext.getString(R.string.icon_home)));
                hubsScen.add(1, new HubScenarioViewModel("records", mContext.getString(R.string.records), mContext.getString(R.string.icon_video)));
                hubsScen.add(2, new HubScenarioViewModel("rules", mContext.getString(R.string.reglas), mContext.getString(R.string.icon_list)));
                hubsScen.add(new HubScenarioViewModel("edit_modes", mContext.getString(R.string.modes), mContext.getString(R.string.icon_calendar)));
                hubsScen.add(new HubScenarioViewModel("configuracion", mContext.getString(R.string.configuration), mContext.getString(R.string.icon_settings)));
                hubsScen.add(new HubScenarioViewModel("places", mContext.getString(R.string.places), mContext.getString(R.string.icon_places)));
                hubsScen.add(new HubScenarioViewModel("messages", mContext.getString(R.string.messages), mContext.getString(R.string.icon_messages)));
                if (CustomizationFactory.getCustomization().getHomePresenterMustShowForo()) {
                    hubsScen.add(new HubScenarioViewModel("foro", mContext.getString(R.string.foro), mContext.getString(R.string.icon_forum)));
                }
                hubsScen.add(new HubScenarioViewModel("about", mContext.getString(R.string.about), mContext.getString(R.string.icon_about)));
                hubsScen.add(new HubScenarioViewModel("close_session", mContext.getString(R.string.cerrar_sesion), mContext.getString(R.string.icon_power)));

                // Uses the constructor parameter, which is the same object stored in mListener.
                listener.onScenariosRetrieve(hubsScen);

            }

            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.stopLoading(GET_SCENES);
                mListener.onError(GET_SCENES, msgError);
            }
        });

        mCameraInteractor = new CamerasInteractor(new SimpleListener<List<CameraVO>>() {
            @Override
            public void onResponse(List<CameraVO> response) {
                // After the cameras reach the view, the sensor fetch starts. A camera error ends
                // the chain, so no sensors are requested.
                mListener.onCamerasRetrieve(CameraViewModel.fromVO(response, mContext));
                sensorsInteractor.getSensors();
            }

            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.stopLoading(GET_CAMERAS);
                mListener.onError(GET_CAMERAS, msgError);
            }
        }, mContext);

        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(final List<SensorVO> responseSensors) {
                sensorsVO = responseSensors;
                // A new template interactor is built on each sensor response and must return
                // before anything is shown.
                SensorTemplatesInteractor sensorTemplatesInteractor = new SensorTemplatesInteractor(new PresenterListener<Map<String, SensorTemplateVO>>() {
                    @Override
                    public void onSuccess(Map<String, SensorTemplateVO> responseTemplates) {


                        sensorTemplates = responseTemplates;

                        mListener.stopLoading(GET_SENSORS);

                        showSensors(responseSensors, responseTemplates);
                    }

                    @Override
                    public void onError(String msg) {
                        mListener.stopLoading(GET_SENSORS);

                        // If templates fail, sensors are still shown, built against an empty map,
                        // and no error reaches the view.
                        showSensors(responseSensors, Collections.<String, SensorTemplateVO>emptyMap());

                    }
                }, mContext);

                sensorTemplatesInteractor.getSensorTemplates();
            }

            @Override
            public void onError(String msg) {
                // A sensor error skips the template fetch, and sensorsVO keeps whatever it held
                // before.
                mListener.stopLoading(GET_SENSORS);

                mListener.onError(GET_SENSORS, msg);
            }


        }, mContext);
    }

    /**
     * Uses the iterator's own remove so deleting while looping does not throw
     * ConcurrentModificationException, and it removes every matching entry, not only the first.
     */
    private void removeRules(List<HubScenarioViewModel> hubs) {
        Iterator<HubScenarioViewModel> iterator = hubs.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().compareToIgnoreCase("rules") == 0) {
                iterator.remove();
            }
        }
    }


    /**
     * Keeps only sensors whose status equals ACTIVO ignoring case, and builds the view models and
     * the stored list in the same order. For statuses ACTIVO, INACTIVO, activo, the view gets 2
     * sensors and sensorsVO holds those same 2.
     */
    private void showSensors(List<SensorVO> responseSensors, Map<String, SensorTemplateVO> responseTemplates) {
        List<SensorViewModel> sensorlist = new ArrayList<>();
        List<SensorVO> sensorVOActivo = new ArrayList<>();
        for (SensorVO sensor : responseSensors
                ) {
            if(sensor.getStatus().equalsIgnoreCase("ACTIVO")) {
                sensorlist.add(SensorViewModel.fromVO(sensor, responseTemplates, mContext));
                sensorVOActivo.add(sensor);
            }

        }
        sensorsVO= sensorVOActivo;
        mListener.onSensorsRetrieve(sensorlist);
    }

    /**
     * Looks up the service stored under "serviceSelected_v2". With none stored, it shows the
     * services spinner and fetches the list so one can be chosen. Otherwise it puts the service in
     * MemCache and then starts the auto mode, cameras-then-sensors and menu requests. b only
     * decides whether the camera spinner shows.
     */
    public void startHome(final boolean b) {

        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService service) {
                if (service == null) {
                    mListener.startLoading(GET_SERVICES);
                    mServicesInteractor.getServices(mContext);
                } else {
                    MemCache.getInstance(mContext).setSelectedService(service);
                    getAutoMode();
                    getSensorsHome(b);
                    getEscenariosMenu();
                }
            }
        }, mContext);


    }


    public void getEscenariosMenu() {
        mHubScenarioInteractor.getScenarios();
    }

    /**
     * Starts the cameras, sensors and templates chain, and shows the spinner under GET_CAMERAS
     * only when asked.
     */
    public void getSensorsHome(boolean showProgress) {
        if (showProgress) {
            mListener.startLoading(GET_CAMERAS);
        }
        mCameraInteractor.getCameras();
    }


    /**
     * Applies a pushed MQTT measure to the stored sensor with the same id and sends the view a
     * rebuilt view model. The update is ignored before the first sensor load (sensorsVO null) or
     * when the id is not in the active list (position -1).
     */
    public void updateSensors(MqttVO dataUpdate) {
        if (sensorsVO != null) {
            int sensorVoPosition = SensorVO.getPositionSensorVO(dataUpdate.getMeasure().getSensorId(), sensorsVO);
            if (sensorVoPosition != -1) {
                SensorVO sensorToUpdate = sensorsVO.get(sensorVoPosition);
                // Changes the stored SensorVO itself, so a later updateSensor for this id shows
                // the new data.
                MqttUtils.updateDataSensors(dataUpdate, sensorToUpdate);
                SensorViewModel sensorUpdate = SensorViewModel.fromVO(sensorToUpdate, sensorTemplates, mContext);
                mListener.updateSensor(sensorUpdate);

            }
        }
    }

    /**
     * Rebuilds a sensor's view model from the stored state with no new data, under the same null
     * and not-found rules as updateSensors.
     */
    public void updateSensor(String sensorId){
        if (sensorsVO != null) {
            int sensorVoPosition = SensorVO.getPositionSensorVO(sensorId, sensorsVO);
            if (sensorVoPosition != -1) {
                SensorVO sensorToUpdate = sensorsVO.get(sensorVoPosition);
                SensorViewModel sensorUpdate = SensorViewModel.fromVO(sensorToUpdate, sensorTemplates, mContext);
                mListener.updateSensor(sensorUpdate);
            }
        }
    }

    public void getAutoMode() {
        autoModeinteractor.getAutoMode();
    }
}
