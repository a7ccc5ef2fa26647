/*
 * Shared presenter for the settings detail screens. create() builds a view state for each setting,
 * seeded from the current settings properties and, for client type and protocol, from the config's
 * option lists. It then subscribes to the config and to each property, so every change, whether it
 * comes from this presenter's setters or from elsewhere, is written into its view state and
 * applied. Setters never touch the view directly; they write to the property and let that observer
 * path update the screen. destroy() removes every subscription made in create().
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.android.support.mvp.SinglePresenter;
import com.selrorex.arch.IProperty;
import com.selrorex.arch.Subscription;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.Settings;
import com.selrorex.view.ISettingsTypeView;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsTypePresenter<V extends ISettingsTypeView> extends SinglePresenter<V> implements ISettingsTypePresenter<V>, IConfigUseCase.Observer {

    protected final VpnStatePresenter vpnStatePresenter;
    protected final IConfigUseCase configUseCase;
    protected final ISettingsUseCase settingsUseCase;

    /**
     * Collects each subscription made in create() so destroy() can remove all of them; the config
     * subscription and seven property subscriptions go in here.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * One view state per setting; each holds the latest value so a view attached later can be
     * brought up to date.
     */
    private ISettingsTypePresenter.OneClickConnectViewState<V> oneClickConnectViewState;
    private ISettingsTypePresenter.ConnectOnBootViewState<V> connectOnBootViewState;
    private ISettingsTypePresenter.WifiAlertViewState<V> wifiAlertViewState;
    private ISettingsTypePresenter.DefaultLocationViewState<V> defaultLocationViewState;
    private ISettingsTypePresenter.VpnClientTypeViewState<V> vpnClientTypeViewState;
    private ISettingsTypePresenter.ProtocolViewState<V> protocolViewState;
    private ISettingsTypePresenter.SplitTunnelingViewState<V> splitTunnelingViewState;

    public SettingsTypePresenter(@NonNull VpnStatePresenter vpnStatePresenter,
                                 @NonNull IConfigUseCase configUseCase,
                                 @NonNull ISettingsUseCase settingsUseCase) {
        this.vpnStatePresenter = vpnStatePresenter;
        this.configUseCase = configUseCase;
        this.settingsUseCase = settingsUseCase;
    }

    @Override
    public void create() {
        super.create();
        // Each state is built before the subscriptions below, because the observers write into
        // these fields as soon as a property changes.
        oneClickConnectViewState = new ISettingsTypePresenter.OneClickConnectViewState<>(
                this,
                settingsUseCase.getOneClickConnectProperty().get().getValue()
        );

        connectOnBootViewState = new ISettingsTypePresenter.ConnectOnBootViewState<>(
                this,
                settingsUseCase.getConnectOnBootProperty().get().getValue()
        );

        wifiAlertViewState = new ISettingsTypePresenter.WifiAlertViewState<>(
                this,
                settingsUseCase.getWifiAlertProperty().get().getValue()
        );

        defaultLocationViewState = new ISettingsTypePresenter.DefaultLocationViewState<>(
                this,
                settingsUseCase.getDefaultLocationProperty().get().getValue()
        );

        // Holds both the options from the config and the selected value; the options are refreshed
        // in onConfigLoaded.
        vpnClientTypeViewState = new ISettingsTypePresenter.VpnClientTypeViewState<>(
                this,
                configUseCase.getConfig().getVpnClientsConfig().getVpnClientTypes(),
                settingsUseCase.getVpnClientTypeProperty().get().getValue()
        );

        // Protocol options come from the OpenVPN client config, and the selected protocol comes
        // from settings.
        protocolViewState = new ISettingsTypePresenter.ProtocolViewState<>(
                this,
                configUseCase.getConfig().getVpnClientsConfig().getOpenVpnClientConfig().getProtocols(),
                settingsUseCase.getProtocolProperty().get().getValue()
        );

        splitTunnelingViewState = new ISettingsTypePresenter.SplitTunnelingViewState<>(
                this,
                settingsUseCase.getSplitTunnelingProperty().get().getValue()
        );

        // Config updates arrive in onConfigLoaded, which rebuilds the client type and protocol
        // options.
        subscriptions.add(
                configUseCase.subscribe(this)
        );

        // Each observer copies the new value into its view state and applies it, so this is the
        // single path by which setting changes reach the view.
        subscriptions.add(
                settingsUseCase.getOneClickConnectProperty().subscribe(new IProperty.Observer<Settings<Boolean>>() {
                    @Override
                    public void onPropertyChanged(Settings<Boolean> value) {
                        oneClickConnectViewState.setOneClickConnect(value.getValue()).apply();
                    }
                })
        );

        subscriptions.add(
                settingsUseCase.getConnectOnBootProperty().subscribe(new IProperty.Observer<Settings<Boolean>>() {
                    @Override
                    public void onPropertyChanged(Settings<Boolean> value) {
                        connectOnBootViewState.setConnectOnBoot(value.getValue()).apply();
                    }
                })
        );

        subscriptions.add(settingsUseCase.getWifiAlertProperty().subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> value) {
                wifiAlertViewState.setWifiAlert(value.getValue()).apply();
            }
        }));

        subscriptions.add(settingsUseCase.getDefaultLocationProperty().subscribe(new IProperty.Observer<Settings<Location>>() {
            @Override
            public void onPropertyChanged(Settings<Location> value) {
                defaultLocationViewState.setDefaultLocation(value.getValue()).apply();
            }
        }));

        subscriptions.add(settingsUseCase.getVpnClientTypeProperty().subscribe(new IProperty.Observer<Settings<VpnClientType>>() {
            @Override
            public void onPropertyChanged(Settings<VpnClientType> value) {
                vpnClientTypeViewState.setVpnClientType(value.getValue()).apply();
            }
        }));

        subscriptions.add(settingsUseCase.getProtocolProperty().subscribe(new IProperty.Observer<Settings<Protocol>>() {
            @Override
            public void onPropertyChanged(Settings<Protocol> value) {
                protocolViewState.setProtocol(value.getValue()).apply();
            }
        }));

        subscriptions.add(settingsUseCase.getSplitTunnelingProperty().subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> value) {
                splitTunnelingViewState.setSplitTunneling(value.getValue()).apply();
            }
        }));
    }

    /**
     * Pushes every stored setting to the new view, so it shows the current values even if they
     * changed while no view was attached.
     */
    @Override
    protected void onViewAttached(@NonNull V view) {
        super.onViewAttached(view);
        vpnStatePresenter.subscribe(view);
        oneClickConnectViewState.apply(view);
        connectOnBootViewState.apply(view);
        wifiAlertViewState.apply(view);
        defaultLocationViewState.apply(view);
        vpnClientTypeViewState.apply(view);
        protocolViewState.apply(view);
        splitTunnelingViewState.apply(view);
        // The version is read straight from the settings use case on each attach, not kept in a
        // view state.
        view.onVersion(settingsUseCase.getVersion());
    }

    @Override
    protected void onViewDetached(@NonNull V view) {
        super.onViewDetached(view);
        vpnStatePresenter.unsubscribe(view);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Unsubscribes in the order of subscribing and then empties the list, so a later create()
        // starts with no stale subscriptions.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    @Override
    public final void setOneClickConnect(boolean oneClickConnect) {
        // Writes only to the property; the observer from create() then updates
        // oneClickConnectViewState and the view. The same holds for each setter below.
        settingsUseCase.getOneClickConnectProperty().set(new Settings<>(oneClickConnect, true));
    }

    @Override
    public final void setConnectOnBoot(boolean connectOnBoot) {
        settingsUseCase.getConnectOnBootProperty().set(new Settings<>(connectOnBoot, true));
    }

    @Override
    public final void setWifiAlert(boolean wifiAlert) {
        settingsUseCase.getWifiAlertProperty().set(new Settings<>(wifiAlert, true));
    }

    @Override
    public final void setVpnClientType(@NonNull VpnClientType vpnClientType) {
        settingsUseCase.getVpnClientTypeProperty().set(new Settings<>(vpnClientType, true));
    }

    @Override
    public final void setProtocol(@NonNull Protocol protocol) {
        settingsUseCase.getProtocolProperty().set(new Settings<>(protocol, true));
    }

    @Override
    public final void setSplitTunneling(boolean splitTunneling) {
        settingsUseCase.getSplitTunnelingProperty().set(new Settings<>(splitTunneling, true));
    }

    /**
     * A new config can change which client types and protocols are offered; the selected values
     * are left as they are.
     */
    @Override
    public void onConfigLoaded(@NonNull Config config) {
        vpnClientTypeViewState.setVpnClientTypes(config.getVpnClientsConfig().getVpnClientTypes()).apply();
        protocolViewState.setProtocols(config.getVpnClientsConfig().getOpenVpnClientConfig().getProtocols()).apply();
    }
}
