/*
 * Sends each IoT trigger to the server as sensor data of this device, and keeps failed ones in
 * SharedPreferences for a later retry. sendTrigger picks the admin or the slave API from the
 * current user. On a call failure, savePendingTrigger appends the trigger to a stored JSON list.
 * When a trigger that is not itself a retry succeeds, sendPendingTriggers empties the stored list
 * and re-sends each entry flagged as retrying. Both writers of the list lock the instance, and one
 * instance, holding the application context, is shared by all callers.
 */
package com.melrotra.apps.tresollos.sdk.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.APIManager;
import com.melrotra.apps.tresollos.sdk.api.APISlaveManager;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTTriggerDeserializer;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes the IoT triggers (activity, geofence, location) as sensor data of this device: an
 * admin through the admin API, any other user through the Slave API. A trigger that cannot reach
 * the server is kept and sent again, marked as retrying, after the next trigger that gets through.
 */
public class TresOllosNotificationManager {

    private static final String TAG = "TresOllosNotification";
    private static final String PENDING_TRIGGERS = "PENDING_TRIGGERS";
    private static final String PENDING_TRIGGERS_LIST = "PENDING_TRIGGERS_LIST";
    /**
     * Passed to Utils.appendStringToFile with every pending-trigger message.
     */
    private static final int PENDING_CHECKER_LOG = 99;

    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static TresOllosNotificationManager instance;

    private final Context mContext;
    private final APIManager apiManager = new APIManager();
    private final APISlaveManager apiSlaveManager = new APISlaveManager();

    private TresOllosNotificationManager(Context context) {
        mContext = context;
    }

    public static synchronized TresOllosNotificationManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so that the singleton does not keep an Activity
            // alive. The first caller's context is the one kept.
            instance = new TresOllosNotificationManager(context.getApplicationContext());
        }
        return instance;
    }

    public void sendTrigger(final IoTTrigger trigger) {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        // Without configuration or a current user the trigger is dropped, not queued, so it is
        // never retried.
        if (configurationData == null || configurationData.getCurrentUser() == null) {
            Log.d(TAG, "Sin configuración, no se envía el trigger");
            return;
        }
        MobileApiSensorData body = new MobileApiSensorData(configurationData.getSensorId(), trigger);
        // Both paths get the same body with the same sensor id; only the API client differs,
        // chosen by isAdmin at send time.
        Call<ResponseBody> call = configurationData.getCurrentUser().isAdmin()
                ? apiManager.sendTrigger(body, mContext)
                : apiSlaveManager.sendTrigger(body, mContext);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d(TAG, "sendTrigger " + trigger.getOrigin() + " -> " + response.code());
                // A non-success HTTP code lands here rather than in onFailure, so it is logged but
                // neither saved nor retried. Only a successful trigger that is not a retry drains
                // the queue, which stops retries from starting further drains.
                if (response.isSuccessful() && !trigger.isRetrying()) {
                    sendPendingTriggers();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d(TAG, "sendTrigger " + trigger.getOrigin() + " -> onFailure: " + t.getLocalizedMessage());
                // A retried trigger that fails again is saved again and waits for the next
                // successful fresh trigger.
                savePendingTrigger(trigger);
            }
        });
    }

    /**
     * Read-modify-write of the stored list, synchronized on the instance so that two failures
     * arriving together do not overwrite each other's additions.
     */
    private synchronized void savePendingTrigger(IoTTrigger trigger) {
        List<IoTTrigger> pending = readPendingTriggers();
        pending.add(trigger);
        writePendingTriggers(pending);
        Utils.appendStringToFile("Trigger pendiente (origin " + trigger.getOrigin() + "), pendientes: " + pending.size(), PENDING_CHECKER_LOG);
    }

    private void sendPendingTriggers() {
        List<IoTTrigger> pending;
        synchronized (this) {
            pending = readPendingTriggers();
            if (pending.isEmpty()) {
                return;
            }
            // The store is emptied inside the lock, before re-sending. A failure saved during the
            // re-sends therefore lands in the new empty list instead of being lost or sent twice.
            writePendingTriggers(new ArrayList<IoTTrigger>());
        }
        Utils.appendStringToFile("Reenviando " + pending.size() + " triggers pendientes", PENDING_CHECKER_LOG);
        // Sending happens outside the lock. Each re-send is asynchronous, and a failed one returns
        // to the store through onFailure.
        for (IoTTrigger trigger : pending) {
            trigger.setRetrying(true);
            sendTrigger(trigger);
        }
    }

    private List<IoTTrigger> readPendingTriggers() {
        SharedPreferences prefs = mContext.getSharedPreferences(PENDING_TRIGGERS, Context.MODE_PRIVATE);
        String json = prefs.getString(PENDING_TRIGGERS_LIST, null);
        List<IoTTrigger> pending = null;
        if (json != null) {
            // The deserializer is registered so that each stored element is rebuilt by
            // IoTTriggerDeserializer rather than by Gson's default reflection.
            // writePendingTriggers serializes with a plain Gson.
            Gson gson = new GsonBuilder().registerTypeAdapter(IoTTrigger.class, new IoTTriggerDeserializer()).create();
            Type type = new TypeToken<List<IoTTrigger>>() {}.getType();
            pending = gson.fromJson(json, type);
        }
        // A missing key or a JSON null yields an empty mutable list, so callers can add to it
        // directly.
        return pending != null ? pending : new ArrayList<IoTTrigger>();
    }

    private void writePendingTriggers(List<IoTTrigger> pending) {
        SharedPreferences prefs = mContext.getSharedPreferences(PENDING_TRIGGERS, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // following readPendingTriggers already sees the new list.
        prefs.edit().putString(PENDING_TRIGGERS_LIST, new Gson().toJson(pending)).apply();
    }
}
