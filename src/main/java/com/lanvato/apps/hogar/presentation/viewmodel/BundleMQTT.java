/*
 * Pairs an MQTT topic string with a Paho MqttMessage so both can be handed around as one value;
 * neither field has a setter.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class BundleMQTT {
    String topic;
    MqttMessage Mmessage;

    public BundleMQTT(String topic, MqttMessage message) {
        this.topic = topic;
        this.Mmessage = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMmessage() {
        return Mmessage;
    }
}
