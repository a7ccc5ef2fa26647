package com.selrorex.model.client;

import android.support.annotation.NonNull;

/**
 * Session timer of free users. All times are in milliseconds. A duration of zero or less means no
 * timer; a reset max count of zero or less means unlimited resets.
 */
public final class TimerConfig {

    private boolean enabled;

    private long durationMillis;

    private long warningMillis;

    private long resetIntervalMillis;

    private int resetMaxCount;

    private RemoveTimerFlow removeTimerFlow;

    /**
     * Disabled, with the referrer flow.
     */
    public TimerConfig() {
        this(false, RemoveTimerFlow.REFERRER);
    }

    /**
     * Defaults: 60 * 60 * 1000 = 3600000 ms, a one-hour session, with the warning 5 * 60 * 1000 =
     * 300000 ms before its end, and resets allowed at any time, without limit.
     */
    public TimerConfig(boolean enabled, @NonNull RemoveTimerFlow flow) {
        this.enabled = enabled;
        this.durationMillis = 60 * 60 * 1000L;
        this.warningMillis = 5 * 60 * 1000L;
        this.resetIntervalMillis = 0L;
        this.resetMaxCount = 0;
        this.removeTimerFlow = flow;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    /**
     * Time left at which the warning notification appears.
     */
    public long getWarningMillis() {
        return warningMillis;
    }

    public void setWarningMillis(long warningMillis) {
        this.warningMillis = warningMillis;
    }

    /**
     * Least time between two resets of one session.
     */
    public long getResetIntervalMillis() {
        return resetIntervalMillis;
    }

    public void setResetIntervalMillis(long resetIntervalMillis) {
        this.resetIntervalMillis = resetIntervalMillis;
    }

    /**
     * Most resets of one session.
     */
    public int getResetMaxCount() {
        return resetMaxCount;
    }

    public void setResetMaxCount(int resetMaxCount) {
        this.resetMaxCount = resetMaxCount;
    }

    @NonNull
    public RemoveTimerFlow getRemoveTimerFlow() {
        return removeTimerFlow;
    }

    public void setRemoveTimerFlow(@NonNull RemoveTimerFlow removeTimerFlow) {
        this.removeTimerFlow = removeTimerFlow;
    }
}
