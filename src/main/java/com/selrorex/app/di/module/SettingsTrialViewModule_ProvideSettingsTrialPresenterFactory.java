/*
 * Creates ISettingsTrialPresenter values for SettingsTrialViewModule. The module and the three
 * providers are captured at construction, and on each get() the VPN state presenter, config use
 * case and settings use case are fetched and passed to provideSettingsTrialPresenter. The returned
 * presenter is null-checked before it reaches the caller.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsTrialPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory implements Factory<ISettingsTrialPresenter> {
    private final SettingsTrialViewModule module;

    private final Provider<VpnStatePresenter> vpnStatePresenterProvider;

    private final Provider<IConfigUseCase> configUseCaseProvider;

    private final Provider<ISettingsUseCase> settingsUseCaseProvider;

    /**
     * No provider is called during construction. Dependencies stay unresolved until the first
     * get().
     */
    public SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory(SettingsTrialViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {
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
    public ISettingsTrialPresenter get() {
        // Arguments are evaluated left to right: VPN state presenter, config, settings. Any
        // provider exception propagates before the module method runs, and a null from the module
        // becomes a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideSettingsTrialPresenter(vpnStatePresenterProvider.get(), configUseCaseProvider.get(), settingsUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Forwards directly to the constructor.
     */
    public static Factory<ISettingsTrialPresenter> create(SettingsTrialViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {
        return new SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory(module, vpnStatePresenterProvider, configUseCaseProvider, settingsUseCaseProvider);
    }
}
