/*
 * Dagger provider that asks AnalyticsModule for the Facebook tracker on each get(); the module
 * builds it from its device id alone.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.model.analytics.FacebookAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory behind provideFacebookAnalyticsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class AnalyticsModule_ProvideFacebookAnalyticsUseCaseFactory implements Factory<FacebookAnalyticsUseCase> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFacebookAnalyticsUseCaseFactory(AnalyticsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FacebookAnalyticsUseCase get() {
        // Throws NullPointerException with the message below if the module method ever returns
        // null.
        return Preconditions.checkNotNull(module.provideFacebookAnalyticsUseCase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor.
     */
    public static Factory<FacebookAnalyticsUseCase> create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFacebookAnalyticsUseCaseFactory(module);
    }
}
