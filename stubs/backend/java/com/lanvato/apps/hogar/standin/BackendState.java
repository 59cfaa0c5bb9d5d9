// Stand-in for the back end: the in-memory state of BackendStandIn (seeded from backend-data.json) and its endpoints.
// Writes (commands, renames, mode, rules, locations, ranges, exports, pins, publishes...) change what the next read
// returns. JSON field names follow the app's domain/model and the SDK's api/model classes.
package com.lanvato.apps.hogar.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class BackendState {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NOW = Pattern.compile("^now(?:([+-])(\\d+)([smhd]))?$");
    private static final Pattern PREFIX_A = Pattern.compile("^/[^/]+/api/mobile/1/(.*)$");
    private static final Pattern PREFIX_PUBLIC = Pattern.compile("^/[^/]+/api/mobile-public/1/(.*)$");
    private static final Pattern PREFIX_SLAVE = Pattern.compile("^/slaveapi/mobile/1/(.*)$");
    private static final long DAY = 24L * 3600 * 1000;

    private final JsonObject data;
    private final Supplier<String> base;
    private final Set<String> revokedTokens = new HashSet<>();
    private final Map<String, JsonObject> slaves = new HashMap<>();
    private final Map<String, byte[]> customAvatars = new HashMap<>();
    private final Map<String, JsonElement> defaultAvatars = new HashMap<>();
    private final Set<String> recordingCameras = new HashSet<>();
    private int nextId = 1000;

    BackendState(JsonObject seed, Supplier<String> base) {
        this.data = seed;
        this.base = base;
        data.add("schedule", expandSchedule(data.getAsJsonObject("weekSchedule")));
    }

    JsonObject data() {
        return data;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Seed

    static JsonObject loadSeed() {
        try (InputStream in = BackendState.class.getResourceAsStream("/backend-data.json")) {
            String text;
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) out.write(chunk, 0, n);
                text = out.toString("UTF-8");
            } else {
                Path file = Paths.get(System.getProperty("hogar.backend.data", "stubs/backend/resources/backend-data.json"));
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            resolveNow(seed, System.currentTimeMillis());
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json not found", e);
        }
    }

    /** Replaces "now", "now-2h", "now+30m" texts by epoch milliseconds. */
    private static void resolveNow(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                Long t = nowValue(v, now);
                if (t != null) entry.setValue(new JsonPrimitive(t));
                else resolveNow(v, now);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Long t = nowValue(a.get(i), now);
                if (t != null) a.set(i, new JsonPrimitive(t));
                else resolveNow(a.get(i), now);
            }
        }
    }

    private static Long nowValue(JsonElement v, long now) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) return null;
        Matcher m = NOW.matcher(v.getAsString());
        if (!m.matches()) return null;
        if (m.group(1) == null) return now;
        long unit = "s".equals(m.group(3)) ? 1000L : "m".equals(m.group(3)) ? 60_000L : "h".equals(m.group(3)) ? 3_600_000L : DAY;
        long delta = Long.parseLong(m.group(2)) * unit;
        return "+".equals(m.group(1)) ? now + delta : now - delta;
    }

    /** 7 days x 48 half-hour slots of {"mode": ...}: night until 07:00, weekday work 09:00-17:00, else day. */
    private static JsonArray expandSchedule(JsonObject week) {
        JsonArray days = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonArray slots = new JsonArray();
            for (int s = 0; s < 48; s++) {
                String mode = s < 14 ? str(week, "night") : (d < 5 && s >= 18 && s < 34) ? str(week, "weekdayWork") : str(week, "day");
                slots.add(obj("mode", mode));
            }
            days.add(slots);
        }
        return days;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Requests and replies

    static class Req {
        String method;
        String rawPath;
        /** "A" (frontalws, app and SDK), "PUBLIC" (controlr), "SLAVE" (fdapi) or "ROOT" (host-root paths). */
        String area;
        /** The path after the host's prefix, without leading or trailing slash (e.g. "hubs/sensors"). */
        String path;
        Headers headers;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body = new byte[0];

        void normalize() {
            Matcher m;
            if ((m = PREFIX_A.matcher(rawPath)).matches()) {
                area = "A";
                path = m.group(1);
            } else if ((m = PREFIX_PUBLIC.matcher(rawPath)).matches()) {
                area = "PUBLIC";
                path = m.group(1);
            } else if ((m = PREFIX_SLAVE.matcher(rawPath)).matches()) {
                area = "SLAVE";
                path = m.group(1);
            } else {
                // The video service (VideoServiceGenerator) sits under /cross/webservice/.
                area = "ROOT";
                path = rawPath.startsWith("/cross/webservice/") ? rawPath.substring(18) : rawPath;
            }
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        }

        String header(String name) {
            String v = headers == null ? null : headers.getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        JsonElement json() {
            String text = BackendStandIn.utf8(body).trim();
            if (text.isEmpty()) return JsonNull.INSTANCE;
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                return new JsonPrimitive(text);
            }
        }

        boolean isJson() {
            String type = header("Content-Type");
            return type == null || type.contains("json") || type.contains("text");
        }

        /** What the inspection methods return: the JSON body, or for others the query, headers and body size. */
        JsonElement record() {
            if (body.length > 0 && isJson()) return json();
            JsonObject r = new JsonObject();
            JsonObject q = new JsonObject();
            for (Map.Entry<String, String> e : query.entrySet()) q.addProperty(e.getKey(), e.getValue());
            r.add("query", q);
            for (String h : new String[]{"Operator", "DeviceUuid", "Token", "MqttPassword", "Content-Type"}) {
                if (header(h) != null) r.addProperty(h, header(h));
            }
            r.addProperty("size", body.length);
            r.addProperty("time", System.currentTimeMillis());
            return r;
        }
    }

    static class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement json, String base) {
            Reply r = new Reply();
            r.status = status;
            r.body = GSON.toJson(json).replace("${base}", base).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply error(int status, String message) {
            Reply r = new Reply();
            r.status = status;
            r.body = GSON.toJson(obj("error", String.valueOf(status), "message", message)).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private Reply ok(JsonElement json) {
        return Reply.json(200, json, base.get());
    }

    private Reply done() {
        return ok(obj("result", "OK"));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Routing

    Reply handle(Req req) {
        String p = req.path;
        String m = req.method;
        // Paths that need no Operator and no token.
        if ("ROOT".equals(req.area)) {
            if (p.equals("mobile/features.json")) return ok(data.get("features"));
            if (p.startsWith("media/")) return media(p.substring(6));
            if (p.startsWith("live/") || p.startsWith("audio/")) return video(req);
        }
        if (p.equals("login") && m.equals("POST") && !"SLAVE".equals(req.area)) return postUser(req);
        // The slave locations call sends only DeviceUuid and token.
        boolean slaveLocations = "SLAVE".equals(req.area) && p.equals("locations");
        if (req.header("Operator") == null && !slaveLocations) return Reply.error(400, "Missing Operator header");
        switch (req.area) {
            case "PUBLIC":
                if (m.equals("GET") && p.equals("eula")) return ok(eula(req.q("locale")));
                return Reply.error(404, "No such endpoint");
            case "SLAVE":
                return slave(req);
            case "ROOT":
                if (p.equals("wscli/sso/login")) return ssoLogin(req);
                if (p.equals("heartbeat")) return heartbeat(req);
                if (p.startsWith("avatar/")) return avatar(req);
                break;
            default:
                break;
        }
        // Host A: the SDK's paths under /{tenant}/api/mobile/1/ and the app's relative paths (prefixed or not).
        if (p.equals("eula") && m.equals("GET")) return ok(eula(req.q("locale")));
        Reply denied = checkToken(req);
        if (denied != null) return denied;
        String hubId = req.q("hubId");
        if (hubId != null && find(data.getAsJsonArray("hubs"), "id", hubId) == null) return Reply.error(404, "Unknown hub " + hubId);
        return hostA(req, m + " " + p);
    }

    private Reply checkToken(Req req) {
        String token = req.header("token");
        if (token == null) return Reply.error(401, "Missing token");
        if (revokedTokens.contains(token)) return Reply.error(403, "Session expired");
        return null;
    }

    private Reply hostA(Req req, String route) {
        switch (route) {
            case "POST eula/accept":
                data.getAsJsonObject("eula").addProperty("accepted", true);
                return done();
            // Devices and sessions
            case "GET devices": return ok(devicesFor(req));
            case "POST devices": return postDevice(req);
            case "DELETE devices/delete": return deleteDevice(req.q("deviceId"));
            case "POST devices/logout":
                revokedTokens.add(req.header("token"));
                return done();
            case "GET devices/credentials":
                if (req.q("deviceId") == null || findDevice(req.q("deviceId")) == null) return Reply.error(404, "Unknown device");
                return ok(data.get("credentials"));
            case "GET devices/timeline": return timeline(req);
            case "GET map": return ok(data.get("mapItems"));
            case "GET map/details": {
                JsonObject item = mapItem(req.q("deviceId"));
                return item == null ? Reply.error(404, "Unknown device") : ok(item);
            }
            case "POST tokens": {
                String code = UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.ROOT);
                JsonObject c = obj("code", code, "hubId", firstHub(req));
                c.addProperty("expiresAt", System.currentTimeMillis() + DAY);
                data.getAsJsonArray("activationCodes").add(c);
                return ok(c);
            }
            // Services and hubs
            case "GET services": {
                String id = req.q("serviceid");
                if (id == null) return ok(data.get("services"));
                JsonArray r = new JsonArray();
                JsonObject s = find(data.getAsJsonArray("services"), "id", id);
                if (s != null) r.add(s);
                return ok(r);
            }
            case "GET services/groups": {
                JsonElement g = data.getAsJsonObject("serviceGroups").get(String.valueOf(req.q("groupId")));
                return g == null ? Reply.error(404, "Unknown group") : ok(g);
            }
            case "GET hubs": return ok(data.get("hubs"));
            case "GET hubs/status": return ok(data.get("hubStatus"));
            case "GET hubs/mode": return ok(data.get("mode"));
            case "PUT hubs/mode": {
                String mode = str(req.json(), "mode");
                if (mode == null) return Reply.error(400, "No mode");
                data.getAsJsonObject("mode").addProperty("mode", mode);
                return done();
            }
            case "GET hubs/schedule/status": return ok(data.get("autoMode"));
            case "POST hubs/schedule": {
                String status = String.valueOf(req.q("status")).toLowerCase(Locale.ROOT);
                boolean on = status.equals("true") || status.equals("1") || status.equals("on") || status.equals("enabled") || status.equals("auto");
                data.getAsJsonObject("autoMode").addProperty("enabled", on);
                return ok(data.get("autoMode"));
            }
            case "GET hubs/schedule": return ok(data.get("schedule"));
            case "PUT hubs/schedule": {
                JsonElement body = req.json();
                if (!body.isJsonArray() || body.getAsJsonArray().size() != 7) return Reply.error(400, "7 days expected");
                data.add("schedule", body);
                return ok(data.get("schedule"));
            }
            case "PUT hubs/schedule/day": {
                int day = dayIndex(req.q("day"));
                JsonElement body = req.json();
                if (day < 0 || !body.isJsonArray()) return Reply.error(400, "Bad day");
                data.getAsJsonArray("schedule").set(day, body);
                return ok(data.get("schedule"));
            }
            case "PUT hubs/schedule/day/slot": {
                int day = dayIndex(req.q("day"));
                int slot = toInt(req.q("slot"), -1);
                JsonElement body = req.json();
                if (day < 0 || slot < 0 || slot >= 48 || !body.isJsonPrimitive()) return Reply.error(400, "Bad slot");
                data.getAsJsonArray("schedule").get(day).getAsJsonArray().set(slot, obj("mode", body.getAsString()));
                return ok(data.get("schedule"));
            }
            // Sensors
            case "GET hubs/sensors": return ok(data.get("sensors"));
            case "GET configuration/sensors/templates": return ok(data.get("templates"));
            case "PUT hubs/sensors/update": return renameSensor(req);
            case "POST hubs/sensors/commands": return command(req);
            case "GET hubs/sensors/measures/data": return measureData(req);
            case "POST hubs/sensors/measures/data/publish": return publish(req.json());
            case "GET hubs/sensors/ranges": {
                JsonElement r = data.getAsJsonObject("ranges").get(String.valueOf(req.q("sensorId")));
                return ok(r == null ? new JsonObject() : r);
            }
            case "PUT hubs/sensors/ranges/update": return updateRange(req);
            case "DELETE hubs/sensors/ranges/delete": {
                JsonObject r = data.getAsJsonObject("ranges").getAsJsonObject(String.valueOf(req.q("sensorId")));
                if (r != null) {
                    if (req.q("measureName") != null) r.remove(req.q("measureName"));
                    else data.getAsJsonObject("ranges").remove(req.q("sensorId"));
                }
                return done();
            }
            case "POST hubs/sensors/exports": return createExport(req);
            case "GET hubs/exports": return exports();
            case "GET hubs/exports/csv": return csv(req.q("exportId"));
            case "DELETE hubs/exports/csv/cancel": {
                JsonObject e = find(data.getAsJsonArray("exports"), "id", req.q("exportId"));
                if (e == null) return Reply.error(404, "Unknown export");
                data.getAsJsonArray("exports").remove(e);
                return done();
            }
            // Thermostat
            case "GET thermostat": return thermostat(req.q("sensorId"));
            case "GET thermostat/schedule": {
                JsonElement s = data.getAsJsonObject("thermostatSchedules").get(String.valueOf(req.q("sensorId")));
                return s == null ? Reply.error(404, "Not a thermostat") : ok(s);
            }
            case "PUT thermostat/schedule/update": return thermostatSchedule(req);
            case "POST thermostat/operations/fixed":
            case "POST thermostat/operations/manual": return thermostatOperation(req);
            // Cameras, events and recordings
            case "GET hubs/cameras": return ok(cameras());
            case "GET events": return events(req);
            case "GET events/count": return eventCount(req);
            case "PUT hubs/recordings/pin": return pin(req.q("recordingId"), true);
            case "DELETE hubs/recordings/pin": return pin(req.q("recordingId"), false);
            case "DELETE hubs/recordings/delete": return deleteRecording(req.q("recordingId"));
            // Rules, scenarios, wizard
            case "GET hubs/rules": return rules(req.q("sensorId"));
            case "POST hubs/rules": return addRule(req.json());
            case "PUT hubs/rules": return updateRule(req.q("ruleId"), req.json());
            case "DELETE hubs/rules": {
                JsonObject[] found = rule(req.q("ruleId"));
                if (found == null) return Reply.error(404, "Unknown rule");
                found[0].getAsJsonArray("ruleList").remove(found[1]);
                return done();
            }
            case "POST hubs/rules/enable":
            case "POST hubs/rules/disable": {
                JsonObject[] found = rule(req.q("ruleId"));
                if (found == null) return Reply.error(404, "Unknown rule");
                found[1].addProperty("enabled", route.endsWith("enable"));
                return done();
            }
            case "GET hubs/rules/filters": return ok(data.get("ruleFilters"));
            case "GET hubs/rules/templates": return ok(data.get("ruleTemplates"));
            case "GET hubs/scenarios": return ok(data.get("scenarios"));
            case "GET hubs/scenarios/id": return scenario(req.q("scenarioId"));
            case "GET hubs/wizard": return ok(data.get("wizard"));
            // Address book and support session
            case "GET hubs/addressbook/entries": return ok(data.get("addressBook"));
            case "POST hubs/addressbook/entries/create": {
                JsonObject body = req.json().getAsJsonObject();
                JsonObject entry = obj("id", "a" + (++nextId), "value", str(body, "value"));
                entry.addProperty("enabled", bool(body, "enabled"));
                entry.addProperty("external", false);
                data.getAsJsonArray("addressBook").add(entry);
                return ok(entry);
            }
            case "PUT hubs/addressbook/entries/change": {
                JsonObject entry = find(data.getAsJsonArray("addressBook"), "id", req.q("entryId"));
                if (entry == null) return Reply.error(404, "Unknown entry");
                JsonObject body = req.json().getAsJsonObject();
                if (body.has("value")) entry.add("value", body.get("value"));
                if (body.has("enabled")) entry.add("enabled", body.get("enabled"));
                return ok(entry);
            }
            case "DELETE hubs/addressbook/entries/delete": {
                JsonObject entry = find(data.getAsJsonArray("addressBook"), "id", req.q("entryId"));
                if (entry == null) return Reply.error(404, "Unknown entry");
                data.getAsJsonArray("addressBook").remove(entry);
                return done();
            }
            case "GET hubs/support/session": return ok(data.get("supportSession"));
            case "POST hubs/support/session": {
                long now = System.currentTimeMillis();
                JsonObject s = obj("token", "SUP-" + (++nextId));
                s.addProperty("issuedAt", now);
                s.addProperty("validUntil", now + DAY);
                data.add("supportSession", s);
                return ok(s);
            }
            case "DELETE hubs/support/session": {
                JsonObject s = new JsonObject();
                s.addProperty("issuedAt", 0);
                s.addProperty("validUntil", 0);
                data.add("supportSession", s);
                return done();
            }
            // Geofences
            case "GET locations": return ok(data.get("locations"));
            case "POST locations/create": return saveLocation(req, null);
            case "PUT location/update": return saveLocation(req, req.q("locationId"));
            case "DELETE location/delete": {
                JsonObject l = find(data.getAsJsonArray("locations"), "id", req.q("locationId"));
                if (l == null) return Reply.error(404, "Unknown location");
                data.getAsJsonArray("locations").remove(l);
                return done();
            }
            default:
                return Reply.error(404, "No such endpoint: " + route);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sessions, devices, EULA

    private Reply ssoLogin(Req req) {
        JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        JsonObject user = user(str(body, "usuario"), str(body, "password"));
        JsonObject r = new JsonObject();
        if (user == null) {
            r.addProperty("error", "1");
            r.addProperty("error_desc", "Usuario o contrasena incorrectos");
            return ok(r);
        }
        r.addProperty("token", "tok-" + UUID.randomUUID());
        r.addProperty("tipo", str(user, "tipo"));
        r.addProperty("usuario", str(user, "usuario"));
        r.addProperty("usuarioInterno", str(user, "usuarioInterno"));
        r.addProperty("timestamp_expiracion", String.valueOf(System.currentTimeMillis() + toInt(str(body, "horas_exp"), 24) * 3_600_000L));
        return ok(r);
    }

    private Reply postUser(Req req) {
        JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
        JsonObject user = user(str(body, "usuario"), str(body, "password"));
        JsonObject r = new JsonObject();
        if (user == null) {
            r.addProperty("error", "1");
            r.addProperty("errorDesc", "Usuario o contrasena incorrectos");
            return ok(r);
        }
        r.addProperty("token", "tok-" + UUID.randomUUID());
        r.addProperty("nif", str(user, "nif"));
        r.addProperty("usuarioInterno", str(user, "usuarioInterno"));
        r.addProperty("usuario", str(user, "usuario"));
        r.addProperty("timestamp_expiracion", String.valueOf(System.currentTimeMillis() + toInt(str(body, "horas_exp"), 24) * 3_600_000L));
        return ok(r);
    }

    private JsonObject user(String name, String password) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            // The app signs in with the NIF, a mobile or an e-mail as user name (ValidateUtils).
            if ((str(o, "usuario").equals(name) || str(o, "nif").equals(name)) && str(o, "password").equals(password)) return o;
        }
        return null;
    }

    private JsonObject eula(String locale) {
        JsonObject e = data.getAsJsonObject("eula");
        JsonObject texts = e.getAsJsonObject("texts");
        String key = locale != null && texts.has(locale) ? locale : "es";
        JsonObject r = obj("text", texts.get(key).getAsString(), "version", str(e, "version"));
        r.addProperty("message", texts.get(key).getAsString());
        r.addProperty("locale", key);
        r.add("accepted", e.get("accepted"));
        return r;
    }

    /** The devices, with the seed's "${DeviceUuid}" placeholder shown as the caller's own uuid. */
    private JsonArray devicesFor(Req req) {
        JsonArray r = data.getAsJsonArray("devices").deepCopy();
        String uuid = req.header("DeviceUuid");
        for (JsonElement d : r) {
            if ("${DeviceUuid}".equals(str(d, "uuid")) && uuid != null) d.getAsJsonObject().addProperty("uuid", uuid);
        }
        return r;
    }

    private JsonObject findDevice(String id) {
        for (JsonElement d : data.getAsJsonArray("devices")) {
            JsonObject o = d.getAsJsonObject();
            if (id != null && (id.equals(str(o, "id")) || id.equals(str(o, "uuid")) || id.equals(str(o, "backendSensorId")))) return o;
        }
        return null;
    }

    /** Registers (or updates) the caller's device by uuid; the seed's placeholder device is taken by the first caller. */
    private Reply postDevice(Req req) {
        JsonElement b = req.json();
        if (!b.isJsonObject()) return Reply.error(400, "Device expected");
        JsonObject body = b.getAsJsonObject();
        String uuid = str(body, "uuid") != null ? str(body, "uuid") : req.header("DeviceUuid");
        if (uuid == null) return Reply.error(400, "No uuid");
        JsonObject device = null;
        for (JsonElement d : data.getAsJsonArray("devices")) {
            if (uuid.equalsIgnoreCase(str(d, "uuid"))) device = d.getAsJsonObject();
        }
        if (device == null) {
            for (JsonElement d : data.getAsJsonArray("devices")) {
                if ("${DeviceUuid}".equals(str(d, "uuid"))) device = d.getAsJsonObject();
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", String.valueOf(++nextId));
            device.addProperty("backendSensorId", String.valueOf(++nextId));
            device.addProperty("createdAt", System.currentTimeMillis());
            data.getAsJsonArray("devices").add(device);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("backendSensorId")) device.add(e.getKey(), e.getValue());
        }
        device.addProperty("uuid", uuid);
        device.addProperty("hubId", req.q("hubId") != null ? req.q("hubId") : firstHub(req));
        if (mapItem(str(device, "id")) == null) {
            JsonObject item = new JsonObject();
            item.addProperty("id", toInt(str(device, "id"), 0));
            item.addProperty("name", str(device, "alias"));
            item.addProperty("kind", "MOBILE");
            item.addProperty("alive", true);
            item.addProperty("thumbnailUrl", "${base}/avatar/" + str(device, "backendSensorId") + "?t=life");
            data.getAsJsonArray("mapItems").add(item);
        } else if (str(device, "alias") != null) {
            mapItem(str(device, "id")).addProperty("name", str(device, "alias"));
        }
        return ok(device);
    }

    private Reply deleteDevice(String id) {
        JsonObject device = findDevice(id);
        if (device == null) return Reply.error(404, "Unknown device");
        data.getAsJsonArray("devices").remove(device);
        JsonObject item = mapItem(str(device, "id"));
        if (item != null) data.getAsJsonArray("mapItems").remove(item);
        return done();
    }

    private JsonObject mapItem(String deviceId) {
        JsonObject device = findDevice(deviceId);
        String id = device != null ? str(device, "id") : deviceId;
        return find(data.getAsJsonArray("mapItems"), "id", id);
    }

    private String firstHub(Req req) {
        if (req.q("hubId") != null) return req.q("hubId");
        return str(data.getAsJsonArray("hubs").get(0), "id");
    }

    private Reply timeline(Req req) {
        JsonObject device = findDevice(req.q("deviceId"));
        if (device == null) return Reply.error(404, "Unknown device");
        long date = toLong(req.q("date"), System.currentTimeMillis());
        long start = startOfDay(date);
        JsonArray steps = new JsonArray();
        JsonArray all = data.getAsJsonObject("timeline").getAsJsonArray(str(device, "id"));
        if (all != null) {
            for (JsonElement s : all) {
                long t = s.getAsJsonObject().get("date").getAsLong();
                if (t >= start && t < start + DAY) steps.add(s);
            }
        }
        JsonObject r = new JsonObject();
        r.add("steps", steps);
        return ok(r);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Publishes (SDK triggers, SOS) from admins (host A) and slaves (host C)

    private Reply publish(JsonElement b) {
        if (!b.isJsonObject()) return Reply.error(400, "Sensor data expected");
        JsonObject body = b.getAsJsonObject();
        String sensorId = str(body, "sensorId");
        String type = str(body, "type") != null ? str(body, "type") : str(body, "name");
        long time = body.has("timestamp") && body.get("timestamp").getAsLong() > 0 ? body.get("timestamp").getAsLong() : System.currentTimeMillis();
        Map<String, String> values = new HashMap<>();
        if (body.has("values") && body.get("values").isJsonArray()) {
            for (JsonElement v : body.getAsJsonArray("values")) values.put(str(v, "name"), str(v, "value"));
        }
        JsonObject device = findDevice(sensorId);
        JsonObject item = device == null ? null : mapItem(str(device, "id"));
        if (item != null) {
            switch (String.valueOf(type)) {
                case "Location":
                    item.addProperty("lat", toDouble(values.get("Latitude"), 0));
                    item.addProperty("lng", toDouble(values.get("Longitude"), 0));
                    item.addProperty("radius", toInt(values.get("Radius"), 0));
                    JsonObject step = new JsonObject();
                    step.addProperty("date", time);
                    for (String k : new String[]{"lat", "lng", "radius", "geofenceId", "geofenceName", "movementStatus", "batteryLevel"}) {
                        if (item.has(k)) step.add(k, item.get(k));
                    }
                    JsonObject timeline = data.getAsJsonObject("timeline");
                    if (!timeline.has(str(device, "id"))) timeline.add(str(device, "id"), new JsonArray());
                    timeline.getAsJsonArray(str(device, "id")).add(step);
                    break;
                case "UserMovementStatus":
                    item.addProperty("movementStatus", values.get("UserMovementStatus"));
                    item.addProperty("movementStatusDate", time);
                    break;
                case "GeofenceEvent": {
                    String action = values.get("Action");
                    JsonObject location = find(data.getAsJsonArray("locations"), "id", values.get("Geofence"));
                    boolean exit = "Exit".equalsIgnoreCase(action);
                    item.addProperty("geofenceId", exit || location == null ? 0 : location.get("id").getAsInt());
                    item.addProperty("geofenceName", exit || location == null ? "" : str(location, "name"));
                    break;
                }
                case "BatteryLevel":
                    item.addProperty("batteryLevel", toInt(values.get("BatteryLevel"), 0));
                    break;
                case "WifiConnection":
                    item.addProperty("wifi", values.containsKey("SSID") ? values.get("SSID") : "");
                    break;
                default:
                    break;
            }
            item.addProperty("alive", true);
        }
        if ("SOSAlert".equals(type)) {
            String who = device != null ? str(device, "alias") : sensorId;
            addEvent(sensorId, "Alerta SOS de <b>" + who + "</b>", time, null);
        }
        // Hub sensors: each value becomes a new reading of the measure "type.valueName".
        JsonObject sensor = find(data.getAsJsonArray("sensors"), "id", sensorId);
        if (sensor != null) {
            for (Map.Entry<String, String> v : values.entrySet()) {
                JsonObject measure = find(sensor.getAsJsonArray("measures"), "name", type + "." + v.getKey());
                if (measure != null) addReading(measure, v.getValue(), time);
            }
        }
        return done();
    }

    private Reply slave(Req req) {
        Matcher m = Pattern.compile("^user/([^/]+)/devices$").matcher(req.path);
        if (req.method.equals("POST") && m.matches()) {
            JsonObject code = find(data.getAsJsonArray("activationCodes"), "code", m.group(1));
            if (code == null || code.get("expiresAt").getAsLong() < System.currentTimeMillis()) return Reply.error(404, "Unknown activation code");
            data.getAsJsonArray("activationCodes").remove(code);
            Req asDevice = new Req();
            asDevice.method = "POST";
            asDevice.headers = req.headers;
            asDevice.body = req.body;
            asDevice.query.put("hubId", str(code, "hubId"));
            Reply created = postDevice(asDevice);
            if (created.status != 200) return created;
            JsonObject device = JsonParser.parseString(BackendStandIn.utf8(created.body)).getAsJsonObject();
            JsonObject r = obj("password", "slave-" + UUID.randomUUID(), "sensorId", str(device, "backendSensorId"));
            slaves.put(str(r, "password"), device);
            return ok(r);
        }
        Reply denied = checkToken(req);
        if (denied != null) return denied;
        if (req.method.equals("POST") && req.path.equals("user/publish")) return publish(req.json());
        if (req.method.equals("GET") && req.path.equals("locations")) return ok(data.get("locations"));
        return Reply.error(404, "No such endpoint");
    }

    private Reply heartbeat(Req req) {
        String password = req.header("MqttPassword");
        if (password == null) return Reply.error(401, "Missing MqttPassword");
        boolean known = password.equals(str(data.get("credentials"), "password")) || slaves.containsKey(password);
        if (!known) return Reply.error(403, "Unknown MqttPassword");
        JsonObject device = findDevice(req.header("DeviceUuid"));
        JsonObject item = device == null ? null : mapItem(str(device, "id"));
        if (item != null) item.addProperty("alive", true);
        return done();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Avatars and media (PNG bytes made here)

    private Reply avatar(Req req) {
        if (req.header("token") == null) return Reply.error(401, "Missing token");
        String rest = req.path.substring("avatar/".length());
        boolean marker = rest.startsWith("marker/");
        if (marker) rest = rest.substring("marker/".length());
        if (req.method.equals("GET")) {
            byte[] custom = customAvatars.get(rest);
            if (custom != null && !marker) return Reply.bytes("image/png", custom);
            JsonElement chosen = defaultAvatars.get(rest);
            int seed = (chosen != null ? chosen.toString() : rest).hashCode();
            return Reply.bytes("image/png", png(marker ? 24 : 48, marker ? 32 : 48, seed));
        }
        if (req.method.equals("PUT") && rest.endsWith("/default")) {
            defaultAvatars.put(rest.substring(0, rest.length() - "/default".length()), req.json());
            customAvatars.remove(rest.substring(0, rest.length() - "/default".length()));
            return done();
        }
        if (req.method.equals("PUT")) {
            if (req.body.length == 0) return Reply.error(400, "No image");
            customAvatars.put(rest, req.body);
            return done();
        }
        return Reply.error(404, "No such endpoint");
    }

    private Reply media(String name) {
        if (name.endsWith(".png")) return Reply.bytes("image/png", png(64, 36, name.hashCode()));
        if (name.endsWith(".ts")) return Reply.bytes("video/mp2t", new byte[188]);
        if (name.endsWith(".mp4")) return Reply.bytes("video/mp4", ("stand-in recording " + name).getBytes(StandardCharsets.UTF_8));
        return Reply.error(404, "No such media");
    }

    /** A small solid-colour PNG (RGB, 8 bits) with a darker frame; the colour comes from the seed. */
    static byte[] png(int width, int height, int seed) {
        try {
            int r = 64 + (seed & 0x7f), g = 64 + ((seed >> 8) & 0x7f), b = 64 + ((seed >> 16) & 0x7f);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    boolean frame = x == 0 || y == 0 || x == width - 1 || y == height - 1;
                    raw.write(frame ? r / 2 : r);
                    raw.write(frame ? g / 2 : g);
                    raw.write(frame ? b / 2 : b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        writeInt(out, content.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Video server: live playlist, recording start/stop, push-to-talk audio

    private Reply video(Req req) {
        String[] parts = req.path.split("/");
        String camId = parts.length > 1 ? parts[1] : "";
        JsonObject camera = find(data.getAsJsonArray("cameras"), "id", camId);
        if (camera == null) return Reply.error(404, "Unknown camera " + camId);
        if (parts[0].equals("audio") && req.method.equals("PUT")) {
            if (req.body.length == 0) return Reply.error(400, "No audio");
            return done();
        }
        String action = parts.length > 2 ? parts[2] : "";
        switch (action) {
            case "index.m3u8":
                return Reply.bytes("application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                        + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2.0,\n" + base.get() + "/media/" + camId + "-0.ts\n").getBytes(StandardCharsets.UTF_8));
            case "rec":
                if (recordingCameras.contains(camId)) return Reply.error(409, "Already recording");
                recordingCameras.add(camId);
                return ok(obj("status", "recording", "cameraId", camId));
            case "rec_stop": {
                if (!recordingCameras.remove(camId)) return Reply.error(409, "Not recording");
                String recId = "r" + (++nextId);
                JsonObject rec = obj("id", recId, "url", "${base}/media/" + recId + ".mp4", "thumbnail", "${base}/media/" + recId + ".png");
                rec.addProperty("length", 10);
                rec.addProperty("available", true);
                rec.addProperty("pinned", false);
                rec.addProperty("cameraId", camId);
                addEvent(camId, "Grabacion manual en <b>" + str(camera, "name") + "</b>", System.currentTimeMillis(), rec);
                return ok(rec);
            }
            default:
                return Reply.error(404, "No such endpoint");
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sensors, measures, ranges, exports

    private JsonObject sensor(String id) {
        return find(data.getAsJsonArray("sensors"), "id", id);
    }

    private Reply renameSensor(Req req) {
        JsonObject sensor = sensor(req.q("sensorId"));
        String alias = str(req.json(), "alias");
        if (sensor == null) return Reply.error(404, "Unknown sensor");
        if (alias == null) return Reply.error(400, "No alias");
        sensor.addProperty("alias", alias);
        JsonObject camera = find(data.getAsJsonArray("cameras"), "id", str(sensor, "id"));
        if (camera != null) camera.addProperty("name", alias);
        return done();
    }

    /** SwitchOn/SwitchOff/Toggle set the main status; "set" names a host of the local-network map. */
    private Reply command(Req req) {
        JsonObject sensor = sensor(req.q("sensorId"));
        String name = req.q("commandName");
        if (sensor == null) return Reply.error(404, "Unknown sensor");
        if (name == null || find(sensor.getAsJsonArray("operations"), "name", name) == null) return Reply.error(400, "Unknown command " + name);
        long now = System.currentTimeMillis();
        JsonObject main = null;
        for (JsonElement m : sensor.getAsJsonArray("measures")) {
            if (bool(m.getAsJsonObject(), "isMainStatus")) main = m.getAsJsonObject();
        }
        if (name.equals("set")) {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject map = find(sensor.getAsJsonArray("measures"), "name", "LocalnetMap.LocalnetMap");
            if (map == null) return Reply.error(400, "No local network");
            JsonArray hosts = JsonParser.parseString(currentValue(map)).getAsJsonArray();
            JsonObject host = find(hosts, "mac", str(body, "macAddress"));
            if (host == null) return Reply.error(404, "Unknown host");
            host.addProperty("alias", str(body, "alias"));
            host.addProperty("known", true);
            addReading(map, GSON.toJson(hosts), now);
        } else if (main != null) {
            String value = name.equalsIgnoreCase("SwitchOn") ? "True" : name.equalsIgnoreCase("SwitchOff") ? "False"
                    : name.equalsIgnoreCase("Toggle") ? ("True".equals(currentValue(main)) ? "False" : "True") : currentValue(main);
            addReading(main, value, now);
        }
        return done();
    }

    private static String currentValue(JsonObject measure) {
        JsonArray list = measure.getAsJsonArray("measureDataList");
        return list.size() == 0 ? "" : str(list.get(0), "value");
    }

    /** Newest reading first, as the app reads measureDataList.get(0) as the current value. */
    private static void addReading(JsonObject measure, String value, long date) {
        JsonObject reading = obj("value", value);
        reading.addProperty("date", date);
        JsonArray list = measure.getAsJsonArray("measureDataList");
        JsonArray sorted = new JsonArray();
        sorted.add(reading);
        sorted.addAll(list);
        measure.add("measureDataList", sorted);
    }

    private Reply measureData(Req req) {
        JsonObject sensor = sensor(req.q("sensorId"));
        if (sensor == null) return Reply.error(404, "Unknown sensor");
        JsonObject measure = find(sensor.getAsJsonArray("measures"), "name", req.q("measureName"));
        if (measure == null) return Reply.error(404, "Unknown measure");
        long from = parseDate(req.q("from"), Long.MIN_VALUE);
        long to = parseDate(req.q("to"), Long.MAX_VALUE);
        JsonArray r = new JsonArray();
        Double min = null, max = null;
        for (JsonElement d : measure.getAsJsonArray("measureDataList")) {
            long t = d.getAsJsonObject().get("date").getAsLong();
            if (t < from || t > to) continue;
            r.add(d);
            Double v = toDoubleOrNull(str(d, "value"));
            if (v != null) {
                min = min == null ? v : Math.min(min, v);
                max = max == null ? v : Math.max(max, v);
            }
        }
        Reply reply = ok(r);
        if (min != null) {
            reply.headers.put("data-range-min", String.valueOf(min));
            reply.headers.put("data-range-max", String.valueOf(max));
        }
        return reply;
    }

    private Reply updateRange(Req req) {
        String sensorId = req.q("sensorId");
        String measureName = req.q("measureName");
        if (sensor(sensorId) == null) return Reply.error(404, "Unknown sensor");
        JsonElement body = req.json();
        if (measureName == null || !body.isJsonObject()) return Reply.error(400, "measureName and ranges expected");
        JsonObject ranges = data.getAsJsonObject("ranges");
        if (!ranges.has(sensorId)) ranges.add(sensorId, new JsonObject());
        JsonObject perSensor = ranges.getAsJsonObject(sensorId);
        if (!perSensor.has(measureName)) perSensor.add(measureName, new JsonObject());
        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
            perSensor.getAsJsonObject(measureName).add(e.getKey(), e.getValue());
        }
        return ok(perSensor);
    }

    private Reply createExport(Req req) {
        JsonObject sensor = sensor(req.q("sensorId"));
        if (sensor == null) return Reply.error(404, "Unknown sensor");
        JsonObject body = req.json().getAsJsonObject();
        JsonObject e = new JsonObject();
        e.addProperty("id", ++nextId);
        e.addProperty("hubId", toInt(firstHub(req), 0));
        e.addProperty("requestDate", System.currentTimeMillis());
        e.addProperty("status", "PROCESSING");
        for (String k : new String[]{"granularity", "measureType", "valueName", "initDate", "endDate"}) {
            if (body.has(k)) e.add(k, body.get(k));
        }
        e.addProperty("sensorId", toInt(str(sensor, "id"), 0));
        e.addProperty("measureDate", "");
        e.addProperty("downloaded", false);
        data.getAsJsonArray("exports").add(e);
        return ok(e);
    }

    /**
     * Exports still PROCESSING when listed have finished by then: AVAILABLE, or ERROR for an unknown measure. Listed
     * newest first (by request date, then id), as the app shows the first one as the last export. One marked
     * "stillProcessing" stays PROCESSING (a long export the app finds still running).
     */
    private Reply exports() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement x : data.getAsJsonArray("exports")) {
            JsonObject e = x.getAsJsonObject();
            if ("PROCESSING".equals(str(e, "status")) && !bool(e, "stillProcessing")) e.addProperty("status", exportMeasure(e) != null ? "AVAILABLE" : "ERROR");
            list.add(e);
        }
        list.sort(Comparator.<JsonObject>comparingLong(e -> e.get("requestDate").getAsLong())
                .thenComparingLong(e -> e.get("id").getAsLong()).reversed());
        JsonArray r = new JsonArray();
        list.forEach(r::add);
        return ok(r);
    }

    private JsonObject exportMeasure(JsonObject export) {
        JsonObject sensor = sensor(str(export, "sensorId"));
        if (sensor == null) return null;
        return find(sensor.getAsJsonArray("measures"), "name", str(export, "measureType") + "." + str(export, "valueName"));
    }

    private Reply csv(String exportId) {
        JsonObject e = find(data.getAsJsonArray("exports"), "id", exportId);
        if (e == null) return Reply.error(404, "Unknown export");
        JsonObject measure = exportMeasure(e);
        if (measure == null || !"AVAILABLE".equals(str(e, "status"))) return Reply.error(409, "Export not available");
        long from = e.has("initDate") ? e.get("initDate").getAsLong() : Long.MIN_VALUE;
        long to = e.has("endDate") && e.get("endDate").getAsLong() > 0 ? e.get("endDate").getAsLong() : Long.MAX_VALUE;
        StringBuilder sb = new StringBuilder("timestamp;" + str(measure, "name") + (str(measure, "uom") != null ? " (" + str(measure, "uom") + ")" : "") + "\n");
        JsonArray list = measure.getAsJsonArray("measureDataList");
        for (int i = list.size() - 1; i >= 0; i--) {
            long t = list.get(i).getAsJsonObject().get("date").getAsLong();
            if (t >= from && t <= to) sb.append(t).append(';').append(str(list.get(i), "value")).append('\n');
        }
        e.addProperty("downloaded", true);
        return Reply.bytes("text/csv; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Thermostat

    private Reply thermostat(String sensorId) {
        JsonObject t = data.getAsJsonObject("thermostats").getAsJsonObject(String.valueOf(sensorId));
        if (t == null) return Reply.error(404, "Not a thermostat");
        JsonObject sensor = sensor(sensorId);
        if (sensor != null) {
            JsonObject temp = find(sensor.getAsJsonArray("measures"), "name", "Temperature.Temperature");
            Double v = temp == null ? null : toDoubleOrNull(currentValue(temp));
            if (v != null) t.addProperty("measuredTemperature", v);
        }
        if (t.get("modeTtlInTimeStamp").getAsLong() > 0 && t.get("modeTtlInTimeStamp").getAsLong() < System.currentTimeMillis()) {
            t.addProperty("mode", bool(t, "scheduleEnabled") ? "SCHEDULE" : "FIXED");
            t.addProperty("modeTtlInTimeStamp", 0);
        }
        return ok(t);
    }

    private Reply thermostatSchedule(Req req) {
        String id = String.valueOf(req.q("sensorId"));
        JsonObject schedule = data.getAsJsonObject("thermostatSchedules").getAsJsonObject(id);
        JsonObject t = data.getAsJsonObject("thermostats").getAsJsonObject(id);
        if (schedule == null || t == null) return Reply.error(404, "Not a thermostat");
        JsonObject body = req.json().getAsJsonObject();
        if (body.has("scheduleEntries") && body.get("scheduleEntries").isJsonArray()) schedule.add("scheduleEntries", body.get("scheduleEntries"));
        if (body.has("enabled")) {
            schedule.add("enabled", body.get("enabled"));
            t.add("scheduleEnabled", body.get("enabled"));
            t.addProperty("mode", bool(body, "enabled") ? "SCHEDULE" : "FIXED");
            t.addProperty("modeTtlInTimeStamp", 0);
        }
        return done();
    }

    private Reply thermostatOperation(Req req) {
        String id = String.valueOf(req.q("sensorId"));
        JsonObject t = data.getAsJsonObject("thermostats").getAsJsonObject(id);
        if (t == null) return Reply.error(404, "Not a thermostat");
        JsonObject body = req.json().getAsJsonObject();
        if (!body.has("temperature")) return Reply.error(400, "No temperature");
        long now = System.currentTimeMillis();
        boolean manual = req.path.endsWith("manual");
        t.add("setPoint", body.get("temperature"));
        t.addProperty("mode", manual ? "MANUAL" : "FIXED");
        t.addProperty("modeTtlInTimeStamp", manual ? now + toInt(str(body, "timeInMinutes"), 60) * 60_000L : 0);
        t.addProperty("scheduleEnabled", false);
        data.getAsJsonObject("thermostatSchedules").getAsJsonObject(id).addProperty("enabled", false);
        t.addProperty("committed", true);
        JsonObject sensor = sensor(id);
        JsonObject setPoint = sensor == null ? null : find(sensor.getAsJsonArray("measures"), "name", "Thermostat.SetPoint");
        if (setPoint != null) addReading(setPoint, body.get("temperature").getAsString(), now);
        JsonObject r = new JsonObject();
        r.addProperty("estimatedExecution", now + 5000);
        r.addProperty("id", ++nextId);
        r.addProperty("status", "COMMITTED");
        return ok(r);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Cameras, events, recordings

    private JsonArray cameras() {
        JsonArray r = data.getAsJsonArray("cameras").deepCopy();
        for (JsonElement c : r) {
            JsonObject sensor = sensor(str(c, "id"));
            if (sensor != null) c.getAsJsonObject().addProperty("name", str(sensor, "alias"));
        }
        return r;
    }

    private void addEvent(String sensorId, String message, long date, JsonObject recording) {
        JsonObject e = obj("id", "e" + (++nextId), "sensor", sensorId, "message", message);
        e.addProperty("date", date);
        JsonObject notifications = new JsonObject();
        notifications.add("EMAIL", new JsonArray());
        notifications.add("MOBILE", new JsonArray());
        e.add("notifications", notifications);
        JsonObject recordings = new JsonObject();
        JsonArray list = new JsonArray();
        if (recording != null) list.add(recording);
        recordings.add("recordingList", list);
        e.add("recordings", recordings);
        countRecordings(e);
        data.getAsJsonArray("events").add(e);
    }

    private static void countRecordings(JsonObject event) {
        JsonObject recordings = event.getAsJsonObject("recordings");
        int pinned = 0;
        for (JsonElement r : recordings.getAsJsonArray("recordingList")) if (bool(r.getAsJsonObject(), "pinned")) pinned++;
        recordings.addProperty("count", recordings.getAsJsonArray("recordingList").size());
        recordings.addProperty("pinnedCount", pinned);
    }

    /** Filters: sensor, havingRecordings, date (a day from that millisecond); pages (1-based) of maxResults/Max-Results. */
    private Reply events(Req req) {
        List<JsonObject> list = new ArrayList<>();
        String sensor = req.q("sensor");
        boolean withRecordings = "true".equals(req.q("havingRecordings"));
        long day = parseDate(req.q("date"), -1);
        for (JsonElement x : data.getAsJsonArray("events")) {
            JsonObject e = x.getAsJsonObject();
            long t = e.get("date").getAsLong();
            if (sensor != null && !sensor.equals(str(e, "sensor"))) continue;
            if (withRecordings && e.getAsJsonObject("recordings").get("count").getAsInt() == 0) continue;
            if (day >= 0 && (t < day || t >= day + DAY)) continue;
            list.add(e);
        }
        list.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        int size = toInt(req.q("maxResults"), toInt(req.header("Max-Results"), 25));
        Integer page = req.q("page") == null ? null : toInt(req.q("page"), 1);
        int from = page == null ? 0 : Math.max(0, (page - 1) * size);
        int to = page == null && req.q("maxResults") == null ? list.size() : Math.min(list.size(), from + size);
        JsonArray r = new JsonArray();
        for (int i = from; i < to; i++) r.add(list.get(i));
        return ok(r);
    }

    private Reply eventCount(Req req) {
        long start = toLong(req.q("startingDate"), 0);
        long end = toLong(req.q("endingDate"), Long.MAX_VALUE);
        JsonObject r = new JsonObject();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (JsonElement x : data.getAsJsonArray("events")) {
            JsonObject e = x.getAsJsonObject();
            long t = e.get("date").getAsLong();
            if (t < start || t > end) continue;
            String key = format.format(new java.util.Date(t));
            if (!r.has(key)) {
                JsonObject c = new JsonObject();
                c.addProperty("events", 0);
                c.addProperty("eventsWithRecording", 0);
                r.add(key, c);
            }
            JsonObject c = r.getAsJsonObject(key);
            c.addProperty("events", c.get("events").getAsInt() + 1);
            if (e.getAsJsonObject("recordings").get("count").getAsInt() > 0) {
                c.addProperty("eventsWithRecording", c.get("eventsWithRecording").getAsInt() + 1);
            }
        }
        return ok(r);
    }

    /** {event, recording} holding the recording id, or null. */
    private JsonObject[] recording(String id) {
        for (JsonElement x : data.getAsJsonArray("events")) {
            JsonObject rec = find(x.getAsJsonObject().getAsJsonObject("recordings").getAsJsonArray("recordingList"), "id", id);
            if (rec != null) return new JsonObject[]{x.getAsJsonObject(), rec};
        }
        return null;
    }

    private Reply pin(String id, boolean pinned) {
        JsonObject[] found = recording(id);
        if (found == null) return Reply.error(404, "Unknown recording");
        found[1].addProperty("pinned", pinned);
        countRecordings(found[0]);
        return done();
    }

    private Reply deleteRecording(String id) {
        JsonObject[] found = recording(id);
        if (found == null) return Reply.error(404, "Unknown recording");
        found[0].getAsJsonObject("recordings").getAsJsonArray("recordingList").remove(found[1]);
        countRecordings(found[0]);
        return done();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Rules and scenarios

    /** The hub's rules as one group (the app reads only the first); with a sensorId, only those naming that sensor. */
    private Reply rules(String sensorId) {
        JsonArray rules = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("rules")) {
            for (JsonElement rule : g.getAsJsonObject().getAsJsonArray("ruleList")) {
                if (sensorId == null || namesSensor(rule.getAsJsonObject(), sensorId)) rules.add(rule);
            }
        }
        JsonObject group = obj("scenarioId", "rules");
        group.add("ruleList", rules);
        JsonArray r = new JsonArray();
        r.add(group);
        return ok(r);
    }

    private static boolean namesSensor(JsonObject rule, String sensorId) {
        for (String list : new String[]{"conditionParameters", "actionParameters"}) {
            if (!rule.has(list)) continue;
            for (JsonElement p : rule.getAsJsonArray(list)) {
                JsonElement v = p.getAsJsonObject().get("value");
                if (v == null || v.isJsonNull()) continue;
                if (v.isJsonArray()) {
                    for (JsonElement x : v.getAsJsonArray()) if (x.isJsonPrimitive() && sensorId.equals(x.getAsString())) return true;
                } else if (v.isJsonPrimitive() && sensorId.equals(v.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {group, rule} holding the rule id, or null. */
    private JsonObject[] rule(String id) {
        for (JsonElement g : data.getAsJsonArray("rules")) {
            JsonObject rule = find(g.getAsJsonObject().getAsJsonArray("ruleList"), "id", id);
            if (rule != null) return new JsonObject[]{g.getAsJsonObject(), rule};
        }
        return null;
    }

    /** A RuleVO {type, conditionParameters, actionParameters, enabled} becomes a rule built from its template. */
    private Reply addRule(JsonElement b) {
        if (!b.isJsonObject()) return Reply.error(400, "Rule expected");
        JsonObject body = b.getAsJsonObject();
        JsonObject template = find(data.getAsJsonArray("ruleTemplates"), "type", str(body, "type"));
        if (template == null) return Reply.error(400, "Unknown rule type " + str(body, "type"));
        JsonObject rule = new JsonObject();
        rule.addProperty("id", String.valueOf(++nextId));
        rule.addProperty("type", str(template, "type"));
        rule.addProperty("richName", str(template, "name"));
        for (String k : new String[]{"description", "disableable", "system", "categoryId", "tags"}) rule.add(k, template.get(k).deepCopy());
        rule.add("conditionParameters", template.get("conditionParameters").deepCopy());
        rule.add("actionParameters", template.get("actionParameters").deepCopy());
        rule.addProperty("enabled", bool(body, "enabled"));
        applyValues(rule, body);
        String category = str(template, "categoryId");
        JsonObject group = find(data.getAsJsonArray("rules"), "scenarioId", category);
        if (group == null) {
            group = obj("scenarioId", category);
            group.add("ruleList", new JsonArray());
            data.getAsJsonArray("rules").add(group);
        }
        group.getAsJsonArray("ruleList").add(rule);
        return ok(rule);
    }

    private Reply updateRule(String id, JsonElement b) {
        JsonObject[] found = rule(id);
        if (found == null) return Reply.error(404, "Unknown rule");
        if (!b.isJsonObject()) return Reply.error(400, "Rule expected");
        if (b.getAsJsonObject().has("enabled")) found[1].add("enabled", b.getAsJsonObject().get("enabled"));
        applyValues(found[1], b.getAsJsonObject());
        return ok(found[1]);
    }

    private static void applyValues(JsonObject rule, JsonObject body) {
        for (String list : new String[]{"conditionParameters", "actionParameters"}) {
            if (!body.has(list) || !body.get(list).isJsonArray()) continue;
            for (JsonElement item : body.getAsJsonArray(list)) {
                JsonObject param = find(rule.getAsJsonArray(list), "id", str(item, "id"));
                if (param != null) param.add("value", item.getAsJsonObject().has("value") ? item.getAsJsonObject().get("value") : JsonNull.INSTANCE);
            }
        }
    }

    private Reply scenario(String id) {
        if (find(data.getAsJsonArray("scenarios"), "scenarioId", id) == null) return Reply.error(404, "Unknown scenario");
        JsonObject r = new JsonObject();
        JsonArray sensors = new JsonArray();
        JsonArray ids = data.getAsJsonObject("scenarioSensors").getAsJsonArray(id);
        if (ids != null) {
            for (JsonElement s : ids) {
                JsonObject sensor = sensor(s.getAsString());
                if (sensor != null) sensors.add(sensor);
            }
        }
        r.add("sensorList", sensors);
        JsonObject group = find(data.getAsJsonArray("rules"), "scenarioId", id);
        r.add("ruleList", group == null ? new JsonArray() : group.get("ruleList"));
        return ok(r);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Geofences

    /** Body MobileApiLocationRequest {name, description, lat, lng, rad, type}; sensorIds "a,b" in the query. */
    private Reply saveLocation(Req req, String id) {
        if (!req.json().isJsonObject()) return Reply.error(400, "Location expected");
        JsonObject body = req.json().getAsJsonObject();
        JsonObject location;
        if (id == null) {
            location = new JsonObject();
            int max = 0;
            for (JsonElement l : data.getAsJsonArray("locations")) max = Math.max(max, l.getAsJsonObject().get("id").getAsInt());
            location.addProperty("id", max + 1);
            data.getAsJsonArray("locations").add(location);
        } else {
            location = find(data.getAsJsonArray("locations"), "id", id);
            if (location == null) return Reply.error(404, "Unknown location");
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id")) location.add(e.getKey(), e.getValue());
        }
        if (req.q("sensorIds") != null) {
            JsonArray ids = new JsonArray();
            for (String s : req.q("sensorIds").split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
            location.add("sensorIds", ids);
        }
        return ok(location);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Small helpers

    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** The first object of the array whose field (as text) equals value. */
    static JsonObject find(JsonArray array, String field, String value) {
        if (array == null || value == null) return null;
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(str(e, field))) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonElement o, String field) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v != null && v.isJsonPrimitive() && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : "true".equalsIgnoreCase(v.getAsString()));
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long toLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double toDouble(String s, double fallback) {
        Double d = toDoubleOrNull(s);
        return d == null ? fallback : d;
    }

    private static Double toDoubleOrNull(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Epoch milliseconds, or a yyyy-MM-dd / dd/MM/yyyy day. */
    private static long parseDate(String s, long fallback) {
        if (s == null) return fallback;
        long millis = toLong(s, Long.MIN_VALUE);
        if (millis != Long.MIN_VALUE) return millis;
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy"}) {
            try {
                return new java.text.SimpleDateFormat(pattern, Locale.ROOT).parse(s).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return fallback;
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Day 0-6 is an index of the week list; 7 is taken as the last day. */
    private static int dayIndex(String day) {
        int d = toInt(day, -1);
        return d == 7 ? 6 : d > 7 ? -1 : d;
    }
}
