/*
 * Dagger provider that, on each get(), fetches an ICrypt and a Context and passes them in that
 * order to ConfigModule.provideConfigLocalRepository.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.IConfigLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideConfigLocalRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ConfigModule_ProvideConfigLocalRepositoryFactory implements Factory<IConfigLocalRepository> {
    private final ConfigModule module;

    private final Provider<ICrypt> cryptProvider;

    /**
     * The module uses it only to read the package name and open the preference file.
     */
    private final Provider<Context> contextProvider;

    public ConfigModule_ProvideConfigLocalRepositoryFactory(ConfigModule module, Provider<ICrypt> cryptProvider, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert cryptProvider != null;
        this.cryptProvider = cryptProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public IConfigLocalRepository get() {
        // The crypt is fetched first, then the Context. Each call returns a new local repository
        // over the same named preference file, and a null one raises NullPointerException.
        return Preconditions.checkNotNull(module.provideConfigLocalRepository(cryptProvider.get(), contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<IConfigLocalRepository> create(ConfigModule module, Provider<ICrypt> cryptProvider, Provider<Context> contextProvider) {
        return new ConfigModule_ProvideConfigLocalRepositoryFactory(module, cryptProvider, contextProvider);
    }
}
