/*
 * Declares read and write access for seven persisted settings, each carried as a Settings that
 * pairs the value with a flag for whether the user chose it. Getters take the fallback value to
 * report when nothing is stored.
 */
package com.selrorex.model.settings;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;

public interface ISettingsRepository {
    Settings<Location> getDefaultLocation(Location defaultValue);

    /**
     * In SettingsRepository, a wrapper with byUser false erases the stored value instead of saving
     * it.
     */
    void setDefaultLocation(Settings<Location> defaultLocation);

    Settings<Boolean> getOneClickConnect(Boolean defaultValue);

    void setOneClickConnect(Settings<Boolean> oneClickConnect);

    Settings<Boolean> getConnectOnBoot(Boolean defaultValue);

    void setConnectOnBoot(Settings<Boolean> connectOnBoot);

    Settings<Boolean> getWifiAlert(Boolean defaultValue);

    void setWifiAlert(Settings<Boolean> wifiAlert);

    Settings<VpnClientType> getVpnClientType(VpnClientType defaultValue);

    void setVpnClientType(Settings<VpnClientType> vpnClientType);

    Settings<Protocol> getProtocol(Protocol defaultValue);

    void setProtocol(Settings<Protocol> protocol);

    Settings<Boolean> getSplitTunneling(Boolean defaultValue);

    void setSplitTunneling(Settings<Boolean> splitTunneling);
}
