/*
 * Holds a ViewRouter and builds a MainTrialPresenter from it and eight supplied dependencies, ads
 * included. The presenter is returned as IMainTrialPresenter.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.selrorex.app.di.PerView;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainTrialPresenter;
import com.selrorex.presenter.MainTrialPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class MainTrialViewModule {
    private final ViewRouter viewRouter;

    public MainTrialViewModule(@NonNull ViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    @Provides
    @PerView
    IMainTrialPresenter provideMainTrialPresenter(VpnStatePresenter vpnPresenter, IAdsUseCase adsUseCase, IAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase configUseCase, IUserUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        // Every call constructs a new presenter with the shared router first, followed by the
        // dependencies in the same order as this method's parameters.
        return new MainTrialPresenter<>(viewRouter, vpnPresenter, adsUseCase, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
