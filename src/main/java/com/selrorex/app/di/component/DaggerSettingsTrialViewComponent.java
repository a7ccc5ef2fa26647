/*
 * Builds the injector that gives SettingsTrialFragment its settings-trial presenter. The Builder
 * needs an ApplicationComponent and falls back to a new SettingsTrialViewModule, then the private
 * constructor wires every provider once in initialize. Three providers forward to
 * ApplicationComponent getters and feed the module's presenter factory. DoubleCheck wraps that
 * factory so one component instance makes a single presenter, which inject hands to each fragment
 * through the members injector.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.SettingsTrialViewModule;
import com.selrorex.app.di.module.SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory;
import com.selrorex.app.view.SettingsTrialFragment;
import com.selrorex.app.view.SettingsTrialFragment_MembersInjector;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsTrialPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsTrialViewComponent implements SettingsTrialViewComponent {
    private Provider<IConfigUseCase> getConfigUseCaseProvider;

    private Provider<ISettingsTrialPresenter> provideSettingsTrialPresenterProvider;

    private MembersInjector<SettingsTrialFragment> settingsTrialFragmentMembersInjector;

    private Provider<ISettingsUseCase> getSettingsUseCaseProvider;

    private Provider<VpnStatePresenter> getVpnStatePresenterProvider;

    private DaggerSettingsTrialViewComponent(Builder builder) {
        // This assert only runs when the JVM has assertions enabled. The constructor is private,
        // and its only caller here is build(), which passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. The three forwarding providers must be assigned before the factory's
     * create call captures them, and the presenter provider must exist before the members injector
     * is created. Otherwise null providers would be stored.
     */
    private void initialize(final Builder builder) {

        this.getVpnStatePresenterProvider =
                new Factory<VpnStatePresenter>() {
                    // Each anonymous factory copies the component reference when it is created.
                    // Its get() asks the ApplicationComponent again on every call and caches
                    // nothing itself.
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public VpnStatePresenter get() {
                        // If getVpnStatePresenter returns null, this throws a NullPointerException
                        // with the message below, so a null never reaches the presenter factory.
                        return Preconditions
                                .checkNotNull(applicationComponent.getVpnStatePresenter(),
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

        this.getSettingsUseCaseProvider =
                new Factory<ISettingsUseCase>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public ISettingsUseCase get() {
                        return Preconditions
                                .checkNotNull(applicationComponent.getSettingsUseCase(),
                                        "Cannot return null from a non-@Nullable component method");
                    }
                };

        // The first get() builds the presenter from the three providers. Every later get(),
        // including those from later inject calls, returns that same instance.
        this.provideSettingsTrialPresenterProvider = DoubleCheck.provider(SettingsTrialViewModule_ProvideSettingsTrialPresenterFactory
                .create(builder.settingsTrialViewModule, getVpnStatePresenterProvider,
                        getConfigUseCaseProvider, getSettingsUseCaseProvider));

        this.settingsTrialFragmentMembersInjector =
                SettingsTrialFragment_MembersInjector
                        .create(provideSettingsTrialPresenterProvider);
    }

    @Override
    public void inject(SettingsTrialFragment settingsTrialFragment) {
        // Two fragments injected through one component receive the same cached presenter.
        settingsTrialFragmentMembersInjector.injectMembers(settingsTrialFragment);
    }

    public static final class Builder {
        private SettingsTrialViewModule settingsTrialViewModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * A missing module is replaced by a default one. A missing ApplicationComponent fails here
         * with IllegalStateException, because all three forwarding providers read it.
         */
        public SettingsTrialViewComponent build() {
            if (settingsTrialViewModule == null) {
                this.settingsTrialViewModule = new SettingsTrialViewModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingsTrialViewComponent(this);
        }

        public Builder settingsTrialViewModule(SettingsTrialViewModule settingsTrialViewModule) {
            // A null argument throws NullPointerException immediately. Once a module is set here,
            // build() never swaps it for the default.
            this.settingsTrialViewModule = Preconditions.checkNotNull(settingsTrialViewModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
