package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Builds the network views for a drawn provider. Each method returns null when the provider's
 * network is not supported or its unit id is empty; AdsUseCase then shows nothing in that slot.
 */
public interface AdsFactory {

    @Nullable
    IBannerAdView createBanner(@NonNull AdProvider provider);

    /**
     * Banner for the disconnect dialog, which has room for a larger size.
     */
    @Nullable
    IBannerAdView createDisconnectBanner(@NonNull AdProvider provider);

    @Nullable
    IInterstitialAdView createInterstitial(@NonNull AdProvider provider);
}
