/*
 * Maps string keys to R.string resource ids used as icons. The keys are mode names, category
 * names, and sensor, measure and status names. The default constructor fills a fixed table. The
 * other constructor and the setter replace the map as a whole, and the getter returns the live
 * map, so changes a caller makes to it show up here.
 */
package com.lanvato.apps.hogar.utils;

import com.lanvato.apps.hogar.R;

import java.util.HashMap;

/**
 * Clase tipo POJO que representa un conjunto de iconos utilizados
 * en la aplicación.
 */

public class ListIcons {

    //Lista de iconos con la clave string identificadora.
    private HashMap<String, Integer> iconList;

    /**
     * Keys follow a few patterns: a plain name, Name_defaults, Name_True/Name_False for boolean
     * states, and Name_MainStatus_defaults.
     */
    public ListIcons(){

        iconList = new HashMap<>();

        // These are the same strings as the SCHEDULE_MODE_* values in Constants, typed out
        // literally.
        iconList.put("IN", R.string.ho_light);
        iconList.put("NIGHT", R.string.ho_moon);
        iconList.put("OUT", R.string.ho_tree);

        iconList.put("security", R.string.ho_warning_sign);
        iconList.put("presence", R.string.ho_eye_open);
        iconList.put("energy", R.string.ho_speed);
        iconList.put("services", R.string.ho_wifi_alt);
        iconList.put("ambience", R.string.ho_fd_termometro);

        iconList.put("raw_defaults", R.string.ho_speed);
        iconList.put("BatteryLevel", R.string.ho_exclamation_circle);
        iconList.put("DoorWindowAlert", R.string.ho_fd_porta_pechada);
        iconList.put("Luminance", R.string.ho_light);
        iconList.put("EnergyPrice", R.string.ho_money);
        iconList.put("SwitchStatusAlert", R.string.ho_plug);
        iconList.put("Temperature", R.string.ho_fd_termometro);
        iconList.put("Voltage", R.string.ho_energy);
        iconList.put("status_defaults", R.string.ho_settings);
        iconList.put("DoorWindowOpen", R.string.ho_fd_porta_pechada);
        // The _True key maps to a different resource than the _False key and the plain key, so the
        // icon can follow the sensor's boolean state.
        iconList.put("DoorWindowOpen_False", R.string.ho_fd_porta_pechada);
        iconList.put("DoorWindowOpen_True", R.string.ho_fd_porta_aberta);
        iconList.put("DoorWindowOpenTemperatureLuminance", R.string.ho_fd_porta_pechada);
        // This key and SwitchStatusAlert_defaults are put again, with the same values, in the
        // block at the end. HashMap keeps the last put, so changing only this earlier line has no
        // effect.
        iconList.put("DoorWindowAlert_defaults", R.string.ho_fd_porta_pechada);
        iconList.put("DoorWindowAlert_False", R.string.ho_fd_porta_pechada);
        iconList.put("DoorWindowAlert_True", R.string.ho_fd_porta_aberta);
        iconList.put("DoorWindowStatus_defaults", R.string.ho_fd_porta_pechada);
        iconList.put("DoorWindowStatus_False", R.string.ho_fd_porta_pechada);
        iconList.put("DoorWindowStatus_True", R.string.ho_fd_porta_aberta);
        iconList.put("Switch", R.string.ho_plug);
        iconList.put("SwitchWithMeter", R.string.ho_plug);
        iconList.put("Switch_MainStatus_defaults", R.string.ho_plug);
        iconList.put("SwitchStatusAlert_defaults", R.string.ho_plug);
        iconList.put("Siren", R.string.ho_bell_alt);
        iconList.put("SirenStatusAlert_defaults", R.string.ho_bell_alt);
        iconList.put("SirenStatus_defaults", R.string.ho_bell_alt);
        iconList.put("Siren_MainStatus_defaults", R.string.ho_bell_alt);
        iconList.put("SmokeSensor", R.string.ho_fire);
        iconList.put("SmokeStatus_defaults", R.string.ho_fire);
        iconList.put("SmokeStatusAlert_defaults", R.string.ho_fire);
        iconList.put("FloodSensor", R.string.ho_tint);
        iconList.put("FloodStatus_defaults", R.string.ho_tint);
        iconList.put("MovementLuminanceTemperatureRelativeHumidity", R.string.ho_movement);
        // Unlike its _MainStatus_defaults key and the RelativeHumidity variants, which map to
        // ho_movement, this plain key maps to ho_user.
        iconList.put("MovementLuminanceTemperature", R.string.ho_user);
        iconList.put("MovementLuminanceTemperature_MainStatus_defaults", R.string.ho_movement);
        iconList.put("MovementLuminanceTemperatureRelativeHumidityUV", R.string.ho_movement);
        iconList.put("MovementLuminanceTemperatureRelativeHumidity_MainStatus_defaults", R.string.ho_movement);
        iconList.put("MovementAlert_defaults", R.string.ho_movement);
        iconList.put("IPCameraHD", R.string.ho_record);
        iconList.put("IPCameraSD", R.string.ho_record);
        iconList.put("IPCameraHDMic", R.string.ho_record);
        iconList.put("EnergyMeter", R.string.ho_speed);
        iconList.put("NetSensor", R.string.ho_empty);
        iconList.put("NodeStatus_defaults", R.string.ho_energy);
        iconList.put("SwitchStatus_defaults", R.string.ho_plug);
        iconList.put("RelativeHumidity", R.string.ho_tint);
        // The only key that contains a dot, so lookups must use that exact dotted form.
        iconList.put("EquipmentStatus.MainStatus", R.string.ho_plug);
        iconList.put("PowerFactor", R.string.ho_speed);
        iconList.put("PowerFactor_defaults", R.string.ho_speed);
        iconList.put("Current", R.string.ho_energy);
        iconList.put("Current_defaults", R.string.ho_energy);
        iconList.put("Energy", R.string.ho_speed);
        iconList.put("Energy_defaults", R.string.ho_speed);
        iconList.put("Power", R.string.ho_speed);
        iconList.put("Power_defaults", R.string.ho_speed);
        iconList.put("LocalnetMap", R.string.ho_empty);
        iconList.put("LocalnetMap_defaults", R.string.ho_empty);

        // Adds _defaults keys for names listed earlier without a suffix, each with the same
        // resource as the plain name; for example Temperature and Temperature_defaults both give
        // ho_fd_termometro.
        iconList.put("BatteryLevel_defaults", R.string.ho_exclamation_circle);
        iconList.put("DoorWindowAlert_defaults", R.string.ho_fd_porta_pechada);
        iconList.put("Luminance_defaults", R.string.ho_light);
        iconList.put("EnergyPrice_defaults", R.string.ho_money);
        iconList.put("SwitchStatusAlert_defaults", R.string.ho_plug);
        iconList.put("Temperature_defaults", R.string.ho_fd_termometro);
        iconList.put("Voltage_defaults", R.string.ho_energy);
    }

    /**
     * Stores the given map by reference; a null argument is kept, and geticonList then returns
     * null.
     */
    public ListIcons(HashMap<String, Integer> iconList){
        this.iconList = iconList;
    }

    /**
     * Returns the internal map itself, so a caller's put or remove changes this instance.
     */
    public HashMap<String, Integer> geticonList() {
        return iconList;
    }

    public void seticonList(HashMap<String, Integer> iconList){
        this.iconList = iconList;
    }
}
