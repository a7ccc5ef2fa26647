/*
 * Dagger provider that pulls an ISettingsRepository on each get() and passes it to
 * SettingsModule.provideSettingsUseCase.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideSettingsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class SettingsModule_ProvideSettingsUseCaseFactory implements Factory<ISettingsUseCase> {
    private final SettingsModule module;

    /**
     * Its get() runs first on every call here, so a failure building the repository surfaces from
     * this factory's get().
     */
    private final Provider<ISettingsRepository> repositoryProvider;

    /**
     * The asserts fire only when Java assertions are enabled; otherwise a null argument fails on
     * the first get().
     */
    public SettingsModule_ProvideSettingsUseCaseFactory(SettingsModule module, Provider<ISettingsRepository> repositoryProvider) {
        assert module != null;
        this.module = module;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ISettingsUseCase get() {
        // A null use case is turned into NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideSettingsUseCase(repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ISettingsUseCase> create(SettingsModule module, Provider<ISettingsRepository> repositoryProvider) {
        return new SettingsModule_ProvideSettingsUseCaseFactory(module, repositoryProvider);
    }
}
