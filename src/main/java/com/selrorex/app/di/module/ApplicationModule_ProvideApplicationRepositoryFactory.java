/*
 * Dagger provider that, on each get(), fetches a Context and passes it to
 * ApplicationModule.provideApplicationRepository, which wraps it in an ApplicationRepository.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.application.IApplicationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideApplicationRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ApplicationModule_ProvideApplicationRepositoryFactory implements Factory<IApplicationRepository> {
    private final ApplicationModule module;

    /**
     * Fetched anew each time get() runs, before the module method is called.
     */
    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideApplicationRepositoryFactory(ApplicationModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public IApplicationRepository get() {
        // The module method builds a new ApplicationRepository on every call; a null return would
        // raise NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideApplicationRepository(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<IApplicationRepository> create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideApplicationRepositoryFactory(module, contextProvider);
    }
}
