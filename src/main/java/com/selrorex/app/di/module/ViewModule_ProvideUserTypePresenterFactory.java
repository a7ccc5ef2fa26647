/*
 * Resolves UserTypePresenter for ViewModule. It stores the module and an IUserUseCase provider,
 * and on each get() reads the provider and calls provideUserTypePresenter.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.UserTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideUserTypePresenter. It caches nothing, so sharing one instance relies on
 * the PerApp scope.
 */
public final class ViewModule_ProvideUserTypePresenterFactory implements Factory<UserTypePresenter> {
    private final ViewModule module;

    private final Provider<IUserUseCase> userUseCaseProvider;

    public ViewModule_ProvideUserTypePresenterFactory(ViewModule module, Provider<IUserUseCase> userUseCaseProvider) {
        assert module != null;
        this.module = module;
        assert userUseCaseProvider != null;
        this.userUseCaseProvider = userUseCaseProvider;
    }

    @Override
    public UserTypePresenter get() {
        // The user use case is fetched on every call. A null from the module method throws a
        // NullPointerException with the message below rather than being returned.
        return Preconditions.checkNotNull(module.provideUserTypePresenter(userUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserTypePresenter> create(ViewModule module, Provider<IUserUseCase> userUseCaseProvider) {
        return new ViewModule_ProvideUserTypePresenterFactory(module, userUseCaseProvider);
    }
}
