package com.android.lib_vpn;

import android.app.Notification;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Implemented by the application: builds the ongoing notification that shows the VPN status.
 */
public interface VpnClientDelegate {

    @NonNull
    Notification getVpnStatusNotification(@NonNull String message, @Nullable String ticker, long when);
}
