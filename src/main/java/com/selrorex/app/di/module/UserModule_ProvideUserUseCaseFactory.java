/*
 * Provider that presents the no-billing use case as IUserUseCase. Each get() takes the instance
 * from its provider, and UserModule.provideUserUseCase returns it unchanged.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.IUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideUserUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class UserModule_ProvideUserUseCaseFactory implements Factory<IUserUseCase> {
    private final UserModule module;

    private final Provider<IUserNoBillingUseCase> userUseCaseProvider;

    public UserModule_ProvideUserUseCaseFactory(UserModule module, Provider<IUserNoBillingUseCase> userUseCaseProvider) {
        // Active only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert userUseCaseProvider != null;
        this.userUseCaseProvider = userUseCaseProvider;
    }

    @Override
    public IUserUseCase get() {
        // Nothing is built here, so any sharing comes entirely from userUseCaseProvider. A null
        // from that provider throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideUserUseCase(userUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IUserUseCase> create(UserModule module, Provider<IUserNoBillingUseCase> userUseCaseProvider) {
        return new UserModule_ProvideUserUseCaseFactory(module, userUseCaseProvider);
    }
}
