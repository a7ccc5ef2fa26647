package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reports analytics events and the screen being shown to the enabled trackers.
 */
public interface IAnalyticsUseCase {

    void event(@NonNull String name);

    void event(@NonNull String category, @NonNull String action);

    /**
     * Null tells that no tracked screen is shown any more.
     */
    void screen(@Nullable String name);
}
