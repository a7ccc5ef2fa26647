/*
 * Loads each stored setting once from the repository into an in-memory Property and subscribes an
 * observer that writes every change back. The properties act as the live copy, and the repository
 * is the persistence behind them. Defaults are fixed here: false for the boolean settings, no
 * default location, OPEN_VPN for the client type and UDP for the protocol. The observers pass the
 * whole wrapper through, so publishing a Settings with byUser false clears the stored value rather
 * than saving it.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.arch.IProperty;
import com.selrorex.arch.Property;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;

public final class SettingsUseCase implements ISettingsUseCase {
    /**
     * Supplied by the caller and only returned by getVersion.
     */
    private final String version;
    /**
     * Read inside each observer through SettingsUseCase.this, so writes go to the same repository
     * that supplied the initial values.
     */
    private final ISettingsRepository repository;
    private final IProperty<Settings<Location>> defaultLocationProperty;
    private final IProperty<Settings<Boolean>> oneClickConnectProperty;
    private final IProperty<Settings<Boolean>> connectOnBootProperty;
    private final IProperty<Settings<Boolean>> wifiAlertProperty;
    private final IProperty<Settings<VpnClientType>> vpnClientTypeProperty;
    private final IProperty<Settings<Protocol>> protocolProperty;
    private final IProperty<Settings<Boolean>> splitTunnelingProperty;

    /**
     * Each property is seeded from the repository before its observer is attached; the observer
     * only forwards values and never reads storage again.
     */
    public SettingsUseCase(@NonNull String version, @NonNull ISettingsRepository repository) {
        this.version = version;
        this.repository = repository;
        this.oneClickConnectProperty = new Property<>(repository.getOneClickConnect(false));
        oneClickConnectProperty.subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> oneClickConnect) {
                SettingsUseCase.this.repository.setOneClickConnect(oneClickConnect);
            }
        });

        this.connectOnBootProperty = new Property<>(repository.getConnectOnBoot(false));
        connectOnBootProperty.subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> connectOnBoot) {
                SettingsUseCase.this.repository.setConnectOnBoot(connectOnBoot);
            }
        });

        this.wifiAlertProperty = new Property<>(repository.getWifiAlert(false));
        wifiAlertProperty.subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> wifiAlert) {
                SettingsUseCase.this.repository.setWifiAlert(wifiAlert);
            }
        });

        // With a null default and nothing stored, the property holds Settings(null, false) until a
        // location is chosen.
        defaultLocationProperty = new Property<>(repository.getDefaultLocation(null));
        defaultLocationProperty.subscribe(new IProperty.Observer<Settings<Location>>() {
            @Override
            public void onPropertyChanged(Settings<Location> defaultLocation) {
                SettingsUseCase.this.repository.setDefaultLocation(defaultLocation);
            }
        });
        // When no client type is stored, the property starts as (OPEN_VPN, false). Once a
        // user-chosen value is published, it is saved by name, and later constructions start from
        // it with byUser true.
        vpnClientTypeProperty = new Property<>(repository.getVpnClientType(VpnClientType.OPEN_VPN));
        vpnClientTypeProperty.subscribe(new IProperty.Observer<Settings<VpnClientType>>() {
            @Override
            public void onPropertyChanged(Settings<VpnClientType> vpnClientType) {
                SettingsUseCase.this.repository.setVpnClientType(vpnClientType);
            }
        });
        // The protocol falls back to UDP in the same way, flagged as not chosen by the user.
        protocolProperty = new Property<>(repository.getProtocol(Protocol.UDP));
        protocolProperty.subscribe(new IProperty.Observer<Settings<Protocol>>() {
            @Override
            public void onPropertyChanged(Settings<Protocol> protocol) {
                SettingsUseCase.this.repository.setProtocol(protocol);
            }
        });

        splitTunnelingProperty = new Property<>(repository.getSplitTunneling(false));
        splitTunnelingProperty.subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> splitTunneling) {
                SettingsUseCase.this.repository.setSplitTunneling(splitTunneling);
            }
        });
    }

    @NonNull
    @Override
    public IProperty<Settings<Boolean>> getOneClickConnectProperty() {
        return oneClickConnectProperty;
    }

    @NonNull
    @Override
    public IProperty<Settings<Boolean>> getConnectOnBootProperty() {
        return connectOnBootProperty;
    }

    @NonNull
    @Override
    public IProperty<Settings<Boolean>> getWifiAlertProperty() {
        return wifiAlertProperty;
    }

    @NonNull
    @Override
    public IProperty<Settings<Location>> getDefaultLocationProperty() {
        return defaultLocationProperty;
    }

    @NonNull
    @Override
    public IProperty<Settings<VpnClientType>> getVpnClientTypeProperty() {
        return vpnClientTypeProperty;
    }

    @NonNull
    @Override
    public IProperty<Settings<Protocol>> getProtocolProperty() {
        return protocolProperty;
    }

    @NonNull
    @Override
    public IProperty<Settings<Boolean>> getSplitTunnelingProperty() {
        return splitTunnelingProperty;
    }

    @NonNull
    @Override
    public String getVersion() {
        return version;
    }
}
