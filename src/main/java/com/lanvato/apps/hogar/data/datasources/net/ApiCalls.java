/*
 * Static wrappers that turn each app request into an asynchronous Retrofit call. Every method
 * fetches the APIService from ServiceGenerator with the given Context and passes the arguments in
 * the order the service method declares, which often differs from the wrapper's own order. It then
 * enqueues the call, so each method returns at once and the result arrives through the listener.
 * All calls use MyCallback with a ConnectionListener except getMeasureData, which uses
 * FullCallbackMeasures with a FullConnectionListener. The locale field is the only shared state.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import android.content.Context;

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
import com.lanvato.apps.hogar.domain.model.WizardVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * One static method per request of APIService. Each builds the call on ServiceGenerator's client
 * and enqueues it with a MyCallback (FullCallbackMeasures for measure data). Requests that take a
 * locale send the one set by setLocale.
 */
public class ApiCalls {

    /**
     * Static and shared by all calls; every request that takes a locale sends "es" until setLocale
     * is called.
     */
    private static String locale = "es";

    /**
     * Affects only requests built afterwards; calls already enqueued keep the value they were
     * built with.
     */
    public static void setLocale(String locale) {
        ApiCalls.locale = locale;
    }

    public static void getCredentialsMqtt(String deviceId, ConnectionListener<CredentialsMqttVO> listener, Context context) {
        ServiceGenerator.getService(context).getCredentialsMQTT(deviceId).enqueue(new MyCallback<>(listener));
    }

