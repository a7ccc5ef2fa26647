/*
 * Drives VpnClientUseCase's session timer through FakeClient. report stores a state and passes it
 * to the listener the use case registers once setUp has called setVpnClient, so report fails with
 * a NullPointerException before that. Timer countdown follows the main looper's simulated clock
 * through advance, while reset intervals follow the wall clock, so the reset test sleeps. Session
 * end shows up as a SessionEndedError the use case hands to the client's error method, recorded in
 * errors.
 */
package com.selrorex.model.client;

import android.app.Application;
import android.os.Looper;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpnClientUseCaseTest {

    /** Reports the states the test gives it and records the errors it is handed. */
    private static final class FakeClient implements IVpnClient {
        final List<VpnState.Error> errors = new ArrayList<>();
        /**
         * Null until the use case registers itself; report calls it unconditionally.
         */
        Listener listener;
        /**
         * Starts disconnected, so the use case sees no session until a test reports Connected.
         */
        VpnState state = new VpnState.Disconnected();

        void report(VpnState state) {
            this.state = state;
            listener.onVpnStateChanged(this, state);
        }

        @Override public void setListener(Listener listener) { this.listener = listener; }
        @Override public VpnState getState() { return state; }
        @Override public void error(VpnState.Error error) { errors.add(error); }
        @Override public void setDnsUrl(String dnsUrl) { }
        @Override public void setAddresses(String[] addresses) { }
        @Override public void setProfile(InputStream profile) { }
        @Override public void setSplitTunneling(boolean enabled) { }
        @Override public void setProtocol(Protocol protocol) { }
        @Override public void setPort(String port) { }
        @Override public void setUsername(String username) { }
        @Override public void setPassword(String password) { }
        @Override public void connect(boolean byUser) { }
        @Override public void disconnect(boolean byUser) { }
        @Override public void changeIp() { }
    }

    private final VpnClientUseCase useCase = new VpnClientUseCase();
    private final FakeClient client = new FakeClient();

    @Before
    public void setUp() {
        useCase.setVpnClient(client);
    }

    /**
     * The warning time is left unset, and the REFERRER flow plays no part in these tests.
     */
    private static TimerConfig timer(boolean enabled, long durationMillis, long resetIntervalMillis, int resetMaxCount) {
        TimerConfig config = new TimerConfig(enabled, RemoveTimerFlow.REFERRER);
        config.setDurationMillis(durationMillis);
        config.setResetIntervalMillis(resetIntervalMillis);
        config.setResetMaxCount(resetMaxCount);
        return config;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The timer starts only when both the TimerConfig flag and setTimerEnabled allow it, and only
     * on a transition to Connected. Once running it starts at the 60000 ms duration, and neither a
     * config reload nor another enable call restarts it.
     */
    @Test
    public void timerStartsOnConnectedOnlyWhenEnabledInBothPlaces() {
        useCase.setTimerConfig(timer(true, 60000L, 0L, 0));
        useCase.setTimerEnabled(false);
        client.report(new VpnState.Connected("10.0.0.1"));
        assertEquals("disabled by setTimerEnabled", 0L, useCase.getSessionTimerLeftTimeMillis());
        useCase.setTimerConfig(timer(true, 60000L, 0L, 0));
        // A reloaded enabled config does not override setTimerEnabled(false).
        assertEquals("config reload keeps it off", 0L, useCase.getSessionTimerLeftTimeMillis());

        client.report(new VpnState.Disconnected());
        useCase.setTimerConfig(timer(false, 60000L, 0L, 0));
        useCase.setTimerEnabled(true);
        client.report(new VpnState.Connected("10.0.0.1"));
        assertEquals("disabled by TimerConfig", 0L, useCase.getSessionTimerLeftTimeMillis());

        client.report(new VpnState.Disconnected());
        useCase.setTimerConfig(timer(true, 60000L, 0L, 0));
        // While disconnected, an enabling config alone starts nothing.
        assertEquals("not before Connected", 0L, useCase.getSessionTimerLeftTimeMillis());
        client.report(new VpnState.Connected("10.0.0.1"));
        assertEquals(60000L, useCase.getSessionTimerLeftTimeMillis());
        advance(1000L);
        useCase.setTimerConfig(timer(true, 60000L, 0L, 0));
        useCase.setTimerEnabled(true);
        // 60000 - 1000 = 59000: the reload did not reset the running timer to the full duration.
        assertEquals("a running timer is left alone", 59000L, useCase.getSessionTimerLeftTimeMillis());
    }

    @Test
    public void resetHonoursIntervalAndMaxCountAndNeedsConnected() throws Exception {
        // The reset interval is measured with System.currentTimeMillis, so real time has to pass.
        useCase.setTimerEnabled(true);
        // A 10-minute timer, resets at least 400 ms of wall time apart, and at most 2 resets.
        useCase.setTimerConfig(timer(true, 600000L, 400L, 2));
        client.report(new VpnState.Connected("10.0.0.1"));
        advance(5000L);
        // The 5 s of looper time do not count toward the 400 ms interval, which runs on the wall
        // clock.
        assertFalse("interval since start not passed", useCase.resetSessionTimer());
        Thread.sleep(450L);
        // 450 ms > 400 ms, so the reset is accepted and restores the full 600000 ms.
        assertTrue(useCase.resetSessionTimer());
        assertEquals(600000L, useCase.getSessionTimerLeftTimeMillis());
        assertFalse("interval since last reset not passed", useCase.resetSessionTimer());
        Thread.sleep(450L);
        assertTrue(useCase.resetSessionTimer());
        Thread.sleep(450L);
        // Two resets are used, so the third is refused even after the interval.
        assertFalse("max count reached", useCase.resetSessionTimer());

        // Connecting while the IP changes keeps the timer running, but reset requires the
        // Connected state.
        client.report(new VpnState.Connecting("Changing ip"));
        assertTrue(useCase.getSessionTimerLeftTimeMillis() > 0);
        // Interval 0 and one allowed reset, so the refusal that follows can come only from the
        // connection state.
        useCase.setTimerConfig(timer(true, 600000L, 0L, 1));
        assertFalse("not connected", useCase.resetSessionTimer());

        client.report(new VpnState.Disconnected());
        client.report(new VpnState.Connected("10.0.0.1"));
        // A new Connected session starts the reset count over; with max count 1 one reset succeeds
        // and the next fails.
        assertTrue("count starts over with a new session", useCase.resetSessionTimer());
        assertFalse(useCase.resetSessionTimer());
        useCase.setTimerConfig(timer(true, 600000L, 0L, 0));
        for (int i = 0; i < 5; i++) {
            assertTrue("max count <= 0 is unlimited", useCase.resetSessionTimer());
        }
    }

    /**
     * With a 3000 ms duration, 2000 ms pass without an error. At 3000 ms exactly one
     * SessionEndedError reaches the client, carrying the configured 3000 ms.
     */
    @Test
    public void timerReachingZeroEndsTheSession() {
        useCase.setTimerEnabled(true);
        useCase.setTimerConfig(timer(true, 3000L, 0L, 0));
        client.report(new VpnState.Connected("10.0.0.1"));
        advance(2000L);
        assertTrue(client.errors.isEmpty());

        advance(1000L);
        assertEquals(1, client.errors.size());
        assertEquals(3000L, ((SessionEndedError) client.errors.get(0)).getDuration());
    }
}
