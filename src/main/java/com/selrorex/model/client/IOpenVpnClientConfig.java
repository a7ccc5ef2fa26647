package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;

/**
 * OpenVPN settings from the config: the protocols the user may choose, the default one, and the
 * prefix put before the username.
 */
public interface IOpenVpnClientConfig {

    @NonNull
    Protocol[] getProtocols();

    @NonNull
    Protocol getProtocol();

    @Nullable
    String getUserPrefix();
}
