/*
 * Checks, under Robolectric, that the app's start-up fetches its config and user from the Backend
 * server on port 443 and that both reach the VPN client. Expected values come from the JSON files
 * under stubs/backend that this server serves. Up takes its setup from StandInSupport, with the
 * servers answering. Down runs on the plain Robolectric runner with no server until it starts one
 * itself. Answers arrive asynchronously, so every check waits by spinning the main looper until a
 * condition holds. data, locations and strings parse the file again with Gson on every call.
 */
package com.selrorex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.android.lib_vpn.VpnState;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.user.IUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as VpnApplication joins it, against the stand-in for its servers (stubs/backend) on
 * port 443, where the test hosts file sends the servers' names. What is expected comes from the
 * stand-in's data files.
 */
@RunWith(Enclosed.class)
public class BackendTest {

    /**
     * The servers answer.
     */
    public static class Up extends StandInSupport {

        @Test
        public void launchLoadsTheServedConfigStoresItEncryptedAndReadsItBackAtTheNextStart() throws IOException {
            VpnApplication app = (VpnApplication) RuntimeEnvironment.getApplication();
            IApplicationUseCase applicationUseCase = app.getApplicationComponent().getApplicationUseCase();
            // The parsed config.json. Its domains, freeLocations, fullLocations and protocols
            // members are the values the app must end up with.
            JsonObject served = data("config.json");

            // Locations stay null until the served config has been applied, so the test waits here
            // instead of asserting at once.
            waitFor("the served locations", () -> applicationUseCase.getLocations() != null);
            assertArrayEquals(locations(served, "freeLocations"), applicationUseCase.getLocations());

            // The config store is the private SharedPreferences file named after the package plus
            // "_config". Every value in it is checked below.
            SharedPreferences storage = app.getSharedPreferences(app.getPackageName() + "_config", Context.MODE_PRIVATE);
            String decrypted = null;
            for (Object value : storage.getAll().values()) {
                // A "{" in any stored value would mean JSON was written as is, so the encrypted
                // form must contain none.
                assertFalse("plain in storage: " + value, String.valueOf(value).contains("{"));
                // Non-string values give null. A null decrypt result also keeps the earlier text,
                // so the last string that decrypts wins.
                String text = value instanceof String ? new Crypt().decrypt((String) value) : null;
                decrypted = text != null ? text : decrypted;
            }
            assertNotNull("no encrypted config stored", decrypted);
            // Finding only the first served domain in the decrypted text is enough to show that
            // the stored value is the served config.
            assertTrue(decrypted.contains(served.getAsJsonArray("domains").get(0).getAsString()));

            // A fresh ConfigUseCase over the same storage plays the part of the next app start.
            // Its remote loader fails the test if it is ever called, so getConfig must be answered
            // from the encrypted copy alone.
            ConfigUseCase nextStart = new ConfigUseCase(new AppConfig(RemoveTimerFlow.REFERRER),
                    new ConfigLocalRepository(new Crypt(), storage),
                    (baseUrl, callback) -> fail("the next start asked " + baseUrl));
            assertArrayEquals(strings(served, "domains"), nextStart.getConfig().getDomains());
            assertArrayEquals(locations(served, "freeLocations"), nextStart.getConfig().getFreeLocations());
            assertArrayEquals(locations(served, "fullLocations"), nextStart.getConfig().getFullLocations());
            // loadConfig(false) returns false when it starts no load. Here that is because the
            // stored config is still within its load interval.
            assertFalse("loaded again within loadIntervalMillis", nextStart.loadConfig(false));
        }

        @Test
        public void theServedUserReachesTheVpnClientWithTheOpenVpnPrefix() throws IOException {
            VpnApplication app = (VpnApplication) RuntimeEnvironment.getApplication();
            // The expected prefix is protocols.openVpn.userPrefix of the served config.
            String prefix = data("config.json").getAsJsonObject("protocols").getAsJsonObject("openVpn")
                    .get("userPrefix").getAsString();

            String connect = connect(app);

            IUser user = app.getUserUseCase().getUser();
            // The engine's connect line ends with " as " plus the prefix plus the user name. For
            // example, a prefix "ovpn_" and user "abc" give "... as ovpn_abc".
            assertTrue(connect, connect.endsWith(" as " + prefix + user.getUsername()));
        }

