/*
 * Sends events and screens to Firebase Analytics, with the device id as the user id. The enabled
 * flag starts false, so nothing is logged until setEnabled(true) is called. setEnabled also turns
 * the SDK's own collection on or off to match.
 */
package com.selrorex.app.model.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrorex.model.analytics.IAnalyticsUseCase;

/**
 * Firebase tracker: reports only while the tracking config enables it.
 */
public final class FirebaseAnalyticsUseCase implements IAnalyticsUseCase {

    private static final String EVENT_SCREEN_VIEW = "screen_view";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_SCREEN_NAME = "screen_name";

    private final FirebaseAnalytics analytics;
    private boolean enabled;

    public FirebaseAnalyticsUseCase(@NonNull Context context, @NonNull String deviceId) {
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setUserId(deviceId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        analytics.setAnalyticsCollectionEnabled(enabled);
    }

    @Override
    public void event(@NonNull String name) {
        if (enabled) {
            // A single name is logged with no parameter bundle.
            analytics.logEvent(name, null);
        }
    }

    @Override
    public void event(@NonNull String category, @NonNull String action) {
        if (enabled) {
            // Category and action map to an event named after the category, with the action as its
            // "action" parameter. For example, ("menu", "open") logs "menu" with action=open.
            Bundle params = new Bundle();
            params.putString(PARAM_ACTION, action);
            analytics.logEvent(category, params);
        }
    }

    @Override
    public void screen(@Nullable String name) {
        // Both checks are needed: the flag gates all logging, and a null name would leave the
        // screen_name parameter empty.
        if (enabled && name != null) {
            Bundle params = new Bundle();
            params.putString(PARAM_SCREEN_NAME, name);
            analytics.logEvent(EVENT_SCREEN_VIEW, params);
        }
    }
}
