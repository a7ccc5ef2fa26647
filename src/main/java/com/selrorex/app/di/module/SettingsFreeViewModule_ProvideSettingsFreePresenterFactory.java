/*
 * Produces ISettingsFreePresenter on demand for SettingsFreeViewModule. It holds the module and
 * three providers, and on each get() it pulls the VPN state presenter, config use case and
 * settings use case and hands them to provideSettingsFreePresenter. Nothing is cached here, so
 * each call yields whatever the module method returns for fresh provider reads.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsFreePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFreeViewModule_ProvideSettingsFreePresenterFactory implements Factory<ISettingsFreePresenter> {
    private final SettingsFreeViewModule module;

    private final Provider<VpnStatePresenter> vpnStatePresenterProvider;

    private final Provider<IConfigUseCase> configUseCaseProvider;

    private final Provider<ISettingsUseCase> settingsUseCaseProvider;

    /**
     * The stored providers are not read here. Resolution is deferred until get(), so building the
     * factory has no side effects on the dependency graph.
     */
    public SettingsFreeViewModule_ProvideSettingsFreePresenterFactory(SettingsFreeViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {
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
    public ISettingsFreePresenter get() {
        // Argument order mirrors the module method: VPN state presenter, config, then settings. A
        // null from the module triggers a NullPointerException with the message below instead of
        // leaking null to the caller.
        return Preconditions.checkNotNull(
                module.provideSettingsFreePresenter(vpnStatePresenterProvider.get(), configUseCaseProvider.get(), settingsUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Plain forwarding to the constructor. It performs no extra checks.
     */
    public static Factory<ISettingsFreePresenter> create(SettingsFreeViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<ISettingsUseCase> settingsUseCaseProvider) {
        return new SettingsFreeViewModule_ProvideSettingsFreePresenterFactory(module, vpnStatePresenterProvider, configUseCaseProvider, settingsUseCaseProvider);
    }
}
