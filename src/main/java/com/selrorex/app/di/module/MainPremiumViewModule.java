/*
 * Holds a ViewRouter and builds a MainPremiumPresenter from it and seven supplied dependencies.
 * Unlike the free variant, it takes no ads use case.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.selrorex.app.di.PerView;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.MainPremiumPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class MainPremiumViewModule {
    private final ViewRouter viewRouter;

    public MainPremiumViewModule(@NonNull ViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    @Provides
    @PerView
    IMainPremiumPresenter provideMainPremiumPresenter(VpnStatePresenter vpnPresenter, IAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase configUseCase, IUserUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        // A new presenter is created each time this runs. The router passed in at construction is
        // always the first argument, and the others follow in the method's parameter order.
        return new MainPremiumPresenter<>(viewRouter, vpnPresenter, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
