package com.lanvato.apps.hogar.testing;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * JUnit rule: Debian's mosquitto broker on 127.0.0.1 (a process of its own, started per test) that takes only the
 * seed's device credentials (what GET devices/credentials answers), with the system property hogar.mqtt pointing the
 * app's client at it.
 */
public class Broker extends ExternalResource {

    public static final String USER = "mqtt-1001";
    public static final String PASSWORD = "mqtt-secret-1001";

    private Process process;
    private File conf;
    private int port;
    private MqttClient backend;
    private final AtomicInteger connected = new AtomicInteger(-1);

    @Override
    protected void before() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File dir = Files.createTempDirectory("broker").toFile();
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        File passwords = new File(dir, "passwords");
        new ProcessBuilder("mosquitto_passwd", "-b", "-c", passwords.getPath(), USER, PASSWORD).start().waitFor();
        passwords.setReadable(true, false);
        conf = new File(dir, "mosquitto.conf");
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous false\npassword_file "
                + passwords.getPath() + "\nsys_interval 1\n").getBytes(StandardCharsets.UTF_8));
        start();
        System.setProperty("hogar.mqtt", "tcp://127.0.0.1:" + port);
    }

    /** Starts the broker process on this rule's port (again, after stop()) and waits until it listens. */
    public void start() throws Exception {
        process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(conf.getParentFile(), "log"))).start();
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    /** Stops the broker process (an outage: connected clients lose their connection); start() brings it back. */
    public void stop() throws Exception {
        closeBackend();
        process.destroy();
        process.waitFor();
    }

    @Override
    protected void after() {
        System.clearProperty("hogar.mqtt");
        closeBackend();
        process.destroy();
    }

    private void closeBackend() {
        try {
            if (backend != null) {
                backend.disconnectForcibly(0, 1000);
                backend.close();
            }
        } catch (MqttException e) {
            // the broker stops anyway
        }
        backend = null;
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

    /** Publishes as the back end would (QoS 0, not retained), through a client of its own. */
    public void publish(String topic, String payload) {
        try {
            backend().publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many of the app's clients are connected now (the back end's own client left out), from the broker's $SYS. */
    public int clients() {
        try {
            backend().unsubscribe("$SYS/broker/clients/connected");
            connected.set(-1);
            backend().subscribe("$SYS/broker/clients/connected", (topic, message) ->
                    connected.set(Integer.parseInt(new String(message.getPayload(), StandardCharsets.UTF_8).trim())));
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
        StandIns.await(() -> connected.get() >= 0);
        return connected.get() - 1;
    }

    private MqttClient backend() throws MqttException {
        if (backend == null) {
            backend = new MqttClient(System.getProperty("hogar.mqtt"), "backend-stand-in", new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(USER);
            options.setPassword(PASSWORD.toCharArray());
            backend.connect(options);
        }
        return backend;
    }
}
