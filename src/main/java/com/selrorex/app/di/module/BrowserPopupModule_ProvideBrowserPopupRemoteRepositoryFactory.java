/*
 * Dagger provider that fetches an ICrypt on each get() and passes it to
 * BrowserPopupModule.provideBrowserPopupRemoteRepository, which adds the module's application name
 * and device id.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideBrowserPopupRemoteRepository. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory implements Factory<IBrowserPopupRemoteRepository> {
    private final BrowserPopupModule module;

    /**
     * Fetched anew on every get(), before the module method runs.
     */
    private final Provider<ICrypt> cryptProvider;

    public BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory(BrowserPopupModule module, Provider<ICrypt> cryptProvider) {
        assert module != null;
        this.module = module;
        assert cryptProvider != null;
        this.cryptProvider = cryptProvider;
    }

    @Override
    public IBrowserPopupRemoteRepository get() {
        // The ICrypt is fetched first; a null repository from the module turns into
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideBrowserPopupRemoteRepository(cryptProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor, with the same argument order.
     */
    public static Factory<IBrowserPopupRemoteRepository> create(BrowserPopupModule module, Provider<ICrypt> cryptProvider) {
        return new BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory(module, cryptProvider);
    }
}
