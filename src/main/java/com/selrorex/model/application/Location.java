package com.selrorex.model.application;

import android.support.annotation.Nullable;

/**
 * One VPN location: a country code for display and the server address the client connects to.
 * Two locations are equal when both the code and the address are equal, so a location read back
 * from storage matches the same entry of a freshly loaded list.
 */
public final class Location {

    private String code;

    private String address;

    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    public void setAddress(@Nullable String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Location location = (Location) o;
        return (code != null ? code.equals(location.code) : location.code == null)
                && (address != null ? address.equals(location.address) : location.address == null);
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }
}
