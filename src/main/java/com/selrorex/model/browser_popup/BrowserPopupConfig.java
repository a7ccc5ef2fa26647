package com.selrorex.model.browser_popup;

public final class BrowserPopupConfig implements IBrowserPopupConfig {

    private boolean enable;

    private long delaySeconds;

    private long intervalSeconds;

    public BrowserPopupConfig() {
        // Defaults: disabled. Once enabled, the first request goes out at once and the next ones
        // every 60 * 60 = 3600 seconds, which is one hour.
        setEnable(false);
        setDelaySeconds(0L);
        setIntervalSeconds(60 * 60L);
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public long getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(long delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
