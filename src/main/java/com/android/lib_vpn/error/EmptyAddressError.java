package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * No location is selected.
 */
public final class EmptyAddressError extends VpnState.Error {
}
