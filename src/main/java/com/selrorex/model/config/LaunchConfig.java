/*
 * Mutable holder for launch settings whose no-argument constructor supplies defaults.
 */
package com.selrorex.model.config;

public final class LaunchConfig {

    private long unusedIntervalSeconds;

    private LaunchAdsConfig launchAdsConfig;

    public LaunchConfig() {
        // 2 * 60 * 60 = 7,200 seconds, or two hours; the nested ads config starts as a fresh
        // LaunchAdsConfig rather than null.
        setUnusedIntervalSeconds(2 * 60 * 60L);
        setLaunchAdsConfig(new LaunchAdsConfig());
    }

    public long getUnusedIntervalSeconds() {
        return unusedIntervalSeconds;
    }

    public void setUnusedIntervalSeconds(long unusedIntervalSeconds) {
        this.unusedIntervalSeconds = unusedIntervalSeconds;
    }

    public LaunchAdsConfig getLaunchAdsConfig() {
        return launchAdsConfig;
    }

    public void setLaunchAdsConfig(LaunchAdsConfig launchAdsConfig) {
        this.launchAdsConfig = launchAdsConfig;
    }
}
