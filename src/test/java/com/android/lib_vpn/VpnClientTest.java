/*
 * Robolectric tests of VpnClient's connect flow through TestClient, a subclass that records every
 * IP handed to setIpAddress and every state its listener receives. Each test sets addresses and
 * calls connect. It then drives the client by feeding states into onStateChanged or error, and
 * pumps the main looper until the expected number of IPs arrives or background work has had time
 * to show. The cases cover moving on through addresses after no-connection errors, one retry after
 * an authentication error, and a DNS reply with no records. They also cover failing at once
 * without addresses or credentials, connecting again while connected, and an error while still
 * connecting.
 */
package com.android.lib_vpn;

import android.app.Application;
import android.os.Looper;

import com.android.lib_vpn.error.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The name server is 127.0.0.1, so each lookup fails fast; where dnsUrl stays null, an address
 * resolves to itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpnClientTest {

    /** Records the IPs it is told to connect to. */
    private static final class TestClient extends VpnClient {
        /**
         * Appended in call order, so index n holds the address the client tried (n+1)-th.
         */
        final List<String> ipAddresses = new ArrayList<>();
        final List<VpnState> states = new ArrayList<>();
        /**
         * Plain fields let a test blank the credentials before connect; the setters below ignore
         * their input, so only these fields count.
         */
        String username = "user";
        String password = "secret";

        TestClient() {
            super(RuntimeEnvironment.getApplication());
            setListener((client, state) -> states.add(state));
        }

        @Override protected String getUsername() { return username; }
        @Override protected String getPassword() { return password; }
        @Override protected void setIpAddress(String ipAddress) { ipAddresses.add(ipAddress); }
        @Override protected void onConnect() { }
        /**
         * Disconnecting reports Disconnected straight through onStateChanged, so the listener sees
         * the transition.
         */
        @Override protected void onDisconnect() { onStateChanged(new VpnState.Disconnected()); }
        @Override public void setProfile(InputStream profile) { }
        @Override public void setSplitTunneling(boolean enabled) { }
        @Override public void setProtocol(Protocol protocol) { }
        @Override public void setPort(String port) { }
        @Override public void setUsername(String username) { }
        @Override public void setPassword(String password) { }
    }

    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * client.
     */
    private final TestClient client = new TestClient();

    @Before
    public void allowVpn() {
        // Robolectric's default prepare result is an Intent, i.e. "ask the user"; null means allowed.
        ShadowVpnService.setPrepareResult(null);
    }

    /** Runs the main looper until the client was given its n-th IP, up to 10 s. */
    private void awaitIp(int count) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Sleeping between idles gives background resolution time to post its result; the 10 s cap
        // turns a stuck wait into a failed assert below instead of a hang.
        while (client.ipAddresses.size() < count && System.currentTimeMillis() - start < 10000L) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10L);
        }
        assertEquals("IPs given so far", count, client.ipAddresses.size());
        if (System.currentTimeMillis() - start > 2000L) {
            System.err.println("VpnClientTest: a DNS resolution took " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /** Gives background work time to show up, so "nothing more happens" means something. */
    private void settle() throws InterruptedException {
        // 20 rounds of idle plus a 10 ms sleep, about 200 ms in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10L);
        }
    }

    @Test
    public void noConnectionFallsBackToNextAddressUntilAllFail() throws Exception {
        client.setAddresses(new String[]{"first.tunnel.test", "second.tunnel.test"});
        client.connect(true);
        // connect reports Prepare synchronously, before any address is resolved.
        assertTrue(client.states.get(0) instanceof VpnState.Prepare);
        awaitIp(1);
        assertEquals("first.tunnel.test", client.ipAddresses.get(0));

        // A no-connection error on the first address makes the client try the second.
        client.onStateChanged(new NoConnectionError());
        awaitIp(2);
        assertEquals("second.tunnel.test", client.ipAddresses.get(1));

        // With no address left, the error is final: no third IP is handed out, and the client's
        // state remains the error.
        client.onStateChanged(new NoConnectionError());
        settle();
        assertEquals(2, client.ipAddresses.size());
        assertTrue(client.getState() instanceof NoConnectionError);
    }

    @Test
    public void emptyAnswerOverHttpFallsBackToTheAddress() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the DNS URL.
        HttpServer dns = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dns.createContext("/", exchange -> {
            // Status 0 with an empty Answer array is a successful reply that holds no records.
            byte[] noRecords = "{\"Status\":0,\"Answer\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, noRecords.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(noRecords);
            }
        });
        dns.start();
        try {
            client.setDnsUrl("http://127.0.0.1:" + dns.getAddress().getPort() + "/resolve");
            client.setAddresses(new String[]{"a.tunnel.test"});
            client.connect(true);
            awaitIp(1);
            // With no records returned, the hostname itself is given as the IP.
            assertEquals("a.tunnel.test", client.ipAddresses.get(0));
        } finally {
            dns.stop(0);
        }
    }

    @Test
    public void authenticationErrorRetriesOnce() throws Exception {
        client.setAddresses(new String[]{"a.tunnel.test", "b.tunnel.test", "c.tunnel.test"});
        client.connect(false);
        awaitIp(1);
        // The first authentication error retries on the next address, b.tunnel.test.
        client.onStateChanged(new AuthenticationError());
        awaitIp(2);
        assertEquals("b.tunnel.test", client.ipAddresses.get(1));

        // A second authentication error is not retried, although c.tunnel.test remains.
        client.onStateChanged(new AuthenticationError());
        settle();
        assertEquals("second auth error stays", 2, client.ipAddresses.size());
        assertTrue(client.getState() instanceof AuthenticationError);
    }

    @Test
    public void missingAddressesOrCredentialsFailAtOnce() {
        // With no addresses set, the failure is synchronous, so no looper pumping is needed.
        client.connect(true);
        assertTrue(client.getState() instanceof EmptyAddressError);
        client.setAddresses(new String[0]);
        client.connect(true);
        assertTrue(client.getState() instanceof EmptyAddressError);

        client.setAddresses(new String[]{"a.tunnel.test"});
        // An empty username and, below, a null password each count as missing credentials.
        client.username = "";
        client.connect(true);
        assertTrue(client.getState() instanceof EmptyCredentialsError);
        client.username = "user";
        client.password = null;
        client.connect(true);
        assertTrue(client.getState() instanceof EmptyCredentialsError);
        // None of the failed connects got as far as handing out an IP.
        assertTrue(client.ipAddresses.isEmpty());
    }

    @Test
    public void connectWhileConnectedOnlyReportsTheState() throws Exception {
        client.setAddresses(new String[]{"a.tunnel.test"});
        client.connect(true);
        awaitIp(1);
        // Reports Connected by hand, which moves the client into the connected state.
        VpnState.Connected connected = new VpnState.Connected("a.tunnel.test");
        client.onStateChanged(connected);
        int reported = client.states.size();

        // Connecting again while connected reports the same Connected instance exactly once and
        // starts no new resolution.
        client.connect(true);
        settle();
        assertEquals(reported + 1, client.states.size());
        assertSame(connected, client.states.get(reported));
        assertEquals("no new attempt", 1, client.ipAddresses.size());
    }

    @Test
    public void errorWhileConnectingEndsAsThatError() throws Exception {
        client.setAddresses(new String[]{"a.tunnel.test"});
        client.connect(true);
        // Right after connect the client is Connecting, with status "Dns resolving", and
        // resolution is still pending.
        assertEquals("Dns resolving", ((VpnState.Connecting) client.getState()).getStatus());

        NotInitializedError error = new NotInitializedError();
        // An error while connecting becomes the state at once and is reported to the listener.
        client.error(error);
        assertSame(error, client.getState());
        assertSame(error, client.states.get(client.states.size() - 1));

        // Once the pending resolution could have finished, no IP has been handed out and the error
        // still stands.
        settle();
        assertTrue("pending resolution dropped", client.ipAddresses.isEmpty());
        assertSame(error, client.getState());
    }
}
