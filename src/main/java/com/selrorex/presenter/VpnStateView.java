/*
 * Callbacks through which a view receives VPN state, one per state subtype. VpnStatePresenter
 * calls at most one of them for each delivered state.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.IView;

public interface VpnStateView extends IView {
    void onVpnConnected(@NonNull VpnState.Connected state);

    void onVpnError(@NonNull VpnState.Error state);

    void onVpnConnecting(@NonNull VpnState.Connecting state);

    void onVpnDisconnected(@NonNull VpnState.Disconnected state);

}
