/*
 * Wraps MainPremiumViewModule's presenter method as a Dagger Factory. The constructor stores the
 * module and seven providers. Each get() draws one value from every provider in the module
 * method's parameter order, then calls provideMainPremiumPresenter. A null result becomes a
 * NullPointerException. create offers the same construction through a static method.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPremiumViewModule_ProvideMainPremiumPresenterFactory
    implements Factory<IMainPremiumPresenter> {
  private final MainPremiumViewModule module;

  private final Provider<VpnStatePresenter> vpnPresenterProvider;

  private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase> configUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  public MainPremiumViewModule_ProvideMainPremiumPresenterFactory(
      MainPremiumViewModule module,
      Provider<VpnStatePresenter> vpnPresenterProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase> configUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    // Null checks on the module and providers only take effect with assertions enabled. Otherwise
    // a null is stored and would surface as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert vpnPresenterProvider != null;
    this.vpnPresenterProvider = vpnPresenterProvider;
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
  public IMainPremiumPresenter get() {
    // Each call asks all seven providers for values and builds a fresh presenter. Any
    // single-instance behaviour has to come from the caller wrapping this factory.
    return Preconditions.checkNotNull(
        module.provideMainPremiumPresenter(
            vpnPresenterProvider.get(),
            analyticsUseCaseProvider.get(),
            eventsUseCaseProvider.get(),
            applicationUseCaseProvider.get(),
            configUseCaseProvider.get(),
            userUseCaseProvider.get(),
            clientUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The arguments are forwarded to the constructor in the same order, so no extra checks or
   * defaults are applied here.
   */
  public static Factory<IMainPremiumPresenter> create(
      MainPremiumViewModule module,
      Provider<VpnStatePresenter> vpnPresenterProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase> configUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    return new MainPremiumViewModule_ProvideMainPremiumPresenterFactory(
        module,
        vpnPresenterProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider,
        applicationUseCaseProvider,
        configUseCaseProvider,
        userUseCaseProvider,
        clientUseCaseProvider);
  }
}
