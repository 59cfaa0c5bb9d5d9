package com.lanvato.apps.hogar.testing;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.junit.rules.ExternalResource;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * JUnit rule: an in-process MQTT broker (moquette 0.17) on 127.0.0.1 that takes only the seed's device credentials
 * (what GET devices/credentials answers), with the system property hogar.mqtt pointing the app's client at it.
 */
public class Broker extends ExternalResource {

    public static final String USER = "mqtt-1001";
    public static final String PASSWORD = "mqtt-secret-1001";

    private Server server;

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
        server.startServer(new MemoryConfig(properties), null, null,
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

    /**
     * Publishes as the back end would (QoS 0, not retained), again every 300 ms until {@code shown} holds (the app
     * subscribes on its own once connected, so the first copies may reach no subscriber).
     */
    public void publishUntil(String topic, String payload, BooleanSupplier shown) {
        long[] next = {0};
        StandIns.await(() -> {
            if (System.currentTimeMillis() >= next[0]) {
                publish(topic, payload);
                next[0] = System.currentTimeMillis() + 300;
            }
            return shown.getAsBoolean();
        });
    }

    /** Publishes as the back end would (QoS 0, not retained). */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "backend");
    }

    /** Ids of the clients connected now. */
    public List<String> clients() {
        List<String> ids = new ArrayList<>();
        server.listConnectedClients().forEach(client -> ids.add(client.getClientID()));
        return ids;
    }
}