    public static void getHubScenarios(long hubId, ConnectionListener<List<HubScenarioVO>> listener, Context context) {
        ServiceGenerator.getService(context).getHubScenarios(hubId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void getSensorsRulesByScenario(long hubId, String scenarioId, ConnectionListener<HubScenarioSensorsRulesVO> listener, Context context) {
        ServiceGenerator.getService(context).getSensorsRulesByScenario(hubId, scenarioId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void getCameras(long hubId, ConnectionListener<List<CameraVO>> listener, Context context) {
        ServiceGenerator.getService(context).getCameras(hubId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void getSensors(long hubId, ConnectionListener<List<SensorVO>> listener, Context context) {
        ServiceGenerator.getService(context).getSensors(hubId, locale, false).enqueue(new MyCallback<>(listener));
    }

    public static void getSensorTemplates(ConnectionListener<Map<String, SensorTemplateVO>> listener, Context context) {
        ServiceGenerator.getService(context).getSensorTemplates().enqueue(new MyCallback<>(listener));
    }

    public static void sendSensorCommand(OperationParameterVO data, long hubId, String sensorId, String commandName, ConnectionListener<ResponseBody> listener, Context context) {
        // The wrapper takes data, hubId, sensorId, commandName, but the service takes data,
        // commandName, hubId, sensorId; the reordering must be kept if either signature changes.
        ServiceGenerator.getService(context).sendSensorCommand(data, commandName, hubId, sensorId).enqueue(new MyCallback<>(listener));
    }

    public static void putAliasSensor(AliasSensorVO data, String sensorId, long hubId, ConnectionListener<ResponseBody> listener, Context context) {
        // hubId comes before sensorId in the service call, the reverse of the wrapper's
        // parameters.
        ServiceGenerator.getService(context).putAliasSensor(data, hubId, sensorId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void getHubRules(long hubId, ConnectionListener<List<HubScenarioRuleVO>> listener, Context context) {
        // Passing null for the sensor id is the only difference from the overload below, which
        // sends one.
        ServiceGenerator.getService(context).getHubRules(hubId, locale, null).enqueue(new MyCallback<>(listener));
    }

    public static void getHubRules(long hubId, String sensorId, ConnectionListener<List<HubScenarioRuleVO>> listener, Context context) {
        ServiceGenerator.getService(context).getHubRules(hubId, locale, sensorId).enqueue(new MyCallback<>(listener));
    }

    public static void addHubRule(long hubId, RuleVO rule, ConnectionListener<ResponseBody> listener, Context context) {
        // The rule comes first; in updateHubRule, ruleId is then passed before hubId.
        ServiceGenerator.getService(context).addHubRule(rule, hubId).enqueue(new MyCallback<>(listener));
    }

    public static void updateHubRule(RuleVO rule, String ruleId, long hubId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).updateHubRule(rule, ruleId, hubId).enqueue(new MyCallback<>(listener));
    }

    public static void deleteHubRule(long hubId, String ruleId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).deleteHubRule(ruleId, hubId).enqueue(new MyCallback<>(listener));
    }

    public static void getTagRules(long hubId, ConnectionListener<List<TagsRulesVO>> listener, Context context) {
        ServiceGenerator.getService(context).getHubTagsRules(hubId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void getHubRulesTemplates(long hubId, ConnectionListener<List<HubRuleTemplateVO>> listener, Context context) {
        ServiceGenerator.getService(context).getHubRulesTemplates(hubId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void setRulesEnabled(long hubId, String ruleId, boolean enabled, ConnectionListener<ResponseBody> listener, Context context) {
        APIService service = ServiceGenerator.getService(context);
        // One wrapper chooses between two service methods; both get a new, empty Object as their
        // first argument, then the hub and rule ids.
        Call<ResponseBody> call = enabled ? service.enableRule(new Object(), hubId, ruleId) : service.disableRule(new Object(), hubId, ruleId);
        call.enqueue(new MyCallback<>(listener));
    }

    public static void getHubEvents(long hubId, String sensorId, Integer page, String date, Integer maxResults, ConnectionListener<List<HubEventVO>> listener, Context context) {
        // page, date and maxResults are reference types, so callers may pass null for any of them.
        ServiceGenerator.getService(context).getHubEvents(hubId, locale, sensorId, page, date, maxResults).enqueue(new MyCallback<>(listener));
    }

    public static void getMeasureData(long hubId, String sensorId, String measureName, String granularity, String from, String to, FullConnectionListener<List<MeasureDataVO>> listener, Context context) {
        // Measure data is the only request handled by FullCallbackMeasures, which reports to a
        // FullConnectionListener instead of a ConnectionListener.
        ServiceGenerator.getService(context).getMeasuresValue(hubId, sensorId, measureName, granularity, from, to).enqueue(new FullCallbackMeasures<>(listener));
    }

    public static void getCalendarEvents(long hubId, long startingDate, long endingDate, ConnectionListener<HashMap<String, EventCalendarVO>> listener, Context context) {
        // The date range is sent as two long values; the reply maps string keys to calendar
        // events.
        ServiceGenerator.getService(context).getCalendarEvents(hubId, startingDate, endingDate).enqueue(new MyCallback<>(listener));
    }

    public static void getHubMode(long hubId, ConnectionListener<ModeVO> listener, Context context) {
        ServiceGenerator.getService(context).getMode(hubId).enqueue(new MyCallback<>(listener));
    }

    public static void changeHubMode(long hubId, ModeVO mode, ConnectionListener<ResponseBody> listener, Context context) {
        // The new mode goes first, then the hub id.
        ServiceGenerator.getService(context).changeMode(mode, hubId).enqueue(new MyCallback<>(listener));
    }

    public static void getIsAutoMode(long hubId, ConnectionListener<AutoModeVO> listener, Context context) {
        ServiceGenerator.getService(context).getIsAutoMode(hubId).enqueue(new MyCallback<>(listener));
    }

    public static void putAutoMode(boolean enabled, long hubId, ConnectionListener<AutoModeVO> listener, Context context) {
        // The boolean is sent as the string "true" or "false", after a new, empty Object as the
        // first argument.
        ServiceGenerator.getService(context).putAutoMode(new Object(), String.valueOf(enabled), hubId).enqueue(new MyCallback<>(listener));
    }

    public static void getRecordsSensor(long hubId, String sensorId, Integer page, ConnectionListener<List<HubEventVO>> listener, Context context) {
        // Unlike getHubEvents, this passes a fixed true and no date or page size.
        ServiceGenerator.getService(context).getSensorRecords(hubId, locale, sensorId, page, true).enqueue(new MyCallback<>(listener));
    }

    public static void deleteNowRecord(long hubId, String recordingId, ConnectionListener<ResponseBody> listener, Context context) {
        // deleteNowRecord and deleteRecord take the same arguments but call two different service
        // methods.
        ServiceGenerator.getService(context).deleteNowRecord(hubId, recordingId).enqueue(new MyCallback<>(listener));
    }

    public static void deleteRecord(long hubId, String recordingId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).deleteRecord(hubId, recordingId).enqueue(new MyCallback<>(listener));
    }

    public static void saveRecord(long hubId, String recordingId, ConnectionListener<ResponseBody> listener, Context context) {
        // Saving a recording sends only the hub and recording ids, after a new, empty Object as
        // the first argument.
        ServiceGenerator.getService(context).saveRecord(new Object(), hubId, recordingId).enqueue(new MyCallback<>(listener));
    }

    public static void getHubSchedule(long hubId, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        // The schedule is a list of lists of ModeScheduleVO; addHubSchedule sends the same shape
        // and receives it back.
        ServiceGenerator.getService(context).getSchedule(hubId, locale).enqueue(new MyCallback<>(listener));
    }

    public static void addHubSchedule(long hubId, List<List<ModeScheduleVO>> schedule, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        ServiceGenerator.getService(context).addSchedule(schedule, hubId).enqueue(new MyCallback<>(listener));
    }

    public static void updateHubScheduleSlot(int day, long hubId, int slot, String action, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        // The service receives action first, then hubId, day and slot, not the wrapper's order of
        // day, hubId, slot, action.
        ServiceGenerator.getService(context).updateScheduleSlot(action, hubId, day, slot).enqueue(new MyCallback<>(listener));
    }

    public static void updateHubScheduleDay(int day, long hubId, List<ModeScheduleVO> schedule, ConnectionListener<List<List<ModeScheduleVO>>> listener, Context context) {
        // The day's list goes first and the reply has the same list-of-lists type as
        // getHubSchedule.
        ServiceGenerator.getService(context).updateScheduleDay(schedule, hubId, day).enqueue(new MyCallback<>(listener));
    }

    public static void postDevice(DeviceVO device, long hubId, ConnectionListener<DeviceVO> listener, Context context) {
        ServiceGenerator.getService(context).postDevice(device, hubId).enqueue(new MyCallback<>(listener));
    }

    public static void getDevices(ConnectionListener<List<DeviceVO>> listener, Context context) {
        // Takes no hub id or locale, unlike the hub requests above.
        ServiceGenerator.getService(context).getDevices().enqueue(new MyCallback<>(listener));
    }

    public static void getConditions(ConnectionListener<ConditionsVO> listener, Context context) {
        ServiceGenerator.getService(context).getConditions(locale).enqueue(new MyCallback<>(listener));
    }

    public static void aceptConditions(ConnectionListener<ResponseBody> listener, Context context) {
        // Accepting the conditions passes a new, empty Object and expects an untyped ResponseBody
        // in reply.
        ServiceGenerator.getService(context).aceptConditions(new Object()).enqueue(new MyCallback<>(listener));
    }

    public static void deleteDevice(String deviceId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).deleteDevice(deviceId).enqueue(new MyCallback<>(listener));
    }

    public static void getAddressBook(long hubId, ConnectionListener<List<AddressVO>> listener, Context context) {
        ServiceGenerator.getService(context).getAddressBook(hubId).enqueue(new MyCallback<>(listener));
    }

    public static void enableAddressBook(long hubId, String entryId, EnableAddressVO enable, ConnectionListener<AddressVO> listener, Context context) {
        // The hub and entry ids come first and the EnableAddressVO last; addAddressBook also puts
        // its data last, unlike most writes here, which pass it first.
        ServiceGenerator.getService(context).enableAddressBook(hubId, entryId, enable).enqueue(new MyCallback<>(listener));
    }

    public static void addAddressBook(long hubId, NewAddressVO address, ConnectionListener<AddressVO> listener, Context context) {
        ServiceGenerator.getService(context).addAddressBook(hubId, address).enqueue(new MyCallback<>(listener));
    }

    public static void deleteAddressBook(long hubId, String entryId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).deleteAddressBook(hubId, entryId).enqueue(new MyCallback<>(listener));
    }

    public static void getSupportSession(long hubId, ConnectionListener<SupportVO> listener, Context context) {
        ServiceGenerator.getService(context).getSupportSession(hubId).enqueue(new MyCallback<>(listener));
    }

    public static void enableSupportSession(long hubId, ConnectionListener<SupportVO> listener, Context context) {
        // Enabling passes a new, empty Object and returns a SupportVO; disabling passes only the
        // hub id and returns an untyped ResponseBody.
        ServiceGenerator.getService(context).enableSupportSession(new Object(), hubId).enqueue(new MyCallback<>(listener));
    }

    public static void disableSupportSession(long hubId, ConnectionListener<ResponseBody> listener, Context context) {
        ServiceGenerator.getService(context).disableSupportSession(hubId).enqueue(new MyCallback<>(listener));
    }

    public static void getScenarios(long hubId, ConnectionListener<WizardVO> listener, Context context) {
        // Reads the wizard scenarios with the locale, like getHubScenarios, but the reply is a
        // single WizardVO.
        ServiceGenerator.getService(context).getScenarios(hubId, locale).enqueue(new MyCallback<>(listener));
    }
}
