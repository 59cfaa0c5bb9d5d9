/*
 * Serves as the app's data gateway for a hub with sensors, rules, scenarios, schedules, events and
 * recordings. One process-wide instance holds the selected hub id, the current user and device,
 * and TTL-wrapped copies of scenarios, sensors, rules, schedules, wizard data and services. Each
 * query either answers from those copies or goes to DiskCache, ApiCalls or the TresOllos SDK, and
 * most report back through a ModelListener. Nearly every hub call sends mSelectedHub, so a
 * selection method (getSelectedHub, getSelectedService or setSelectedService) should run first;
 * otherwise the calls use whatever the field holds, 0 at start. Rule mutations replace mRules on
 * success. clearCacheAndDisco wipes memory and disk but keeps the FCM token and the locale.
 */
package com.lanvato.apps.hogar.data;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.github.pwittchen.prefser.library.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.api.model.UserLoginVO;
import com.melrotra.apps.tresollos.sdk.api.model.UserPostVO;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServicesCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiCalls;
import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.FullConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.ImageGenerator;
import com.lanvato.apps.hogar.data.datasources.net.MyConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.MyConnectionListenerDual;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.data.datasources.net.media.VideoServiceGenerator;
import com.lanvato.apps.hogar.domain.interactor.UserInteractor;
import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.ConditionsVO;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.domain.model.DeviceVO;
import com.lanvato.apps.hogar.domain.model.EnableAddressVO;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioVO;
import com.lanvato.apps.hogar.domain.model.HubStatusVO;
import com.lanvato.apps.hogar.domain.model.HubVO;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.domain.model.NewAddressVO;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.domain.model.TemplatesVO;
import com.lanvato.apps.hogar.domain.model.UserVO;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemCache {

    private static final String TAG = "MemCache";
    /**
     * Created lazily by getInstance. The Context passed on that first call is the one kept in
     * mContext for every later disk and network call, and contexts passed to later getInstance
     * calls are ignored.
     */
    private static MemCache instance;
    /**
     * Hub id sent with nearly every ApiCalls request. It is assigned from a stored HubVO or from
     * the first hub id of a stored or chosen service, and getRules(long, ...) treats an idHub of 0
     * as a request to use this field instead.
     */
    public long mSelectedHub;
    /**
     * Each TTL wraps a cached response. Reads return the wrapped data only when isValid() reports
     * true. Resets replace the wrapper with a new TTL around an empty list, or around null for
     * mAssistent, the same values these fields start with.
     */
    private TTL<List<HubScenarioVO>> mScenarios = new TTL<>(new ArrayList<HubScenarioVO>());
    private TTL<List<List<ModeScheduleVO>>> schedule = new TTL<>(new ArrayList<List<ModeScheduleVO>>());
    private TTL<List<SensorVO>> mSensors = new TTL<>(new ArrayList<SensorVO>());
    private TTL<List<HubScenarioRuleVO>> mRules = new TTL<>(new ArrayList<HubScenarioRuleVO>());
    private TTL<WizardVO> mAssistent = new TTL<>(null);
    private TTL<List<HubVO>> mHubs = new TTL<>(new ArrayList<HubVO>());
    private TTL<List<MobileApiService>> mServices = new TTL<>(new ArrayList<MobileApiService>());
    /**
     * Keyed by scenario id. getSensorsRulesByScenario puts each response here, replacing an
     * earlier entry for the same id, and clearCacheData does not reset this map.
     */
    private HashMap<String, TTL<HubScenarioSensorsRulesVO>> mSensorsRulesMap = new HashMap<>();
    /**
     * mDevice and mUser are replaced, not mutated, when the cache is cleared. getDeviceUuid fills
     * the uuid of whichever DeviceVO is current.
     */
    private DeviceVO mDevice = new DeviceVO();
    /**
     * Overwritten from DiskCache in the constructor, so this literal only holds until then and
     * during the short reset inside clearCache.
     */
    private String locale = "es";
    private UserVO mUser = new UserVO();
    private HubStatusVO hubStatusVO;
    private Context mContext;

    /**
     * Reads the persisted locale and pushes it into ApiCalls before anything else, so requests
     * built afterwards carry the saved language.
     */
    public MemCache(Context context) {
        locale = DiskCache.getLocale(context);
        ApiCalls.setLocale(locale);
        mContext = context;
    }


    /**
     * Comprobamos si existe una instancia de esta clase si no existe la creamos
     *
     * @return instancia de la clase memcache
     */
    public static MemCache getInstance(Context context) {
        if (instance == null) {
            instance = new MemCache(context);
        }
        return instance;
    }


    public String getLocale() {
        return locale;
    }

    public HubStatusVO getHubStatusVO() {
        return hubStatusVO;
    }

    /**
     * clearCache must run before the assignment, because it resets locale to "es" and running it
     * afterwards would discard the new value. The new locale then reaches ApiCalls and disk, and
     * clearCache has already set HomeFragment.reloadData.
     */
    public void setLocale(String locale) {
        this.clearCache();
        this.locale = locale;
        ApiCalls.setLocale(locale);
        DiskCache.putLocale(locale, this.mContext);
    }

    /**
     * Borra los datos que dependen del idioma
     */
    private void clearCache() {
        // In every caller here this reset is short-lived. setLocale assigns the new locale right
        // after, and clearCacheAndDisco ends by calling setLocale with the value it saved
        // beforehand.
        this.locale = "es";
        this.clearCacheData();
        HomeFragment.reloadData = true;
    }

    /**
     * Drops the in-memory user, device and every TTL cache field. mSensorsRulesMap, mSelectedHub,
     * locale and hubStatusVO keep their values, and nothing on disk is touched.
     */
    public void clearCacheData() {
        mDevice = new DeviceVO();
        mUser = new UserVO();
        mScenarios = new TTL<>(new ArrayList<HubScenarioVO>());
        mAssistent = new TTL<>(null);
        mHubs = new TTL<>(new ArrayList<HubVO>());
        mServices = new TTL<>(new ArrayList<MobileApiService>());
        schedule = new TTL<>(new ArrayList<List<ModeScheduleVO>>());
        mSensors = new TTL<>(new ArrayList<SensorVO>());
        mRules = new TTL<>(new ArrayList<HubScenarioRuleVO>());
    }

    public void clearSensors() {
        // Sets the same HomeFragment.reloadData flag that clearCache sets, but empties only the
        // sensor cache; scenarios, rules and the rest keep their data.
        HomeFragment.reloadData = true;
        mSensors = new TTL<>(new ArrayList<SensorVO>());
    }

    public void clearCacheAndDisco() {
        // The FCM token and locale are read first because DiskCache.clear and clearCache wipe the
        // stored and in-memory values. The token is written straight back to default preferences
        // once the disk is cleared.
        String tokenFCM = PreferenceManager.getDefaultSharedPreferences(mContext).getString("token_fcm", "");
        String idioma = getLocale();
        this.clearCache();
        DiskCache.clear(mContext);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString("token_fcm", tokenFCM)
                .apply();
        // setLocale runs clearCache a second time and writes the saved locale back to disk, so the
        // language survives the wipe. The generators are cleared afterwards; setUser performs the
        // same clears for ServiceGenerator and ImageGenerator.
        setLocale(idioma);
        ServiceGenerator.clear();
        ImageGenerator.clear();
        VideoServiceGenerator.clear();

    }

    /**
     * Only empties the schedule cache, so the next getSchedules call goes through its isValid()
     * check again. The schedule update methods leave the cache alone, so this is the reset to use
     * after them.
     */
    public void removeCacheSchedule() {
        schedule = new TTL<>(new ArrayList<List<ModeScheduleVO>>());
    }

    /**
     * Obtenemos las credenciales para el mqtt
     *
     * @param listener Modellistener para gestion de la acción
     */
    public void getCredentialsMqtt(final String deviceID, final ModelListener<CredentialsMqttVO> listener) {
        // Always a network call and nothing is cached. Errors reach the listener through
        // MyConnectionListener, which is constructed with that listener.
        ApiCalls.getCredentialsMqtt(deviceID, new MyConnectionListener<CredentialsMqttVO>(listener) {
            @Override
            public void onSuccess(CredentialsMqttVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Obtenemos el hub seleccionado del disco
     *
     * @param listener Modellistener para gestion de la acción
     */
    @Deprecated
    public void getSelectedHub(final ModelListener<HubVO> listener) {
        // Reads the HubVO stored under "hubSelected_v2". A missing entry is reported as
        // Utils.errorNotInDisk(); otherwise the hub's id becomes mSelectedHub before the listener
        // is told.
        DiskCache.getUserData("hubSelected_v2", new DiskCache.DiskUserDataListener<HubVO>() {
            @Override
            public void onDiskResponse(HubVO data) {
                if (data == null) {
                    listener.onError(Utils.errorNotInDisk());
                } else {
                    mSelectedHub = data.getId();
                    listener.onSuccess(data);
                }
            }
        }, mContext);
    }

    /**
     * Obtenemos la lista de services del frontalWS
     *
     * @param listener Modellistener para gestion de la acción
     */
    public void getServices(final ModelListener<List<MobileApiService>> listener) {
        // Three tiers: memory if valid, else disk, else the TresOllos SDK. The disk copy is
        // delivered at once when it holds at least one service. The SDK is called only when the
        // disk copy has no data or isAlive() is false, and its result or error reaches the
        // listener only if the disk copy was not delivered, so the listener hears one outcome.
        if (mServices.isValid()) {
            listener.onSuccess(mServices.getData());
        } else {
            DiskCache.getList("services_v2", new TypeToken<TTL<List<MobileApiService>>>() {
            }, new DiskCache.DiskListListener<MobileApiService>() {

                @Override
                public void onDiskResponse(final TTL<List<MobileApiService>> data) {
                    // For example, take a disk copy with three services that is no longer alive.
                    // delivered is true and the listener gets those three at once. The SDK request
                    // then refreshes mServices and "services_v2" in the background with no further
                    // callback, whether it succeeds or fails.
                    final boolean delivered = data.getData() != null && !data.getData().isEmpty();
                    if (delivered) {
                        mServices = data;
                        listener.onSuccess(data.getData());
                    }
                    if (data.getData() == null || !data.isAlive()) {
                        TresOllosManager.sharedInstance().getServices(mContext, new TresOllosServicesCallback() {
                            @Override
                            public void onGetServicesSuccess(List<MobileApiService> servicesVO) {
                                if (!delivered) {
                                    listener.onSuccess(servicesVO);
                                }
                                if (!servicesVO.isEmpty()) {
                                    // An empty SDK list still goes to a listener that is waiting,
                                    // but it is not cached in memory or on disk. 86400000L, 24
                                    // hours in milliseconds, is the second TTL argument, the same
                                    // one used for scenarios.
                                    mServices = new TTL<>(servicesVO, 86400000L);
                                    DiskCache.putList("services_v2", mServices, new TypeToken<TTL<List<MobileApiService>>>() {
                                    }, mContext);
                                }
                            }

                            @Override
                            public void onGetServicesError(TresOllosError tresOllosError) {
                                // SDK errors and failures are reported to the listener the same
                                // way, unless the disk list was already delivered.
                                if (!delivered) {
                                    listener.onError(Utils.errorCodeToString(123));
                                }
                            }

                            @Override
                            public void onGetServicesFailure(TresOllosError tresOllosError) {
                                if (!delivered) {
                                    listener.onError(Utils.errorCodeToString(123));
                                }
                            }
                        });


                    }
                }
            }, mContext);
        }
    }

    /**
     * Obtenemos el service seleccionado del disco
     *
     * @param listener Modellistener para gestion de la acción
     */
    public void getSelectedService(final ModelListener<MobileApiService> listener) {
        // Unlike setSelectedService, this does not rewrite the stored service to disk. It only
        // refreshes mSelectedHub and the SDK configuration from the stored service before calling
        // the listener.
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService data) {
                if (data == null) {
                    listener.onError(Utils.errorNotInDisk());
                } else {
                    // Only the first hub id is used, so a stored service must list at least one
                    // hub or get(0) throws IndexOutOfBoundsException.
                    mSelectedHub = Long.valueOf(data.getHubIds().get(0));
                    saveSelectedService(data);
                    listener.onSuccess(data);
                }
            }
        }, mContext);
    }

    /**
     * Establecemos el service seleccionado y lo guardamos en el disco
     *
     * @param data MobileApiService seleccionado
     */
    public void setSelectedService(MobileApiService data) {
        // The service is persisted first and then mirrored into mSelectedHub and the SDK
        // configuration, so a later getSelectedService restores the same hub from disk.
        DiskCache.putUserData("serviceSelected_v2", data, new TypeToken<MobileApiService>() {
        }, mContext);
        mSelectedHub = Long.valueOf(data.getHubIds().get(0));

        saveSelectedService(data);

    }

    private void saveSelectedService(MobileApiService service) {
        // The hub and service ids are copied in only when the SDK already holds configuration
        // data. The object that was read is passed back to setConfigurationData in either case.
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        if (configurationData != null) {
            configurationData.setHubId(service.getHubIds().get(0));
            configurationData.setServiceId(service.getId());
        }
        ConfigurationManager.sharedInstance(mContext).setConfigurationData(configurationData);
    }

    /**
     * Obtenemos la lista de escenarios
     *
     * @param listener ModelListener
     */
    public void getHubScenarios(final ModelListener<List<HubScenarioVO>> listener) {
        // A network success is delivered first and then cached with the 86400000L argument.
        // Sensors, rules, schedules and wizard data use the one-argument TTL constructor instead.
        if (mScenarios.isValid()) {
            listener.onSuccess(mScenarios.getData());
        } else {
            ApiCalls.getHubScenarios(mSelectedHub, new MyConnectionListener<List<HubScenarioVO>>(listener) {
                @Override
                public void onSuccess(List<HubScenarioVO> response) {
                    listener.onSuccess(response);
                    mScenarios = new TTL<>(response, 86400000L);
                }
            }, mContext);
        }
    }

    /**
     * Obtenemos los sensores y reglas por cada escenario
     *
     * @param scenarioId Identificador del escenario
     * @param listener   Model listener
     */
    public void getSensorsRulesByScenario(final String scenarioId, final ModelListener<HubScenarioSensorsRulesVO> listener) {
        // Never read from the map: each call goes to the network, and the response is stored under
        // scenarioId only after the listener has it.
        ApiCalls.getSensorsRulesByScenario(mSelectedHub, scenarioId, new MyConnectionListener<HubScenarioSensorsRulesVO>(listener) {
            @Override
            public void onSuccess(HubScenarioSensorsRulesVO response) {
                listener.onSuccess(response);
                mSensorsRulesMap.put(scenarioId, new TTL<>(response));
            }
        }, mContext);
    }

    /**
     * Cameras of the selected hub are fetched on each call and not cached.
     */
    public void getCameras(final ModelListener<List<CameraVO>> listener) {
        ApiCalls.getCameras(mSelectedHub, new MyConnectionListener<List<CameraVO>>(listener) {
            @Override
            public void onSuccess(List<CameraVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Lista de sensores conectados
     *
     * @param listener ModelListener
     */
    public void getSensors(final ModelListener<List<SensorVO>> listener) {
        // A response is delivered, then stored. clearSensors and clearCacheData are what empty
        // this cache; sensor commands and alias changes leave it as it is.
        if (mSensors.isValid()) {
            listener.onSuccess(mSensors.getData());
        } else {
            ApiCalls.getSensors(mSelectedHub, new MyConnectionListener<List<SensorVO>>(listener) {
                @Override
                public void onSuccess(List<SensorVO> response) {
                    listener.onSuccess(response);
                    mSensors = new TTL<>(response);
                }
            }, mContext);
        }
    }

    public void getSensorTemplates(final ModelListener<Map<String, SensorTemplateVO>> listener) {
        // Disk first, with no age check. Once "templates_v2" holds a TemplatesVO, the network is
        // not asked again until the disk is cleared, and a network result is wrapped in
        // TemplatesVO before being stored.
        DiskCache.getData("templates_v2", TemplatesVO.class, new DiskCache.DiskUserDataListener<TemplatesVO>() {
            @Override
            public void onDiskResponse(TemplatesVO data) {
                if (data != null) {
                    listener.onSuccess(data.getResponse());
                } else {
                    ApiCalls.getSensorTemplates(new MyConnectionListener<Map<String, SensorTemplateVO>>(listener) {
                        @Override
                        public void onSuccess(Map<String, SensorTemplateVO> response) {
                            listener.onSuccess(response);
                            DiskCache.putUserData("templates_v2", new TemplatesVO(response), new TypeToken<TemplatesVO>() {
                            }, mContext);
                        }
                    }, mContext);
                }
            }
        }, mContext);

    }

    /**
     * Enviar comandos a los sensores
     *
     * @param data        OperationParameterVO
     * @param idSensor    Identificador del sensor
     * @param commandName Comando a ejecutar
     * @param listener    ModelListener
     */
    public void sendCommand(OperationParameterVO data, String idSensor,
                            final String commandName, final ModelListener<String> listener) {
        // The dual listener turns the ResponseBody success into the String type the caller
        // expects. The listener gets commandName back, so one listener can tell which command
        // finished.
        ApiCalls.sendSensorCommand(data, mSelectedHub, idSensor, commandName,
                new MyConnectionListenerDual<ResponseBody, String>(listener) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        listener.onSuccess(commandName);
                    }
                }, mContext);
    }


    /**
     * Poner alias al sensor
     *
     * @param data     AliasSensorVO,
     * @param idSensor Identificador del sensor
     * @param listener ModelListener
     */
    public void setAliasSensor(AliasSensorVO data, String idSensor, final ModelListener<ResponseBody> listener) {
        // The alias change does not touch mSensors, so a cached sensor list keeps its previous
        // data until it is cleared.
        ApiCalls.putAliasSensor(data, idSensor, mSelectedHub,
                new MyConnectionListener<ResponseBody>(listener) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        listener.onSuccess(response);
                    }
                }, mContext);
    }

    /**
     * Obtenemos la lista de reglas de un Hub
     *
     * @param listener ModelListener
     */
    public void getRules(final ModelListener<List<HubScenarioRuleVO>> listener) {
        // Cached for the process. The overload that takes idHub and tags never reads or writes
        // this cache.
        if (mRules.isValid()) {
            listener.onSuccess(mRules.getData());
        } else {
            ApiCalls.getHubRules(mSelectedHub, new MyConnectionListener<List<HubScenarioRuleVO>>(listener) {

                @Override
                public void onSuccess(List<HubScenarioRuleVO> response) {
                    // Cached before the listener runs, unlike scenarios and sensors, so a getRules
                    // call made from inside the listener finds mRules already replaced.
                    mRules = new TTL<>(response);
                    listener.onSuccess(response);

                }
            }, mContext);
        }
    }


    /**
     * Agregamos una regla a un hub
     *
     * @param data     RuleVO
     * @param listener ModelListener
     */
    public void addRule(RuleVO data, final ModelListener<ResponseBody> listener) {
        ApiCalls.addHubRule(mSelectedHub, data,
                new MyConnectionListener<ResponseBody>(listener) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        // Every rule mutation (add, update, delete, enable) resets mRules this
                        // way, and only on success, so a failed call leaves the cached list
                        // untouched.
                        mRules = new TTL<>(new ArrayList<HubScenarioRuleVO>());
                        listener.onSuccess(response);
                    }
                }, mContext);
    }

    /**
     * Actualizamos una regla
     *
     * @param data     RuleVO
     * @param idRule   Identificador de la regla
     * @param listener ModelListener
     */
    public void updateRule(RuleVO data, String idRule, final ModelListener<ResponseBody> listener) {
        ApiCalls.updateHubRule(data, idRule, mSelectedHub,
                new MyConnectionListener<ResponseBody>(listener) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        mRules = new TTL<>(new ArrayList<HubScenarioRuleVO>());
                        listener.onSuccess(response);
                    }
                }, mContext);
    }

    /**
     * Borramos la regla
     *
     * @param idRule   Identificador de la regla
     * @param listener ModelListener
     */
    public void deleteRule(String idRule, final ModelListener<ResponseBody> listener) {
        ApiCalls.deleteHubRule(mSelectedHub, idRule,
                new MyConnectionListener<ResponseBody>(listener) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        mRules = new TTL<>(new ArrayList<HubScenarioRuleVO>());
                        listener.onSuccess(response);
                    }
                }, mContext);
    }

    /**
     * Obtenemos la lista de tags
     *
     * @param listener ModelListener
     */
    public void getTagRules(final ModelListener<List<TagsRulesVO>> listener) {
        ApiCalls.getTagRules(mSelectedHub, new MyConnectionListener<List<TagsRulesVO>>(listener) {
            @Override
            public void onSuccess(List<TagsRulesVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Obtenemos la lista de reglas de un HUB
     *
     * @param listener ModelListener
     */
    public void getRules(long idHub, String tags, final ModelListener<List<HubScenarioRuleVO>> listener) {
        // An idHub of 0 selects the current hub. For example, getRules(0, tags, l) queries
        // mSelectedHub while getRules(42, tags, l) queries hub 42. tags is passed through to
        // ApiCalls.getHubRules, and the result is not cached.
        ApiCalls.getHubRules(idHub == 0 ? mSelectedHub : idHub, tags, new MyConnectionListener<List<HubScenarioRuleVO>>(listener) {
            @Override
            public void onSuccess(List<HubScenarioRuleVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }


    public void getRulesTemplates(final ModelListener<List<HubRuleTemplateVO>> listener) {
        ApiCalls.getHubRulesTemplates(mSelectedHub, new MyConnectionListener<List<HubRuleTemplateVO>>(listener) {
            @Override
            public void onSuccess(List<HubRuleTemplateVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * @param id       id de la regla a habilitar/deshabilitar
     * @param enabled  true o false
     * @param listener ModelListener
     */
    public void setRuleEnabled(String id, final boolean enabled, final ModelListener<Boolean> listener) {
        // The listener gets the requested enabled flag back; the response body is not read.
        ApiCalls.setRulesEnabled(mSelectedHub, id, enabled, new MyConnectionListenerDual<ResponseBody, Boolean>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                mRules = new TTL<>(new ArrayList<HubScenarioRuleVO>());
                listener.onSuccess(enabled);
            }
        }, mContext);
    }

    /**
     * Obtenemos la lista de eventos ocurridos
     *
     * @param listener ModelListener
     */
    public void getEvents(String idSensor, final ModelListener<List<HubEventVO>> listener) {
        // page, date and maxResults are all passed as null, so no paging or date limit is sent.
        getEvents(idSensor, null, null, null, listener);
    }

    /**
     * With a Calendar, the request carries the start of that day as a millisecond string.
     * getStartOfDay changes the caller's Calendar in place.
     */
    public void getEventsPage(String idSensor, Integer page, Calendar calendar, final ModelListener<List<HubEventVO>> listener) {
        if (calendar != null) {
            getEvents(idSensor, page, getStartOfDay(calendar), null, listener);
        } else {
            getEvents(idSensor, page, null, null, listener);
        }
    }


    private void getEvents(String idSensor, Integer page, String date, Integer maxResults, final ModelListener<List<HubEventVO>> listener) {
        // A null or an empty sensor id both become null, so ApiCalls receives the same value for
        // either.
        String id = (idSensor == null || idSensor.equals("")) ? null : idSensor;
        // Uses a plain ConnectionListener rather than MyConnectionListener and maps response codes
        // and failure causes to messages through Utils itself.
        ApiCalls.getHubEvents(mSelectedHub, id, page, date, maxResults, new ConnectionListener<List<HubEventVO>>() {
            @Override
            public void onSuccess(List<HubEventVO> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onResponseError(int responseCode) {
                listener.onError(Utils.errorCodeToString(responseCode));
            }

            @Override
            public void onFailure(String cause) {
                listener.onError(Utils.errorCauseToString(cause));
            }
        }, mContext);
    }


    /**
     * Truncates the given Calendar to midnight in its own time zone and returns the epoch
     * milliseconds as a decimal string. For example, a Calendar at 14:35:12.250 becomes
     * 00:00:00.000 of the same day, and the caller's instance keeps that change.
     */
    public String getStartOfDay(Calendar calendar) {
        /*Timestamp*/
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() + "";
    }


    public void getCalendarEvents(long startingDate, long endingDate, final ModelListener<HashMap<String, EventCalendarVO>> listener) {
        // startingDate and endingDate go straight to ApiCalls, and the result map is not cached.
        ApiCalls.getCalendarEvents(mSelectedHub, startingDate, endingDate, new MyConnectionListener<HashMap<String, EventCalendarVO>>(listener) {
            @Override
            public void onSuccess(HashMap<String, EventCalendarVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Leemos las mediciones un sensor
     *
     * @param idSensor        Identificador del sensor
     * @param measureName     Nombre de la medida
     * @param measurementType Tipo de la medida
     * @param startingDay     Dia de inicio
     * @param endinDay        Dia de final
     * @param listener        ModelListener
     */
    public void getMeasuresDataByNet(String idSensor, String measureName,
                                     String measurementType, String startingDay,
                                     String endinDay, final ModelListener<List<MeasureDataVO>> listener) {
        // FullConnectionListener also hands over the response headers, which checkHasRange uses to
        // annotate the measures before delivery.
        ApiCalls.getMeasureData(mSelectedHub, idSensor, measureName, measurementType, startingDay,
                endinDay, new FullConnectionListener<List<MeasureDataVO>>() {

                    @Override
                    public void onSuccess(Headers headerList, List<MeasureDataVO> response) {
                        listener.onSuccess(checkHasRange(headerList, response));
                    }

                    @Override
                    public void onResponseError(int responseCode) {
                        listener.onError(Utils.errorCodeToString(responseCode));
                    }

                    @Override
                    public void onFailure(String cause) {
                        listener.onError(Utils.errorCauseToString(cause));
                    }

                }, mContext);
    }

    /**
     * Copies the data-range-max and data-range-min header values onto every measure, but only when
     * both headers are present. With max "30" and min "10", each MeasureDataVO gets those two
     * strings; if either header is absent, the list comes back unchanged. The same list instance
     * is returned, not a copy.
     */
    public List<MeasureDataVO> checkHasRange(Headers headerList, List<MeasureDataVO> response) {

        if (headerList.get("data-range-max") != null && headerList.get("data-range-min") != null) {
            if (!response.isEmpty()) {
                for (MeasureDataVO measure :
                        response) {
                    measure.setDataRangeMax(headerList.get("data-range-max"));
                    measure.setDataRangeMin(headerList.get("data-range-min"));
                }
            }
        }
        return response;

    }

    /**
     * Obtenemos el modo en el que encuentra el HUB
     *
     * @param listener ModelListener
     */
    public void getMode(final ModelListener<ModeVO> listener) {

        // The mode is fetched on every call, and changeMode does not store one either.
        ApiCalls.getHubMode(mSelectedHub, new MyConnectionListener<ModeVO>(listener) {
            @Override
            public void onSuccess(ModeVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Cambiamos el Modo del HUB
     *
     * @param data     ModeVO
     * @param listener ModelListener
     */
    public void changeMode(final ModeVO data, final ModelListener<ModeVO> listener) {
        // The body is ignored and the ModeVO the caller sent is echoed back as the result.
        ApiCalls.changeHubMode(mSelectedHub, data, new MyConnectionListenerDual<ResponseBody, ModeVO>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(data);
            }
        }, mContext);
    }

    /**
     * Saber si el hub esta en automatico
     *
     * @param listener ModelListener
     */
    public void isAutoMode(final ModelListener<AutoModeVO> listener) {

        ApiCalls.getIsAutoMode(mSelectedHub, new MyConnectionListener<AutoModeVO>(listener) {
            @Override
            public void onSuccess(AutoModeVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Cambiar a automatico manual
     *
     * @param bool     Si el estado esta automatico
     * @param listener ModelListener
     */
    public void putAutoMode(boolean bool, final ModelListener<AutoModeVO> listener) {

        // The listener receives the AutoModeVO parsed from the response, not the requested bool.
        ApiCalls.putAutoMode(bool, mSelectedHub, new MyConnectionListener<AutoModeVO>(listener) {
            @Override
            public void onSuccess(AutoModeVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }


    /**
     * Lista de grabaciones
     *
     * @param idSensor Indificador del sensor
     * @param page     Pagina de la grabacion
     * @param listener ModelListener
     */
    public void getRecord(String idSensor, Integer page, final ModelListener<List<HubEventVO>> listener) {
        // Pages are requested by number. Like getEvents, this maps response codes and failure
        // causes through Utils directly.
        ApiCalls.getRecordsSensor(mSelectedHub, idSensor, page, new ConnectionListener<List<HubEventVO>>() {
            @Override
            public void onSuccess(List<HubEventVO> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String cause) {
                listener.onError(Utils.errorCauseToString(cause));
            }

            @Override
            public void onResponseError(int responseCode) {
                listener.onError(Utils.errorCodeToString(responseCode));
            }
        }, mContext);
    }

    /**
     * Borrar grabacion
     *
     * @param id       Identificador de la grabacion
     * @param listener ModelListener
     */
    public void deleteNowRecord(String id, final ModelListener<ResponseBody> listener) {
        // deleteNowRecord, deleteRecord and saveRecord differ only in which ApiCalls method they
        // call. Each forwards the raw ResponseBody and caches nothing.
        ApiCalls.deleteNowRecord(mSelectedHub, id, new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }


    /**
     * Borramos un registro
     *
     * @param id       Identificador del registro
     * @param listener ModelListener
     */
    public void deleteRecord(String id, final ModelListener<ResponseBody> listener) {
        ApiCalls.deleteRecord(mSelectedHub, id, new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Guardamos la grabacion
     *
     * @param id       Identificador de la grabacion
     * @param listener ModelListener
     */
    public void saveRecord(String id, final ModelListener<ResponseBody> listener) {
        ApiCalls.saveRecord(mSelectedHub, id, new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }


    /**
     * Obtenemos la lista de horarios
     *
     * @param listener ModelListener
     */
    public void getSchedules(final ModelListener<List<List<ModeScheduleVO>>> listener) {
        // A fetched schedule is stored before the listener runs, so a getSchedules call from
        // inside the listener finds schedule already replaced.
        if (schedule.isValid()) {
            listener.onSuccess(schedule.getData());
        } else {
            ApiCalls.getHubSchedule(mSelectedHub, new ConnectionListener<List<List<ModeScheduleVO>>>() {
                @Override
                public void onSuccess(List<List<ModeScheduleVO>> response) {
                    schedule = new TTL<>(response);
                    listener.onSuccess(response);
                }

                @Override
                public void onFailure(String cause) {
                    listener.onError(Utils.errorCauseToString(cause));
                }

                @Override
                public void onResponseError(int responseCode) {
                    listener.onError(Utils.errorCodeToString(responseCode));
                }
            }, mContext);
        }

    }

    /**
     * Actualizamos el horario
     *
     * @param data     List de los horarios
     * @param listener ModelListener
     */
    public void updateSchedules(List<List<ModeScheduleVO>> data,
                                final ModelListener<List<List<ModeScheduleVO>>> listener) {
        // None of the schedule updates touch the schedule cache. It keeps its data until
        // removeCacheSchedule or clearCacheData resets it.
        ApiCalls.addHubSchedule(mSelectedHub, data,
                new ConnectionListener<List<List<ModeScheduleVO>>>() {
                    @Override
                    public void onSuccess(List<List<ModeScheduleVO>> response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String cause) {
                        listener.onError(Utils.errorCauseToString(cause));
                    }

                    @Override
                    public void onResponseError(int responseCode) {
                        listener.onError(Utils.errorCodeToString(responseCode));
                    }
                }, mContext);
    }

    /**
     * Actualizamos el horario
     *
     * @param day      Dia del horario
     * @param slot     Hora del horario
     * @param schedule Tipo de horario
     * @param listener ModelListener
     */
    public void updateScheduleSlot(int day, int slot, String schedule,
                                   final ModelListener<List<List<ModeScheduleVO>>> listener) {
        // day and slot are passed as given, with no range checked here. The response uses the same
        // nested list type that getSchedules returns.
        ApiCalls.updateHubScheduleSlot(day, mSelectedHub, slot, schedule,
                new ConnectionListener<List<List<ModeScheduleVO>>>() {
                    @Override
                    public void onSuccess(List<List<ModeScheduleVO>> response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String cause) {
                        listener.onError(Utils.errorCauseToString(cause));
                    }

                    @Override
                    public void onResponseError(int responseCode) {
                        listener.onError(Utils.errorCodeToString(responseCode));
                    }
                }, mContext);
    }


    /**
     * Actualiza el horario del dia
     *
     * @param day      Dia del horario
     * @param schedule Tipo de horario
     * @param listener ModelListener
     */
    public void updateScheduleDay(int day, List<ModeScheduleVO> schedule, final ModelListener<List<List<ModeScheduleVO>>> listener) {
        // Sends the whole list for one day. Like the slot update, it forwards the returned nested
        // list without caching it.
        ApiCalls.updateHubScheduleDay(day, mSelectedHub, schedule,
                new ConnectionListener<List<List<ModeScheduleVO>>>() {
                    @Override
                    public void onSuccess(List<List<ModeScheduleVO>> response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String cause) {
                        listener.onError(Utils.errorCauseToString(cause));
                    }

                    @Override
                    public void onResponseError(int responseCode) {
                        listener.onError(Utils.errorCodeToString(responseCode));
                    }
                }, mContext);
    }


    /**
     * Actualizamos el usuario y lo guardamos en el disco
     *
     * @param data UserVO
     */
    public void setUser(UserVO data) {
        // ServiceGenerator and ImageGenerator are cleared after the user is stored, so later
        // requests get newly built clients.
        mUser = data;
        // Stored under "user_v2", the key that getUser and getUserToken read back.
        DiskCache.putUserData("user_v2", mUser, new TypeToken<UserVO>() {
        }, mContext);
        ServiceGenerator.clear();
        ImageGenerator.clear();

    }

    public void setNifUser(String data) {
        // Stored under "user_nif_v2", which getNifUser reads directly from preferences.
        DiskCache.putUserData("user_nif_v2", data, new TypeToken<String>() {
        }, mContext);

    }

    public String getNifUser() {
        // "00000000T" is returned when nothing is stored under "user_nif_v2".
        return DiskCache.getPref(mContext).get("user_nif_v2", String.class, "00000000T");
    }

    /**
     * Obtenemos el usuario logeado
     *
     * @param listener ModelListener
     */
    public void getUser(final ModelListener<UserVO> listener) {
        // An id equal to "" marks mUser as not loaded, so the user is taken from disk and kept in
        // memory. A missing stored user, or one whose id is also "", is reported with an empty
        // error string.
        if ("".equals(mUser.getId())) {
            DiskCache.getUserData("user_v2", new DiskCache.DiskUserDataListener<UserVO>() {
                @Override
                public void onDiskResponse(UserVO data) {
                    if (data == null || data.getId().equals("")) {
                        listener.onError("");
                    } else {
                        listener.onSuccess(data);
                        mUser = data;
                    }
                }
            }, mContext);
        } else {
            listener.onSuccess(mUser);
        }
    }

    public String getUserToken() {
        // Bypasses mUser and reads the stored UserVO from preferences on each call. With nothing
        // stored, it returns the id of a new UserVO.
        return DiskCache.getPref(mContext).get("user_v2", UserVO.class, new UserVO()).getId();
    }


    public String getDeviceUuid() {
        // Generated once per DeviceVO. clearCacheData replaces mDevice, so the uuid is taken from
        // Utils.getUuid again on the next call.
        if (mDevice.getUuid().equals("")) {
            mDevice.setUuid(Utils.getUuid(mContext));
        }
        return mDevice.getUuid();
    }

    /**
     * Agregamos un nuevo dispotivo
     *
     * @param device        DeviceVO a agregar
     * @param currentDevice si es su dispositivo se actualiza
     * @param listener      ModelListener
     */
    public void postDevice(DeviceVO device, final boolean currentDevice, final ModelListener<DeviceVO> listener) {
        ApiCalls.postDevice(device, mSelectedHub, new MyConnectionListener<DeviceVO>(listener) {
            @Override
            public void onSuccess(DeviceVO response) {
                // The listener hears the result before the disk write. "device_v2" is rewritten on
                // every success: with the response when currentDevice is true, otherwise with the
                // unchanged mDevice.
                listener.onSuccess(response);
                if (currentDevice) {
                    mDevice = response;
                }
                DiskCache.putUserData("device_v2", mDevice, new TypeToken<DeviceVO>() {
                }, mContext);
            }
        }, mContext);
    }

    /**
     * Obtenemos los disposotivos agregados
     *
     * @param listener ModelListener
     */
    public void getDevices(final ModelListener<List<DeviceVO>> listener) {
        // getDevices, getConditions, aceptConditions and deleteDevice send no hub id and cache
        // nothing.
        ApiCalls.getDevices(new MyConnectionListener<List<DeviceVO>>(listener) {
            @Override
            public void onSuccess(List<DeviceVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Obtenemos los terminos y condiciones
     *
     * @param listener ModelListener
     */
    public void getConditions(final ModelListener<ConditionsVO> listener) {
        ApiCalls.getConditions(new MyConnectionListener<ConditionsVO>(listener) {
            @Override
            public void onSuccess(ConditionsVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Aceptar las condiciones
     *
     * @param listener ModelListener
     */
    public void aceptConditions(final ModelListener<ResponseBody> listener) {
        ApiCalls.aceptConditions(new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Borrar el dispotivo
     *
     * @param id       Identificador del dispositivo
     * @param listener ModelListener
     */
    public void deleteDevice(final String id, final ModelListener<ResponseBody> listener) {
        ApiCalls.deleteDevice(id, new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Agregar un nuevo usuario
     *
     * @param userToPost UserPostVO a agregar
     * @param listener   ModelListener
     */
    public void postUser(final UserPostVO userToPost, final ModelListener<UserLoginVO> listener) {
        // Goes through the SDK with a raw Retrofit Callback. A non-2xx reply reports
        // response.message(), and a transport failure reports the Throwable's message.
        TresOllosManager.sharedInstance().postUser(userToPost, new Callback<UserLoginVO>() {
            @Override
            public void onResponse(Call<UserLoginVO> call, Response<UserLoginVO> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserLoginVO> call, Throwable t) {
                listener.onError(t.getMessage());
            }
        });
    }

    /**
     * Obtenemos el token
     *
     * @param context   Contexto de la app
     * @param userToken FrontalWSLoginRequest
     * @param listener  ModelListener
     */
    public void obtainToken(final Context context, final FrontalWSLoginRequest userToken, final ModelListener<FrontalWSLoginResponse> listener) {
        TresOllosManager.sharedInstance().obtainToken(userToken, context, new Callback<FrontalWSLoginResponse>() {
            @Override
            public void onResponse(Call<FrontalWSLoginResponse> call, Response<FrontalWSLoginResponse> response) {
                // A refused sign-in comes back without a token (error and errorDesc instead).
                if (response.isSuccessful() && response.body() != null && response.body().getToken() != null) {
                    // Order matters here. The SDK is switched to user configuration, the session
                    // token is stored in the SDK configuration (created if none exists), and the
                    // token and user name are saved through UserInteractor. Only then is the
                    // listener told, so its handler sees the stored login state.
                    TresOllosManager.sharedInstance().toggleUserConfiguration(true, context);
                    TresOllosConfigurationData savedConfigurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
                    if (savedConfigurationData == null) {
                        savedConfigurationData = new TresOllosConfigurationData();
                    }
                    savedConfigurationData.setSessionToken(response.body().getToken());
                    ConfigurationManager.sharedInstance(mContext).setConfigurationData(savedConfigurationData);
                    UserInteractor.setUser(response.body().getToken(), mContext);
                    UserInteractor.setNifUser(userToken.getUsuario(), mContext);
                    listener.onSuccess(response.body());
                } else {
                    Log.d(TAG, "onResponse: " + "Not isSuccessful");
                    // A body, if there is one, supplies errorDesc, so a 2xx reply without a token
                    // reports errorDesc. With no body, the HTTP reason from response.message() is
                    // used.
                    listener.onError(response.body() != null ? response.body().getErrorDesc() : response.message());
                }
            }

            @Override
            public void onFailure(Call<FrontalWSLoginResponse> call, Throwable t) {
                listener.onError(t.getMessage());
            }
        });
    }

    /**
     * Obtenemos los contactos permitidos
     *
     * @param listener ModelListener
     */
    public void getAddressBook(final ModelListener<List<AddressVO>> listener) {

        // The address book and support session calls are thin wrappers around ApiCalls on the
        // selected hub, and none of them cache.
        ApiCalls.getAddressBook(mSelectedHub, new MyConnectionListener<List<AddressVO>>(listener) {
            @Override
            public void onSuccess(List<AddressVO> response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Habilitar el contacto permitido
     *
     * @param id       Identificador del contacto
     * @param enable   si está o no está habilitado
     * @param listener ModelListener
     */
    public void enableAddressBook(String id, EnableAddressVO enable, final ModelListener<AddressVO> listener) {
        // enable is sent as the request data, and the listener receives the AddressVO parsed from
        // the response.
        ApiCalls.enableAddressBook(mSelectedHub, id, enable, new MyConnectionListener<AddressVO>(listener) {
            @Override
            public void onSuccess(AddressVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Agregar un nuevo contacto
     *
     * @param data     NewAddressVO
     * @param listener ModelListener
     */
    public void addAddressBook(NewAddressVO data, final ModelListener<AddressVO> listener) {
        ApiCalls.addAddressBook(mSelectedHub, data, new MyConnectionListener<AddressVO>(listener) {
            @Override
            public void onSuccess(AddressVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Borrar un contacto
     *
     * @param id       Identificador del contacto
     * @param listener ModelListener
     */
    public void deleteAddressBook(String id, final ModelListener<ResponseBody> listener) {
        ApiCalls.deleteAddressBook(mSelectedHub, id, new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Saber el estado de la sesion de soporte
     *
     * @param listener ModelListener
     */
    public void getSupportSession(final ModelListener<SupportVO> listener) {
        ApiCalls.getSupportSession(mSelectedHub, new MyConnectionListener<SupportVO>(listener) {
            @Override
            public void onSuccess(SupportVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Habilitar la sesion de soporte
     *
     * @param listener ModelListener
     */
    public void enableSupportSession(final ModelListener<SupportVO> listener) {
        ApiCalls.enableSupportSession(mSelectedHub, new MyConnectionListener<SupportVO>(listener) {
            @Override
            public void onSuccess(SupportVO response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Deshabilitar la sesion de soporte
     *
     * @param listener ModelListener
     */
    public void disableSupportSession(final ModelListener<ResponseBody> listener) {
        // Unlike get and enable, which return a SupportVO, disabling yields only a ResponseBody.
        ApiCalls.disableSupportSession(mSelectedHub, new MyConnectionListener<ResponseBody>(listener) {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(response);
            }
        }, mContext);
    }

    /**
     * Obtencion de los asistentes
     *
     * @param listener ModelListener
     */
    public void getScenariosAssistent(final ModelListener<WizardVO> listener) {
        // Wizard data starts as a TTL around null. A network success replaces it before the
        // listener is called.
        if (mAssistent.isValid()) {
            listener.onSuccess(mAssistent.getData());
        } else {
            ApiCalls.getScenarios(mSelectedHub, new MyConnectionListener<WizardVO>(listener) {
                @Override
                public void onSuccess(WizardVO response) {
                    mAssistent = new TTL<>(response);
                    listener.onSuccess(response);
                }
            }, mContext);
        }
    }

}
