package com.selrorex.model.config;

/**
 * Firebase analytics switch. New instances are disabled.
 */
public final class FirebaseConfig {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
