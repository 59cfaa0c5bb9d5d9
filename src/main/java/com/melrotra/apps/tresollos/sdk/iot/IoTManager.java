/*
 * Keeps one lazily created manager that starts and stops the geofencing and activity controllers.
 * Each start call checks its feature flag, creates its controller once and reuses it, and calls
 * connect every time, so calling startGeofencing again fetches the locations again. Each stop call
 * disconnects only when its controller exists and reports itself connected.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;

public class IoTManager {

    private final static String TAG = "IoTManager";

    private Context mContext;
    private IoTGeofencingService mIoTGeofencingService;
    private IoTActivityService mIoTActivityService;

    private static IoTManager instance;

    public IoTManager(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore the
     * context they pass.
     */
    public static IoTManager getInstance(Context context) {
        if (instance == null) {
            instance = new IoTManager(context);
        }
        return instance;
    }

    public void startGeofencing(TresOllosSensorConfiguration sensorConfiguration) {

        if (sensorConfiguration.getGeofenceEnabled()) {
            Log.d(TAG, "startGeofencing");
            if (mIoTGeofencingService == null) {
                mIoTGeofencingService = new IoTGeofencingService();
            }
            mIoTGeofencingService.connect(mContext);
        }
    }

    public void startActivityTracking(TresOllosSensorConfiguration sensorConfiguration) {
        if (sensorConfiguration.getActivityLoggerEnabled()){
            Log.d(TAG, "startActivity");
            if (mIoTActivityService == null) {
                mIoTActivityService = new IoTActivityService();
            }
            mIoTActivityService.connect(mContext);
        }
    }

    /**
     * Does nothing if geofencing was never started or its listener is not connected yet.
     */
    public void stopGeofencing() {
        if (mIoTGeofencingService != null && mIoTGeofencingService.isConnected()) {
            mIoTGeofencingService.disconnect();
        }
    }

    public void stopActivityTracking() {
        if (mIoTActivityService != null && mIoTActivityService.isConnected()) {
            mIoTActivityService.disconnect();
        }
    }
}
