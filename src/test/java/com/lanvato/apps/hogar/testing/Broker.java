package com.lanvato.apps.hogar.testing;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.junit.rules.ExternalResource;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * JUnit rule: an in-process MQTT broker (moquette 0.17) on 127.0.0.1 that takes only the seed's device credentials
 * (what GET devices/credentials answers), with the system property hogar.mqtt pointing the app's client at it.
 */
public class Broker extends ExternalResource {

    public static final String USER = "mqtt-1001";
    public static final String PASSWORD = "mqtt-secret-1001";

    private Server server;
    private final List<String> subscriptions = Collections.synchronizedList(new ArrayList<>());

    @Override
    protected void before() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("persistence_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
                    @Override
                    public String getID() {
                        return "subscriptions";
                    }

                    @Override
                    public void onSessionLoopError(Throwable error) {
                    }

                    @Override
                    public void onSubscribe(InterceptSubscribeMessage message) {
                        subscriptions.add(message.getClientID() + " " + message.getTopicFilter());
                    }

                    @Override
                    public void onUnsubscribe(InterceptUnsubscribeMessage message) {
                        subscriptions.remove(message.getClientID() + " " + message.getTopicFilter());
                    }
                }), null,
                (clientId, user, password) -> USER.equals(user) && password != null
                        && PASSWORD.equals(new String(password, StandardCharsets.UTF_8)),
                null);
        System.setProperty("hogar.mqtt", "tcp://127.0.0.1:" + port);
    }

    @Override
    protected void after() {
        System.clearProperty("hogar.mqtt");
        server.stopServer();
    }

    /** Publishes as the back end would (QoS 0, not retained). */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "backend");
    }

    /** Topic filters subscribed by the clients connected now (one entry per client and filter). */
    public List<String> subscriptions() {
        List<String> connected = clients();
        List<String> topics = new ArrayList<>();
        synchronized (subscriptions) {
            for (String entry : subscriptions) {
                String[] clientAndTopic = entry.split(" ", 2);
                if (connected.contains(clientAndTopic[0])) {
                    topics.add(clientAndTopic[1]);
                }
            }
        }
        return topics;
    }

    /** Ids of the clients connected now. */
    public List<String> clients() {
        List<String> ids = new ArrayList<>();
        server.listConnectedClients().forEach(client -> ids.add(client.getClientID()));
        return ids;
    }
}
