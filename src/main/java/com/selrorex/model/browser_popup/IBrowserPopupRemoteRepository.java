package com.selrorex.model.browser_popup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ResponseCallback;

/**
 * The user service's browser-popup request.
 */
public interface IBrowserPopupRemoteRepository {

    void setDomain(@Nullable String domain);

    /**
     * urlHash is the hash of the pages already opened, so that they are not named again.
     */
    void browserPopup(@Nullable String urlHash, @NonNull ResponseCallback<IBrowserPopup> callback);
}
