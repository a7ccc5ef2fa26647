/*
 * Builds the settings layer for the app-wide scope. A SettingsRepository is created from the
 * Android Context, and SettingsUseCase wraps that repository together with the version string
 * handed in at module construction.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.SettingsUseCase;

import dagger.Provides;

@dagger.Module
public final class SettingsModule {

    private final String version;

    public SettingsModule(@NonNull String version) {
        this.version = version;
    }

    @PerApp
    @Provides
    ISettingsRepository provideSettingsRepository(Context context) {
        return new SettingsRepository(context);
    }

    @PerApp
    @Provides
    ISettingsUseCase provideSettingsUseCase(@NonNull ISettingsRepository repository) {
        return new SettingsUseCase(version, repository);
    }
}
