/*
 * Mutable holder for an ad setup: ad networks keyed by type, a banner, a second banner
 * (disconnectBannerAd) and an interstitial. The accessors store and return references as given,
 * with no validation, and any field may be null.
 */
package com.selrorex.model.ads;

import java.util.Map;

public final class AdsConfig {

    /**
     * Keyed by AdNetwork.Type, so each type maps to at most one network.
     */
    private Map<AdNetwork.Type, AdNetwork> networks;

    private BannerAd bannerAd;

    private BannerAd disconnectBannerAd;

    private InterstitialAd interstitialAd;

    public Map<AdNetwork.Type, AdNetwork> getNetworks() {
        return networks;
    }

    public void setNetworks(Map<AdNetwork.Type, AdNetwork> networks) {
        this.networks = networks;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public BannerAd getDisconnectBannerAd() {
        return disconnectBannerAd;
    }

    public void setDisconnectBannerAd(BannerAd disconnectBannerAd) {
        this.disconnectBannerAd = disconnectBannerAd;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
