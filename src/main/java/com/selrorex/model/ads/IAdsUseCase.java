/*
 * Contract for ad handling. Callers feed in banner, disconnect-banner and interstitial
 * configurations and read back the resulting banner views. They request interstitials through a
 * callback that receives a ready view, and register observers for opened, clicked and closed
 * events.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IAdsUseCase {

    void setBannerAd(@Nullable BannerAd bannerAd);

    @Nullable
    IBannerAdView getBannerAdView();

    void setDisconnectBannerAd(@Nullable BannerAd bannerAd);

    @Nullable
    IBannerAdView getDisconnectBannerAdView();

    void setInterstitialAd(@Nullable InterstitialAd interstitialAd);

    void showInterstitialAdView(boolean forceShow, boolean onlyLoaded, @Nullable AdProvider[] providers, @NonNull Callback<IInterstitialAdView> callback);

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    /**
     * Receives an ad view that is ready to show.
     */
    interface Callback<T extends IAdView> {

        void onAdReady(@NonNull T adView);

    }

    interface Observer {

        void onAdOpened(@NonNull IAdInfo ad);

        void onAdClicked(@NonNull IAdInfo ad);

        void onAdClosed(@NonNull IAdInfo ad);

    }

}
