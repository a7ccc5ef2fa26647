/*
 * Relays the VPN client's state to every subscribed VpnStateView. When it becomes active it caches
 * the client's current state and subscribes to the client use case. Each newly subscribed view is
 * sent the cached state right away. Each state change from the client replaces the cache and is
 * sent to all views. When it becomes inactive it unsubscribes from the client.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.Observable;
import com.selrorex.model.client.IVpnClientUseCase;

public final class VpnStatePresenter extends Observable<VpnStateView> implements IVpnClientUseCase.Observer {
    private final IVpnClientUseCase clientUseCase;
    /**
     * Last state read in onActive or pushed by the client. While it is still null, onVpnState
     * makes no call on the view.
     */
    private VpnState state;

    public VpnStatePresenter(@NonNull IVpnClientUseCase clientUseCase) {
        this.clientUseCase = clientUseCase;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // The state is cached before subscribing, so any change the client pushes afterwards
        // overwrites it rather than being overwritten.
        state = clientUseCase.getState();
        clientUseCase.subscribe(this);
    }

    @Override
    protected void onSubscribe(VpnStateView observer) {
        super.onSubscribe(observer);
        onVpnState(observer);
    }

    @Override
    protected void onInactive() {
        super.onInactive();

        clientUseCase.unsubscribe(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        this.state = state;

        for (VpnStateView view : this) {
            onVpnState(view);
        }
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long millis, long warningMillis) {

    }

    /**
     * Calls the one view method that matches the cached state's subtype. A null state, or a
     * subtype not listed here, produces no call.
     */
    private void onVpnState(VpnStateView view) {
        if (state instanceof VpnState.Connected) {
            view.onVpnConnected((VpnState.Connected) state);
        } else if (state instanceof VpnState.Disconnected) {
            view.onVpnDisconnected((VpnState.Disconnected) state);
        } else if (state instanceof VpnState.Connecting) {
            view.onVpnConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error) {
            view.onVpnError((VpnState.Error) state);
        }
    }

}
