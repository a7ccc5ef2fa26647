/*
 * Acts as one tracker for many: each of its three methods loops over the array fixed at
 * construction, so adding a tracker takes only another constructor argument, and an empty array
 * makes every call do nothing.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reports every event and screen to each of the given trackers, in order.
 */
public final class AnalyticsUseCase implements IAnalyticsUseCase {

    private final IAnalyticsUseCase[] trackers;

    public AnalyticsUseCase(@NonNull IAnalyticsUseCase... trackers) {
        // The varargs array is stored as passed, not copied.
        this.trackers = trackers;
    }

    @Override
    public void event(@NonNull String name) {
        for (IAnalyticsUseCase tracker : trackers) {
            // If a tracker throws, the loop stops and the trackers after it do not get that call.
            tracker.event(name);
        }
    }

    @Override
    public void event(@NonNull String category, @NonNull String action) {
        for (IAnalyticsUseCase tracker : trackers) {
            tracker.event(category, action);
        }
    }

    @Override
    public void screen(@Nullable String name) {
        for (IAnalyticsUseCase tracker : trackers) {
            tracker.screen(name);
        }
    }
}
