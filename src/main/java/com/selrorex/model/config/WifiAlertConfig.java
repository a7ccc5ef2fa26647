package com.selrorex.model.config;

import android.support.annotation.Nullable;

/**
 * Notification shown when wifi connects while the VPN is off: its default on state, its text, and
 * how long the app must have been unused and how long since the last alert. Times are in seconds.
 */
public final class WifiAlertConfig {

    private boolean enable;

    private String title;

    private String message;

    private long unusedIntervalSeconds;

    private long intervalSeconds;

    public WifiAlertConfig() {
        // Defaults: off, no text, and at most one alert a day: 24 * 60 * 60 = 86400 seconds for
        // both intervals.
        setEnable(false);
        setUnusedIntervalSeconds(24 * 60 * 60L);
        setIntervalSeconds(24 * 60 * 60L);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    public long getUnusedIntervalSeconds() {
        return unusedIntervalSeconds;
    }

    public void setUnusedIntervalSeconds(long unusedIntervalSeconds) {
        this.unusedIntervalSeconds = unusedIntervalSeconds;
    }

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
