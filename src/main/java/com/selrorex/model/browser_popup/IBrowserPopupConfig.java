package com.selrorex.model.browser_popup;

/**
 * When the app asks the user service for pages to open in the browser: only while enabled, first
 * after the delay and then once per interval. Both times are in seconds.
 */
public interface IBrowserPopupConfig {

    boolean isEnable();

    long getDelaySeconds();

    long getIntervalSeconds();
}
