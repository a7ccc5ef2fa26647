package com.selrorex.model.analytics;

import android.support.annotation.NonNull;

import com.selrorex.model.ads.IAdInfo;

import java.util.Locale;

/**
 * Analytics event categories, and the names of ad events.
 */
public final class Event {

    public static final String CATEGORY_REMOVE_TIMER = "remove_timer";

    private Event() {
    }

    /**
     * Fills the format's two %s with the ad network and the ad kind, in lower case: for example
     * "%s_%s_opened" gives "ad_mob_interstitial_opened".
     */
    @NonNull
    public static String format(@NonNull String format, @NonNull IAdInfo adInfo) {
        return String.format(Locale.ENGLISH, format,
                adInfo.getNetworkType().name().toLowerCase(Locale.ENGLISH),
                adInfo.getType().name().toLowerCase(Locale.ENGLISH));
    }
}
