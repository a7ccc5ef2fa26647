/*
 * Declares the setting changes shared by the three settings presenters, together with one
 * ViewState class per shown value. Each ViewState is built from its presenter and initial value
 * and is changed through setters that return the same instance. Its apply pushes the stored value
 * into the matching view callback. The two choice states carry both the list of options and the
 * current pick.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.view.ISettingsTypeView;

/**
 * Settings of the free, trial and premium settings screens. Every change is made by the user;
 * each setting has a view state that remembers what the view shows.
 */
public interface ISettingsTypePresenter<V extends ISettingsTypeView> extends Presenter<V> {

    void setOneClickConnect(boolean oneClickConnect);

    void setConnectOnBoot(boolean connectOnBoot);

    void setWifiAlert(boolean wifiAlert);

    void setVpnClientType(@NonNull VpnClientType vpnClientType);

    void setProtocol(@NonNull Protocol protocol);

    void setSplitTunneling(boolean splitTunneling);

    /**
     * Carries the one-click-connect flag. Because its setter returns this, a presenter can update
     * the flag and pass the state on in one expression, e.g. state.setOneClickConnect(true).
     */
    final class OneClickConnectViewState<V extends ISettingsTypeView> extends ViewState<V> {

        /**
         * Not final, because the setter replaces the value after construction.
         */
        private boolean oneClickConnect;

        public OneClickConnectViewState(@NonNull Presenter<V> presenter, boolean oneClickConnect) {
            super(presenter);
            this.oneClickConnect = oneClickConnect;
        }

        /**
         * This only stores the value; the view sees it only when apply runs.
         */
        @NonNull
        public OneClickConnectViewState<V> setOneClickConnect(boolean oneClickConnect) {
            this.oneClickConnect = oneClickConnect;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onOneClickConnectChanged(oneClickConnect);
        }
    }

    /**
     * Carries the connect-on-boot flag in the same way as OneClickConnectViewState.
     */
    final class ConnectOnBootViewState<V extends ISettingsTypeView> extends ViewState<V> {

        private boolean connectOnBoot;

        public ConnectOnBootViewState(@NonNull Presenter<V> presenter, boolean connectOnBoot) {
            super(presenter);
            this.connectOnBoot = connectOnBoot;
        }

        @NonNull
        public ConnectOnBootViewState<V> setConnectOnBoot(boolean connectOnBoot) {
            this.connectOnBoot = connectOnBoot;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onConnectOnBootChanged(connectOnBoot);
        }
    }

    /**
     * Carries the Wi-Fi alert flag; its apply calls onWifiAlert.
     */
    final class WifiAlertViewState<V extends ISettingsTypeView> extends ViewState<V> {

        private boolean wifiAlert;

        public WifiAlertViewState(@NonNull Presenter<V> presenter, boolean wifiAlert) {
            super(presenter);
            this.wifiAlert = wifiAlert;
        }

        @NonNull
        public WifiAlertViewState<V> setWifiAlert(boolean wifiAlert) {
            this.wifiAlert = wifiAlert;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onWifiAlert(wifiAlert);
        }
    }

    /**
     * Carries the split-tunneling flag in the same way as the other flag states.
     */
    final class SplitTunnelingViewState<V extends ISettingsTypeView> extends ViewState<V> {

        private boolean splitTunneling;

        public SplitTunnelingViewState(@NonNull Presenter<V> presenter, boolean splitTunneling) {
            super(presenter);
            this.splitTunneling = splitTunneling;
        }

        @NonNull
        public SplitTunnelingViewState<V> setSplitTunneling(boolean splitTunneling) {
            this.splitTunneling = splitTunneling;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onSplitTunnelingChanged(splitTunneling);
        }
    }

    /**
     * Unlike the flag states, this value may be null, and a null location is passed to the view as
     * it is.
     */
    final class DefaultLocationViewState<V extends ISettingsTypeView> extends ViewState<V> {

        private Location defaultLocation;

        public DefaultLocationViewState(@NonNull Presenter<V> presenter, @Nullable Location defaultLocation) {
            super(presenter);
            this.defaultLocation = defaultLocation;
        }

        @NonNull
        public DefaultLocationViewState<V> setDefaultLocation(@Nullable Location defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onDefaultLocation(defaultLocation);
        }
    }

    /**
     * The choices and the current one.
     */
    final class VpnClientTypeViewState<V extends ISettingsTypeView> extends ViewState<V> {

        /**
         * The array is kept by reference, not copied, so later changes to the caller's array
         * appear on the next apply.
         */
        private VpnClientType[] vpnClientTypes;
        private VpnClientType vpnClientType;

        /**
         * The options and the pick are stored together because the view gets them in a single
         * callback.
         */
        public VpnClientTypeViewState(@NonNull Presenter<V> presenter, @NonNull VpnClientType[] vpnClientTypes, @NonNull VpnClientType vpnClientType) {
            super(presenter);
            this.vpnClientTypes = vpnClientTypes;
            this.vpnClientType = vpnClientType;
        }

        @NonNull
        public VpnClientTypeViewState<V> setVpnClientTypes(@NonNull VpnClientType[] vpnClientTypes) {
            this.vpnClientTypes = vpnClientTypes;
            return this;
        }

        @NonNull
        public VpnClientTypeViewState<V> setVpnClientType(@NonNull VpnClientType vpnClientType) {
            this.vpnClientType = vpnClientType;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            // Sends the options and the pick together so the view can draw the list and mark the
            // selection in one pass.
            view.onVpnClientTypeChanged(vpnClientTypes, vpnClientType);
        }
    }

    /**
     * The choices and the current one.
     */
    final class ProtocolViewState<V extends ISettingsTypeView> extends ViewState<V> {

        /**
         * Like the client-type state, the protocol array is held by reference.
         */
        private Protocol[] protocols;
        private Protocol protocol;

        /**
         * Both the list of protocols and the chosen one are required when the state is built.
         */
        public ProtocolViewState(@NonNull Presenter<V> presenter, @NonNull Protocol[] protocols, @NonNull Protocol protocol) {
            super(presenter);
            this.protocols = protocols;
            this.protocol = protocol;
        }

        @NonNull
        public ProtocolViewState<V> setProtocols(@NonNull Protocol[] protocols) {
            this.protocols = protocols;
            return this;
        }

        @NonNull
        public ProtocolViewState<V> setProtocol(@NonNull Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            // Sends the options and the current protocol together.
            view.onProtocolChanged(protocols, protocol);
        }
    }
}
