/*
 * Handles geofence transition broadcasts. Each triggering geofence becomes one trigger, which is
 * forwarded to the notification manager. For every event, onReceive stores the context and then
 * checks for errors. On GEOFENCE_NOT_AVAILABLE it starts listening for connectivity changes.
 * Otherwise each ENTER, DWELL or EXIT geofence goes through prepateTrigger, which looks up the
 * geofence type in the stored configuration, maps the transition to an action string, and builds a
 * trigger. sendTrigger sends it and records the last geofence id and action in shared preferences,
 * or clears them on exit.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConnectivityChangeBroadcastReceiver;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.List;

public class IoTGeofencingBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GeofencingBroadcast";

    private static final String UNKNOWN = "Unknown";
    /**
     * Assigned at the start of each onReceive; every helper that reads preferences, geofences or
     * the notification manager depends on it being set first.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onHandleIntent");
        Utils.appendStringToFile("onHandleIntent", 8);
        mContext = context;
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Every error path returns without creating triggers; only the not-available code also
        // triggers re-listening for the network.
        if (event.hasError()) {
            Log.e(TAG, "GeofencingEvent.hasError: " + event.getErrorCode());
            Utils.appendStringToFile("GeofencingEvent.hasError: " + event.getErrorCode() + "-" + getErrorCodeString(event.getErrorCode()), 8);
            if (event.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                //Se pone al SDK a escuchar los cambios de redes para volver a registrar los geofences.
                Log.e(TAG, "Debemos escuchar los cambios de red para volver a registrar los geofences");
                Utils.appendStringToFile("Debemos escuchar los cambios de red para volver a registrar los geofences", 8);
                startListeningForNetworkChanges();
            }
            return;
        }
        int transition = event.getGeofenceTransition();
        // Other transition values are dropped, so getGeofenceAction never sees an unmapped value
        // from this path.
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_DWELL || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<Geofence> geofences = event.getTriggeringGeofences();
            // A single event can name several geofences; each produces its own trigger with the
            // same transition.
            for (Geofence geofence : geofences)
                prepateTrigger(geofence.getRequestId(), transition);
        }
    }

    private void prepateTrigger(String requestId, int action) {
        IoTGeofencingData geofencingData = new IoTGeofencingData();
        geofencingData.setId(requestId);
        geofencingData.setType(getGeofenceType(requestId));
        geofencingData.setAction(getGeofenceAction(action));
        createTrigger(geofencingData);
    }

    /*Buscamos el tipo en el array de la configuración descargada*/
    private String getGeofenceType(String requestId) {
        // Matches the request id against the ids in the stored location list; a null list or no
        // match gives Unknown. A non-numeric request id makes Integer.valueOf throw
        // NumberFormatException.
        List<MobileApiLocation> geoFences = Utils.getGeofences(mContext);
        if (geoFences == null) return UNKNOWN;
        for (MobileApiLocation geofenceData : geoFences)
            if (geofenceData.getId() == Integer.valueOf(requestId))
                return geofenceData.getType();

        return UNKNOWN;
    }

    /**
     * Maps the action string to trigger type Enter→2, Dwell→4, Exit→3, with origin 8 and status 1;
     * a null action is logged and dropped.
     */
    private void createTrigger(IoTGeofencingData geofencingData) {
        IoTTrigger trigger = new IoTTrigger();
        if (geofencingData != null && geofencingData.getAction() != null) {
            if (geofencingData.getAction().equals("Enter"))
                trigger.setType(2);
            if (geofencingData.getAction().equals("Dwell"))
                trigger.setType(4);
            if (geofencingData.getAction().equals("Exit"))
                trigger.setType(3);
            trigger.setOrigin(8);
            trigger.setStatus(1);
            trigger.setData(geofencingData);
            sendTrigger(trigger);
        } else {
            Log.d(TAG, "Trigger incompleto, lo ignoramos");
            Utils.appendStringToFile("Trigger incompleto, lo ignoramos", 8);
        }
    }

    /**
     * Types 2 and 4 send the trigger and store its geofence id and action. Type 3 sends it and
     * then stores null for both, which removes the two keys. Example: entering geofence 12 stores
     * id 12 and action Enter, and exiting it clears both.
     */
    public void sendTrigger(IoTTrigger trigger) {
        IoTGeofencingData data = (IoTGeofencingData) trigger.getData();
        if (trigger.getType() == 2) {
            Log.d(TAG, "Trigger de tipo ENTER -> sí se envía");
            Log.d(TAG, "Action: " + data.getAction());
            Log.d(TAG, "TriggerId: " + data.getId());
            Log.d(TAG, "*******************************************");
            Utils.appendStringToFile("Trigger de tipo ENTER (geofenceId: " + data.getId() + " action:" + data.getAction() + ") -> Sí se envía", 8);
            TresOllosNotificationManager.getInstance(mContext).sendTrigger(trigger);
            saveLastGeofenceId(data.getId());
            saveLastGeofenceAction(data.getAction());
        }
        if (trigger.getType() == 4) {
            Log.d(TAG, "Trigger de tipo DWELL");
            Log.d(TAG, "Action: " + data.getAction());
            Log.d(TAG, "TriggerId: " + data.getId());
            Log.d(TAG, "******************************************");
            Utils.appendStringToFile("Trigger de tipo DWELL (geofenceId: " + data.getId() + " action:" + data.getAction() + ") -> SÍ se envía", 8);
            TresOllosNotificationManager.getInstance(mContext).sendTrigger(trigger);
            saveLastGeofenceId(data.getId());
            saveLastGeofenceAction(data.getAction());
        }
        if (trigger.getType() == 3) {
            Log.d(TAG, "Trigger de tipo EXIT");
            Log.d(TAG, "Action: " + data.getAction());
            Log.d(TAG, "TriggerId: " + data.getId());
            Log.d(TAG, "*****************************************");
            Utils.appendStringToFile("Trigger de tipo EXIT (geofenceId: " + data.getId() + " action:" + data.getAction() + ") -> SÍ se envía", 8);
            TresOllosNotificationManager.getInstance(mContext).sendTrigger(trigger);
            saveLastGeofenceId(null);
            saveLastGeofenceAction(null);
        }
    }

    /**
     * Returns an empty string for any transition other than enter, dwell or exit.
     */
    private String getGeofenceAction(int transition) {
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) return "Enter";
        if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) return "Dwell";
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) return "Exit";
        return "";
    }

    private void saveLastGeofenceId(String geofenceId) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LAST_GEOFENCE_ID", geofenceId);
        editor.apply();
    }

    private void saveLastGeofenceAction(String geofenceAction) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LAST_GEOFENCE_ACTION", geofenceAction);
        editor.apply();
    }

    /**
     * Used only to make error log lines readable; unlisted codes become UNKNOWN_ERROR.
     */
    private static String getErrorCodeString(int errorCode) {
        String errorMessage = "UNKNOWN_ERROR";
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                errorMessage = "GEOFENCE_NOT_AVAILABLE";
                break;
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                errorMessage = "GEOFENCE_TOO_MANY_GEOFENCES";
                break;
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                errorMessage = "GEOFENCE_TOO_MANY_PENDING_INTENTS";
                break;
        }
        return errorMessage;
    }

    /**
     * Registers on the application context because a receiver's own onReceive context cannot
     * register receivers, and the registration must outlive this short broadcast. Each call
     * registers a new receiver instance.
     */
    private void startListeningForNetworkChanges() {
        Log.d(TAG, "startListeningForNetworkChanges");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.getApplicationContext().registerReceiver(new ConnectivityChangeBroadcastReceiver(), intentFilter);
    }
}
