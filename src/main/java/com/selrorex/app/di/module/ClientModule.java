package com.selrorex.app.di.module;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.VpnClientUseCase;

import dagger.Provides;

@dagger.Module
public final class ClientModule {

    /**
     * The engine is set later by the application, after the user type and settings are known.
     */
    @PerApp
    @Provides
    IVpnClientUseCase provideClientUseCase() {
        return new VpnClientUseCase();
    }
}
