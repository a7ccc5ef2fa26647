/*
 * Dagger provider that hands out the ICrypt stored in ApplicationModule.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory behind provideCrypt. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class ApplicationModule_ProvideCryptFactory implements Factory<ICrypt> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideCryptFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ICrypt get() {
        // The module returns its field, so each get() gives the same ICrypt; a null one given to
        // the module constructor fails here with NullPointerException.
        return Preconditions.checkNotNull(module.provideCrypt(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ICrypt> create(ApplicationModule module) {
        return new ApplicationModule_ProvideCryptFactory(module);
    }
}
