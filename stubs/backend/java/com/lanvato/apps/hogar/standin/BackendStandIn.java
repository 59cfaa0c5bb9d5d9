// Stand-in for the back end (the frontalws, controlr, fdapi, fdweb and api.sensors hosts and the video server, which
// command customers' hubs and devices): a small HTTP server on 127.0.0.1 answering every endpoint the app and the SDK
// call, from in-memory state seeded by backend-data.json (BackendState holds the state and the endpoints).
// Point the code at it with -Dhogar.backend=http://127.0.0.1:PORT.
package com.lanvato.apps.hogar.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendState state;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, List<JsonElement>> received = new LinkedHashMap<>();
    private final Map<String, Integer> nextStatus = new LinkedHashMap<>();
    private final Map<String, Integer> alwaysStatus = new LinkedHashMap<>();

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new BackendState(BackendState.loadSeed(), this::baseUrl);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static BackendStandIn start(int port) {
        try {
            BackendStandIn standIn = new BackendStandIn(port);
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("Back-end stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Bodies received on paths ending with {@code pathSuffix} (e.g. "publish", "hubs/sensors/commands", "heartbeat"),
     * oldest first. Requests without a body (the heartbeat, DELETEs) are recorded as an object of their query and
     * headers.
     */
    public synchronized List<JsonElement> received(String pathSuffix) {
        List<JsonElement> result = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : received.entrySet()) {
            if (matches(e.getKey(), pathSuffix)) result.addAll(e.getValue());
        }
        return result;
    }

    /** The last body received on a path ending with {@code pathSuffix}, or null. */
    public synchronized JsonElement lastReceived(String pathSuffix) {
        List<JsonElement> all = received(pathSuffix);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Every request line received so far, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The next request on a path ending with {@code pathSuffix} answers {@code status} (e.g. 403) instead. */
    public synchronized void answerNext(String pathSuffix, int status) {
        nextStatus.put(pathSuffix, status);
    }

    /** Every request from now on on a path ending with {@code pathSuffix} answers {@code status} (a lasting outage). */
    public synchronized void answerAlways(String pathSuffix, int status) {
        alwaysStatus.put(pathSuffix, status);
    }

    /** The live state (the seed after the writes received); read it, do not keep it across requests. */
    public synchronized JsonObject state() {
        return state.data();
    }

    private static boolean matches(String path, String suffix) {
        String p = trimSlashes(path);
        String s = trimSlashes(suffix);
        return p.equals(s) || p.endsWith("/" + s);
    }

    private static String trimSlashes(String s) {
        String r = s;
        while (r.startsWith("/")) r = r.substring(1);
        while (r.endsWith("/")) r = r.substring(0, r.length() - 1);
        return r;
    }

    private void handle(HttpExchange exchange) throws IOException {
        BackendState.Reply reply;
        try {
            BackendState.Req req = readRequest(exchange);
            synchronized (this) {
                requests.add(req.method + " " + exchange.getRequestURI());
                received.computeIfAbsent(req.path, k -> new ArrayList<>()).add(req.record());
                Integer forced = null;
                for (Map.Entry<String, Integer> e : nextStatus.entrySet()) {
                    if (matches(req.path, e.getKey())) {
                        forced = e.getValue();
                        nextStatus.remove(e.getKey());
                        break;
                    }
                }
                for (Map.Entry<String, Integer> e : alwaysStatus.entrySet()) {
                    if (forced == null && matches(req.path, e.getKey())) forced = e.getValue();
                }
                reply = forced != null ? BackendState.Reply.error(forced, "Injected status " + forced) : state.handle(req);
            }
        } catch (RuntimeException e) {
            reply = BackendState.Reply.error(500, "Stand-in error: " + e);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static BackendState.Req readRequest(HttpExchange exchange) throws IOException {
        BackendState.Req req = new BackendState.Req();
        req.method = exchange.getRequestMethod().toUpperCase();
        req.rawPath = exchange.getRequestURI().getPath();
        req.headers = exchange.getRequestHeaders();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                req.query.put(key, value);
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
            req.body = buffer.toByteArray();
        }
        req.normalize();
        return req;
    }

    /** Starts the stand-in on the port given as first argument (default 8089) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendStandIn standIn = start(port);
        System.out.println("Back-end stand-in listening on " + standIn.baseUrl());
        Thread.currentThread().join();
    }

    static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
