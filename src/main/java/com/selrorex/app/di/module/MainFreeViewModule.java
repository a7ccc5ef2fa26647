/*
 * Holds a ViewRouter and uses it, together with eight dependencies supplied by the caller, to
 * build a MainFreePresenter. The presenter is exposed only as IMainFreePresenter.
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
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.MainFreePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class MainFreeViewModule {
    private final ViewRouter viewRouter;

    public MainFreeViewModule(@NonNull ViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    @Provides
    @PerView
    IMainFreePresenter provideMainFreePresenter(VpnStatePresenter vpnPresenter, IAdsUseCase adsUseCase, IAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase configUseCase, IUserUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        // This creates a new presenter on every call, and every presenter built by one module
        // shares the same router. The constructor's arguments run in the same order as this
        // method's, with the router first.
        return new MainFreePresenter<>(viewRouter, vpnPresenter, adsUseCase, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
