/*
 * Reports events and screens through a Facebook AppEventsLogger that exists only after
 * setApplicationId gets an id. Each reporting method checks the logger first, so calls made before
 * setup, or after a null id, are dropped without error.
 */
package com.selrorex.app.model.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.selrorex.model.analytics.IAnalyticsUseCase;

/**
 * Facebook app events: on once an application id is set, off again with null. A screen is
 * reported as a screen_view event.
 */
public final class FacebookAnalyticsUseCase implements IAnalyticsUseCase {

    private static final String EVENT_SCREEN_VIEW = "screen_view";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_SCREEN_NAME = "screen_name";

    /**
     * Set as the SDK's user id every time a logger is created, so logged events carry this device
     * id.
     */
    private final String deviceId;

    @Nullable
    private AppEventsLogger logger;

    public FacebookAnalyticsUseCase(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Passing null clears only the logger; the application id and the SDK initialization from an
     * earlier call are left as they were.
     */
    public void setApplicationId(@NonNull Context context, @Nullable String applicationId) {
        if (applicationId == null) {
            logger = null;
        } else {
            FacebookSdk.setApplicationId(applicationId);
            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.setUserID(deviceId);
            logger = AppEventsLogger.newLogger(context);
        }
    }

    @Override
    public void event(@NonNull String name) {
        if (logger != null) {
            logger.logEvent(name);
        }
    }

    @Override
    public void event(@NonNull String category, @NonNull String action) {
        // A two-part event becomes one event named after the category, with the action in the
        // "action" parameter. For example, ("vpn", "connect") logs "vpn" with action=connect.
        if (logger != null) {
            Bundle params = new Bundle();
            params.putString(PARAM_ACTION, action);
            logger.logEvent(category, params);
        }
    }

    @Override
    public void screen(@Nullable String name) {
        // A null screen name is skipped, so clearing the screen sends nothing.
        if (logger != null && name != null) {
            Bundle params = new Bundle();
            params.putString(PARAM_SCREEN_NAME, name);
            logger.logEvent(EVENT_SCREEN_VIEW, params);
        }
    }
}
