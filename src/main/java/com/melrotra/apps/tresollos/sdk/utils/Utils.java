/*
 * Holds static helpers that choose the MQTT password from the stored configuration and
 * preferences, append timestamped lines to per-day log files grouped by a numeric origin, and load
 * the geofence list stored as JSON in preferences. The log appender serialises writes on the
 * public DATA_LOCK monitor and swallows every exception, so logging never fails the caller.
 * getGeofences itself logs through that appender. The MQTT lookup reads through the
 * ConfigurationManager singleton on each call, so it reflects the last saved configuration.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Empty array used only as a monitor; because it is public, any other code that synchronizes
     * on it also waits on log appends and blocks them.
     */
    public static final Object[] DATA_LOCK = {};

    private Utils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * The result depends on the stored user. With no configuration or no user it is null. For an
     * admin it is the "password_mqtt" default preference if that is non-empty, and otherwise null
     * after a debug log. For any other user it is the session token from the configuration.
     */
    public static String getMqttPassword(Context context) {
        String password = null;

        TresOllosConfigurationData tresOllosConfigurationData =
                ConfigurationManager.sharedInstance(context).getConfigurationData();
        if (tresOllosConfigurationData != null && tresOllosConfigurationData.getCurrentUser() != null) {
            if(tresOllosConfigurationData.getCurrentUser().isAdmin()) {
                // The preference is read twice, once to test against the empty-string default and
                // once to return it; a missing key and an empty value both fall to the else
                // branch.
                if(context != null &&!PreferenceManager.getDefaultSharedPreferences(context).getString("password_mqtt","").equals("")) {
                    password = PreferenceManager.getDefaultSharedPreferences(context).getString("password_mqtt", "");
                } else{
                    Log.d(TAG + ".getMqttPassword", "sin token mqtt");
                }
            }else{
                password = tresOllosConfigurationData.getSessionToken();
            }
        }
        return password;
    }

    /**
     * logId picks the file and appendContents becomes one line. For example, logId 4 appends to
     * "<yyyyMMdd>_GPS_SERVICE_JOB_ID_log.txt" for the current day in the default locale, and an
     * unlisted id such as 7 goes to that day's "_UNKONWN_log.txt" file.
     */
    public static void appendStringToFile(String appendContents, int logId) {
        try {
            String path = "/sdcard/Download/tresollosrLOG/";
            File dir = new File(path);
            if (!dir.exists()) {
                // A failed mkdirs is only logged; the later createNewFile then throws, the outer
                // catch logs it, and nothing is written.
                boolean isCreated = dir.mkdirs();
                if (isCreated) {
                    Log.i(TAG, "Log Directory Created Trying to Dump Logs");
                } else {
                    Log.e(TAG, "Error: Failed to Create Log Directory");
                }
            } else {
                Log.i(TAG, "Log Directory Exist Trying to Dump Logs");
            }
            File file = null;

            // One log file per day and per log origin
            switch (logId){
                case 1:
                    // Each name starts with the current date, so a new file begins each day and
                    // earlier days' files stay in place.
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_ACCELEROMETER_SERVICE_JOB_ID_log.txt");
                    break;
                case 4:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_GPS_SERVICE_JOB_ID_log.txt");
                    break;
                case 5:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_WIFI_SERVICE_JOB_ID_log.txt");
                    break;
                case 3:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_BATTERY_SERVICE_JOB_ID_log.txt");
                    break;
                case 6:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_HEARTBEAT_SERVICE_JOB_ID_log.txt");
                    break;
                case 99://PENDING_CHECKER_JOB_ID
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_PENDING_CHECKER_JOB_ID_log.txt");
                    break;
                case 100://REPORTLOCATION
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_REPORTLOCATION_log.txt");
                    break;
                case 101://FCM
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_FCM_log.txt");
                    break;
                case 403://ERROR_403_LOG
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_ERROR_403_log.txt");
                    break;
                case 9:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_TRIGGER_ORIGIN_ACTIVITY_log.txt");
                    break;
                case 8:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_TRIGGER_ORIGIN_GEOFENCING_log.txt");
                    break;
                default:
                    file = new File(path, (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())) + "_UNKONWN_log.txt");
                    break;
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            // Holding the lock across open, write and close keeps lines from concurrent callers in
            // this process from interleaving; it does not coordinate with other processes.
            synchronized (DATA_LOCK) {
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

                if (file != null && file.canWrite()) {
                    file.createNewFile();
                    // FileWriter is opened in append mode, so existing lines are kept; each
                    // written line is the "dd/MM/yyyy HH:mm:ss" timestamp, a space, then the
                    // contents.
                    BufferedWriter buf = new BufferedWriter(new FileWriter(file, true), 1024);
                    try {
                        buf.write(sdf.format(currentTime) + " ".concat(appendContents));
                        buf.write("\n");
                    } finally {
                        buf.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static List<MobileApiLocation> getGeofences(Context context){
        // Log id 8 routes this entry to the geofencing log file.
        appendStringToFile(TAG + " ".concat("getGeofences"), 8);

        List<MobileApiLocation> geofences = null;
        SharedPreferences prefs = context.getSharedPreferences(
                SdkConstants.GEOFENCES, Context.MODE_PRIVATE);
        String jsonGeofences = prefs.getString(SdkConstants.GEOFENCES_LIST, null);

        // A TypeToken is needed because List<MobileApiLocation> loses its element type at runtime;
        // with a raw List, Gson would build maps instead of MobileApiLocation objects.
        Type type = new TypeToken<List<MobileApiLocation>>(){}.getType();

        // With no stored JSON the method returns null rather than an empty list, so callers must
        // handle null.
        if (jsonGeofences != null) {
            Gson gson = new Gson();
            geofences = gson.fromJson(jsonGeofences, type);
        }
        return geofences;
    }
}
