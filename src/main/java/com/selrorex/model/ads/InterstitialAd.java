package com.selrorex.model.ads;

/**
 * Interstitial placement. New instances do not preload and have zero timeout and zero minimum
 * interval, so every show request may start a new load.
 */
public final class InterstitialAd extends Ad {

    /**
     * Load the ad as soon as it is configured and again after each close.
     */
    private boolean preload;

    /**
     * How long a show request waits for a pending load before the view is dropped.
     */
    private long timeoutMillis;

    /**
     * Least time between a close and the next show, unless the show is forced.
     */
    private long minIntervalMillis;

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getMinIntervalMillis() {
        return minIntervalMillis;
    }

    public void setMinIntervalMillis(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }
}
