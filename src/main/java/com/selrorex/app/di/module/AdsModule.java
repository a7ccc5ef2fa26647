/*
 * Supplies one ads use case per component, wrapping the AdsFactory given when the module is built.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.ads.AdsFactory;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.ads.IAdsUseCase;

import dagger.Provides;

@dagger.Module
public final class AdsModule {

    private final AdsFactory factory;

    /**
     * With no no-arg constructor, Dagger cannot create this module, so an instance must go to the
     * component builder.
     */
    public AdsModule(@NonNull AdsFactory factory) {
        this.factory = factory;
    }

    @PerApp
    @Provides
    IAdsUseCase provideAdsUseCase() {
        return new AdsUseCase(factory);
    }
}
