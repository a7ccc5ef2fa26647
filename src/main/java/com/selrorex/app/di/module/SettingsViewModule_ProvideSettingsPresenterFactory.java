/*
 * Connects SettingsViewModule to its four inputs. The VPN state presenter, user type presenter,
 * analytics use case and events use case each come from their own provider. The constructor only
 * records these providers, and get() reads each of them and hands the results to
 * provideSettingsPresenter before null-checking the outcome.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory behind provideSettingsPresenter. Nothing is cached, so each get() builds a new
 * SettingsPresenter.
 */
public final class SettingsViewModule_ProvideSettingsPresenterFactory implements Factory<ISettingsPresenter> {
    private final SettingsViewModule module;

    private final Provider<VpnStatePresenter> vpnStatePresenterProvider;

    private final Provider<UserTypePresenter> userTypePresenterProvider;

    private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

    private final Provider<IEventsUseCase> eventsUseCaseProvider;

    /**
     * References are stored without calling any provider. The asserts apply only when assertions
     * are enabled, so a null can otherwise reach get().
     */
    public SettingsViewModule_ProvideSettingsPresenterFactory(SettingsViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<UserTypePresenter> userTypePresenterProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider) {
        assert module != null;
        this.module = module;
        assert vpnStatePresenterProvider != null;
        this.vpnStatePresenterProvider = vpnStatePresenterProvider;
        assert userTypePresenterProvider != null;
        this.userTypePresenterProvider = userTypePresenterProvider;
        assert analyticsUseCaseProvider != null;
        this.analyticsUseCaseProvider = analyticsUseCaseProvider;
        assert eventsUseCaseProvider != null;
        this.eventsUseCaseProvider = eventsUseCaseProvider;
    }

    @Override
    public ISettingsPresenter get() {
        // The two presenters come first and the two use cases second, in the same order as the
        // module parameters. If any provider throws, no presenter is built. If the module returns
        // null, checkNotNull raises a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideSettingsPresenter(vpnStatePresenterProvider.get(), userTypePresenterProvider.get(), analyticsUseCaseProvider.get(), eventsUseCaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Same as calling the constructor with these arguments. There is no validation beyond the
     * constructor's asserts.
     */
    public static Factory<ISettingsPresenter> create(SettingsViewModule module, Provider<VpnStatePresenter> vpnStatePresenterProvider, Provider<UserTypePresenter> userTypePresenterProvider, Provider<IAnalyticsUseCase> analyticsUseCaseProvider, Provider<IEventsUseCase> eventsUseCaseProvider) {
        return new SettingsViewModule_ProvideSettingsPresenterFactory(module, vpnStatePresenterProvider, userTypePresenterProvider, analyticsUseCaseProvider, eventsUseCaseProvider);
    }
}
