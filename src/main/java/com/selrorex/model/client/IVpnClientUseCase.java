/*
 * Declares the VPN use case the app talks to. It offers setters that pass connection settings to a
 * replaceable client, commands to connect, disconnect, report an error or change IP, and a session
 * timer that can be configured, enabled, read and reset. Observers receive state changes and timer
 * ticks.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;
import com.selrorex.arch.IObservable;

import java.io.InputStream;

public interface IVpnClientUseCase extends IObservable<IVpnClientUseCase.Observer> {

    @NonNull
    VpnState getState();

    void setDnsUrl(@Nullable String dnsUrl);

    void setProfile(@NonNull InputStream profile);

    void setVpnClient(@Nullable IVpnClient client);

    void setSplitTunneling(boolean enabled);

    void setProtocol(@NonNull Protocol protocol);

    void setAddresses(@Nullable String[] addresses);

    void setPort(@Nullable String port);

    void setUsername(@Nullable String username);

    void setPassword(@Nullable String password);

    void connect(boolean byUser);

    void disconnect(boolean byUser);

    void error(@NonNull VpnState.Error error);

    void changeIp();

    void setTimerConfig(@NonNull TimerConfig config);

    void setTimerEnabled(boolean enabled);

    long getSessionTimerLeftTimeMillis();

    boolean resetSessionTimer();

    interface Observer {
        void onVpnClientStateChanged(@NonNull VpnState state);

        /**
         * In VpnClientUseCase, durationMillis is the timer length, millis the time left and
         * warningMillis comes from TimerConfig; a stop sends millis equal to durationMillis with
         * warningMillis 0.
         */
        void onVpnClientTimerTick(long durationMillis, long millis, long warningMillis);
    }
}
