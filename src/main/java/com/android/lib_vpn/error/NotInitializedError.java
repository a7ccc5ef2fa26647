package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The engine is not initialized on this device.
 */
public final class NotInitializedError extends VpnState.Error {
}
