/*
 * Provider for the no-billing user use case. Each get() obtains the local repository first and the
 * remote repository second, each from its own provider. Both go to
 * UserModule.provideUserNoBillingUseCase, which adds the module's user.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;
import com.selrorex.model.user.IUserNoBillingUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideUserNoBillingUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class UserModule_ProvideUserNoBillingUseCaseFactory implements Factory<IUserNoBillingUseCase> {
    private final UserModule module;

    private final Provider<IUserLocalRepository> localRepositoryProvider;

    private final Provider<IUserNoBillingRemoteRepository> remoteRepositoryProvider;

    public UserModule_ProvideUserNoBillingUseCaseFactory(UserModule module, Provider<IUserLocalRepository> localRepositoryProvider, Provider<IUserNoBillingRemoteRepository> remoteRepositoryProvider) {
        // Checked only with assertions enabled; without them a null provider fails later, inside
        // get(), when it is first asked for a repository.
        assert module != null;
        this.module = module;
        assert localRepositoryProvider != null;
        this.localRepositoryProvider = localRepositoryProvider;
        assert remoteRepositoryProvider != null;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public IUserNoBillingUseCase get() {
        // The module method builds a new use case on every call, from whatever the two providers
        // return. Whether repositories are shared is therefore decided by those providers, not
        // here. A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideUserNoBillingUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IUserNoBillingUseCase> create(UserModule module, Provider<IUserLocalRepository> localRepositoryProvider, Provider<IUserNoBillingRemoteRepository> remoteRepositoryProvider) {
        return new UserModule_ProvideUserNoBillingUseCaseFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }
}
