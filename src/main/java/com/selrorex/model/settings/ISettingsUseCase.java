/*
 * Exposes the seven settings as observable IProperty objects that hold Settings wrappers, plus the
 * application version string.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.arch.IProperty;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;

public interface ISettingsUseCase {
    @NonNull
    IProperty<Settings<Location>> getDefaultLocationProperty();

    @NonNull
    IProperty<Settings<Boolean>> getOneClickConnectProperty();

    @NonNull
    IProperty<Settings<Boolean>> getConnectOnBootProperty();

    @NonNull
    IProperty<Settings<Boolean>> getWifiAlertProperty();

    @NonNull
    IProperty<Settings<VpnClientType>> getVpnClientTypeProperty();

    @NonNull
    IProperty<Settings<Protocol>> getProtocolProperty();

    @NonNull
    IProperty<Settings<Boolean>> getSplitTunnelingProperty();

    /**
     * SettingsUseCase returns the string given to its constructor; it is not read from stored
     * preferences.
     */
    @NonNull
    String getVersion();
}
