package com.selrorex.model.client;

import android.support.annotation.Nullable;

/**
 * IPsec settings from the config: the remote id of the profile, where its certificate is
 * downloaded from, the prefix put before the username, and the default split tunneling.
 */
public interface IIPsecClientConfig {

    @Nullable
    String getProfileId();

    @Nullable
    String getCertificateUrl();

    @Nullable
    String getUserPrefix();

    boolean isSplitTunneling();
}
