/*
 * Builds MQTT topic strings scoped to the hub id from the disk cache, and merges an incoming
 * measure message into a sensor's cached measures. Every topic getter reads the hub id again
 * through getHubID, which falls back to 0 when a null turns up, giving topics such as
 * "measure/0/+/+". In these topics "+" is the MQTT single-level wildcard.
 */
package com.lanvato.apps.hogar.utils;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;

public class MqttUtils {

    /*
   Obtenemos el ID del hub.
     */
    private static long getHubID(Context mContext) {
        // The value stays 0 when a NullPointerException is caught. An empty hub list or a
        // non-numeric id is not caught and propagates to the caller.
        long hubId = 0;
        try {
            DiskCache disk = DiskCache.getPref(mContext);
            // Uses the first hub id of the MobileApiService cached under "serviceSelected_v2"; a
            // new MobileApiService is the fallback passed to disk.get.
            hubId = Long.parseLong(disk.get("serviceSelected_v2", MobileApiService.class, new MobileApiService()).getHubIds().get(0));
        } catch (NullPointerException e) {

        }
        return hubId;
    }

    public static String getThermostatScheduleTopicMqtt(Context context) {
        // For example, hub 42 gives "hubs/42/thermostats/+/schedule", which matches the schedule
        // topic of any single thermostat id.
        return "hubs/" + getHubID(context) + "/thermostats/+/schedule";
    }

    /*
        Topic para suscribirse a los termostatos y recibir las publicaciones
         */
    public static String getThermostatTopicMqtt(Context context) {
        return "hubs/" + getHubID(context) + "/thermostats/+";
    }

    /*
    Topic para suscribirse a TODOS los sensores de la residencia y recibir las publicaciones
     */
    public static String getHomeTopicMqtt(Context context) {
        return "measure/" + getHubID(context) + "/+/+";
    }

    /*
    Topic para suscribirse a los eventos
     */
    public static String getEventsTopicMqtt(Context context) {
        return "event/" + getHubID(context) + "/+/complete";
    }

    /*
    Topic para suscribirse a las mediciones de un sensor concreto.
     */
    public static String getSensorDetailTopicMqtt(String idSensor, Context context) {
        // idSensor is inserted as given; a null id becomes the text "null" in the topic.
        return "measure/" + getHubID(context) + "/" + idSensor + "/+";
    }

    public static String getRangesTopicMqtt(Context context) {
        return "hubs/" + getHubID(context) + "/ranges/+";
    }

    public static String getReportOrdersTopicMqtt(Context context) {
        return "hubs/" + getHubID(context) + "/reportorders/+";
    }

    public static String getScheduleTopicMqtt(Context context){
        return "mode/" + getHubID(context) + "/schedule";
    }

    /**
     * Acts only when the sensor id equals the message's sensor id. For each incoming value, a
     * stored measure whose name is the message measure name plus "." plus the value name gets the
     * new value and timestamp. For example, message name "Power" with value "total" updates the
     * measure named "Power.total".
     */
    public static void updateDataSensors(MqttVO aux, SensorVO sensor_tmp_mqtt){
        if (sensor_tmp_mqtt.getId().equals(aux.getMeasure().getSensorId())) {
            for (MqttValuesMeasuresVO valAux : aux.getMeasure().getValues()) {
                for (MeasureInfoVO auxMesure : sensor_tmp_mqtt.getMeasures()) {
                    // The comparison is strictly greater, so a message with the same timestamp as
                    // the stored date is ignored and older data never overwrites newer.
                    if (aux.getMeasure().getTimestamp() > auxMesure.getDate()) {
                        if (auxMesure.getName().equals(aux.getMeasure().getName() + "." + valAux.getName())) {

                            auxMesure.setValue(valAux.getValue(), aux.getMeasure().getTimestamp());
                        }
                    }
                }
            }
        }
    }
}
