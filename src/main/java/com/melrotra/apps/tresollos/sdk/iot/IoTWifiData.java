/*
 * Holds the wifi reading carried by a trigger. getSensorMeasureData turns a trigger's wifi payload
 * into measure records, one per reported field, each built from the whole object and a key naming
 * that field. equals compares only the identifying fields, so two readings of the same network
 * with different signal or IP count as equal.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IoTWifiData implements Serializable {

    /**
     * Kept as text. getSensorMeasureData treats only the exact value "True" as the case that adds
     * the detail records.
     */
    private String wifiConnectionStatus;
    private String ssid;
    private String bssid;
    private int rssid;
    private int frequency;
    private int channel;
    private String ip;
    private int linkSpeed;

    public String getWifiConnectionStatus() {
        return wifiConnectionStatus;
    }

    public void setWifiConnectionStatus(String wifiConnectionStatus) {
        this.wifiConnectionStatus = wifiConnectionStatus;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssid() {
        return rssid;
    }

    public void setRssid(int rssid) {
        this.rssid = rssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * The payload is cast to IoTWifiData, so the trigger must carry wifi data or none at all. A
     * null payload or a null status gives an empty list. Status "True" gives seven records: the
     * status record plus six detail records. Any other status, such as "False", gives only the
     * status record. Channel is never among the keys.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData (IoTTrigger iotTrigger) {
        List<MobileApiPushMeasureData> dataArray = new ArrayList<>();
        if (iotTrigger.getData() != null) {
            IoTWifiData wifiData = (IoTWifiData) iotTrigger.getData();
            if (wifiData.getWifiConnectionStatus() != null) {
                dataArray.add(new MobileApiPushMeasureData(wifiData, "WifiConnectionStatus"));

                // The comparison is case-sensitive, so "true" or "TRUE" yields only the status
                // record.
                if (wifiData.getWifiConnectionStatus().equals("True")) {
                    dataArray.add(new MobileApiPushMeasureData(wifiData, "SSID"));
                    dataArray.add(new MobileApiPushMeasureData(wifiData, "BSSID"));
                    dataArray.add(new MobileApiPushMeasureData(wifiData, "IP"));
                    dataArray.add(new MobileApiPushMeasureData(wifiData, "SignalLevel"));
                    dataArray.add(new MobileApiPushMeasureData(wifiData, "Frequency"));
                    dataArray.add(new MobileApiPushMeasureData(wifiData, "LinkSpeed"));
                }
            }
        }
        return dataArray;
    }

    /**
     * Two objects are equal when connection status, SSID and BSSID match. Signal, IP, frequency,
     * channel and link speed are ignored. A null field matches only a null field.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean sameSame = false;
        if (object instanceof IoTWifiData )
        {
            IoTWifiData otherObject = (IoTWifiData)object;
            if ( Objects.equals(otherObject.getWifiConnectionStatus(), wifiConnectionStatus) &&
                    Objects.equals(otherObject.getSsid(), ssid) &&
                    Objects.equals(otherObject.getBssid(), bssid))
                sameSame = true;
        }

        return sameSame;
    }
}
