/*
 * Dagger provider that calls ClientModule.provideClientUseCase on each get(), which returns a new
 * VpnClientUseCase built with no arguments.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.client.IVpnClientUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory behind provideClientUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ClientModule_ProvideClientUseCaseFactory implements Factory<IVpnClientUseCase> {
    private final ClientModule module;

    public ClientModule_ProvideClientUseCaseFactory(ClientModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public IVpnClientUseCase get() {
        // Each call here makes a new object; a null return would throw NullPointerException with
        // the message below.
        return Preconditions.checkNotNull(module.provideClientUseCase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor.
     */
    public static Factory<IVpnClientUseCase> create(ClientModule module) {
        return new ClientModule_ProvideClientUseCaseFactory(module);
    }
}
