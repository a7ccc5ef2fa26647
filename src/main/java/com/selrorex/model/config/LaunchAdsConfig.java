/*
 * Plain mutable holder for launch-ad settings: an enable flag, a delay and a timeout in
 * milliseconds, and the ad providers to use.
 */
package com.selrorex.model.config;

import com.selrorex.model.ads.AdProvider;

public final class LaunchAdsConfig {

    private boolean enable;

    private long delayMillis;

    private long timeoutMillis;

    /**
     * No constructor sets this, so a new instance has null providers, while enable is false and
     * both times are zero.
     */
    private AdProvider[] providers;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public AdProvider[] getProviders() {
        return providers;
    }

    public void setProviders(AdProvider[] providers) {
        this.providers = providers;
    }
}
