/*
 * Dagger provider for the config use case: each get() pulls a local and a remote repository from
 * its providers and passes them to ConfigModule.provideConfigUseCase, which joins them with the
 * module's Config.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideConfigUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ConfigModule_ProvideConfigUseCaseFactory implements Factory<IConfigUseCase> {
    private final ConfigModule module;

    /**
     * Fetched fresh on each get(), so whether use cases share a repository depends on how the
     * component scopes this provider.
     */
    private final Provider<IConfigLocalRepository> localRepositoryProvider;

    private final Provider<IConfigRemoteRepository> remoteRepositoryProvider;

    /**
     * The asserts check only when Java assertions are enabled.
     */
    public ConfigModule_ProvideConfigUseCaseFactory(ConfigModule module, Provider<IConfigLocalRepository> localRepositoryProvider, Provider<IConfigRemoteRepository> remoteRepositoryProvider) {
        assert module != null;
        this.module = module;
        assert localRepositoryProvider != null;
        this.localRepositoryProvider = localRepositoryProvider;
        assert remoteRepositoryProvider != null;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public IConfigUseCase get() {
        // Left-to-right evaluation fetches the local repository before the remote one. If either
        // provider throws, the module is never called. A null use case raises
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideConfigUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor.
     */
    public static Factory<IConfigUseCase> create(ConfigModule module, Provider<IConfigLocalRepository> localRepositoryProvider, Provider<IConfigRemoteRepository> remoteRepositoryProvider) {
        return new ConfigModule_ProvideConfigUseCaseFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }
}
