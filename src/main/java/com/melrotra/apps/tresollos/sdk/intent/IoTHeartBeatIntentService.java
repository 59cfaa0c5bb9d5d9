/*
 * Each start first checks the stored configuration and returns without a request when there is
 * none or when heartbeats are off in its sensor configuration. Otherwise the heartbeat is sent
 * synchronously on the IntentService worker thread through APIHeartBeatManager. The HTTP code, or
 * the IOException message, is written both to Logcat and to the log file. The foreground
 * notification comes from IoTGPSIntentService.buildForegroundNotification.
 */
package com.melrotra.apps.tresollos.sdk.intent;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.APIHeartBeatManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Sends one heartbeat of this device, authenticated with its MQTT password (the session token for
 * a slave), when the sensor configuration has heartbeats enabled.
 */
public class IoTHeartBeatIntentService extends IntentService {

    private static final String TAG = "IoTHeartBeatService";
    /**
     * Log selector for Utils.appendStringToFile, distinct from the GPS service's 4.
     */
    private static final int HEARTBEAT_LOG = 6;
    private static final int FOREGROUND_NOTIFICATION_ID = 114;

    public IoTHeartBeatIntentService() {
        super("IoTHeartBeatIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android O on, so it must go foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_NOTIFICATION_ID, IoTGPSIntentService.buildForegroundNotification(this));
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();
        if (configurationData == null || !configurationData.getSensorConfiguration().getHeartbeatEnabled()) {
            Log.d(TAG, "Heartbeat deshabilitado");
            return;
        }
        try {
            // execute() blocks, which is possible because onHandleIntent already runs off the main
            // thread. An error status still returns a Response, and only its code is logged.
            Response<ResponseBody> response = new APIHeartBeatManager().sendHeartbeat(this, Utils.getMqttPassword(this)).execute();
            Log.d(TAG, "sendHeartbeat -> " + response.code());
            Utils.appendStringToFile(TAG + " sendHeartbeat -> " + response.code(), HEARTBEAT_LOG);
            // Closing the body releases the underlying OkHttp connection.
            if (response.body() != null) {
                response.body().close();
            }
        } catch (IOException e) {
            Log.d(TAG, "sendHeartbeat -> " + e.getLocalizedMessage());
            Utils.appendStringToFile(TAG + " sendHeartbeat -> " + e.getLocalizedMessage(), HEARTBEAT_LOG);
        }
    }
}
