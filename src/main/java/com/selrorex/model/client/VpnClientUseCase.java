/*
 * Wraps one replaceable IVpnClient, forwarding settings and commands to it, doing nothing when
 * none is set, and listening to it for state changes. Each state change first runs a protected
 * per-state hook and then notifies every observer; the hooks start the session timer on Connected
 * and stop it on Disconnected or Error. A timer exists only while connected with both the timer
 * flag and TimerConfig enabled. Its ticks are relayed to observers, and reaching zero reports
 * SessionEndedError to the client. Resets are limited by the config's interval and maximum count.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;
import com.selrorex.arch.Observable;

import java.io.InputStream;

public class VpnClientUseCase extends Observable<IVpnClientUseCase.Observer> implements IVpnClientUseCase,
        IVpnClient.Listener,
        SessionTimer.Listener {

    @Nullable
    private IVpnClient client;

    /**
     * Non-null only between startSessionTimer and stopSessionTimer; since startSessionTimer keeps
     * an existing timer, a new TimerConfig does not change a running timer's duration.
     */
    @Nullable
    private SessionTimer timer;

    /**
     * Read by start, reset and tick; resetSessionTimer treats null as no limits at all.
     */
    private TimerConfig timerConfig;
    private boolean timerEnabled;

    /**
     * Set when a timer starts and at each accepted reset; the interval is measured from it, so
     * even the first reset must wait a full interval after start.
     */
    private long sessionTimerResetLastMillis;
    /**
     * Counts accepted resets of the current timer and goes back to 0 only when a new timer is
     * created.
     */
    private int sessionTimerResetCount;


    @NonNull
    @Override
    public final VpnState getState() {
        // Without a client the state is a fresh VpnState.None, never null.
        return client != null ? client.getState() : new VpnState.None();
    }

    @Override
    public final void setVpnClient(@Nullable IVpnClient client) {
        if (this.client != null) {
            // A swap is refused while the current client is connected or connecting, so a live
            // session keeps its client; passing null is refused in that case too.
            if (this.client == client || VpnState.isConnected(this.client.getState()) || VpnState.isConnecting(this.client.getState())) {
                return;
            }
            // Detach the old client so its later state callbacks no longer reach this object.
            this.client.setListener(null);
        }

        if (client != null) {
            client.setListener(this);
        }

        this.client = client;
    }

    @Override
    public void setDnsUrl(@Nullable String dnsUrl) {
        // Like the other setters and commands below, this is a no-op until setVpnClient has
        // supplied a client.
        if (client != null) {
            client.setDnsUrl(dnsUrl);
        }
    }

    @Override
    public void setProfile(@NonNull InputStream profile) {
        if (client != null) {
            // Exceptions from the client are printed and dropped, so the caller gets no sign that
            // the profile was rejected.
            try {
                client.setProfile(profile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSplitTunneling(boolean enabled) {
        if (client != null) {
            client.setSplitTunneling(enabled);
        }
    }

    @Override
    public final void setProtocol(@NonNull Protocol protocol) {
        if (client != null) {
            client.setProtocol(protocol);
        }
    }

    @Override
    public final void setAddresses(@Nullable String[] addresses) {
        if (client != null) {
            client.setAddresses(addresses);
        }
    }

    @Override
    public final void setPort(@Nullable String port) {
        if (client != null) {
            client.setPort(port);
        }
    }

    @Override
    public final void setUsername(@Nullable String username) {
        if (client != null) {
            client.setUsername(username);
        }
    }

    @Override
    public final void setPassword(@Nullable String password) {
        if (client != null) {
            client.setPassword(password);
        }
    }

    @Override
    public final void connect(boolean byUser) {
        if (client != null) {
            client.connect(byUser);
        }
    }

    @Override
    public final void disconnect(boolean byUser) {
        if (client != null) {
            client.disconnect(byUser);
        }
    }

    @Override
    public final void error(@NonNull VpnState.Error error) {
        if (client != null) {
            client.error(error);
        }
    }

    @Override
    public final void changeIp() {
        if (client != null) {
            client.changeIp();
        }
    }

    @Override
    public void setTimerConfig(@NonNull TimerConfig config) {
        timerConfig = config;
        // Only a live connection is touched; otherwise the config is just stored and applied on
        // the next Connected state.
        if (VpnState.isConnected(getState())) {
            if (timerEnabled && timerConfig.isEnabled()) {
                startSessionTimer();
            } else {
                stopSessionTimer();
            }
        }
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
        // Turning the flag off while connected stops the timer at once; turning it on starts one
        // only if the stored TimerConfig is enabled.
        if (VpnState.isConnected(getState())) {
            if (enabled && timerConfig.isEnabled()) {
                startSessionTimer();
            } else {
                stopSessionTimer();
            }
        }
    }

    @Override
    public final long getSessionTimerLeftTimeMillis() {
        // 0 when no timer runs, e.g. before connecting or after a stop.
        return timer != null ? timer.getLeftTimeMillis() : 0;
    }

    @Override
    public final boolean resetSessionTimer() {
        boolean reset = false;
        if (null != timer && VpnState.isConnected(getState())) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: with a 60000 ms interval and the last reset at 100000, a call at 130000
            // fails since only 30000 ms have passed.
            boolean intervalCheck = timerConfig == null || currentTimeMillis - sessionTimerResetLastMillis >= timerConfig.getResetIntervalMillis();
            // A max count of 0 or less means unlimited; with 3, resets one to three pass and the
            // fourth is refused.
            boolean countCheck = timerConfig == null || timerConfig.getResetMaxCount() <= 0 || sessionTimerResetCount < timerConfig.getResetMaxCount();
            if (intervalCheck && countCheck) {
                // Restarting the existing timer instead of creating a new one keeps its listener
                // and does not clear the reset count.
                timer.cancel();
                timer.start();
                sessionTimerResetLastMillis = currentTimeMillis;
                sessionTimerResetCount++;
                reset = true;
            }
        }
        return reset;
    }

    @Override
    public final void onVpnStateChanged(@NonNull IVpnClient client, @NonNull VpnState state) {
        onStateChanged(state);
    }

    @Override
    public final void onSessionTimerTick(@NonNull SessionTimer timer, long millis) {
        // Each tick gives observers the full duration, the time left and the config's warning
        // threshold.
        for (Observer observer : this) {
            observer.onVpnClientTimerTick(timer.getDurationMillis(), millis, timerConfig.getWarningMillis());
        }
        // At zero the session ends by reporting SessionEndedError to the client through error().
        if (millis == 0) {
            error(new SessionEndedError(timer.getDurationMillis()));
        }
    }

    /**
     * Protected hooks let subclasses react per state; an override that skips super loses the timer
     * start or stop.
     */
    protected void onVpnClientConnected(@NonNull VpnState.Connected state) {
        if (timerEnabled && timerConfig.isEnabled()) {
            startSessionTimer();
        }
    }

    protected void onVpnClientDisconnected(@NonNull VpnState.Disconnected state) {
        stopSessionTimer();
    }

    protected void onVpnClientConnecting(VpnState.Connecting state) {

    }

    protected void onVpnClientError(@NonNull VpnState.Error state) {
        stopSessionTimer();
    }

    private void onStateChanged(@NonNull VpnState state) {
        // Hooks run before observers are notified, so observers already see the timer started or
        // stopped; states other than these four only reach observers.
        if (state instanceof VpnState.Connected) {
            onVpnClientConnected((VpnState.Connected) state);
        } else if (state instanceof VpnState.Disconnected) {
            onVpnClientDisconnected((VpnState.Disconnected) state);
        } else if (state instanceof VpnState.Connecting) {
            onVpnClientConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error) {
            onVpnClientError((VpnState.Error) state);
        }
        for (Observer observer : this) {
            observer.onVpnClientStateChanged(state);
        }
    }

    private void startSessionTimer() {
        // Needs no running timer, a config and a positive duration; a duration of 0 means no timer
        // is ever created.
        if (null == timer && null != timerConfig && timerConfig.getDurationMillis() > 0) {
            timer = new SessionTimer(timerConfig.getDurationMillis());
            timer.setListener(this);
            timer.start();
            sessionTimerResetLastMillis = System.currentTimeMillis();
            sessionTimerResetCount = 0;
        }
    }

    private void stopSessionTimer() {
        if (null != timer) {
            // Clearing the listener before cancel keeps any further tick from reaching observers
            // or ending the session.
            timer.setListener(null);
            timer.cancel();
            long durationMillis = timer.getDurationMillis();
            for (Observer observer : this) {
                // A final tick with time left equal to the duration and warning 0 reports a full,
                // idle timer; for 1800000 ms observers get (1800000, 1800000, 0).
                observer.onVpnClientTimerTick(durationMillis, durationMillis, 0);
            }
            timer = null;
        }
    }
}
