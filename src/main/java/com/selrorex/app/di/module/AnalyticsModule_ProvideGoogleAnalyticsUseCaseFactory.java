/*
 * Dagger provider that calls AnalyticsModule.provideGoogleAnalyticsUseCase on each get(); the
 * module builds the tracker from its application name and device id.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory behind provideGoogleAnalyticsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory implements Factory<GoogleAnalyticsUseCase> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory(AnalyticsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public GoogleAnalyticsUseCase get() {
        // A null return is turned into a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(module.provideGoogleAnalyticsUseCase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor.
     */
    public static Factory<GoogleAnalyticsUseCase> create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory(module);
    }
}
