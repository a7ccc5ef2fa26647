/*
 * Persists seven settings in a private SharedPreferences file, one key per setting. The presence
 * of a key marks a value as chosen by the user. Getters return the stored value with byUser true
 * when the key exists, and otherwise the caller's default with byUser false. Setters write the
 * value or remove the key according to byUser. Booleans are stored directly, Location as JSON
 * through Gson, and the two enums by constant name.
 */
package com.selrorex.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.mapper.LocationMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class SettingsRepository implements ISettingsRepository {
    /**
     * These are on-disk names; changing one orphans values already saved under the old name.
     */
    private static final String KEY_DEFAULT_LOCATION = "default-location";
    private static final String KEY_ONE_CLICK_CONNECT = "one-click-connect";
    private static final String KEY_CONNECT_ON_BOOT = "connect-on-boot";
    private static final String KEY_WIFI_ALERT = "wifi-alert";
    private static final String KEY_VPN_CLIENT_TYPE = "vpn-client-type";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_SPLIT_TUNNELING = "split-tunneling";

    private final SharedPreferences preferences;
    /**
     * LocationMapper is registered so that Location is written and read in the form it defines,
     * not by Gson's default field mapping.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Location.class, new LocationMapper()).create();

    public SettingsRepository(@NonNull Context context) {
        // The file name is the package name plus "_settings", which keeps it apart from the
        // default preferences file.
        preferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);

        // migrate the value stored under the legacy key name
        if (preferences.contains("vpn-client-getType")) {
            // Copies the old string into the current key and drops the old key in one edit, so the
            // migration happens only once and getVpnClientType then finds the value.
            preferences.edit()
                    .putString(KEY_VPN_CLIENT_TYPE, preferences.getString("vpn-client-getType", null))
                    .remove("vpn-client-getType")
                    .apply();
        }
    }

    @Override
    public Settings<Boolean> getOneClickConnect(Boolean defaultValue) {
        // The default passed to getBoolean is never used here because contains has already
        // confirmed the key; it only satisfies the signature.
        return preferences.contains(KEY_ONE_CLICK_CONNECT)
                ? new Settings<>(preferences.getBoolean(KEY_ONE_CLICK_CONNECT, defaultValue), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setOneClickConnect(Settings<Boolean> oneClickConnect) {
        SharedPreferences.Editor editor = preferences.edit();
        // Example: setOneClickConnect(new Settings<>(true, true)) stores true, so
        // getOneClickConnect(false) returns (true, true). A later call with byUser false removes
        // the key, and the same read then returns (false, false) whatever value that wrapper held.
        if (oneClickConnect.isByUser()) {
            editor.putBoolean(KEY_ONE_CLICK_CONNECT, oneClickConnect.getValue());
        } else {
            editor.remove(KEY_ONE_CLICK_CONNECT);
        }
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new state.
        editor.apply();
    }

    @Override
    public Settings<Boolean> getConnectOnBoot(Boolean defaultValue) {
        return preferences.contains(KEY_CONNECT_ON_BOOT)
                ? new Settings<>(preferences.getBoolean(KEY_CONNECT_ON_BOOT, defaultValue), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setConnectOnBoot(Settings<Boolean> connectOnBoot) {
        SharedPreferences.Editor editor = preferences.edit();
        if (connectOnBoot.isByUser()) {
            editor.putBoolean(KEY_CONNECT_ON_BOOT, connectOnBoot.getValue());
        } else {
            editor.remove(KEY_CONNECT_ON_BOOT);
        }
        editor.apply();
    }

    @Override
    public Settings<Boolean> getWifiAlert(Boolean defaultValue) {
        return preferences.contains(KEY_WIFI_ALERT)
                ? new Settings<>(preferences.getBoolean(KEY_WIFI_ALERT, defaultValue), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setWifiAlert(Settings<Boolean> wifiAlert) {
        SharedPreferences.Editor editor = preferences.edit();
        if (wifiAlert.isByUser()) {
            editor.putBoolean(KEY_WIFI_ALERT, wifiAlert.getValue());
        } else {
            editor.remove(KEY_WIFI_ALERT);
        }
        editor.apply();
    }

    @Override
    public Settings<Location> getDefaultLocation(Location defaultValue) {
        // The caller's default is ignored whenever the key exists; the JSON is rebuilt into a
        // Location by the registered LocationMapper.
        return preferences.contains(KEY_DEFAULT_LOCATION)
                ? new Settings<>(gson.fromJson(preferences.getString(KEY_DEFAULT_LOCATION, null), Location.class), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setDefaultLocation(Settings<Location> defaultLocation) {
        SharedPreferences.Editor editor = preferences.edit();
        if (defaultLocation.isByUser()) {
            editor.putString(KEY_DEFAULT_LOCATION, gson.toJson(defaultLocation.getValue()));
        } else {
            editor.remove(KEY_DEFAULT_LOCATION);
        }
        editor.apply();
    }

    @Override
    public Settings<VpnClientType> getVpnClientType(VpnClientType defaultValue) {
        // Enum.valueOf throws IllegalArgumentException if the stored name matches no current
        // constant, for example after a constant is renamed.
        return preferences.contains(KEY_VPN_CLIENT_TYPE)
                ? new Settings<>(VpnClientType.valueOf(preferences.getString(KEY_VPN_CLIENT_TYPE, null)), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setVpnClientType(Settings<VpnClientType> vpnClientType) {
        SharedPreferences.Editor editor = preferences.edit();
        if (vpnClientType.isByUser()) {
            // Only the constant name is stored, so the value must be non-null whenever byUser is
            // true.
            editor.putString(KEY_VPN_CLIENT_TYPE, vpnClientType.getValue().name());
        } else {
            editor.remove(KEY_VPN_CLIENT_TYPE);
        }
        editor.apply();
    }

    @Override
    public Settings<Protocol> getProtocol(Protocol defaultValue) {
        return preferences.contains(KEY_PROTOCOL)
                ? new Settings<>(Protocol.valueOf(preferences.getString(KEY_PROTOCOL, null)), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setProtocol(Settings<Protocol> protocol) {
        SharedPreferences.Editor editor = preferences.edit();
        if (protocol.isByUser()) {
            editor.putString(KEY_PROTOCOL, protocol.getValue().name());
        } else {
            editor.remove(KEY_PROTOCOL);
        }
        editor.apply();
    }

    @Override
    public Settings<Boolean> getSplitTunneling(Boolean defaultValue) {
        return preferences.contains(KEY_SPLIT_TUNNELING)
                ? new Settings<>(preferences.getBoolean(KEY_SPLIT_TUNNELING, defaultValue), true)
                : new Settings<>(defaultValue, false);
    }

    @Override
    public void setSplitTunneling(Settings<Boolean> splitTunneling) {
        SharedPreferences.Editor editor = preferences.edit();
        if (splitTunneling.isByUser()) {
            editor.putBoolean(KEY_SPLIT_TUNNELING, splitTunneling.getValue());
        } else {
            editor.remove(KEY_SPLIT_TUNNELING);
        }
        editor.apply();
    }
}
