/*
 * Binds ISettingsPresenter to a SettingsPresenter that combines the VPN state presenter and the
 * user type presenter with the analytics and events use cases.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.SettingsPresenter;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class SettingsViewModule {

    @Provides
    @PerView
    ISettingsPresenter provideSettingsPresenter(VpnStatePresenter vpnStatePresenter, UserTypePresenter userTypePresenter, IAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase) {
        return new SettingsPresenter(vpnStatePresenter, userTypePresenter, analyticsUseCase, eventsUseCase);
    }

}
