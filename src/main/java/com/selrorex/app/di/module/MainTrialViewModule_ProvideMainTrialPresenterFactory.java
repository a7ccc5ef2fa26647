/*
 * Supplies IMainTrialPresenter instances by taking one value from each of eight injected providers
 * and passing them, in a fixed order, to MainTrialViewModule.provideMainTrialPresenter. The
 * constructor, or the static create method that only forwards to it, stores the module and
 * providers, and nothing is resolved until get() is called. Every get() asks each provider again,
 * so whether dependencies are shared between calls depends on how those providers are scoped. A
 * null result from the module is turned into an exception rather than returned.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainTrialPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainTrialViewModule_ProvideMainTrialPresenterFactory implements Factory<IMainTrialPresenter> {
    private final MainTrialViewModule module;

    private final Provider<VpnStatePresenter> vpnPresenterProvider;

    private final Provider<IAdsUseCase> adsUseCaseProvider;

    private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

    private final Provider<IEventsUseCase> eventsUseCaseProvider;

    private final Provider<IApplicationUseCase> applicationUseCaseProvider;

    private final Provider<IConfigUseCase> configUseCaseProvider;

    private final Provider<IUserUseCase> userUseCaseProvider;

    private final Provider<IVpnClientUseCase> clientUseCaseProvider;

    /**
     * The assert checks run only when the JVM has assertions enabled. Otherwise a null module or
     * provider is stored as is, and it first fails as a NullPointerException when get()
     * dereferences it.
     */
    public MainTrialViewModule_ProvideMainTrialPresenterFactory(MainTrialViewModule module, Provider<VpnStatePresenter> vpnPresenterProvider, Provider<IAdsUseCase> adsUseCaseProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IVpnClientUseCase> clientUseCaseProvider) {
        assert module != null;
        this.module = module;
        assert vpnPresenterProvider != null;
        this.vpnPresenterProvider = vpnPresenterProvider;
        assert adsUseCaseProvider != null;
        this.adsUseCaseProvider = adsUseCaseProvider;
        assert analyticsUseCaseProvider != null;
        this.analyticsUseCaseProvider = analyticsUseCaseProvider;
        assert eventsUseCaseProvider != null;
        this.eventsUseCaseProvider = eventsUseCaseProvider;
        assert applicationUseCaseProvider != null;
        this.applicationUseCaseProvider = applicationUseCaseProvider;
        assert configUseCaseProvider != null;
        this.configUseCaseProvider = configUseCaseProvider;
        assert userUseCaseProvider != null;
        this.userUseCaseProvider = userUseCaseProvider;
        assert clientUseCaseProvider != null;
        this.clientUseCaseProvider = clientUseCaseProvider;
    }

    @Override
    public IMainTrialPresenter get() {
        // Java evaluates these arguments left to right: the VPN state presenter, then the ads,
        // analytics, events, application, config, user and client use cases. If any provider
        // throws, the module method is never reached. If the module returns null, checkNotNull
        // throws a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                module.provideMainTrialPresenter(vpnPresenterProvider.get(), adsUseCaseProvider.get(), analyticsUseCaseProvider.get(), eventsUseCaseProvider.get(), applicationUseCaseProvider.get(), configUseCaseProvider.get(), userUseCaseProvider.get(), clientUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Static entry point that adds nothing beyond the constructor, so wiring through either path
     * gives the same lazy, null-checked behaviour.
     */
    public static Factory<IMainTrialPresenter> create(MainTrialViewModule module, Provider<VpnStatePresenter> vpnPresenterProvider, Provider<IAdsUseCase> adsUseCaseProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider, Provider<IApplicationUseCase> applicationUseCaseProvider, Provider<IConfigUseCase> configUseCaseProvider, Provider<IUserUseCase> userUseCaseProvider, Provider<IVpnClientUseCase> clientUseCaseProvider) {
        return new MainTrialViewModule_ProvideMainTrialPresenterFactory(module, vpnPresenterProvider, adsUseCaseProvider, analyticsUseCaseProvider, eventsUseCaseProvider, applicationUseCaseProvider, configUseCaseProvider, userUseCaseProvider, clientUseCaseProvider);
    }
}
