/*
 * Builds the config use case from three sources: the Config passed in, a local repository over a
 * private SharedPreferences file, and a remote repository carrying the application name and device
 * details given here. Both repositories get the ICrypt from the graph. All three bindings are
 * @PerApp, so one component holds one of each.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigRemoteRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;

import dagger.Provides;

/**
 * The config use case over the bundled defaults, the stored copy and the config server; the
 * device identity given here is sent with every config request.
 */
@dagger.Module
public final class ConfigModule {

    private final Config config;
    private final String applicationName;
    private final String deviceId;
    private final String os;
    private final String device;
    private final String version;

    /**
     * Six values, all kept as given. With no no-arg constructor, the module must be handed to the
     * component builder.
     */
    public ConfigModule(@NonNull Config config, @NonNull String applicationName, @NonNull String deviceId,
                        @NonNull String os, @NonNull String device, @NonNull String version) {
        this.config = config;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.os = os;
        this.device = device;
        this.version = version;
    }

    @PerApp
    @Provides
    IConfigLocalRepository provideConfigLocalRepository(ICrypt crypt, Context context) {
        // The file name is the package name plus "_config", so package com.example.app gives
        // com.example.app_config, separate from other preference files. MODE_PRIVATE keeps the
        // file readable only by this app.
        return new ConfigLocalRepository(crypt,
                context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE));
    }

    @PerApp
    @Provides
    IConfigRemoteRepository provideConfigRemoteRepository(ICrypt crypt) {
        return new ConfigRemoteRepository(crypt, applicationName, deviceId, os, device, version);
    }

    @PerApp
    @Provides
    IConfigUseCase provideConfigUseCase(IConfigLocalRepository localRepository, IConfigRemoteRepository remoteRepository) {
        // Receives the scoped local and remote repositories, so any other consumer in the
        // component shares them with the use case.
        return new ConfigUseCase(config, localRepository, remoteRepository);
    }
}
