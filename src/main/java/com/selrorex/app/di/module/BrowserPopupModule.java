/*
 * Builds the browser-popup use case in two steps. First comes a remote repository from the shared
 * ICrypt plus the application name and device id given here, then the use case over a Context and
 * that repository.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.browser_popup.BrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.BrowserPopupUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;

import dagger.Provides;

@dagger.Module
public final class BrowserPopupModule {

    private final String applicationName;
    private final String deviceId;

    /**
     * The only constructor takes arguments, so the component builder must be given an instance.
     */
    public BrowserPopupModule(@NonNull String applicationName, @NonNull String deviceId) {
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    @PerApp
    @Provides
    IBrowserPopupRemoteRepository provideBrowserPopupRemoteRepository(ICrypt crypt) {
        return new BrowserPopupRemoteRepository(crypt, applicationName, deviceId);
    }

    @PerApp
    @Provides
    IBrowserPopupUseCase provideBrowserPopupUseCase(Context context, IBrowserPopupRemoteRepository remoteRepository) {
        return new BrowserPopupUseCase(context, remoteRepository);
    }
}
