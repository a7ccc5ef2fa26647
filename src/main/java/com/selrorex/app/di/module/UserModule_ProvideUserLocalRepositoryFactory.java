/*
 * Provider for the local user repository. Each get() asks the crypt provider, then the context
 * provider, and passes both values to UserModule.provideUserLocalRepository.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideUserLocalRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class UserModule_ProvideUserLocalRepositoryFactory implements Factory<IUserLocalRepository> {
    private final UserModule module;

    private final Provider<ICrypt> cryptProvider;

    private final Provider<Context> contextProvider;

    public UserModule_ProvideUserLocalRepositoryFactory(UserModule module, Provider<ICrypt> cryptProvider, Provider<Context> contextProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider surfaces
        // as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert cryptProvider != null;
        this.cryptProvider = cryptProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public IUserLocalRepository get() {
        // Dagger's Preconditions.checkNotNull throws NullPointerException with the message below
        // if the module returns null, so callers never receive null.
        return Preconditions.checkNotNull(module.provideUserLocalRepository(cryptProvider.get(), contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IUserLocalRepository> create(UserModule module, Provider<ICrypt> cryptProvider, Provider<Context> contextProvider) {
        return new UserModule_ProvideUserLocalRepositoryFactory(module, cryptProvider, contextProvider);
    }
}
