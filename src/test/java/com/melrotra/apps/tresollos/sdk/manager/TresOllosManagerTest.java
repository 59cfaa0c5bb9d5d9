package com.melrotra.apps.tresollos.sdk.manager;

import static com.lanvato.apps.hogar.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Response;

/** The SDK jobs the app runs through TresOllosManager, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TresOllosManagerTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The manager is a shared singleton, so every test in the class uses the same instance.
     */
    private final TresOllosManager manager = TresOllosManager.sharedInstance();
    /**
     * The map holds the arguments of each callback method called, keyed by method name.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    /**
     * The returned proxy implements the given callback type and records its calls into the calls
     * map.
     */
    private <T> T callback(Class<T> type) {
        return StandIns.recorder(type, calls);
    }

    /** Waits for the callback method and returns (and forgets) its arguments. */
    private Object[] awaitCall(String method) {
        await(() -> calls.containsKey(method));
        // The entry is removed so that a later wait on the same method name only succeeds on a new
        // call.
        return calls.remove(method);
    }

    private TresOllosConfigurationData configuration() {
        return ConfigurationManager.sharedInstance(context).getConfigurationData();
    }

    private JsonArray state(String key) {
        return standIns.backend().state().getAsJsonArray(key);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adminLoginAndDeviceCreationStoreTheSession() {
        // Logs in as the admin user type; the answer comes through a plain Retrofit Callback.
        manager.obtainToken(new FrontalWSLoginRequest("admin", "admin", SdkConstants.TIPO_USUARIO), context, callback(Callback.class));
        // Index 1 is the Response, since Retrofit's onResponse receives the call first and the
        // response second.
        Response<FrontalWSLoginResponse> login = (Response<FrontalWSLoginResponse>) awaitCall("onResponse")[1];
        // What the app does with the token (MemCache.obtainToken).
        manager.toggleUserConfiguration(true, context);
        TresOllosConfigurationData data = configuration();
        data.setSessionToken(login.body().getToken());
        ConfigurationManager.sharedInstance(context).setConfigurationData(data);

        // Creating the admin device is expected to store the hub, sensor and admin device in the
        // configuration.
        manager.createAdminDevice(new MobileApiDeviceRequest("Mi movil", "fcm-1", context), callback(TresOllosCreateDeviceCallback.class), context);
        awaitCall("onCreateSuccess");

        data = configuration();
        assertTrue(data.getCurrentUser().isAdmin());
        assertEquals(login.body().getToken(), data.getSessionToken());
        assertEquals("1001", data.getHubId());
        assertEquals("90", data.getSensorId());
        assertEquals("501", data.getAdminDevice().getId());
    }

    @Test
    public void slaveActivationStoresThePasswordAsToken() {
        // Slave activation runs without a login; the activation code ABC123 is used in its place.
        manager.toggleUserConfiguration(false, context);
        manager.createSlaveDevice("ABC123", new MobileApiDeviceRequest("Abuelo", "fcm-2", context), callback(TresOllosCreateSlaveDeviceCallback.class), context);
        awaitCall("onCreateSuccess");

        TresOllosConfigurationData data = configuration();
        assertFalse(data.getCurrentUser().isAdmin());
        assertTrue(data.getSessionToken().startsWith("slave-"));
        assertEquals("90", data.getSensorId());
        // A slave is expected to keep no hub and no admin device, only its sensor.
        assertNull(data.getHubId());
        assertNull(data.getAdminDevice());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void servicesThenTheirGroupIsStored() {
        StandIns.session(context, true);
        manager.getServices(context, callback(TresOllosServicesCallback.class));
        List<MobileApiService> services = (List<MobileApiService>) awaitCall("onGetServicesSuccess")[0];
        assertEquals("Casa", services.get(0).getAlias());

        // The group id is taken from the first service returned, so the two calls must run in this
        // order.
        manager.getServiceGroup(context, services.get(0).getServiceGroupId(), callback(TresOllosServiceGroupCallback.class));
        awaitCall("onGetServiceGroupSuccess");
        // The fetched group is expected to be stored in the configuration, where its title is read
        // back.
        assertEquals("Hogar", configuration().getMobileApiMultiService().getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void locationIsAddedUpdatedAndDeleted() {
        StandIns.session(context, true);
        // The devices are fetched with sensorless ones filtered out, since addLocation takes the
        // sensor ids from this list.
        manager.getDevices(true, callback(TresOllosGetDevicesCallback.class), context);
        List<MobileApiDevice> devices = (List<MobileApiDevice>) awaitCall("onGetDevicesSuccess")[0];

        MobileApiLocation location = new MobileApiLocation();
        location.setName("Gimnasio");
        location.setLat(43.35);
        location.setLng(-8.40);
        location.setRad(200);
        location.setType("gym");
        manager.addLocation(location, devices, "es", callback(TresOllosLocationCallback.class), context);
        awaitCall("onListNewSucess");
        JsonObject added = state("locations").get(2).getAsJsonObject();
        assertEquals("Gimnasio", added.get("name").getAsString());
        // The new location is expected to be attached to the sensors of both listed devices, 90
        // and 91.
        assertEquals("[\"90\",\"91\"]", added.get("sensorIds").toString());

        location.setId(added.get("id").getAsInt());
        location.setName("Piscina");
        manager.updateLocation(location, "es", callback(TresOllosLocationCallback.class), context);
        awaitCall("onListUpdateSucess");
        assertEquals("Piscina", state("locations").get(2).getAsJsonObject().get("name").getAsString());

        manager.deleteLocation(location.getId(), callback(TresOllosLocationCallback.class), context);
        awaitCall("onDeleteSuccess");
        manager.getLocations(callback(TresOllosLocationCallback.class), context);
        // After the delete the list is back to the two starting locations.
        assertEquals(2, ((List<MobileApiLocation>) awaitCall("onGetListSuccess")[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void exportIsCreatedListedDownloadedAndCancelled() throws Exception {
        StandIns.session(context, true);
        long now = System.currentTimeMillis();
        // The export asks for hourly values of one measure over the last day (86,400,000 ms).
        MobileApiCsvExportRequest request = new MobileApiCsvExportRequest(now - 86_400_000L, now,
                MobileApiCsvExportRequest.GRANULARITY_HOUR, "Temperature.Temperature");
        manager.createExport(context, "13", request, callback(TresOllosExportsCallback.class));
        // The id of the created export is reused below to download it and then delete it.
        int id = ((MobileApiCsvExport) awaitCall("OnCreateExportSuccess")[0]).getId();

        manager.getExports(context, callback(TresOllosExportsCallback.class));
        List<MobileApiCsvExport> exports = (List<MobileApiCsvExport>) awaitCall("OnGetExportsSuccess")[0];
        // The newest export in the list is expected to be AVAILABLE already, with no polling.
        assertEquals("AVAILABLE", exports.get(exports.size() - 1).getStatus());

        manager.getExport(context, String.valueOf(id), callback(TresOllosExportsCallback.class));
        // The download comes back as a raw ResponseBody; string() reads it whole into the CSV
        // text.
        String csv = ((ResponseBody) awaitCall("OnGetExportSuccess")[0]).string();
        // The header starts with the timestamp column, followed by the requested measure.
        assertTrue(csv, csv.startsWith("timestamp;Temperature.Temperature"));

        manager.deleteExport(context, String.valueOf(id), callback(TresOllosExportsCallback.class));
        awaitCall("OnDeleteExportSuccess");
        assertEquals(1, state("exports").size());
    }

    @Test
    public void rangeIsReadUpdatedAndDeleted() {
        StandIns.session(context, true);
        // The range of measure Temperature on device 19 starts enabled with min 2 and max 8.
        manager.getRange(context, "19", "Temperature", callback(TresOllosRangesCallback.class));
        MobileApiRange range = (MobileApiRange) awaitCall("onGetRangeSuccess")[0];
        assertTrue(range.isEnabled());
        assertEquals(2f, range.getMin(), 0f);
        assertEquals(8f, range.getMax(), 0f);

        // The update sends a map from measure name to range, here enabling Temperature with min 3
        // and max 6.
        Map<String, MobileApiRange> ranges = Collections.singletonMap("Temperature", new MobileApiRange(true, 3f, 6f));
        manager.updateRange(context, "19", "Temperature", ranges, callback(TresOllosRangesCallback.class));
        awaitCall("onUpdateRangeSuccess");
        JsonObject stored = standIns.backend().state().getAsJsonObject("ranges").getAsJsonObject("19");
        assertEquals(3f, stored.getAsJsonObject("Temperature").getAsJsonObject("Temperature").get("min").getAsFloat(), 0f);

        manager.deleteRange(context, "19", "Temperature", callback(TresOllosRangesCallback.class));
        awaitCall("onDeleteRangeSuccess");
        manager.getRange(context, "19", "Temperature", callback(TresOllosRangesCallback.class));
        // After the delete, the range read is still a success but its payload is null.
        assertNull(awaitCall("onGetRangeSuccess")[0]);
    }

    @Test
    public void timelineOfTheDayArrives() {
        StandIns.session(context, true);
        // Ten minutes ago: the day of the seed's latest step.
        manager.getTimeline("501", System.currentTimeMillis() - 600_000L, callback(TresOllosTimeLineCallback.class), context);
        MobileApiTimeline timeline = (MobileApiTimeline) awaitCall("onGetSuccess")[0];
        // The last step of the day is expected to be in geofence 1.
        assertEquals(1, timeline.getSteps().get(timeline.getSteps().size() - 1).getGeofenceId());
    }

    @Test
    public void panicAlertIsPublished() {
        StandIns.session(context, true);
        // A panic alert needs only the callback and the stored session.
        manager.sendPanicAlert(callback(TresOllosCallback.class), context);
        awaitCall("onSuccess");

        JsonObject body = standIns.backend().lastReceived("publish").getAsJsonObject();
        // The alert is published for the session's sensor, 90, with the value True.
        assertEquals("90", body.get("sensorId").getAsString());
        assertEquals("SOSAlert", body.get("type").getAsString());
        assertEquals("SOSAlert", body.get("name").getAsString());
        assertEquals("[{\"name\":\"SOSAlert\",\"uom\":\"\",\"value\":\"True\"}]", body.get("values").toString());
    }

    @Test
    public void forbiddenAnswerIsBroadcast() {
        StandIns.session(context, true);
        // Only the next services request is answered with 403; the requests after it get normal
        // answers.
        standIns.backend().answerNext("services", 403);
        manager.getServices(context, callback(TresOllosServicesCallback.class));
        awaitCall("onGetServicesError");

        // The first broadcast is the 403 notice. Its origin is the request URL that failed, and
        // must-inform is set.
        Intent intent = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals(SdkConstants.ERROR_403_INTENT, intent.getAction());
        assertTrue(intent.getStringExtra(SdkConstants.ERROR_403_ORIGIN).endsWith("/life/api/mobile/1/services"));
        assertTrue(intent.getBooleanExtra(SdkConstants.ERROR_403_MUST_INFORM, false));
    }

    // Error paths and rules the jobs rest on

    @Test
    public void serviceFailureCallsBack() {
        StandIns.session(context, true);
        // Port 1 on the loopback address refuses the connection, so the call goes to the failure
        // callback and not the error callback.
        System.setProperty("hogar.backend", "http://127.0.0.1:1");
        manager.getService(context, "7001", callback(TresOllosServicesCallback.class));
        awaitCall("onGetServicesFailure");
    }

    @Test
    public void slaveLogsOutWithoutServerCall() {
        StandIns.session(context, false);
        // A slave logout is expected to succeed with no request reaching the back end.
        manager.logout(context, callback(TresOllosCallback.class));
        awaitCall("onSuccess");
        assertTrue(standIns.backend().requests().isEmpty());
    }

    @Test
    public void rangeOfTheAskedMeasureKeepsDecimals() {
        StandIns.session(context, true);
        // BatteryLevel is stored disabled with fractional limits, to check that the min and max
        // come back as 21.7 and 80.5 and not rounded.
        JsonObject battery = new JsonObject();
        battery.addProperty("enabled", false);
        battery.addProperty("min", 21.7);
        battery.addProperty("max", 80.5);
        JsonObject measure = new JsonObject();
        measure.add("BatteryLevel", battery);
        // The measure is added under device 19 alongside the Temperature range already there.
        standIns.backend().state().getAsJsonObject("ranges").getAsJsonObject("19").add("BatteryLevel", measure);

        manager.getRange(context, "19", "BatteryLevel", callback(TresOllosRangesCallback.class));
        MobileApiRange range = (MobileApiRange) awaitCall("onGetRangeSuccess")[0];
        assertFalse(range.isEnabled());
        assertEquals(21.7f, range.getMin(), 0f);
        assertEquals(80.5f, range.getMax(), 0f);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void devicesWithoutSensorAreDroppedWhenAsked() {
        StandIns.session(context, true);
        // The added device has an id and an alias but no sensor.
        JsonObject bare = new JsonObject();
        bare.addProperty("id", "503");
        bare.addProperty("alias", "Sin sensor");
        state("devices").add(bare);

        manager.getDevices(true, callback(TresOllosGetDevicesCallback.class), context);
        // With filtering on, the sensorless device is left out (2 devices); with filtering off,
        // all 3 come back.
        assertEquals(2, ((List<MobileApiDevice>) awaitCall("onGetDevicesSuccess")[0]).size());
        manager.getDevices(false, callback(TresOllosGetDevicesCallback.class), context);
        assertEquals(3, ((List<MobileApiDevice>) awaitCall("onGetDevicesSuccess")[0]).size());
    }

    @Test
    public void geofenceDataIsKeptOnlyWhileGeofencingIsEnabled() {
        StandIns.session(context, true);
        // A stored last geofence id is what the sensor start-up is expected to keep or clear.
        context.getSharedPreferences(SdkConstants.LAST_MEASSURES, 0).edit().putString(SdkConstants.LAST_GEOFENCE_ID, "1").apply();

        manager.startReadingSensors(context, callback(TresOllosCallback.class));
        awaitCall("onSuccess");
        assertTrue(configuration().getSensorConfiguration().getGeofenceEnabled());
        assertEquals("1", context.getSharedPreferences(SdkConstants.LAST_MEASSURES, 0).getString(SdkConstants.LAST_GEOFENCE_ID, null));

        // Turning off the geofence feature flag makes the next start-up disable geofencing and
        // clear the stored id.
        standIns.backend().state().getAsJsonObject("features").addProperty("geofence.enabled", false);
        manager.startReadingSensors(context, callback(TresOllosCallback.class));
        awaitCall("onSuccess");
        assertFalse(configuration().getSensorConfiguration().getGeofenceEnabled());
        assertNull(context.getSharedPreferences(SdkConstants.LAST_MEASSURES, 0).getString(SdkConstants.LAST_GEOFENCE_ID, null));
    }
}
