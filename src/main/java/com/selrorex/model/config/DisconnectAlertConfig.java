package com.selrorex.model.config;

/**
 * When enabled, a free user who disconnects is asked to confirm first. New instances are
 * disabled.
 */
public final class DisconnectAlertConfig {

    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
