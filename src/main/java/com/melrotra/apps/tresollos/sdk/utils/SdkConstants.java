/*
 * Collects constants shared across the SDK: avatar names, type tags, map defaults, command names,
 * broadcast actions and their extra keys, preference keys and argument keys. It also offers one
 * helper that returns the device's ANDROID_ID. The class cannot be instantiated and holds no state
 * beyond these static finals.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class SdkConstants {

    /**
     * Both lists hold the same six avatar names in the same order, and AVATARS_R additionally
     * begins with "controlr". Arrays.asList gives fixed-size lists, so add or remove throws
     * UnsupportedOperationException, although set can still replace an entry in place.
     */
    public static final List<String> AVATARS_R = Arrays.asList("controlr", "man", "woman", "boy",
            "girl", "matureman", "maturewoman");
    public static final List<String> AVATARS_K = Arrays.asList("man", "woman", "boy", "girl",
            "matureman", "maturewoman");

    public static final String TIPO_EKTNET = "ektnet";
    public static final String TIPO_USUARIO = "usuario";
    public static final String TIPO_NIF = "nif";

    public static final int DEFAULT_ZOOM_LEVEL = 15;
    public static final int AVATAR_SIZE = 512;
    public static final int AVATAR_MARKER_SIZE = 84;
    /**
     * LatLng has final fields, so this shared static instance cannot be altered by whoever reads
     * it.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(43.361994, -8.410453);

    public static final String HORAS_EXP = "4320";

    /**
     * Command names are plain case-sensitive strings, so any comparison against them must use
     * exactly these spellings.
     */
    public static final String COMMAND_GET_LOCATION = "GetLocation";
    public static final String COMMAND_WAKEUP_HEARTBEAT = "WakeUpHeartbeat";
    public static final String COMMAND_REFRESH_MQTT_CREDENTIALS = "RefreshMqttCredentials";
    public static final String COMMAND_REFRESH_GEOFENCES = "RefreshGeofences";

    /**
     * Broadcast action strings are prefixed with the SDK package name so they stay distinct from
     * actions defined by other apps.
     */
    public static final String RELOAD_DEVICES_INTENT = "com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT";

    public static final String NEW_EXPORT_INTENT = "com.melrotra.apps.tresollos.sdk.NEW_REPORT_INTENT";
    public static final String NEW_EXPORT_ID_EXTRA = "NEW_EXPORT_ID_EXTRA";

    public static final String NEW_MEASURES_INTENT = "com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT";

    public static final String NEW_BATTERY_EXTRA = "NEW_BATTERY_EXTRA";
    public static final String NEW_ACTIVITY_EXTRA = "NEW_ACTIVITY_EXTRA";
    public static final String NEW_GEOFENCE_NAME_EXTRA = "NEW_GEOFENCE_NAME_EXTRA";
    public static final String NEW_GEOFENCE_ID_EXTRA = "NEW_GEOFENCE_ID_EXTRA";
    public static final String NEW_LATITUDE_EXTRA = "NEW_LATITUDE_EXTRA";
    public static final String NEW_LONGITUDE_EXTRA = "NEW_LONGITUDE_EXTRA";
    public static final String NEW_SSID_EXTRA = "NEW_SSID_EXTRA";

    public static final String TIMELINE_DATE_EXTRA = "com.melrotra.apps.tresollos.sdk.TIMELINE_DATE_EXTRA";
    public static final int TIMELINE_REQUEST_CODE = 98;

    public static final String ERROR_403_INTENT = "com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT";
    public static final String ERROR_403_ORIGIN = "com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN";
    public static final String ERROR_403_MUST_INFORM = "com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM";

    public static final String FIREBASE_MESSAGE_KEY = "message";
    public static final String FIREBASE_COMMAND_KEY = "command";
    public static final String FIREBASE_PARAMETERS_KEY = "parametersMap";

    /**
     * GEOFENCES doubles as a SharedPreferences file name, and GEOFENCES_LIST is the key in that
     * file under which Utils.getGeofences reads the stored geofence JSON.
     */
    public static final String EDIT_GEOFENCES = "EDITGEOFENCES";
    public static final String LAST_MOBILE_MOVEMENT = "LAST_MOBILE_MOVEMENT";
    public static final String GEOFENCES = "GEOFENCES";
    public static final String GEOFENCES_LIST = "GEOFENCES_LIST"; //List<MobileApiLocation>
    public static final String LAST_LOCATION = "LAST_LOCATION";
    public static final String LAST_GEOFENCE_ID = "LAST_GEOFENCE_ID";
    public static final String LAST_GEOFENCE_ACTION = "LAST_GEOFENCE_ACTION";
    public static final String LAST_MEASSURES = "LAST_MEASSURES";
    public static final String LAST_ACTIVITY_TYPE = "LAST_ACTIVITY_TYPE";
    public static final String LAST_BATTERY_PERCENT = "LAST_BATTERY_PERCENT";
    public static final String LAST_WIFI_DATA = "LAST_WIFI_DATA";
    public static final String USER_DISABLED_LOCATION = "USER_DISABLED_LOCATION";
    public static final String SENSORS_RUNNING = "SENSORS_RUNNING";
    public static final String TITLEERROR = "TITLEERROR";
    public static final String SUBTITLEERROR = "SUBTITLEERROR";

    public static final String LOCATIONS_ARGUMENT = "LOCATIONS";
    public static final String DEVICE_ARGUMENT = "DEVICE";
    public static final String LOCATION_ARGUMENT = "LOCATION";

    /**
     * Throwing here blocks instantiation even through reflection, keeping the class a pure static
     * holder.
     */
    private SdkConstants() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * ANDROID_ID is read from Settings.Secure. On newer Android versions the platform scopes it
     * per app signing key and user as well as per device, so it is not a hardware identifier.
     */
    public static String getDeviceUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
