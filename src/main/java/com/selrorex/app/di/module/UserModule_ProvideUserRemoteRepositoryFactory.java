/*
 * Provider for the remote user repository. Each get() takes a crypt from its provider, and
 * UserModule.provideUserRemoteRepository combines it with the device strings the module was built
 * with.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideUserRemoteRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class UserModule_ProvideUserRemoteRepositoryFactory implements Factory<IUserNoBillingRemoteRepository> {
    private final UserModule module;

    private final Provider<ICrypt> cryptProvider;

    public UserModule_ProvideUserRemoteRepositoryFactory(UserModule module, Provider<ICrypt> cryptProvider) {
        // Active only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert cryptProvider != null;
        this.cryptProvider = cryptProvider;
    }

    @Override
    public IUserNoBillingRemoteRepository get() {
        // A null from the module method becomes a NullPointerException carrying this message, so
        // callers never see null.
        return Preconditions.checkNotNull(module.provideUserRemoteRepository(cryptProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IUserNoBillingRemoteRepository> create(UserModule module, Provider<ICrypt> cryptProvider) {
        return new UserModule_ProvideUserRemoteRepositoryFactory(module, cryptProvider);
    }
}
