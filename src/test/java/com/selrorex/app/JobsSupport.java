package com.selrorex.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.app.view.MainActivity;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.model.application.Location;
import com.selrorex.model.config.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the app as VpnApplication joins it, waits on the main looper, and a
 * small fake of the user service / certificate host on this machine (path and decrypted body are
 * recorded; user, browser-popup, ipsec.crt and install-referrer answer, the rest gets 404). Every
 * other host is refused, so a backend that another run may have on port 80 cannot change these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsSupport {

    static final List<String> requests = new CopyOnWriteArrayList<>();
    static String serverUrl;
    private static HttpServer server;
    private static ProxySelector savedProxySelector;

    VpnApplication app;
    ApplicationComponent c;

    @BeforeClass
    public static void startFakeService() throws IOException {
        savedProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", JobsSupport::serve);
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopFakeService() {
        server.stop(0);
        ProxySelector.setDefault(savedProxySelector);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Crypt crypt = new Crypt();
        requests.add(path + " " + crypt.decrypt(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] answer = new byte[0];
        int code = 404;
        if (path.startsWith("/user/")) {
            answer = crypt.encrypt("{\"type\":\"FREE\",\"username\":\"fetched\",\"password\":\"secret\"}").getBytes(StandardCharsets.UTF_8);
            code = 200;
        } else if (path.startsWith("/browser-popup/")) {
            answer = crypt.encrypt("{\"urls\":[\"http://page.example/a\"],\"url_hash\":\"h1\"}").getBytes(StandardCharsets.UTF_8);
            code = 200;
        } else if (path.equals("/ipsec.crt")) {
            answer = Files.readAllBytes(Paths.get("stubs/backend/ipsec.crt"));
            code = 200;
        } else if (path.startsWith("/install-referrer/")) {
            code = 200;
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    @Before
    public void setUpApp() {
        ShadowVpnService.setPrepareResult(null);
        app = (VpnApplication) RuntimeEnvironment.getApplication();
        c = app.getApplicationComponent();
        requests.clear();
    }

    Config config() {
        return c.getConfigUseCase().getConfig();
    }

    void apply(Config config) {
        c.getConfigUseCase().setConfig(config);
        idle();
    }

    void credentials() {
        c.getClientUseCase().setUsername("u");
        c.getClientUseCase().setPassword("p");
    }

    VpnState state() {
        return c.getClientUseCase().getState();
    }

    static Location loc(String code, String address) {
        Location location = new Location();
        location.setCode(code);
        location.setAddress(address);
        return location;
    }

    static AdProvider adMob(String unitId) {
        AdProvider provider = new AdProvider();
        provider.setType(AdNetwork.Type.AD_MOB);
        provider.setUnitId(unitId);
        return provider;
    }

    static BannerAd banner(String unitId) {
        BannerAd banner = new BannerAd();
        banner.setProviders(new AdProvider[]{adMob(unitId)});
        return banner;
    }

    /** The main screen as the launcher opens it. */
    ActivityController<MainActivity> main() {
        Intent intent = new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        idle();
        return controller;
    }

    static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
        idle();
    }

    void waitConnected() {
        waitFor("connected", () -> VpnState.isConnected(state()));
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The recorded requests whose path starts with the prefix, in order. */
    static List<String> requests(String prefix) {
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    static boolean requested(String prefix) {
        return !requests(prefix).isEmpty();
    }

    /** The shown dialog of the dialog fragment under the tag, or null. */
    static AlertDialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? (AlertDialog) fragment.getDialog() : null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
