/*
 * Supplies ISettingsPremiumPresenter for SettingsPremiumViewModule. It keeps the module plus
 * providers for the VPN state presenter, config use case and settings use case, and defers all
 * lookups until get(). There it reads each provider once, calls provideSettingsPremiumPresenter,
 * and rejects a null result.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsPremiumPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory implements Factory<ISettingsPremiumPresenter> {
    private final SettingsPremiumViewModule module;

    private final Provider<VpnStatePresenter> vpnStatePresenterProvider;

    private final Provider<IConfigUseCase> configUseCaseProvider;

    private final Provider<ISettingsUseCase> settingsUseCaseProvider;

    /**
     * Only stores references. With assertions disabled, a null argument slips through here and
     * surfaces later inside get().
     */
    public SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory(SettingsPremiumViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {
        assert module != null;
        this.module = module;
        assert vpnStatePresenterProvider != null;
        this.vpnStatePresenterProvider = vpnStatePresenterProvider;
        assert configUseCaseProvider != null;
        this.configUseCaseProvider = configUseCaseProvider;
        assert settingsUseCaseProvider != null;
        this.settingsUseCaseProvider = settingsUseCaseProvider;
    }

    @Override
    public ISettingsPremiumPresenter get() {
        // Providers are read in the order VPN state, config, settings, matching the module
        // signature. If the module returns null, checkNotNull throws a NullPointerException with
        // the message below.
        return Preconditions.checkNotNull(
                module.provideSettingsPremiumPresenter(vpnStatePresenterProvider.get(), configUseCaseProvider.get(), settingsUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Convenience wrapper around the constructor with identical arguments and behaviour.
     */
    public static Factory<ISettingsPremiumPresenter> create(SettingsPremiumViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {
        return new SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory(module, vpnStatePresenterProvider, configUseCaseProvider, settingsUseCaseProvider);
    }
}
