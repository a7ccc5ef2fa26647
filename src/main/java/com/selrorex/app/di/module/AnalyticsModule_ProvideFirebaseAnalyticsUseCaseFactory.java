/*
 * Dagger provider for the Firebase tracker: each get() fetches a Context and passes it to
 * AnalyticsModule.provideFirebaseAnalyticsUseCase, which pairs it with the module's device id.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideFirebaseAnalyticsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory implements Factory<FirebaseAnalyticsUseCase> {
    private final AnalyticsModule module;

    /**
     * Supplies the Context argument, fetched anew on every get().
     */
    private final Provider<Context> contextProvider;

    public AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory(AnalyticsModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseAnalyticsUseCase get() {
        // The Context is fetched before the module method runs; a null tracker from the module
        // becomes a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideFirebaseAnalyticsUseCase(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirebaseAnalyticsUseCase> create(AnalyticsModule module, Provider<Context> contextProvider) {
        return new AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory(module, contextProvider);
    }
}
