package com.selrorex.model.config;

/**
 * When ConnectedTimerModule posts CONNECTED_TIMER_EVENT for a connected free user: first after the
 * delay, then once per period, or only once when the period is zero or less. Both are in seconds.
 * New instances are disabled, with zero delay and period.
 */
public final class ConnectedTimerConfig {

    private boolean enable;

    private long delaySeconds;

    private long periodSeconds;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(long delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public long getPeriodSeconds() {
        return periodSeconds;
    }

    public void setPeriodSeconds(long periodSeconds) {
        this.periodSeconds = periodSeconds;
    }
}
