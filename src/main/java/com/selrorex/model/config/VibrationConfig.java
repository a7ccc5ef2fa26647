package com.selrorex.model.config;

public final class VibrationConfig {

    private boolean enabled;

    /**
     * Milliseconds the phone vibrates when the user's connect succeeds.
     */
    private long duration;

    public VibrationConfig() {
        // Defaults: off, with a short 300 ms pulse once enabled.
        setEnabled(false);
        setDuration(300L);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
