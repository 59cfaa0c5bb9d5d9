/*
 * Receives activity recognition results as an IntentService and collapses the detected activities
 * into one of four coarse types. It sends a trigger only when that type differs from the last one
 * persisted. The PendingIntent from ActivityListener delivers intents to onHandleIntent. Through
 * IoTSensorController, the same class also starts and stops that listener with connect, disconnect
 * and isConnected. Sending passes each trigger to the notification manager and also sends the
 * current location stamped with the trigger's time.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;

import java.util.List;

public class IoTActivityService extends IntentService implements IoTSensorController {

    private static final String TAG = "Activity";

    /**
     * Created by connect(Context); disconnect() and isConnected() dereference it, so connect must
     * be called first on the same instance.
     */
    private ActivityListener mApiClientListener;

    public IoTActivityService() {
        super("IoTActivityService");
    }

    @Override
    public void connect(Context context) {
        mApiClientListener = new ActivityListener(context);
        mApiClientListener.connect();
    }

    @Override
    public void disconnect() {
        mApiClientListener.disconnect();
        createTrigger(2, null);
    }

    @Override
    public boolean isConnected() {
        return mApiClientListener.isConnected();
    }

    @Override
    public void sendTrigger(IoTTrigger trigger) {
        Log.d(TAG, "sendTrigger");
        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);
        TresOllosManager.sharedInstance().sendCurrentLocationWithTimestamp(trigger.getTimestamp(), this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d(TAG, "onHandleIntent");
        // Intents that do not come from activity recognition carry no result and are ignored.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // Obtener la lista de actividades detectadas
            handleDetectedActivities(result.getProbableActivities());
        }
    }

    /**
     * Adds the confidences into four buckets: WALKING, RUNNING and ON_FOOT count as foot; TILTING,
     * STILL and UNKNOWN count as still. A type is chosen only when its bucket exceeds the sum of
     * the other three, so at most one test can pass. Example: foot 60, still 30, vehicle 10 gives
     * 60 > 40, so ON_FOOT. With foot 50, still 40 and vehicle 10, 50 is not greater than 50, no
     * type is set, and nothing is sent.
     */
    private void handleDetectedActivities(List<DetectedActivity> activityList) {
        int stillConfidence = 0, onFootConfidence = 0, inVehicleConfidence = 0, onBiciclecleConfidence = 0;
        for (DetectedActivity activity : activityList) {
            switch (activity.getType()) {
                case DetectedActivity.IN_VEHICLE:
                    inVehicleConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.ON_BICYCLE:
                    onBiciclecleConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.ON_FOOT:
                    onFootConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.WALKING:
                    onFootConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.RUNNING:
                    onFootConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.TILTING:
                    stillConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.STILL:
                    stillConfidence += activity.getConfidence();
                    break;
                case DetectedActivity.UNKNOWN:
                    stillConfidence += activity.getConfidence();
                    break;
            }
        }

        IoTActivityData activityData = new IoTActivityData();
        if (stillConfidence > (onFootConfidence + onBiciclecleConfidence + inVehicleConfidence))
            activityData.setActivityType(IoTActivityData.IoTActivityType.STILL);
        if (onFootConfidence > (stillConfidence + onBiciclecleConfidence + inVehicleConfidence))
            activityData.setActivityType(IoTActivityData.IoTActivityType.ON_FOOT);
        if (onBiciclecleConfidence > (stillConfidence + onFootConfidence + inVehicleConfidence))
            activityData.setActivityType(IoTActivityData.IoTActivityType.ON_BIKE);
        if (inVehicleConfidence > (stillConfidence + onBiciclecleConfidence + onFootConfidence))
            activityData.setActivityType(IoTActivityData.IoTActivityType.IN_VEHICLE);
        //Solo mandamos un nuevo tipo de actividad si es diferente al último reportado
        if (activityData.getActivityType() != null && (getLastActivityType().equals("") || !getLastActivityType().equals(activityData.getActivityType().name()))) {
            saveLastActivityType(activityData.getActivityType().name());
            createTrigger(1, activityData);
        }
    }

    /**
     * Builds a trigger with type 1, origin 9, the given status and the activity data; null data or
     * a null type produces no trigger at all.
     */
    private void createTrigger(int status, IoTActivityData activityData) {
        if (activityData != null && activityData.getActivityType() != null) {
            IoTTrigger trigger = new IoTTrigger();
            trigger.setType(1);
            trigger.setOrigin(9);
            trigger.setStatus(status);
            trigger.setData(activityData);
            sendTrigger(trigger);
        }
    }

    /**
     * Reads from the same LAST_MEASSURES preferences file that the geofencing receiver writes,
     * under its own key.
     */
    private String getLastActivityType() {
        SharedPreferences sharedPref = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        return sharedPref.getString("LAST_ACTIVITY_TYPE", "");
    }

    /**
     * The parameter holds an activity type name; apply() writes asynchronously, and the in-memory
     * value is visible to the next read immediately.
     */
    private void saveLastActivityType(String geofenceId) {
        SharedPreferences sharedPref = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LAST_ACTIVITY_TYPE", geofenceId);
        editor.apply();
    }
}
