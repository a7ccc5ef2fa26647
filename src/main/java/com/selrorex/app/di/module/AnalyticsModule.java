/*
 * Builds the three tracker use cases from the application name and device id, then one
 * IAnalyticsUseCase over all three. The Firebase tracker also takes a Context supplied elsewhere
 * in the graph, the Google tracker takes both strings, and the Facebook tracker takes only the
 * device id. All four bindings are @PerApp, so one component holds one of each.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.app.model.analytics.FacebookAnalyticsUseCase;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.model.analytics.AnalyticsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;

import dagger.Provides;

/**
 * The three trackers, and the use case that reports to all of them. The application turns each
 * tracker on or off from the tracking config.
 */
@dagger.Module
public final class AnalyticsModule {

    private final String applicationName;
    private final String deviceId;

    /**
     * Both strings are kept as given; with no no-arg constructor, the module must be handed to the
     * component builder.
     */
    public AnalyticsModule(@NonNull String applicationName, @NonNull String deviceId) {
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    @PerApp
    @Provides
    FirebaseAnalyticsUseCase provideFirebaseAnalyticsUseCase(Context context) {
        return new FirebaseAnalyticsUseCase(context, deviceId);
    }

    @PerApp
    @Provides
    GoogleAnalyticsUseCase provideGoogleAnalyticsUseCase() {
        return new GoogleAnalyticsUseCase(applicationName, deviceId);
    }

    @PerApp
    @Provides
    FacebookAnalyticsUseCase provideFacebookAnalyticsUseCase() {
        return new FacebookAnalyticsUseCase(deviceId);
    }

    @PerApp
    @Provides
    IAnalyticsUseCase provideAnalyticsUseCase(FirebaseAnalyticsUseCase firebaseAnalyticsUseCase,
                                              GoogleAnalyticsUseCase googleAnalyticsUseCase,
                                              FacebookAnalyticsUseCase facebookAnalyticsUseCase) {
        // Because the trackers are scoped, these are the same objects any direct injection of a
        // tracker receives in this component.
        return new AnalyticsUseCase(firebaseAnalyticsUseCase, googleAnalyticsUseCase, facebookAnalyticsUseCase);
    }
}
