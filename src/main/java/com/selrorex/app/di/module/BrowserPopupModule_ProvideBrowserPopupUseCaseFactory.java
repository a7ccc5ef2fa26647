/*
 * Dagger provider for the browser-popup use case: each get() pulls a Context and a remote
 * repository from its two providers and passes both to
 * BrowserPopupModule.provideBrowserPopupUseCase.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideBrowserPopupUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class BrowserPopupModule_ProvideBrowserPopupUseCaseFactory implements Factory<IBrowserPopupUseCase> {
    private final BrowserPopupModule module;

    private final Provider<Context> contextProvider;

    /**
     * Asked once per get(); if it is backed by a scoped binding, every use case built here
     * receives the same repository.
     */
    private final Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider;

    /**
     * The asserts check only when Java assertions are enabled; otherwise a null provider fails on
     * the first get().
     */
    public BrowserPopupModule_ProvideBrowserPopupUseCaseFactory(BrowserPopupModule module, Provider<Context> contextProvider, Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert remoteRepositoryProvider != null;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public IBrowserPopupUseCase get() {
        // Arguments are evaluated left to right, so the Context is fetched before the repository.
        // If the repository provider throws, no use case is built. A null result raises
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideBrowserPopupUseCase(contextProvider.get(), remoteRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor.
     */
    public static Factory<IBrowserPopupUseCase> create(BrowserPopupModule module, Provider<Context> contextProvider, Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider) {
        return new BrowserPopupModule_ProvideBrowserPopupUseCaseFactory(module, contextProvider, remoteRepositoryProvider);
    }
}
