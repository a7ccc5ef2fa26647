/*
 * Sends hits to up to two Google Analytics trackers; newTracker creates each one with the device
 * id as client id. The main tracker receives every event and screen view. The referrer tracker
 * receives only events in the remove-timer category. Until its setter gets a non-null id, a
 * tracker stays null and its hits are dropped.
 */
package com.selrorex.app.model.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;

/**
 * Google Analytics tracker. Events and screens go to the tracker of the analytics id; the
 * referrer program's events (remove timer by referring installs) go to the referrer tracker as
 * well. A null id turns that tracker off.
 */
public final class GoogleAnalyticsUseCase implements IAnalyticsUseCase {

    private final String applicationName;
    private final String deviceId;

    @Nullable
    private Tracker tracker;
    @Nullable
    private Tracker referrerTracker;

    public GoogleAnalyticsUseCase(@NonNull String applicationName, @NonNull String deviceId) {
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    public void setAnalyticsId(@NonNull Context context, @Nullable String analyticsId) {
        tracker = newTracker(context, analyticsId);
    }

    public void setReferrerAnalyticsId(@NonNull Context context, @Nullable String referrerAnalyticsId) {
        referrerTracker = newTracker(context, referrerAnalyticsId);
    }

    @Override
    public void event(@NonNull String name) {
        // A bare name uses the application name as category, so event("connect") behaves exactly
        // like event(applicationName, "connect").
        event(applicationName, name);
    }

    @Override
    public void event(@NonNull String category, @NonNull String action) {
        send(tracker, category, action);
        // Only this category is sent a second time, to the referrer tracker, after the main
        // tracker has already had it.
        if (Event.CATEGORY_REMOVE_TIMER.equals(category)) {
            send(referrerTracker, category, action);
        }
    }

    @Override
    public void screen(@Nullable String name) {
        if (tracker != null) {
            // The name is stored on the tracker even when null, which clears it. A screen-view hit
            // is sent only when the name is non-null.
            tracker.setScreenName(name);
            if (name != null) {
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Nullable
    private Tracker newTracker(@NonNull Context context, @Nullable String analyticsId) {
        if (analyticsId == null) {
            return null;
        }
        // Each call creates a new tracker; the caller's field simply replaces the previous one.
        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(analyticsId);
        tracker.setClientId(deviceId);
        return tracker;
    }

    private static void send(@Nullable Tracker tracker, @NonNull String category, @NonNull String action) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }
}
