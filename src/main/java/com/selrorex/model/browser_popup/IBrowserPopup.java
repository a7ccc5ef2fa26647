package com.selrorex.model.browser_popup;

import android.support.annotation.Nullable;

/**
 * Answer of the user service: the pages to open, and the hash to send with the next request so the
 * same pages are not named again.
 */
public interface IBrowserPopup {

    @Nullable
    String[] getUrls();

    @Nullable
    String getUrlHash();
}
