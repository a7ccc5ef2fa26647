/*
 * Dagger module that builds the user stack from values fixed in its constructor. The local
 * repository works on a private preferences file, and the remote repository works on the device
 * fields. The no-billing use case joins both repositories with the given user. The three PerApp
 * methods are built at most once per component. The unscoped IUserUseCase binding only passes on
 * whatever use case it is handed.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserLocalRepository;
import com.selrorex.model.user.UserNoBillingRemoteRepository;
import com.selrorex.model.user.UserNoBillingUseCase;

import dagger.Provides;

/**
 * The user use case of this flavor, bound both as itself and as IUserUseCase, so every user of
 * either type shares the one instance.
 */
@dagger.Module
public final class UserModule {

    /**
     * Passed as-is to the use case; the five strings after it are read only when the remote
     * repository is built.
     */
    private final User user;
    private final String applicationName;
    private final String deviceId;
    private final String os;
    private final String device;
    private final String version;

    public UserModule(@NonNull User user, @NonNull String applicationName, @NonNull String deviceId,
                      @NonNull String os, @NonNull String device, @NonNull String version) {
        this.user = user;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.os = os;
        this.device = device;
        this.version = version;
    }

    @PerApp
    @Provides
    IUserLocalRepository provideUserLocalRepository(ICrypt crypt, Context context) {
        // The file name is derived from the package, so a package "com.example" reads and writes
        // "com.example_user". MODE_PRIVATE limits the file to this app's user id.
        return new UserLocalRepository(crypt,
                context.getSharedPreferences(context.getPackageName() + "_user", Context.MODE_PRIVATE));
    }

    /**
     * This app has known its devices by one id only, so the old device id is that id too.
     */
    @PerApp
    @Provides
    IUserNoBillingRemoteRepository provideUserRemoteRepository(ICrypt crypt) {
        return new UserNoBillingRemoteRepository(crypt, applicationName, deviceId, deviceId, os, device, version);
    }

    @PerApp
    @Provides
    IUserNoBillingUseCase provideUserNoBillingUseCase(IUserLocalRepository localRepository, IUserNoBillingRemoteRepository remoteRepository) {
        return new UserNoBillingUseCase(user, localRepository, remoteRepository);
    }

    /**
     * Carries no scope, so it adds no caching of its own; callers share one instance only because
     * the IUserNoBillingUseCase binding is PerApp.
     */
    @Provides
    IUserUseCase provideUserUseCase(IUserNoBillingUseCase userUseCase) {
        return userUseCase;
    }
}
