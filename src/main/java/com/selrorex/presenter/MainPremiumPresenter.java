/*
 * Shows the premium user's main screen and adds nothing to the shared main-screen presenter. Every
 * dependency goes straight to the MainTypePresenter constructor, and all attach, detach and state
 * handling comes from that superclass. It is generic over the user use case type, so it can be
 * built with whichever user use case the application holds.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.arch.ViewRouter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IMainTypeView;

/**
 * Main screen of a premium user: no timer and no ads, only what every main screen does.
 */
public final class MainPremiumPresenter<UUC extends IUserUseCase> extends MainTypePresenter<IMainTypeView, UUC>
        implements IMainPremiumPresenter {

    public MainPremiumPresenter(@NonNull ViewRouter viewRouter,
                                @NonNull VpnStatePresenter vpnStatePresenter,
                                @NonNull IAnalyticsUseCase analyticsUseCase,
                                @NonNull IEventsUseCase eventUseCase,
                                @NonNull IApplicationUseCase applicationUseCase,
                                @NonNull IConfigUseCase configUseCase,
                                @NonNull UUC userUseCase,
                                @NonNull IVpnClientUseCase clientUseCase) {
        // Same arguments and order as the superclass takes; no ads use case is passed, because
        // this screen shows no timer or banner.
        super(viewRouter, vpnStatePresenter, analyticsUseCase, eventUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
