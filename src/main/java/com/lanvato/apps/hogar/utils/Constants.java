/*
 * Shared static values used across the app: numeric mode codes and schedule mode names, sensor
 * template keys, menu and section keys, customer types, network parameter names and small numeric
 * limits. The int and String fields are compile-time constants, so their values are copied into
 * the code that uses them; the Boolean fields and the list are not.
 */
package com.lanvato.apps.hogar.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * Real modes use 1 to 3; MODE_NOMODE is -1 so it can never clash with one of them.
     */
    public final static int MODE_IN = 1;
    public final static int MODE_OUT = 2;
    public final static int MODE_NIGHT = 3;
    public final static int MODE_NOMODE = -1;

    /**
     * Same number as the HTTP 403 Forbidden status.
     */
    public final static int CODE_FORBIDDEN = 403;

    public final static String DATA_RANGE_MIN = "data-range-min";
    public final static String DATA_RANGE_MAX = "data-range-max";

    /**
     * These strings match the "IN", "OUT" and "NIGHT" keys that ListIcons types out literally, so
     * renaming one here does not rename those icon keys.
     */
    public final static String SCHEDULE_MODE_IN = "IN";
    public final static String SCHEDULE_MODE_OUT = "OUT";
    public final static String SCHEDULE_MODE_NIGHT = "NIGHT";

    public static final String APPNAME = "APPNAME";
    public static final String MAX_RESULTS = "Max-Results";
    /**
     * Both the name and its value are strings, so the value is "25" as text, not the number 25.
     */
    public static final String MAX_RESULTS_NUM = "25";
    public static final String LOCALE_DEFAULT = "es";
    public static final String NOT_IN_DISK = "no tenemos la información en el dispositivo";
    public static final String SENSOR_SAI = "sai";
    public static final String SENSOR_FRIDGE= "fridge";
    public static final String SENSOR_THERMOSTAT = "thermostat";
    public static final String SENSOR_TEMPLATE_PLUG = "plug";
    public static final String SENSOR_TEMPLATE_SIMPLE_PLUG = "simple-plug";
    public static final String SENSOR_TEMPLATE_LOCALNET = "localnet";
    public static final String SENSOR_TEMPLATE_ONLY_MEASURES = "only-measures";
    public static final String SENSOR_TEMPLATE_ONLY_STATUS = "only-status";
    public static final String SENSOR_TEMPLATE_GENERIC = "generic";
    public static final String TRANQUILIDAD = "tranquilidad";
    public static final String ENERGY = "energy";
    public static final String MASCOTAS = "mascotas";
    public static final String MAYORES = "mayores";
    public static final String PLACES = "places";
    public static final String FAMILIA = "familia";
    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException. Because the field is public, set can still replace an element
     * for every reader.
     */
    public static final List<String> cameraTypes = Arrays.asList("camera", "hdCamera");

    public static final String ALLSENSORS = "allSensors";

    public static final String INICIO = "home";

    public static final String CLOSE_SESSION = "close_session";

    public static final String ABOUT = "about";

    public static final String CUSTOMER_HOME = "HOME";

    public static final String CUSTOME_ENTERPRISE = "ENTERPRISE";

    public static final String EDIT_MODES = "edit_modes";

    public static final String FORUM = "foro";
    
    public static final String BUSINESS = "business";

    public static final String NON_SUBSCRIBER = "non-subscriber";

    public static final int ERROR_CODE_NON_SUBSCRIBER = 123;

    /**
     * These are boxed Boolean, not boolean, so they are not compile-time constants and are read
     * from the field at run time.
     */
    public static final Boolean MOSTRAR_FORO_MENU_R = true;
    public static final Boolean MOSTRAR_FORO_MENU_EUSKATEL = false;

    public static final String CONFIGURATION = "configuracion";
    public static final String RECORDS = "records";
    public static final String RULES = "rules";
    public static final String ALERTS = "alerts";
    public static final String GRABACIONES = "grabaciones";
    public static final String SKIN_COFANO = "cofano";

    public static final String SO_APP = "ANDROID";
    /**
     * These hold parameter names, not values; the value that goes with each name comes from
     * elsewhere.
     */
    public static final String NET_API_TOKEN_ID = "Token";
    public static final String NET_API_DEVICE_UUID = "DeviceUuid";
    public static final String NET_API_OPERATOR = "Operator";

    public static final int NUM_RETRY_PLAYER = 5;

    public static final String USERNIF = "00000000T";
}
