package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;

public final class OpenVpnClientConfig implements IOpenVpnClientConfig {

    private Protocol[] protocols;

    private Protocol protocol;

    private String userPrefix;

    public OpenVpnClientConfig() {
        // Defaults: both protocols offered, UDP selected, no username prefix.
        setProtocols(new Protocol[]{Protocol.UDP, Protocol.TCP});
        setProtocol(Protocol.UDP);
    }

    @NonNull
    @Override
    public Protocol[] getProtocols() {
        return protocols;
    }

    public void setProtocols(@NonNull Protocol[] protocols) {
        this.protocols = protocols;
    }

    @NonNull
    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(@NonNull Protocol protocol) {
        this.protocol = protocol;
    }

    @Nullable
    @Override
    public String getUserPrefix() {
        return userPrefix;
    }

    public void setUserPrefix(@Nullable String userPrefix) {
        this.userPrefix = userPrefix;
    }
}
