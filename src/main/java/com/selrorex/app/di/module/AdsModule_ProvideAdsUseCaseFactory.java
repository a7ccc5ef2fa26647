/*
 * Dagger provider that produces an IAdsUseCase by calling AdsModule.provideAdsUseCase each time
 * get() runs.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.ads.IAdsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory behind provideAdsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class AdsModule_ProvideAdsUseCaseFactory implements Factory<IAdsUseCase> {
    private final AdsModule module;

    public AdsModule_ProvideAdsUseCaseFactory(AdsModule module) {
        // The assert only checks when Java assertions are enabled; otherwise a null module fails
        // on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public IAdsUseCase get() {
        // A null from the module method becomes a NullPointerException with the message below,
        // never a null handed to the caller.
        return Preconditions.checkNotNull(module.provideAdsUseCase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IAdsUseCase> create(AdsModule module) {
        return new AdsModule_ProvideAdsUseCaseFactory(module);
    }
}
