/*
 * Dagger provider for the application use case: each get() pulls an IApplicationRepository from
 * its provider and hands it to ApplicationModule.provideApplicationUseCase.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideApplicationUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ApplicationModule_ProvideApplicationUseCaseFactory implements Factory<IApplicationUseCase> {
    private final ApplicationModule module;

    /**
     * Fetched anew on every get(), so whether use cases share one repository depends on how this
     * provider is scoped.
     */
    private final Provider<IApplicationRepository> repositoryProvider;

    public ApplicationModule_ProvideApplicationUseCaseFactory(ApplicationModule module, Provider<IApplicationRepository> repositoryProvider) {
        assert module != null;
        this.module = module;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public IApplicationUseCase get() {
        // The repository is fetched before the module method runs, so a failure building it
        // surfaces here. A null use case throws NullPointerException.
        return Preconditions.checkNotNull(module.provideApplicationUseCase(repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IApplicationUseCase> create(ApplicationModule module, Provider<IApplicationRepository> repositoryProvider) {
        return new ApplicationModule_ProvideApplicationUseCaseFactory(module, repositoryProvider);
    }
}
