/*
 * Stand-in for the OpenVPN engine (a device part that cannot run here): see stubs/README.md.
 * It builds no tunnel; it reports connecting and then connected to the IP it was given, and
 * disconnected, as the engine does.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenVpnClient extends VpnClient {

    private static final String TAG = "OpenVpnClient";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String profile;
    private Protocol protocol = Protocol.UDP;
    private String port;
    private String username;
    private String password;
    private String ipAddress;

    public OpenVpnClient(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setProfile(@NonNull InputStream profile) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = profile.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The profile is only kept as text and never parsed, whereas OpenVPN takes its server,
        // keys and options from it.
        this.profile = out.toString("UTF-8");
    }

    @Override
    public void setSplitTunneling(boolean enabled) {
        // OpenVPN routes everything through the tunnel.
    }

    @Override
    public void setProtocol(@NonNull Protocol protocol) {
        // Protocol and port are only written to the log at connect, whereas OpenVPN uses them to
        // reach the server.
        this.protocol = protocol;
    }

    @Override
    public void setPort(@Nullable String port) {
        this.port = port;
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

    /**
     * Without a profile the engine cannot start.
     */
    @Override
    protected void onConnect() {
        if (profile == null) {
            onStateChanged(new NotInitializedError());
            return;
        }
        final String address = ipAddress;
        Log.i(TAG, "connect " + address + " " + protocol + ":" + port + " as " + username);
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
