/*
 * Persists the app's selected location, rate choice, two flags, two last-shown timestamps and a
 * location-clear hash in a private SharedPreferences file, with one key per value. Location is
 * stored as JSON through Gson, rate as its enum name, and the rest as primitives or strings. Reads
 * fall back to defaults when a key is absent or can't be parsed. Every write goes through apply(),
 * which updates memory at once and writes to disk in the background.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.config.mapper.LocationMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class ApplicationRepository implements IApplicationRepository {

    private static final String KEY_LOCATION = "location";
    private static final String KEY_RATE = "rate";
    private static final String KEY_ADD_MORE_LOCATIONS = "add-more-locations";
    private static final String KEY_IPSEC_NOT_INITIALIZED = "ipsec-not-initialized";
    private static final String KEY_APPLICATION_LAST_SHOW_SECONDS = "applicationLastShowSeconds";
    private static final String KEY_WIFI_ALERT_LAST_SHOW_SECONDS = "wifiAlertLastShowSeconds";
    private static final String KEY_LOCATION_CLEAR_HASH = "locationClearHash";

    private final SharedPreferences preferences;

    private final Gson gson;

    public ApplicationRepository(@NonNull Context context) {
        // Location values are converted through the registered LocationMapper, so the shape of the
        // stored JSON depends on that mapper.
        gson = new GsonBuilder()
                .registerTypeAdapter(Location.class, new LocationMapper())
                .create();


        // The file name is the package name plus "_app", so "com.example" gives "com.example_app",
        // which keeps it apart from the default preferences file.
        preferences = context.getSharedPreferences(context.getPackageName() + "_app", Context.MODE_PRIVATE);
    }

    @Override
    @Nullable
    public Location getLocation() {
        // The contains check keeps Gson from being given a missing value. Malformed JSON or a
        // mapper failure is printed and becomes null, as an absent key does.
        if (preferences.contains(KEY_LOCATION)) {
            try {
                return gson.fromJson(preferences.getString(KEY_LOCATION, null), Location.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setLocation(@Nullable Location location) {
        // Passing null for a SharedPreferences string removes the key, so after clearing the
        // location the contains check in getLocation fails and it returns null.
        preferences.edit().putString(KEY_LOCATION, location != null ? gson.toJson(location) : null).apply();
    }

    @Override
    @NonNull
    public Rate getRate() {
        // An unknown stored name, such as one written before an enum constant was renamed, makes
        // valueOf throw IllegalArgumentException. That is caught, so the method still returns
        // NONE.
        if (preferences.contains(KEY_RATE)) {
            try {
                return Rate.valueOf(preferences.getString(KEY_RATE, null));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return Rate.NONE;
    }

    @Override
    public void setRate(@NonNull Rate rate) {
        preferences.edit().putString(KEY_RATE, rate.name()).apply();
    }

    @Override
    public boolean isAddMoreLocations() {
        // Defaults to true when never set, while the IPsec flag below defaults to false.
        return preferences.getBoolean(KEY_ADD_MORE_LOCATIONS, true);
    }

    @Override
    public void setAddMoreLocations(boolean addMoreLocations) {
        preferences.edit().putBoolean(KEY_ADD_MORE_LOCATIONS, addMoreLocations).apply();
    }

    @Override
    public boolean isIPsecNotInitialized() {
        return preferences.getBoolean(KEY_IPSEC_NOT_INITIALIZED, false);
    }

    @Override
    public void setIPsecNotInitialized(boolean ipsecNotInitialized) {
        preferences.edit().putBoolean(KEY_IPSEC_NOT_INITIALIZED, ipsecNotInitialized).apply();
    }

    @Override
    public long getApplicationLastShowSeconds() {
        // Returns 0 when nothing has been stored yet.
        return preferences.getLong(KEY_APPLICATION_LAST_SHOW_SECONDS, 0);
    }

    @Override
    public void setApplicationLastShowSeconds(long applicationLastShowSeconds) {
        preferences.edit().putLong(KEY_APPLICATION_LAST_SHOW_SECONDS, applicationLastShowSeconds).apply();
    }

    @Override
    public long getWifiAlertLastShowSeconds() {
        return preferences.getLong(KEY_WIFI_ALERT_LAST_SHOW_SECONDS, 0);
    }

    @Override
    public void setWifiAlertLastShowSeconds(long wifiAlertLastShowSeconds) {
        preferences.edit().putLong(KEY_WIFI_ALERT_LAST_SHOW_SECONDS, wifiAlertLastShowSeconds).apply();
    }

    @Override
    public String getLocationClearHash() {
        // Returns null until a hash has been stored.
        return preferences.getString(KEY_LOCATION_CLEAR_HASH, null);
    }

    @Override
    public void setLocationClearHash(String locationClearHash) {
        preferences.edit().putString(KEY_LOCATION_CLEAR_HASH, locationClearHash).apply();
    }
}
