/*
 * Adapts MainFreeViewModule's presenter method to Dagger's Factory interface. The constructor
 * stores the module and eight providers. Each get() pulls one value from every provider and passes
 * them to provideMainFreePresenter. The result is null-checked before it is returned. create is a
 * static shorthand for the constructor with the same parameter order.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFreeViewModule_ProvideMainFreePresenterFactory
    implements Factory<IMainFreePresenter> {
  private final MainFreeViewModule module;

  private final Provider<VpnStatePresenter> vpnPresenterProvider;

  private final Provider<IAdsUseCase> adsUseCaseProvider;

  private final Provider<IAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase> configUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  public MainFreeViewModule_ProvideMainFreePresenterFactory(
      MainFreeViewModule module,
      Provider<VpnStatePresenter> vpnPresenterProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase> configUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    // These asserts guard against null module or providers only when assertions are enabled. With
    // assertions disabled, a null slips through and fails later in get().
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
  public IMainFreePresenter get() {
    // Nothing is cached here. Every get() calls all eight providers and the module method again,
    // so each call yields a new presenter unless the caller wraps this factory, for example in
    // DoubleCheck. A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMainFreePresenter(
            vpnPresenterProvider.get(),
            adsUseCaseProvider.get(),
            analyticsUseCaseProvider.get(),
            eventsUseCaseProvider.get(),
            applicationUseCaseProvider.get(),
            configUseCaseProvider.get(),
            userUseCaseProvider.get(),
            clientUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The parameter order must match the constructor's, because the values are forwarded
   * positionally. Swapping two providers of different types would not compile, but the order still
   * documents the wiring.
   */
  public static Factory<IMainFreePresenter> create(
      MainFreeViewModule module,
      Provider<VpnStatePresenter> vpnPresenterProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase> configUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    return new MainFreeViewModule_ProvideMainFreePresenterFactory(
        module,
        vpnPresenterProvider,
        adsUseCaseProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider,
        applicationUseCaseProvider,
        configUseCaseProvider,
        userUseCaseProvider,
        clientUseCaseProvider);
  }
}
