package com.selrorex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnClientDelegate;
import com.android.lib_vpn.VpnState;
import com.selrorex.BaseVpnApplication;
import com.selrorex.R;
import com.selrorex.model.client.IVpnClientUseCase;

/**
 * Started with the application. While the VPN is connecting or connected it runs in the
 * foreground with the ongoing status notification that the application builds; once the VPN is
 * disconnected or failed the notification goes away.
 */
public final class VpnService extends Service implements IVpnClientUseCase.Observer {

    private static final int STATUS_NOTIFICATION_ID = 120;

    private IVpnClientUseCase clientUseCase;

    @Override
    public void onCreate() {
        super.onCreate();
        clientUseCase = ((BaseVpnApplication<?>) getApplication()).getClientUseCase();
        // Shows the current state at once, then follows every change.
        onVpnClientStateChanged(clientUseCase.getState());
        clientUseCase.subscribe(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clientUseCase.unsubscribe(this);
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        VpnClientDelegate delegate = (VpnClientDelegate) getApplication();
        if (VpnState.isConnected(state)) {
            String address = ((VpnState.Connected) state).getAddress();
            String message = getString(R.string.vpn_status_connected, address);
            startForeground(STATUS_NOTIFICATION_ID, delegate.getVpnStatusNotification(message, message, System.currentTimeMillis()));
        } else if (state instanceof VpnState.Connecting) {
            String message = ((VpnState.Connecting) state).getStatus();
            startForeground(STATUS_NOTIFICATION_ID, delegate.getVpnStatusNotification(message, null, 0));
        } else {
            stopForeground(true);
        }
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long millis, long warningMillis) {
    }
}
