package com.selrorex.model.client;

import android.support.annotation.Nullable;

/**
 * VPN engine behind the client. Stored in settings and sent in configs by name(), so renaming a
 * constant breaks stored and remote values.
 */
public enum VpnClientType {
    OPEN_VPN,
    IPSEC;

    /**
     * Name shown to the user, e.g. in the settings list and the status notification. Null gives
     * null.
     */
    @Nullable
    public static String getLabel(@Nullable VpnClientType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case OPEN_VPN:
                return "OpenVPN";
            case IPSEC:
                return "IPsec";
            default:
                return type.name();
        }
    }
}
