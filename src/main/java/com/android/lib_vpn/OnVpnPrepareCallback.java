package com.android.lib_vpn;

/**
 * Result of asking Android for the right to run a VPN.
 */
public interface OnVpnPrepareCallback {

    void onVpnPrepared();

    void onVpnInterrupted();
}
