package com.android.lib_vpn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A VPN engine: it takes its settings, connects through them and reports each state change to its
 * listener.
 */
public interface IVpnClient {

    void setListener(@Nullable Listener listener);

    void setDnsUrl(@Nullable String dnsUrl);

    void setAddresses(@Nullable String[] addresses);

    /**
     * The engine's profile: an OpenVPN configuration, or the IPsec server certificate.
     */
    void setProfile(@NonNull InputStream profile) throws IOException;

    void setSplitTunneling(boolean enabled);

    void setProtocol(@NonNull Protocol protocol);

    void setPort(@Nullable String port);

    void setUsername(@Nullable String username);

    void setPassword(@Nullable String password);

    @NonNull
    VpnState getState();

    void connect(boolean byUser);

    void disconnect(boolean byUser);

    void error(@NonNull VpnState.Error error);

    void changeIp();

    interface Listener {
        void onVpnStateChanged(@NonNull IVpnClient client, @NonNull VpnState state);
    }
}
