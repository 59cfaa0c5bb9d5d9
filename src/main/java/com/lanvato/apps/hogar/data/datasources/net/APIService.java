/*
 * Declares the backend HTTP endpoints the app calls, as Retrofit methods: terms acceptance, MQTT
 * credentials, hubs with their modes and weekly schedules, sensors and commands, rules and
 * scenarios, address book, events and recordings, support sessions, cameras, thermostats and
 * registered devices. ServiceGenerator turns the interface into one shared implementation whose
 * OkHttp client adds the auth headers. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it, for example with MyCallback or FullCallbackMeasures, which
 * unwrap the Response into a listener. Paths have no leading slash, so Retrofit resolves them
 * against the path of the configured base URL.
 */
package com.lanvato.apps.hogar.data.datasources.net;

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
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.OperationThermostatFixedVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostatManualVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.ScheduleModeThermostatCalendar;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.domain.model.ThermostateResponseManualVO;
import com.lanvato.apps.hogar.domain.model.WizardVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface APIService {

    @GET("eula")
    Call<ConditionsVO> getConditions(@Query("locale") String locale);

    @POST("eula/accept")
    Call<ResponseBody> aceptConditions(@Body Object cuerpo);

    @GET("devices/credentials")
    Call<CredentialsMqttVO> getCredentialsMQTT(@Query("deviceId") String deviceId);

    @GET("hubs")
    Call<List<HubVO>> getHubs();

    @GET("hubs/status")
    Call<HubStatusVO> getHubStatus(@Query("hubId") long hubId);

    @GET("hubs/mode")
    Call<ModeVO> getMode(@Query("hubId") long hubId);

    @PUT("hubs/mode")
    Call<ResponseBody> changeMode(@Body ModeVO modeo, @Query("hubId") long hubId);

    @GET("hubs/schedule/status")
    Call<AutoModeVO> getIsAutoMode(@Query("hubId") long hubId);

    /**
     * The mode to set travels in the status query parameter, not in the body; reading it back uses
     * the separate GET hubs/schedule/status.
     */
    @POST("hubs/schedule")
    Call<AutoModeVO> putAutoMode(@Body Object cuerpo, @Query("status") String modo, @Query("hubId") long hubId);

    /**
     * The boolean is primitive, so metainformationOnly is sent as true or false on every call.
     */
    @GET("hubs/sensors")
    Call<List<SensorVO>> getSensors(@Query("hubId") long hubId, @Query("locale") String locale, @Query("metainformationOnly") boolean metainformationOnly);

    @GET("hubs/addressbook/entries")
    Call<List<AddressVO>> getAddressBook(@Query("hubId") long hubId);

    @POST("hubs/addressbook/entries/create")
    Call<AddressVO> addAddressBook(@Query("hubId") long hubId, @Body NewAddressVO address);

    @PUT("hubs/addressbook/entries/change")
    Call<AddressVO> enableAddressBook(@Query("hubId") long hubId, @Query("entryId") String entryId, @Body EnableAddressVO addressEdt);

    /**
     * The Java parameter is named ruleId, but its value goes out as the entryId query parameter.
     */
    @DELETE("hubs/addressbook/entries/delete")
    Call<ResponseBody> deleteAddressBook(@Query("hubId") long hubId, @Query("entryId") String ruleId);

    @GET("hubs/wizard")
    Call<WizardVO> getScenarios(@Query("hubId") long hubId, @Query("locale") String locale);

    /**
     * A null sensorId drops the parameter from the URL instead of sending an empty value.
     */
    @GET("hubs/rules")
    Call<List<HubScenarioRuleVO>> getHubRules(@Query("hubId") long hubId, @Query("locale") String locale, @Query("sensorId") String sensorId);

    /**
     * scenarioId is sent as ruleId; enableRule and disableRule take identical arguments and differ
     * only in the path.
     */
    @POST("hubs/rules/enable")
    Call<ResponseBody> enableRule(@Body Object cuerpo, @Query("hubId") long hubId, @Query("ruleId") String scenarioId);

    @POST("hubs/rules/disable")
    Call<ResponseBody> disableRule(@Body Object cuerpo, @Query("hubId") long hubId, @Query("ruleId") String scenarioId);

    @GET("hubs/rules/filters")
    Call<List<TagsRulesVO>> getHubTagsRules(@Query("hubId") long hubId, @Query("locale") String locale);

    @GET("hubs/scenarios")
    Call<List<HubScenarioVO>> getHubScenarios(@Query("hubId") long hubId, @Query("locale") String locale);

    @GET("hubs/scenarios/id")
    Call<HubScenarioSensorsRulesVO> getSensorsRulesByScenario(@Query("hubId") long hubId, @Query("scenarioId") String scenarioId, @Query("locale") String locale);

    @GET("hubs/rules/templates")
    Call<List<HubRuleTemplateVO>> getHubRulesTemplates(@Query("hubId") long hubId, @Query("locale") String locale);

    @POST("hubs/rules")
    Call<ResponseBody> addHubRule(@Body RuleVO rule, @Query("hubId") long hubId);

    /**
     * The rule id travels as a query parameter while the new content is the RuleVO body;
     * deleteHubRule below uses the same ruleId and hubId pair.
     */
    @PUT("hubs/rules")
    Call<ResponseBody> updateHubRule(@Body RuleVO rule, @Query("ruleId") String ruleId, @Query("hubId") long hubId);

    @DELETE("hubs/rules")
    Call<ResponseBody> deleteHubRule(@Query("ruleId") String ruleId, @Query("hubId") long hubId);

    @PUT("hubs/sensors/update")
    Call<ResponseBody> putAliasSensor(@Body AliasSensorVO alias, @Query("hubId") long hubId, @Query("sensorId") String sensorId, @Query("locale") String locale);

    /**
     * The command is chosen by the commandName query parameter, and its arguments ride in the
     * OperationParameterVO body.
     */
    @POST("hubs/sensors/commands")
    Call<ResponseBody> sendSensorCommand(@Body OperationParameterVO operationParameterVO, @Query("commandName") String commandName, @Query("hubId") long hubId, @Query("sensorId") String sensorId);

    @GET("configuration/sensors/templates")
    Call<Map<String, SensorTemplateVO>> getSensorTemplates();

    /**
     * Shares the events path with getHubEvents but sends havingRecordings, a primitive boolean
     * present on every call; a null page is omitted.
     */
    @GET("events")
    Call<List<HubEventVO>> getSensorRecords(@Query("hubId") long hubId, @Query("locale") String locale, @Query("sensor") String sensorId, @Query("page") Integer page, @Query("havingRecordings") boolean record);

    /**
     * Pin and unpin use the same hubs/recordings/pin path and are told apart only by DELETE versus
     * PUT; deleteNowRecord uses the separate hubs/recordings/delete path.
     */
    @DELETE("hubs/recordings/pin")
    Call<ResponseBody> deleteRecord(@Query("hubId") long hubId, @Query("recordingId") String recordingId);

    @PUT("hubs/recordings/pin")
    Call<ResponseBody> saveRecord(@Body Object cuerpo, @Query("hubId") long hubId, @Query("recordingId") String recordingId);

    /**
     * page, date and maxResults are boxed or String, so any of them passed as null is left out of
     * the query.
     */
    @GET("events")
    Call<List<HubEventVO>> getHubEvents(@Query("hubId") long hubId, @Query("locale") String locale, @Query("sensor") String sensorId, @Query("page") Integer page, @Query("date") String date, @Query("maxResults") Integer maxResults);

    @GET("hubs/support/session")
    Call<SupportVO> getSupportSession(@Query("hubId") long hubId);

    @POST("hubs/support/session")
    Call<SupportVO> enableSupportSession(@Body Object cuerpo, @Query("hubId") long hubId);

    @DELETE("hubs/support/session")
    Call<ResponseBody> disableSupportSession(@Query("hubId") long hubId);

    @GET("hubs/cameras")
    Call<List<CameraVO>> getCameras(@Query("hubId") long hubId, @Query("locale") String locale);

    /**
     * The two longs are written as plain decimal numbers in startingDate and endingDate, and the
     * result is a HashMap keyed by the JSON object's string keys.
     */
    @GET("events/count")
    Call<HashMap<String, EventCalendarVO>> getCalendarEvents(@Query("hubId") long hubId, @Query("startingDate") long starting, @Query("endingDate") long ending);

    /**
     * from and to are sent verbatim as strings, so the caller must supply them already in the form
     * the server expects.
     */
    @GET("hubs/sensors/measures/data")
    Call<List<MeasureDataVO>> getMeasuresValue(@Query("hubId") long hubId, @Query("sensorId") String sensorId, @Query("measureName") String measureName, @Query("granularity") String granularity, @Query("from") String from, @Query("to") String to);

    @DELETE("hubs/recordings/delete")
    Call<ResponseBody> deleteNowRecord(@Query("hubId") long hubId, @Query("recordingId") String recordingId);

    /**
     * The thermostat calls take the Operator, DeviceUuid and token header values as arguments on
     * each call, in addition to whatever the client's interceptor adds.
     */
    @GET("thermostat")
    Call<OperationThermostat> getDataThermostat(@Header("Operator") String headers, @Header("DeviceUuid") String headers2, @Header("token") String headers3, @Query("hubId") long hubId, @Query("sensorId") String sensorId);

    @GET("thermostat/schedule")
    Call<ScheduleThermostatCalendar> getThermostatSchedule(@Header("Operator") String headers, @Header("DeviceUuid") String headers2, @Header("token") String headers3, @Query("hubId") long hubId, @Query("sensorId") String sensorId);

    /**
     * Three methods PUT to thermostat/schedule/update. This one sends a
     * ScheduleModeThermostatCalendar, while the add and delete variants below send the same
     * ScheduleThermostatCalendar type, so what separates an add from a delete lies wholly in the
     * body the caller builds.
     */
    @PUT("thermostat/schedule/update")
    Call<ResponseBody> setModeThermostate(@Header("Operator") String headers, @Header("DeviceUuid") String headers2, @Header("token") String headers3, @Query("hubId") long hubId, @Query("sensorId") String sensorId, @Body ScheduleModeThermostatCalendar scheduleThermostatCalendar);

    @PUT("thermostat/schedule/update")
    Call<ResponseBody> setThermostatScheduleAddItem(@Header("Operator") String headers, @Header("DeviceUuid") String headers2, @Header("token") String headers3, @Query("hubId") long hubId, @Query("sensorId") String sensorId, @Body ScheduleThermostatCalendar scheduleThermostatCalendar);

    @PUT("thermostat/schedule/update")
    Call<ResponseBody> setThermostatScheduleDeleteItem(@Header("Operator") String headers, @Header("DeviceUuid") String headers2, @Header("token") String headers3, @Query("hubId") long hubId, @Query("sensorId") String sensorId, @Body ScheduleThermostatCalendar scheduleThermostatCalendar);

    /**
     * The parameter named scenarioId is sent as the sensorId query parameter, as in
     * setTemperatureManual below.
     */
    @POST("thermostat/operations/fixed")
    Call<ThermostateResponseManualVO> setTemperatureProgrammed(@Header("Operator") String authenticationString, @Header("DeviceUuid") String deviceUUID, @Header("token") String userToken, @Query("sensorId") String scenarioId, @Query("hubId") long hubId, @Body OperationThermostatFixedVO operationThermostatFixedVO);

    @POST("thermostat/operations/manual")
    Call<ThermostateResponseManualVO> setTemperatureManual(@Header("Operator") String authenticationString, @Header("DeviceUuid") String deviceUUID, @Header("token") String userToken, @Query("sensorId") String scenarioId, @Query("hubId") long hubId, @Body OperationThermostatManualVO operationThermostatManualVO);

    @GET("devices")
    Call<List<DeviceVO>> getDevices();

    @POST("devices")
    Call<DeviceVO> postDevice(@Body DeviceVO deviceVO, @Query("hubId") long hubId);

    @DELETE("devices/delete")
    Call<ResponseBody> deleteDevice(@Query("deviceId") String deviceId);

    /**
     * The body is the whole nested schedule; addSchedule, updateScheduleDay and updateScheduleSlot
     * all return the same nested List<List<ModeScheduleVO>> type that getSchedule reads.
     */
    @PUT("hubs/schedule")
    Call<List<List<ModeScheduleVO>>> addSchedule(@Body List<List<ModeScheduleVO>> scheduleList, @Query("hubId") long hubId);

    /**
     * Sends a single inner list for the day index given in the day query parameter.
     */
    @PUT("hubs/schedule/day")
    Call<List<List<ModeScheduleVO>>> updateScheduleDay(@Body List<ModeScheduleVO> scheduleList, @Query("hubId") long hubId, @Query("day") int day);

    /**
     * With the Gson converter a String body is written as a JSON string literal, so an action of
     * on is sent with surrounding double quotes.
     */
    @PUT("hubs/schedule/day/slot")
    Call<List<List<ModeScheduleVO>>> updateScheduleSlot(@Body String action, @Query("hubId") long hubId, @Query("day") int day, @Query("slot") int slot);

    @GET("hubs/schedule")
    Call<List<List<ModeScheduleVO>>> getSchedule(@Query("hubId") long hubId, @Query("locale") String locale);

}
