/*
 * Resolves VpnStatePresenter for ViewModule from an IVpnClientUseCase provider. The provider is
 * not read until get(), where its value goes to provideVpnStatePresenter and the result is
 * null-checked.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ProvideVpnStatePresenterFactory implements Factory<VpnStatePresenter> {
    private final ViewModule module;

    private final Provider<IVpnClientUseCase> clientUseCaseProvider;

    public ViewModule_ProvideVpnStatePresenterFactory(ViewModule module, Provider<IVpnClientUseCase> clientUseCaseProvider) {
        assert module != null;
        this.module = module;
        assert clientUseCaseProvider != null;
        this.clientUseCaseProvider = clientUseCaseProvider;
    }

    @Override
    public VpnStatePresenter get() {
        // No caching happens here, so each call creates a new VpnStatePresenter. A null from the
        // module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideVpnStatePresenter(clientUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<VpnStatePresenter> create(ViewModule module, Provider<IVpnClientUseCase> clientUseCaseProvider) {
        return new ViewModule_ProvideVpnStatePresenterFactory(module, clientUseCaseProvider);
    }
}
