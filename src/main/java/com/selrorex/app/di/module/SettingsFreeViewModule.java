/*
 * Binds ISettingsFreePresenter to a SettingsFreePresenter built from the VPN state presenter, the
 * config use case and the settings use case, which the caller's component supplies.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerView;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsFreePresenter;
import com.selrorex.presenter.SettingsFreePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class SettingsFreeViewModule {

    @Provides
    @PerView
    ISettingsFreePresenter provideSettingsFreePresenter(VpnStatePresenter vpnStatePresenter, IConfigUseCase configUseCase, ISettingsUseCase settingsUseCase) {
        return new SettingsFreePresenter(vpnStatePresenter, configUseCase, settingsUseCase);
    }

}
