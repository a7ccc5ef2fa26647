/*
 * Root of the app graph. It exposes the Application as the Context and passes on the given ICrypt,
 * builds the application repository on that Context, and builds the application use case on that
 * repository.
 */
package com.selrorex.app.di.module;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.application.ApplicationRepository;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;

import dagger.Provides;

/**
 * Binds the application as the Context of the other modules, and the Crypt the whole app shares.
 */
@dagger.Module
public final class ApplicationModule {

    private final Application application;
    private final ICrypt crypt;

    public ApplicationModule(@NonNull Application application, @NonNull ICrypt crypt) {
        this.application = application;
        this.crypt = crypt;
    }

    /**
     * Unscoped, but it returns the same field each time, so every Context consumer gets the one
     * Application.
     */
    @Provides
    Context provideContext() {
        return application;
    }

    /**
     * Also unscoped, yet it always returns the one crypt passed in.
     */
    @Provides
    ICrypt provideCrypt() {
        return crypt;
    }

    @PerApp
    @Provides
    IApplicationRepository provideApplicationRepository(Context context) {
        return new ApplicationRepository(context);
    }

    @PerApp
    @Provides
    IApplicationUseCase provideApplicationUseCase(IApplicationRepository repository) {
        return new ApplicationUseCase(repository);
    }
}
