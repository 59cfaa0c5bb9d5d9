/*
 * Mutable holder for configuration state: a session token, hub, sensor and service ids, the
 * current user, the sensor configuration, the admin device and multi-service responses, and two
 * consent flags. Fields are set and read through plain accessors with no validation, so callers
 * share whatever objects they store. Only the sensor configuration is created on demand. Every
 * other reference stays null until its setter is called.
 */
package com.melrotra.apps.tresollos.sdk.model;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;

/**
 * Class to hold required cofiguration data
 */
public class TresOllosConfigurationData {

    private String sessionToken;
    private String hubId;
    private String sensorId;
    private String serviceId;
    private TresOllosUser currentUser;
    private TresOllosSensorConfiguration sensorConfiguration;
    private MobileApiAdminDeviceResponse adminDevice;
    private MobileApiMultiService mobileApiMultiService;
    /**
     * Both flags start false until their setters are called, because primitive boolean fields
     * default to false.
     */
    private boolean sharingSensorData;
    private boolean acceptedEula;

    public TresOllosUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(TresOllosUser currentUser) {
        this.currentUser = currentUser;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Lazily creates a default TresOllosSensorConfiguration on first access and keeps it. This
     * getter therefore never returns null, and changes made through the returned object persist.
     * After setSensorConfiguration(null), the next call creates fresh defaults.
     */
    public TresOllosSensorConfiguration getSensorConfiguration() {
        if (sensorConfiguration == null) {
            sensorConfiguration = new TresOllosSensorConfiguration();
        }
        return sensorConfiguration;
    }

    public void setSensorConfiguration(TresOllosSensorConfiguration sensorConfiguration) {
        this.sensorConfiguration = sensorConfiguration;
    }

    public MobileApiAdminDeviceResponse getAdminDevice() {
        return adminDevice;
    }

    public void setAdminDevice(MobileApiAdminDeviceResponse adminDevice) {
        this.adminDevice = adminDevice;
    }

    public MobileApiMultiService getMobileApiMultiService() {
        return mobileApiMultiService;
    }

    public void setMobileApiMultiService(MobileApiMultiService mobileApiHubService) {
        this.mobileApiMultiService = mobileApiHubService;
    }

    public boolean isSharingSensorData() {
        return sharingSensorData;
    }

    public void setSharingSensorData(boolean shareSensorData) {
        this.sharingSensorData = shareSensorData;
    }

    public boolean isAcceptedEula() {
        return acceptedEula;
    }

    public void setAcceptedEula(boolean acceptedEula) {
        this.acceptedEula = acceptedEula;
    }
}
