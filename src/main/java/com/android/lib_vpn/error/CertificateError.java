package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server certificate is missing or invalid.
 */
public final class CertificateError extends VpnState.Error {
}
