/*
 * Stand-in for the strongSwan IPsec engine (a device part that cannot run here): see
 * stubs/README.md. It builds no tunnel; it needs the server certificate, then reports connecting
 * and connected to the IP it was given, and disconnected, as the engine does.
 */
package org.strongswan.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.CertificateError;
import com.android.lib_vpn.error.NotInitializedError;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class StrongswanVpnClient extends VpnClient {

    private static final String TAG = "StrongswanVpnClient";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private X509Certificate certificate;
    private String remoteId;
    private boolean splitTunneling;
    private String username;
    private String password;
    private String ipAddress;

    public StrongswanVpnClient(@NonNull Context context) {
        super(context);
    }

    /**
     * The IKE identity of the servers; the engine cannot start without it.
     */
    public void setRemoteId(@Nullable String remoteId) {
        this.remoteId = remoteId;
    }

    /**
     * The servers' certificate, X.509 in PEM or DER.
     */
    @Override
    public void setProfile(@NonNull InputStream profile) throws IOException {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(profile);
        } catch (CertificateException e) {
            certificate = null;
            throw new IOException(e);
        }
    }

    @Override
    public void setSplitTunneling(boolean enabled) {
        this.splitTunneling = enabled;
    }

    @Override
    public void setProtocol(@NonNull Protocol protocol) {
        // IKE runs over UDP whatever is chosen.
    }

    @Override
    public void setPort(@Nullable String port) {
        // IKE uses its standard ports.
    }

    @Override
    public void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Override
    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    @Nullable
    @Override
    protected String getUsername() {
        return username;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return password;
    }

    @Override
    protected void setIpAddress(@NonNull String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    protected void onConnect() {
        if (TextUtils.isEmpty(remoteId)) {
            onStateChanged(new NotInitializedError());
        } else if (certificate == null) {
            onStateChanged(new CertificateError());
        } else {
            final String address = ipAddress;
            Log.i(TAG, "connect " + address + " as " + username + (splitTunneling ? ", split tunneling" : ""));
            onStateChanged(new VpnState.Connecting("Connecting"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (address.equals(ipAddress) && VpnState.isConnecting(getState())) {
                        onStateChanged(new VpnState.Connected(address));
                    }
                }
            });
        }
    }

    @Override
    protected void onDisconnect() {
        Log.i(TAG, "disconnect");
        // A connect still under way stops here and reports nothing more.
        ipAddress = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStateChanged(new VpnState.Disconnected());
            }
        });
    }
}
