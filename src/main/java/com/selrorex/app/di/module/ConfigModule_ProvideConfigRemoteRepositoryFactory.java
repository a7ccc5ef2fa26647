/*
 * Dagger provider that fetches an ICrypt on each get() and hands it to
 * ConfigModule.provideConfigRemoteRepository, which adds the module's application name, device id,
 * os, device and version.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.IConfigRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideConfigRemoteRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ConfigModule_ProvideConfigRemoteRepositoryFactory implements Factory<IConfigRemoteRepository> {
    private final ConfigModule module;

    /**
     * Fetched anew each time get() runs.
     */
    private final Provider<ICrypt> cryptProvider;

    public ConfigModule_ProvideConfigRemoteRepositoryFactory(ConfigModule module, Provider<ICrypt> cryptProvider) {
        assert module != null;
        this.module = module;
        assert cryptProvider != null;
        this.cryptProvider = cryptProvider;
    }

    @Override
    public IConfigRemoteRepository get() {
        // Each call yields a new remote repository; a null one is turned into NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(module.provideConfigRemoteRepository(cryptProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<IConfigRemoteRepository> create(ConfigModule module, Provider<ICrypt> cryptProvider) {
        return new ConfigModule_ProvideConfigRemoteRepositoryFactory(module, cryptProvider);
    }
}
