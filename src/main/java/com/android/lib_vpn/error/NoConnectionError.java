package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server did not answer.
 */
public final class NoConnectionError extends VpnState.Error {
}
