/*
 * Binds ISettingsTrialPresenter to a SettingsTrialPresenter created from the VPN state presenter,
 * the config use case and the settings use case.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerView;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsTrialPresenter;
import com.selrorex.presenter.SettingsTrialPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class SettingsTrialViewModule {

    @Provides
    @PerView
    ISettingsTrialPresenter provideSettingsTrialPresenter(VpnStatePresenter vpnStatePresenter, IConfigUseCase configUseCase, ISettingsUseCase settingsUseCase) {
        return new SettingsTrialPresenter(vpnStatePresenter, configUseCase, settingsUseCase);
    }

}
