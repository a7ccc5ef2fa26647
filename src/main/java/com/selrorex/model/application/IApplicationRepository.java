/*
 * Storage contract for application state: a nullable location, a non-null rate, two flags, two
 * long timestamps and a location-clear hash, each as a getter and setter pair.
 * ApplicationRepository backs it with SharedPreferences.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IApplicationRepository {

    @Nullable
    Location getLocation();

    void setLocation(@Nullable Location location);

    @NonNull
    Rate getRate();

    void setRate(@NonNull Rate rate);

    boolean isAddMoreLocations();

    void setAddMoreLocations(boolean addMoreLocations);

    boolean isIPsecNotInitialized();

    void setIPsecNotInitialized(boolean ipsecNotInitialized);

    long getApplicationLastShowSeconds();

    void setApplicationLastShowSeconds(long applicationLastShowSeconds);

    long getWifiAlertLastShowSeconds();

    void setWifiAlertLastShowSeconds(long wifiAlertLastShowSeconds);

    String getLocationClearHash();

    void setLocationClearHash(String locationClearHash);
}
