package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server refused the credentials.
 */
public final class AuthenticationError extends VpnState.Error {
}
