/*
 * Dagger provider that fetches a Context on each get() and passes it to
 * SettingsModule.provideSettingsRepository.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.settings.ISettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideSettingsRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class SettingsModule_ProvideSettingsRepositoryFactory implements Factory<ISettingsRepository> {
    private final SettingsModule module;

    /**
     * Fetched anew on every get(), before the module method runs.
     */
    private final Provider<Context> contextProvider;

    public SettingsModule_ProvideSettingsRepositoryFactory(SettingsModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ISettingsRepository get() {
        // The module's result is checked, so callers never receive a null repository; null becomes
        // a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideSettingsRepository(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor, taking the same two arguments.
     */
    public static Factory<ISettingsRepository> create(SettingsModule module, Provider<Context> contextProvider) {
        return new SettingsModule_ProvideSettingsRepositoryFactory(module, contextProvider);
    }
}
