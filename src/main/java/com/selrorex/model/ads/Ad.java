package com.selrorex.model.ads;

/**
 * Base of the configured ad placements. An ad shows one of its providers, drawn by weight each time
 * the config is applied; a null or empty provider list means the placement shows nothing.
 */
public abstract class Ad {

    /**
     * Kind of placement. Together with AdNetwork.Type it names the analytics events of an ad.
     */
    public enum Type {
        BANNER,
        INTERSTITIAL
    }

    private AdProvider[] providers;

    public AdProvider[] getProviders() {
        return providers;
    }

    public void setProviders(AdProvider[] providers) {
        this.providers = providers;
    }
}
