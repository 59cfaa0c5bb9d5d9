/*
 * Fetches the server's location list and registers it as device geofences. connect keeps the
 * caller's context and requests locations with this object as callback. onGetListSuccess then
 * saves the list as JSON, stores it in a static field, builds Geofence objects from it and
 * connects a new GeofencingListener holding them. The listener and the list are static, so every
 * instance shares them. connect must run before the success callback, because saving and the
 * listener both use the context it keeps.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class IoTGeofencingService extends IntentService implements IoTSensorController , TresOllosLocationCallback {

    private final static String TAG = "Geofencing";
    /**
     * Null until the first successful fetch, which is why isConnected checks for null; each later
     * fetch replaces it.
     */
    private static GeofencingListener mAPIClientListener;
    private Context mContext;

    private static List<MobileApiLocation> mLocations;

    public IoTGeofencingService() {
        super("IoTGeofencingService");
    }

    @Override
    public void connect(Context context) {
        this.mContext = context;
        TresOllosManager.sharedInstance().getLocations(this, context);
    }

    public static void setAPIClientListener(GeofencingListener listener) {
        mAPIClientListener = listener;
    }

    public static void setLocations (List<MobileApiLocation> locations) {
        mLocations = locations;
    }

    /**
     * A location at exactly 0,0 is skipped, and a radius under 100 is raised to 100 on the
     * location object itself, so mLocations keeps the raised value: 40 becomes 100, while 250
     * stays 250. Each fence is keyed by the location id as a string, never expires, and reports
     * enter, dwell and exit.
     */
    private List<Geofence> getGeofences () {

        List<Geofence> geofences = new LinkedList<>();

        for (MobileApiLocation location : mLocations) {
            if (location.getLat() == 0 && location.getLng() == 0) {
                continue;
            }

            if (location.getRad() < 100) {
                location.setRad(100);
            }

            // Read from configuration again for each location, so all fences built in one call
            // share the same dwell delay.
            int loiteringDelay = ConfigurationManager.sharedInstance(this).getConfigurationData().getSensorConfiguration().getGeofenceDwellDelay().intValue();

            geofences.add(new Geofence.Builder()
                    .setRequestId(String.valueOf(location.getId()))
                    .setCircularRegion(location.getLat(), location.getLng(), location.getRad())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(loiteringDelay)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                                            | Geofence.GEOFENCE_TRANSITION_DWELL
                                            | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }

        return geofences;
    }

    /**
     * Needs a listener from an earlier successful fetch; IoTManager calls this only after
     * isConnected returns true.
     */
    @Override
    public void disconnect () {
        mAPIClientListener.disconnect();
    }

    @Override
    public boolean isConnected() {
        return (mAPIClientListener != null && mAPIClientListener.isConnected());
    }

    @Override
    public void sendTrigger(IoTTrigger iot) {
        Log.d(TAG, "sendTrigger");
    }


    /**
     * The list is saved first, then stored for getGeofences to read, and only then is the listener
     * built. The saved JSON keeps the radii as received, because the clamping happens afterwards
     * in getGeofences.
     */
    @Override
    public void onGetListSuccess(List<MobileApiLocation> locationsList) {
        saveGeofences(locationsList);

        IoTGeofencingService.setLocations(locationsList);

        IoTGeofencingService.setAPIClientListener(new GeofencingListener(this.getGeofences(), mContext));

        mAPIClientListener.connect();
    }

    /**
     * A failed fetch changes nothing, so any earlier listener and location list stay in effect.
     */
    @Override
    public void onGetListError(TresOllosError error) {

    }

    /**
     * Only the list-fetch callbacks are used by this controller; this one and the other create,
     * update and delete callbacks all throw.
     */
    @Override
    public void onListNewSucess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListNewError(TresOllosError error) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListUpdateSucess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListUpdateError(TresOllosError error) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeleteSuccess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeleteError(TresOllosError error) {
        throw new UnsupportedOperationException();
    }

    // Saves list of geofences on sharedPreferences.
    private void saveGeofences(List<MobileApiLocation> locations) {

        Utils.appendStringToFile(TAG + " ".concat("saveGeofences on sharedPreferences"),8 );

        // A null list is stored as null, which SharedPreferences treats as removing the key.
        String json = (locations == null) ? null : new Gson().toJson(locations);

        SharedPreferences sharedPref = mContext.getSharedPreferences("GEOFENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GEOFENCES_LIST", json);
        editor.apply();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d(TAG, "onHandleIntent");
    }
}