        @Test
        public void connectResolvesTheLocationOverHttpToAnIpOfTheHostTable() throws IOException {
            VpnApplication app = (VpnApplication) RuntimeEnvironment.getApplication();
            JsonObject served = data("config.json");

            String connect = connect(app);

            Location location = app.getApplicationComponent().getApplicationUseCase().getLocation();
            // The chosen location must be the served preferences.locations.defaultLocation, mapped
            // by Gson and compared with Location equality.
            assertEquals(new Gson().fromJson(served.getAsJsonObject("preferences").getAsJsonObject("locations")
                    .get("defaultLocation"), Location.class), location);
            // The cast holds because connect returned only after the state became connected.
            String ip = ((VpnState.Connected) app.getApplicationComponent().getClientUseCase().getState()).getAddress();
            // hosts.json maps each location address to an array of IPs. The connected address must
            // be one of them.
            assertTrue(ip + " is not in the host table for " + location.getAddress(),
                    List.of(strings(data("hosts.json"), location.getAddress())).contains(ip));
            // The trailing space stops a longer IP with the same leading digits from matching.
            assertTrue(connect, connect.startsWith("connect " + ip + " "));
        }

        /**
         * Once the served config and user have arrived, connects as the user would, and gives what
         * the OpenVPN engine logged for it.
         */
        private static String connect(VpnApplication app) {
            IVpnClientUseCase client = app.getApplicationComponent().getClientUseCase();
            // Both the user name and the locations must have arrived first, or the connect would
            // not be made with the served values.
            waitFor("the served user and locations", () -> app.getUserUseCase().getUser().getUsername() != null
                    && app.getApplicationComponent().getApplicationUseCase().getLocations() != null);

            // The user has allowed the app's VPN before, so the system asks nothing.
            ShadowVpnService.setPrepareResult(null);
            client.connect(true);
            waitFor("connected", () -> VpnState.isConnected(client.getState()));

            String connect = null;
            // Scans every item logged under the engine's tag and keeps the last INFO line starting
            // with "connect ". A later connect therefore wins over an earlier one.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenVpnClient")) {
                connect = item.type == Log.INFO && item.msg.startsWith("connect ") ? item.msg : connect;
            }
            assertNotNull("the engine logged no connect", connect);
            return connect;
        }
    }

    /**
     * The servers cannot be reached when the app starts.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Down {

        @Test
        public void failedLoadKeepsTheBundledDefaultsAndTheNextLoadRetries() throws IOException {
            VpnApplication app = (VpnApplication) RuntimeEnvironment.getApplication();
            IConfigUseCase configUseCase = app.getConfigUseCase();
            IApplicationUseCase applicationUseCase = app.getApplicationComponent().getApplicationUseCase();

            // Throttled while the launch's request is out; once it has failed, the next call
            // starts another.
            waitFor(() -> configUseCase.loadConfig(false));

            // After the failed load the config still holds the bundled defaults.
            Config config = configUseCase.getConfig();
            // A new AppConfig(RemoveTimerFlow.REFERRER) gives the same bundled domains, so equal
            // arrays show that nothing was replaced.
            assertArrayEquals(new AppConfig(RemoveTimerFlow.REFERRER).getDomains(), config.getDomains());
            assertNull(config.getFreeLocations());
            // No config arrived, so the application use case has no locations either.
            assertNull(applicationUseCase.getLocations());

            // Once the servers are back, a retry loads the served config.
            try (Backend backend = Backend.start(443)) {
                // loadConfig is called again each round because a call made while an earlier
                // request is still out is throttled. The loop ends once the served locations
                // appear.
                waitFor(() -> {
                    configUseCase.loadConfig(false);
                    return applicationUseCase.getLocations() != null;
                });
                // The served free locations show that the retry's answer was applied.
                assertArrayEquals(locations(data("config.json"), "freeLocations"), applicationUseCase.getLocations());
            }
        }
    }

    /**
     * Runs the main looper, where the answers arrive, until the condition holds: 30 s at most.
     * Counted, not timed, as the Robolectric clock stands still.
     */
    private static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of at least a 20 ms sleep give the 30 s bound. Each round idles the main
        // looper before testing, so a condition that is already true still costs one idle.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives network threads time to work. The Robolectric clock would
                // not advance them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion error, which ends the test.
                throw new AssertionError(e);
            }
        }
        fail("not within 30 s");
    }

    private static JsonObject data(String file) throws IOException {
        // The path is relative to the working directory. The whole file is read as UTF-8 and
        // parsed as one JSON object.
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend", file)), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Maps each element of the named array to a Location, keeping the order, so assertArrayEquals
     * compares element by element with equals.
     */
    private static Location[] locations(JsonObject config, String member) {
        List<Location> locations = new ArrayList<>();
        for (JsonElement element : config.getAsJsonArray(member)) {
            locations.add(new Gson().fromJson(element, Location.class));
        }
        return locations.toArray(new Location[0]);
    }

    private static String[] strings(JsonObject object, String member) {
        // Gson maps the named member, a JSON array of strings, to a String[].
        return new Gson().fromJson(object.get(member), String[].class);
    }
}
