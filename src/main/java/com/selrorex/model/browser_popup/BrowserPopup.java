package com.selrorex.model.browser_popup;

import android.support.annotation.Nullable;

/**
 * Plain holder filled by BrowserPopupRemoteRepository.BrowserPopupMapper. Both fields are null
 * until set.
 */
public final class BrowserPopup implements IBrowserPopup {

    private String[] urls;

    private String urlHash;

    @Nullable
    @Override
    public String[] getUrls() {
        return urls;
    }

    public void setUrls(@Nullable String[] urls) {
        this.urls = urls;
    }

    @Nullable
    @Override
    public String getUrlHash() {
        return urlHash;
    }

    public void setUrlHash(@Nullable String urlHash) {
        this.urlHash = urlHash;
    }
}
