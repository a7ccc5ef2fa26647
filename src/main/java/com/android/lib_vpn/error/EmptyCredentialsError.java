package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The user has no VPN credentials yet.
 */
public final class EmptyCredentialsError extends VpnState.Error {
}
