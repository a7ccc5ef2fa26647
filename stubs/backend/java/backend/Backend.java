/*
 * Stand-in for the maker's config and user-service servers, DNS over HTTP and certificate host,
 * for runs and tests on this machine: see stubs/backend/README.md. One HTTPS server answers for
 * every host name (the Host header does not matter); what it serves comes from the data files in
 * stubs/backend (config.json, users.json, hosts.json, ipsec.crt, and its TLS key in tls.p12).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server: routes each request to {@link Services}, decrypting the app's request bodies and
 * encrypting its JSON answers with {@link ServerCrypt}, and logs one line per request. Start it
 * with {@link #start(int)} in-process, or with {@link #main} (arguments: port, default 443, and the
 * data folder, default stubs/backend or the system property backend.dir).
 */
public final class Backend implements AutoCloseable {

    private static final Pattern CONFIG = Pattern.compile("/config/([^/]+)/(\\d+)");
    private static final Pattern USER_SERVICE = Pattern.compile("/(user|refer|install-referrer|timer|browser-popup)/(\\d+)");

    private static final long BIND_WAIT_MILLIS = 120_000;
    private static final long BIND_RETRY_MILLIS = 250;

    /**
     * Password of tls.p12, the stand-in's TLS key and certificate for tunnel-app.example and its
     * subdomains; the tests trust the certificate through javax.net.ssl.trustStore (pom.xml).
     */
    private static final char[] TLS_PASSWORD = "stand-in".toCharArray();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final ServerCrypt crypt = new ServerCrypt();
    private final Services services;

    private Backend(int port, Path dataDir) throws IOException {
        services = new Services(dataDir);
        // Reads every data file once, so a broken one stops the start.
        services.check();
        server = bind(port);
        server.setHttpsConfigurator(new HttpsConfigurator(tlsContext(dataDir)));
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        log("listening on port " + port + ", data from " + dataDir.toAbsolutePath().normalize());
    }

    /** The key and certificate of tls.p12 for the stand-in's HTTPS. */
    private static SSLContext tlsContext(Path dataDir) throws IOException {
        try (InputStream in = Files.newInputStream(dataDir.resolve("tls.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, TLS_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, TLS_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Runs on one machine may overlap: while another one holds the port, this waits for it, up to
     * BIND_WAIT_MILLIS.
     */
    private static HttpsServer bind(int port) throws IOException {
        // Counts tries rather than reading the clock: under Robolectric the clock stands still.
        for (int tries = 1; ; tries++) {
            try {
                return HttpsServer.create(new InetSocketAddress(port), 0);
            } catch (BindException e) {
                if (tries * BIND_RETRY_MILLIS >= BIND_WAIT_MILLIS) {
                    throw e;
                }
                if (tries == 1) {
                    log("port " + port + " is in use, waiting for it");
                }
                try {
                    Thread.sleep(BIND_RETRY_MILLIS);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    public static Backend start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("backend.dir", "stubs/backend")));
    }

    public static Backend start(int port, Path dataDir) throws IOException {
        return new Backend(port, dataDir);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    @Override
    public void close() {
        stop();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Backend backend = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String deviceId = null;
        Services.Reply reply;
        try {
            Matcher config = CONFIG.matcher(path);
            Matcher userService = USER_SERVICE.matcher(path);
            if (config.matches() || userService.matches()) {
                if (!"POST".equals(method)) {
                    reply = Services.Reply.status(405);
                } else {
                    JsonObject body = readBody(exchange);
                    deviceId = body != null ? string(body, "device_id") : null;
                    if (body == null || deviceId == null || deviceId.isEmpty()) {
                        reply = Services.Reply.status(400);
                    } else if (config.matches()) {
                        reply = services.config(config.group(1), body);
                    } else {
                        reply = route(userService.group(1), deviceId, body);
                    }
                }
            } else if ("/resolve".equals(path)) {
                reply = "GET".equals(method)
                        ? services.resolve(queryParameter(exchange.getRequestURI().getRawQuery(), "name"))
                        : Services.Reply.status(405);
            } else if ("/ipsec.crt".equals(path)) {
                reply = "GET".equals(method) ? services.certificate() : Services.Reply.status(405);
            } else {
                reply = Services.Reply.status(404);
            }
        } catch (RuntimeException e) {
            // A broken data file, for instance: said loudly, answered with 500.
            e.printStackTrace();
            reply = Services.Reply.status(500);
        }

        byte[] bytes = reply.json != null
                ? crypt.encrypt(reply.json.toString()).getBytes(StandardCharsets.UTF_8)
                : reply.bytes;
        if (bytes != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.json != null ? "text/plain; charset=utf-8" : reply.contentType);
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            exchange.sendResponseHeaders(reply.status, -1);
        }
        exchange.close();

        log(method + " " + exchange.getRequestURI() + (deviceId != null ? " device=" + deviceId : "") + " " + reply.status);
    }

    private Services.Reply route(String endpoint, String deviceId, JsonObject body) {
        switch (endpoint) {
            case "user":
                return services.user(deviceId);
            case "refer":
                return services.refer(deviceId, string(body, "refer"));
            case "install-referrer":
                return services.installReferrer(deviceId, string(body, "install_referrer"));
            case "timer":
                return services.timer(deviceId);
            case "browser-popup":
                return services.browserPopup(string(body, "url_hash"));
            default:
                return Services.Reply.status(404);
        }
    }

    /**
     * The decrypted JSON object of a text/plain body, or null when it is not one.
     */
    private JsonObject readBody(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String json = crypt.decrypt(text);
        if (json == null) {
            return null;
        }
        try {
            return Services.parseObject(json, "request body");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String member) {
        JsonElement element = object.get(member);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (name.equals(key)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void log(String line) {
        System.out.println("backend: " + line);
    }
}
