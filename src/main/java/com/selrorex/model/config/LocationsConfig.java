package com.selrorex.model.config;

import android.support.annotation.Nullable;

import com.selrorex.model.application.Location;

/**
 * Default location offered by the config. A default chosen by the user is kept until the config
 * sends a different clear hash, which replaces it with this default. New instances hold nulls.
 */
public final class LocationsConfig {

    private Location defaultLocation;

    private String clearHash;

    @Nullable
    public Location getDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(@Nullable Location defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    @Nullable
    public String getClearHash() {
        return clearHash;
    }

    public void setClearHash(@Nullable String clearHash) {
        this.clearHash = clearHash;
    }
}
