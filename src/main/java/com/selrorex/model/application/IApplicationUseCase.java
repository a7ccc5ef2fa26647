/*
 * Contract for the in-memory application state. It adds observer registration and an unsaved
 * locations array on top of the values the repository stores.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IApplicationUseCase {

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    @Nullable
    Location[] getLocations();

    void setLocations(@Nullable Location[] locations);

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

    /**
     * In ApplicationUseCase only the setters for the locations array, the chosen location and the
     * rate call these methods. The flags, timestamps and hash have no callback, so observers must
     * poll them.
     */
    interface Observer {

        void onLocationsChanged(@Nullable Location[] locations);

        void onLocationChanged(@Nullable Location location);

        void onRateChanged(@NonNull Rate rate);
    }

    String getLocationClearHash();

    void setLocationClearHash(String locationClearHash);
}
