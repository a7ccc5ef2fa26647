/*
 * Dagger provider for the combined analytics use case: each get() pulls one tracker from each of
 * the three providers and passes them to AnalyticsModule.provideAnalyticsUseCase.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.model.analytics.FacebookAnalyticsUseCase;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideAnalyticsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class AnalyticsModule_ProvideAnalyticsUseCaseFactory implements Factory<IAnalyticsUseCase> {
    private final AnalyticsModule module;

    /**
     * Each tracker provider is whatever the component passes in; if that provider is scoped,
     * repeated get() calls return the same tracker.
     */
    private final Provider<FirebaseAnalyticsUseCase> firebaseAnalyticsUseCaseProvider;

    private final Provider<GoogleAnalyticsUseCase> googleAnalyticsUseCaseProvider;

    private final Provider<FacebookAnalyticsUseCase> facebookAnalyticsUseCaseProvider;

    /**
     * The asserts run only with Java assertions enabled; otherwise a null provider surfaces as a
     * NullPointerException on the first get().
     */
    public AnalyticsModule_ProvideAnalyticsUseCaseFactory(AnalyticsModule module, Provider<FirebaseAnalyticsUseCase> firebaseAnalyticsUseCaseProvider, Provider<GoogleAnalyticsUseCase> googleAnalyticsUseCaseProvider, Provider<FacebookAnalyticsUseCase> facebookAnalyticsUseCaseProvider) {
        assert module != null;
        this.module = module;
        assert firebaseAnalyticsUseCaseProvider != null;
        this.firebaseAnalyticsUseCaseProvider = firebaseAnalyticsUseCaseProvider;
        assert googleAnalyticsUseCaseProvider != null;
        this.googleAnalyticsUseCaseProvider = googleAnalyticsUseCaseProvider;
        assert facebookAnalyticsUseCaseProvider != null;
        this.facebookAnalyticsUseCaseProvider = facebookAnalyticsUseCaseProvider;
    }

    @Override
    public IAnalyticsUseCase get() {
        // Java evaluates the arguments left to right, so the trackers are fetched in the order
        // Firebase, Google, Facebook. If any of those calls throws, the module method never runs.
        // A null result raises NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideAnalyticsUseCase(firebaseAnalyticsUseCaseProvider.get(), googleAnalyticsUseCaseProvider.get(), facebookAnalyticsUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor, taking the same arguments in the same order.
     */
    public static Factory<IAnalyticsUseCase> create(AnalyticsModule module, Provider<FirebaseAnalyticsUseCase> firebaseAnalyticsUseCaseProvider, Provider<GoogleAnalyticsUseCase> googleAnalyticsUseCaseProvider, Provider<FacebookAnalyticsUseCase> facebookAnalyticsUseCaseProvider) {
        return new AnalyticsModule_ProvideAnalyticsUseCaseFactory(module, firebaseAnalyticsUseCaseProvider, googleAnalyticsUseCaseProvider, facebookAnalyticsUseCaseProvider);
    }
}
