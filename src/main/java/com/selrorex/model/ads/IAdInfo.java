package com.selrorex.model.ads;

import android.support.annotation.NonNull;

/**
 * What an ad is, as reported to observers and analytics: its placement and its network.
 */
public interface IAdInfo {

    @NonNull
    Ad.Type getType();

    @NonNull
    AdNetwork.Type getNetworkType();
}
