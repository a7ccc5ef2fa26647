/*
 * Binds ISettingsPremiumPresenter to a SettingsPremiumPresenter made from the VPN state presenter,
 * the config use case and the settings use case, all resolved by the enclosing component.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerView;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsPremiumPresenter;
import com.selrorex.presenter.SettingsPremiumPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class SettingsPremiumViewModule {

    @Provides
    @PerView
    ISettingsPremiumPresenter provideSettingsPremiumPresenter(VpnStatePresenter vpnStatePresenter, IConfigUseCase configUseCase, ISettingsUseCase settingsUseCase) {
        return new SettingsPremiumPresenter(vpnStatePresenter, configUseCase, settingsUseCase);
    }
}
