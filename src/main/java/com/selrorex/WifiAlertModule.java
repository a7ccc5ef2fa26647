/*
 * Keeps a connectivity broadcast receiver registered exactly while the Wi-Fi alert setting is
 * true, and keeps that setting in line with remote config unless the user set it. The constructor
 * applies the current config, then the current setting, then subscribes to config loads and
 * setting changes. Config updates only write the setting. The setting observer alone registers or
 * unregisters the receiver. The receiver ignores its first broadcast and after that notifies the
 * ApplicationDelegate whenever Wi-Fi is the connected active network.
 */
package com.selrorex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.selrorex.arch.IProperty;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.Settings;

final class WifiAlertModule {

    private final Application application;
    private final IConfigUseCase configUseCase;
    private final ISettingsUseCase settingsUseCase;

    private BroadcastReceiver receiver;

    WifiAlertModule(Application application, IConfigUseCase configUseCase, ISettingsUseCase settingsUseCase) {
        this.application = application;
        this.configUseCase = configUseCase;
        this.settingsUseCase = settingsUseCase;

        // This runs before the observers are subscribed, so a setting change made here triggers
        // nothing. The next line therefore reads the setting explicitly and applies it.
        onUpdateWifiAlert(configUseCase.getConfig().getWifiAlertConfig());
        setWifiAlert(settingsUseCase.getWifiAlertProperty().get().getValue());

        configUseCase.subscribe(new IConfigUseCase.Observer() {
            @Override
            public void onConfigLoaded(@NonNull Config config) {
                onUpdateWifiAlert(config.getWifiAlertConfig());
            }
        });

        settingsUseCase.getWifiAlertProperty().subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> value) {
                setWifiAlert(value.getValue());
            }
        });
    }

    private void onUpdateWifiAlert(@NonNull WifiAlertConfig config) {
        Settings<Boolean> settings = settingsUseCase.getWifiAlertProperty().get();
        // A user's choice always wins. Otherwise the config value is written, with byUser false so
        // later configs can still change it. Example: a setting of (true, not by user) and a
        // config with enable false gives (false, false), and the observer unregisters the
        // receiver.
        if (!settings.isByUser() && settings.getValue() != config.isEnable()) {
            settingsUseCase.getWifiAlertProperty().set(new Settings<>(config.isEnable(), false));
        }
    }

    /**
     * Idempotent: a null receiver means nothing is registered, so repeated true or false values
     * have no extra effect.
     */
    private void setWifiAlert(boolean value) {
        if (value) {
            if (null == receiver) {
                receiver = new WifiReceiver();
                application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } else {
            if (null != receiver) {
                application.unregisterReceiver(receiver);
                // Cleared so that the next true creates a fresh receiver, which will again skip
                // its own first broadcast.
                receiver = null;
            }
        }
    }

    final static class WifiReceiver extends BroadcastReceiver {

        /**
         * The flag belongs to each receiver instance, so every registration skips one broadcast.
         */
        private boolean initialized = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // the first broadcast arrives right after registration and is skipped
            if (!initialized) {
                initialized = true;
            } else if (context.getApplicationContext() instanceof ApplicationDelegate && isWifiConnected(context)) {
                ((ApplicationDelegate) context.getApplicationContext()).onWifiConnected();
            }
        }

        private boolean isWifiConnected(@NonNull Context context) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            // False when there is no active network. A connected mobile network does not count.
            return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
