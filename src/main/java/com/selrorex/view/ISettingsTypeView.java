/*
 * Settings callbacks on top of VPN state. There is one on/off callback per boolean setting and a
 * nullable default location. Protocol and client type each come as the full list of choices plus
 * the current one, and the version arrives as a string.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.presenter.VpnStateView;

public interface ISettingsTypeView extends VpnStateView {

    void onOneClickConnectChanged(boolean isOn);

    void onConnectOnBootChanged(boolean isOn);

    void onSplitTunnelingChanged(boolean isOn);

    void onWifiAlert(boolean isOn);

    void onDefaultLocation(@Nullable Location location);

    void onProtocolChanged(@NonNull Protocol[] values, @NonNull Protocol current);

    void onVersion(@NonNull String version);

    void onVpnClientTypeChanged(@NonNull VpnClientType[] values, @NonNull VpnClientType current);

}
