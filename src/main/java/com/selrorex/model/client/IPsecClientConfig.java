package com.selrorex.model.client;

import android.support.annotation.Nullable;

/**
 * New instances have no profile id, certificate URL or prefix, and split tunneling off.
 */
public final class IPsecClientConfig implements IIPsecClientConfig {

    private String profileId;

    private String certificateUrl;

    private String userPrefix;

    private boolean splitTunneling;

    @Nullable
    @Override
    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(@Nullable String profileId) {
        this.profileId = profileId;
    }

    @Nullable
    @Override
    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(@Nullable String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    @Nullable
    @Override
    public String getUserPrefix() {
        return userPrefix;
    }

    public void setUserPrefix(@Nullable String userPrefix) {
        this.userPrefix = userPrefix;
    }

    @Override
    public boolean isSplitTunneling() {
        return splitTunneling;
    }

    public void setSplitTunneling(boolean splitTunneling) {
        this.splitTunneling = splitTunneling;
    }
}
