package com.selrorex.model.config;

import android.support.annotation.Nullable;

/**
 * Google analytics: the tracker id for app events and the one for install referrers. New instances
 * are disabled, with null ids.
 */
public final class GoogleConfig {

    private boolean enabled;

    private String analyticsId;

    private String referrerAnalyticsId;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(@Nullable String analyticsId) {
        this.analyticsId = analyticsId;
    }

    @Nullable
    public String getReferrerAnalyticsId() {
        return referrerAnalyticsId;
    }

    public void setReferrerAnalyticsId(@Nullable String referrerAnalyticsId) {
        this.referrerAnalyticsId = referrerAnalyticsId;
    }
}
