package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the servers answer, computed from the request, the in-memory state (users, referrals,
 * install referrers) and the data files, which are read again for every request so edits apply
 * at once.
 */
final class Services {

    /**
     * The members ConfigMapper reads: anything else in config.json is a mistake.
     */
    private static final Set<String> CONFIG_KEYS = new HashSet<>(Arrays.asList(
            "domains", "userServiceDomain", "whatIsMyIpUrl", "loadIntervalMillis", "freeLocations",
            "fullLocations", "events", "launch", "tracking", "ads", "browserPopup", "protocols", "timer",
            "purchases", "preferences", "wifiAlert", "connectedTimer"));
    private static final String ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    /** Device id to its account, made on first sight. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Referring device id to the devices installed through its link. */
    private final Map<String, Set<String>> referrals = new ConcurrentHashMap<>();
    /** Device id to the install referrer its store gave it. */
    private final Map<String, String> installReferrers = new ConcurrentHashMap<>();

    Services(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Throws when a data file is missing or broken.
     */
    void check() {
        config();
        users();
        hosts();
        certificate();
    }

    /** POST /config/{app}/{version}: the config of config.json, for the app the body names. */
    Reply config(String app, JsonObject body) {
        JsonElement bodyApp = body.get("app");
        if (bodyApp == null || !bodyApp.isJsonPrimitive() || !app.equals(bodyApp.getAsString())) {
            return Reply.status(400);
        }
        return Reply.json(config());
    }

    /** POST /user/{version}: the device's account, made on first sight; every device is FREE. */
    Reply user(String deviceId) {
        Account account = accounts.computeIfAbsent(deviceId, id -> new Account(randomString(12), randomString(16)));
        JsonObject user = new JsonObject();
        user.addProperty("type", "FREE");
        user.addProperty("username", account.username);
        user.addProperty("password", account.password);
        return Reply.json(user);
    }

    /** POST /refer/{version}: the device installed through the referring device's link. */
    Reply refer(String deviceId, String referrer) {
        if (referrer == null || referrer.isEmpty()) {
            return Reply.status(400);
        }
        // A device's own link does not count for it.
        if (!referrer.equals(deviceId)) {
            referrals.computeIfAbsent(referrer, id -> ConcurrentHashMap.newKeySet()).add(deviceId);
        }
        return Reply.status(200);
    }

    /** POST /install-referrer/{version}: remembers where the device's install came from. */
    Reply installReferrer(String deviceId, String installReferrer) {
        if (installReferrer == null) {
            return Reply.status(400);
        }
        installReferrers.put(deviceId, installReferrer);
        return Reply.status(200);
    }

    /** POST /timer/{version}: the free timer holds until the device has referred enough installs. */
    Reply timer(String deviceId) {
        int target = users().get("referralTarget").getAsInt();
        Set<String> referred = referrals.get(deviceId);
        int current = referred != null ? referred.size() : 0;
        JsonObject installs = new JsonObject();
        installs.addProperty("total", target);
        installs.addProperty("current", current);
        JsonObject timer = new JsonObject();
        timer.addProperty("enabled", current < target);
        timer.add("installs", installs);
        return Reply.json(timer);
    }

    /** POST /browser-popup/{version}: the pages to open, empty once the app has their hash. */
    Reply browserPopup(String urlHash) {
        JsonArray urls = users().getAsJsonArray("browserPopupUrls");
        List<String> list = new ArrayList<>();
        for (JsonElement url : urls) {
            list.add(url.getAsString());
        }
        String hash = sha256(String.join("\n", list));
        JsonObject popup = new JsonObject();
        popup.add("urls", hash.equals(urlHash) ? new JsonArray() : urls);
        popup.addProperty("url_hash", hash);
        return Reply.json(popup);
    }

    /** GET /resolve?name=: DNS over HTTP from the host table, plain JSON. */
    Reply resolve(String name) {
        if (name == null || name.isEmpty()) {
            return Reply.status(400);
        }
        String host = name.toLowerCase(Locale.ROOT);
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        JsonElement ips = hosts().get(host);
        if (ips == null) {
            return Reply.status(404);
        }
        JsonArray answer = new JsonArray();
        for (JsonElement ip : ips.getAsJsonArray()) {
            JsonObject record = new JsonObject();
            record.addProperty("name", host + ".");
            record.addProperty("type", 1);
            record.addProperty("TTL", 300);
            record.addProperty("data", ip.getAsString());
            answer.add(record);
        }
        JsonObject dns = new JsonObject();
        dns.addProperty("Status", 0);
        dns.add("Answer", answer);
        return Reply.bytes(200, "application/json", GSON.toJson(dns).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /ipsec.crt: the servers' certificate, PEM. */
    Reply certificate() {
        byte[] pem = read("ipsec.crt");
        try {
            CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
        } catch (CertificateException e) {
            throw new IllegalStateException("ipsec.crt: not an X.509 certificate", e);
        }
        return Reply.bytes(200, "application/x-x509-ca-cert", pem);
    }

    private JsonObject config() {
        JsonObject config = readObject("config.json");
        for (String key : config.keySet()) {
            if (!CONFIG_KEYS.contains(key)) {
                throw new IllegalStateException("config.json: unknown member " + key);
            }
        }
        return config;
    }

    private JsonObject users() {
        JsonObject users = readObject("users.json");
        if (!(users.get("referralTarget") != null && users.get("referralTarget").isJsonPrimitive())
                || !(users.get("browserPopupUrls") instanceof JsonArray)) {
            throw new IllegalStateException("users.json: needs referralTarget and browserPopupUrls");
        }
        return users;
    }

    private JsonObject hosts() {
        JsonObject hosts = readObject("hosts.json");
        for (Map.Entry<String, JsonElement> entry : hosts.entrySet()) {
            if (!(entry.getValue() instanceof JsonArray) || entry.getValue().getAsJsonArray().size() == 0) {
                throw new IllegalStateException("hosts.json: " + entry.getKey() + " needs a list of IPs");
            }
        }
        return hosts;
    }

    private String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }

    private JsonObject readObject(String file) {
        return parseObject(new String(read(file), StandardCharsets.UTF_8), file);
    }

    private byte[] read(String file) {
        try {
            return Files.readAllBytes(dataDir.resolve(file));
        } catch (IOException e) {
            throw new UncheckedIOException(file + ": cannot be read", e);
        }
    }

    /**
     * Strict JSON: one object and nothing after it, or an exception naming the source.
     */
    static JsonObject parseObject(String json, String source) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(false);
            JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT || !element.isJsonObject()) {
                throw new JsonParseException("not one JSON object");
            }
            return element.getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException(source + ": " + e.getMessage(), e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Account {
        final String username;
        final String password;

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /**
     * An answer: a JSON object to encrypt, raw bytes, or a bare status.
     */
    static final class Reply {
        final int status;
        final JsonObject json;
        final String contentType;
        final byte[] bytes;

        private Reply(int status, JsonObject json, String contentType, byte[] bytes) {
            this.status = status;
            this.json = json;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Reply json(JsonObject json) {
            return new Reply(200, json, null, null);
        }

        static Reply bytes(int status, String contentType, byte[] bytes) {
            return new Reply(status, null, contentType, bytes);
        }

        static Reply status(int status) {
            return new Reply(status, null, null, null);
        }
    }
}
