/*
 * Builds the injector that supplies SettingsActivity with its settings presenter. The Builder
 * requires an ApplicationComponent and defaults the SettingsViewModule, and construction runs
 * initialize exactly once. Four providers forward to ApplicationComponent getters for the VPN
 * state presenter, the user type presenter, analytics and events. Their outputs go, in that order,
 * into the module's presenter factory, which DoubleCheck limits to one presenter per component.
 * inject passes that presenter to an activity through SettingsActivity_MembersInjector.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.app.di.module.SettingsViewModule_ProvideSettingsPresenterFactory;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsActivity_MembersInjector;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsViewComponent implements SettingsViewComponent {
    private Provider<IEventsUseCase> getEventsUseCaseProvider;

    private Provider<IAnalyticsUseCase> getAnalyticsUseCaseProvider;

    private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

    private Provider<ISettingsPresenter> provideSettingsPresenterProvider;

    private Provider<VpnStatePresenter> getVpnStatePresenterProvider;

    private Provider<UserTypePresenter> getUserTypePresenterProvider;

    private DaggerSettingsViewComponent(Builder builder) {
        // This check is skipped unless assertions are enabled. On the path shown, build() always
        // passes a non-null builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The four forwarding providers are assigned before the create call because it captures them
     * by reference at that moment. Likewise, the members injector is built last, from the finished
     * presenter provider.
     */
    private void initialize(final Builder builder) {

        this.getVpnStatePresenterProvider =
                new Factory<VpnStatePresenter>() {
                    // The component reference is read once from the builder when this factory is
                    // constructed. Each get() calls getVpnStatePresenter anew, so whether
                    // instances repeat depends on the ApplicationComponent.
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public VpnStatePresenter get() {
                        return Preconditions
                                .checkNotNull(applicationComponent.getVpnStatePresenter(),
                                        "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getUserTypePresenterProvider =
                new Factory<UserTypePresenter>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public UserTypePresenter get() {
                        // A null user type presenter is turned into a NullPointerException here
                        // rather than being passed to the settings presenter.
                        return Preconditions
                                .checkNotNull(applicationComponent.getUserTypePresenter(),
                                        "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getAnalyticsUseCaseProvider =
                new Factory<IAnalyticsUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IAnalyticsUseCase get() {
                        return Preconditions
                                .checkNotNull(applicationComponent.getAnalyticsUseCase(),
                                        "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.getEventsUseCaseProvider =
                new Factory<IEventsUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public IEventsUseCase get() {
                        return Preconditions
                                .checkNotNull(applicationComponent.getEventsUseCase(),
                                        "Cannot return null from a non-@Nullable component method");
                    }
                };

        // The argument order after the module must match the factory's create signature. It runs
        // VPN state, user type, analytics, then events. DoubleCheck builds the presenter on the
        // first get() and returns the cached instance afterwards.
        this.provideSettingsPresenterProvider = DoubleCheck.provider(SettingsViewModule_ProvideSettingsPresenterFactory
                .create(builder.settingsViewModule, getVpnStatePresenterProvider,
                        getUserTypePresenterProvider, getAnalyticsUseCaseProvider,
                        getEventsUseCaseProvider));

        this.settingsActivityMembersInjector =
                SettingsActivity_MembersInjector.create(provideSettingsPresenterProvider);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
        // Repeated calls, or calls for different activities on one component, all receive the same
        // presenter instance.
        settingsActivityMembersInjector.injectMembers(settingsActivity);
    }

    public static final class Builder {
        private SettingsViewModule settingsViewModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Only the module has a default. Without an ApplicationComponent, none of the four
         * forwarding factories could work, so the method throws IllegalStateException with that
         * type's canonical name.
         */
        public SettingsViewComponent build() {
            if (settingsViewModule == null) {
                this.settingsViewModule = new SettingsViewModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingsViewComponent(this);
        }

        public Builder settingsViewModule(SettingsViewModule settingsViewModule) {
            // A null argument throws NullPointerException at once, so build() never sees a null
            // here and leaves this module in place.
            this.settingsViewModule = Preconditions.checkNotNull(settingsViewModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
