/*
 * Assembles the dependencies of the premium main fragment as a Dagger component that draws on a
 * MainPremiumViewModule and an ApplicationComponent. initialize wraps seven ApplicationComponent
 * getters as providers and passes them, with the module, to the presenter factory. It wraps that
 * factory in DoubleCheck, so each component instance has one presenter. inject hands a fragment to
 * a members injector bound to that cached provider. Callers must go through builder(), set both
 * inputs and call build before any inject.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.MainPremiumViewModule;
import com.selrorex.app.di.module.MainPremiumViewModule_ProvideMainPremiumPresenterFactory;
import com.selrorex.app.view.MainPremiumFragment;
import com.selrorex.app.view.MainPremiumFragment_MembersInjector;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the premium main screen. Every dependency except the presenter is fetched from the
 * ApplicationComponent given to the builder; the presenter is built once per component.
 */
public final class DaggerMainPremiumViewComponent implements MainPremiumViewComponent {
    /**
     * Asks the ApplicationComponent on every get and keeps nothing itself, as do the other
     * get...Provider fields.
     */
    private Provider<VpnStatePresenter> getVpnStatePresenterProvider;

    private Provider<IAnalyticsUseCase> getAnalyticsUseCaseProvider;

    private Provider<IEventsUseCase> getEventsUseCaseProvider;

    private Provider<IApplicationUseCase> getApplicationUseCaseProvider;

    private Provider<IConfigUseCase> getConfigUseCaseProvider;

    private Provider<IUserUseCase> getUserUseCaseProvider;

    private Provider<IVpnClientUseCase> getClientUseCaseProvider;

    /**
     * Because of DoubleCheck, every get after the first returns the same presenter, so fragments
     * injected by one component share it.
     */
    private Provider<IMainPremiumPresenter> provideMainPremiumPresenterProvider;

    /**
     * Bound once to the cached presenter provider; every inject call goes through it.
     */
    private MembersInjector<MainPremiumFragment> mainPremiumFragmentMembersInjector;

    /**
     * Private so that only Builder.build creates instances, and only after both inputs are
     * checked; the assert only runs when the JVM has assertions enabled.
     */
    private DaggerMainPremiumViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call returns a new, empty builder; builders share nothing.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application-level providers are assigned before the presenter factory is created,
     * because create receives the field values as they are at that moment.
     */
    private void initialize(final Builder builder) {

        // Each anonymous Factory copies builder.applicationComponent into its own final field when
        // it is created, so later changes to the builder do not reach this component.
        this.getVpnStatePresenterProvider =
                new Factory<VpnStatePresenter>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public VpnStatePresenter get() {
                        // If the ApplicationComponent returns null, checkNotNull throws a
                        // NullPointerException with this message, so the failure surfaces at this
                        // get and not later inside the presenter.
                        return Preconditions.checkNotNull(applicationComponent.getVpnStatePresenter(),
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

        // The module and the seven providers go to create in the order of its parameters.
        // DoubleCheck is lazy, so no presenter exists until the members injector first asks for
        // one.
        this.provideMainPremiumPresenterProvider = DoubleCheck.provider(MainPremiumViewModule_ProvideMainPremiumPresenterFactory
                .create(builder.mainPremiumViewModule, getVpnStatePresenterProvider, getAnalyticsUseCaseProvider, getEventsUseCaseProvider, getApplicationUseCaseProvider, getConfigUseCaseProvider, getUserUseCaseProvider, getClientUseCaseProvider));

        // The injector keeps the provider, not a presenter, so the presenter is built on the first
        // inject call.
        this.mainPremiumFragmentMembersInjector = MainPremiumFragment_MembersInjector.create(provideMainPremiumPresenterProvider);
    }

    /**
     * May be called any number of times, also with different fragments; each one receives this
     * component's cached presenter.
     */
    @Override
    public void inject(MainPremiumFragment mainPremiumFragment) {
        mainPremiumFragmentMembersInjector.injectMembers(mainPremiumFragment);
    }

    public static final class Builder {
        private MainPremiumViewModule mainPremiumViewModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * The module is checked first, so if both inputs are missing the message names the module.
         * Each call returns a new component with its own presenter cache.
         */
        public MainPremiumViewComponent build() {
            if (mainPremiumViewModule == null) {
                throw new IllegalStateException(MainPremiumViewModule.class.getCanonicalName() + " must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMainPremiumViewComponent(this);
        }

        /**
         * Null is rejected at once with a NullPointerException, so build only sees a field that
         * was never set. A second call replaces the first value.
         */
        public Builder mainPremiumViewModule(MainPremiumViewModule mainPremiumViewModule) {
            this.mainPremiumViewModule = Preconditions.checkNotNull(mainPremiumViewModule);
            return this;
        }

        /**
         * Same null rule as the module setter; this component supplies every dependency except the
         * presenter.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
