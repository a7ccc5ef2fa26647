/*
 * Wires the free main screen. Eight adapter providers forward to the getters of the
 * ApplicationComponent passed to the builder, a cached provider builds the screen's presenter from
 * them, and a members injector puts that presenter into MainFreeFragment on inject. Builder has no
 * defaults: the screen module and the application component must both be set.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.MainFreeViewModule;
import com.selrorex.app.di.module.MainFreeViewModule_ProvideMainFreePresenterFactory;
import com.selrorex.app.view.MainFreeFragment;
import com.selrorex.app.view.MainFreeFragment_MembersInjector;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the free main screen. Every dependency except the presenter is fetched from the
 * ApplicationComponent given to the builder; the presenter is built once per component.
 */
public final class DaggerMainFreeViewComponent implements MainFreeViewComponent {
    /**
     * These eight adapters cache nothing; each get() calls the application component, so whether
     * an instance is shared is decided there.
     */
    private Provider<VpnStatePresenter> getVpnStatePresenterProvider;

    private Provider<IAdsUseCase> getAdsUseCaseProvider;

    private Provider<IAnalyticsUseCase> getAnalyticsUseCaseProvider;

    private Provider<IEventsUseCase> getEventsUseCaseProvider;

    private Provider<IApplicationUseCase> getApplicationUseCaseProvider;

    private Provider<IConfigUseCase> getConfigUseCaseProvider;

    private Provider<IUserUseCase> getUserUseCaseProvider;

    private Provider<IVpnClientUseCase> getClientUseCaseProvider;

    /**
     * Cached per component: one presenter for this component, and a new one for a component built
     * again.
     */
    private Provider<IMainFreePresenter> provideMainFreePresenterProvider;

    /**
     * Holds the cached presenter provider, so each fragment injected through this component gets
     * the same presenter.
     */
    private MembersInjector<MainFreeFragment> mainFreeFragmentMembersInjector;

    private DaggerMainFreeViewComponent(Builder builder) {
        // Only build() calls this, after both builder fields are checked; the assert runs only
        // with assertions enabled.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call starts a fresh builder; a component made from it shares application-level objects,
     * but not its presenter, with other components.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application-level providers are assigned before the presenter factory is created,
     * because create receives the field values as they are at that moment.
     */
    private void initialize(final Builder builder) {

        this.getVpnStatePresenterProvider =
                new Factory<VpnStatePresenter>() {
                    // Reads builder.applicationComponent once, when the adapter is made; build()
                    // has already checked that it is not null.
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public VpnStatePresenter get() {
                        // Throws NullPointerException with this message if the application
                        // component's getter returns null, rather than passing null on to the
                        // presenter factory.
                        return Preconditions.checkNotNull(applicationComponent.getVpnStatePresenter(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // The ads, analytics, events, application and config adapters below follow the same
        // pattern, each calling a different getter.
        this.getAdsUseCaseProvider =
                new Factory<IAdsUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IAdsUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getAdsUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getAnalyticsUseCaseProvider =
                new Factory<IAnalyticsUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IAnalyticsUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getAnalyticsUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getEventsUseCaseProvider =
                new Factory<IEventsUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IEventsUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getEventsUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getApplicationUseCaseProvider =
                new Factory<IApplicationUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IApplicationUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getApplicationUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getConfigUseCaseProvider =
                new Factory<IConfigUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IConfigUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getConfigUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // The application component's user use case is not cached, so each get() here goes back to
        // UserModule.
        this.getUserUseCaseProvider =
                new Factory<IUserUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IUserUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getUserUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // The same client use case instance that the application and its VpnStatePresenter hold,
        // since that provider is cached.
        this.getClientUseCaseProvider =
                new Factory<IVpnClientUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IVpnClientUseCase get() {
                        return Preconditions.checkNotNull(applicationComponent.getClientUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Made after all eight adapters, because create receives the field values present now; the
        // arguments are positional and follow the factory's declared order.
        this.provideMainFreePresenterProvider = DoubleCheck.provider(MainFreeViewModule_ProvideMainFreePresenterFactory
                .create(builder.mainFreeViewModule, getVpnStatePresenterProvider, getAdsUseCaseProvider, getAnalyticsUseCaseProvider, getEventsUseCaseProvider, getApplicationUseCaseProvider, getConfigUseCaseProvider, getUserUseCaseProvider, getClientUseCaseProvider));

        this.mainFreeFragmentMembersInjector = MainFreeFragment_MembersInjector.create(provideMainFreePresenterProvider);
    }

    @Override
    public void inject(MainFreeFragment mainFreeFragment) {
        // Injects the fragment's members through the injector, which draws from the cached
        // presenter provider.
        mainFreeFragmentMembersInjector.injectMembers(mainFreeFragment);
    }

    /**
     * Collects the two inputs; each setter rejects null, and a second call replaces the first
     * value.
     */
    public static final class Builder {
        private MainFreeViewModule mainFreeViewModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public MainFreeViewComponent build() {
            // The module is checked first, so when both inputs are missing only the module is
            // named in the exception.
            if (mainFreeViewModule == null) {
                throw new IllegalStateException(MainFreeViewModule.class.getCanonicalName() + " must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            // The constructor reads both fields now; changing the builder afterwards does not
            // affect this component.
            return new DaggerMainFreeViewComponent(this);
        }

        public Builder mainFreeViewModule(MainFreeViewModule mainFreeViewModule) {
            // checkNotNull throws at once on null, so the failure points at this call instead of
            // at build().
            this.mainFreeViewModule = Preconditions.checkNotNull(mainFreeViewModule);
            return this;
        }

        /**
         * Any ApplicationComponent works here; its getters decide which objects are shared with
         * other screens.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
