/*
 * Wires the premium settings fragment through a Dagger component whose shape matches the free
 * settings one. Providers for VPN state, config and settings all call the ApplicationComponent.
 * They are passed with a SettingsPremiumViewModule into the presenter factory, which DoubleCheck
 * wraps so that one presenter exists per component. The builder supplies a default module when
 * none is set, so only the ApplicationComponent must be given before build.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.SettingsPremiumViewModule;
import com.selrorex.app.di.module.SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory;
import com.selrorex.app.view.SettingsPremiumFragment;
import com.selrorex.app.view.SettingsPremiumFragment_MembersInjector;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsPremiumPresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the premium settings screen. Every dependency except the presenter is fetched from the
 * ApplicationComponent given to the builder; the presenter is built once per component.
 */
public final class DaggerSettingsPremiumViewComponent implements SettingsPremiumViewComponent {
    /**
     * Asks the ApplicationComponent for the VPN state presenter on each get; the other two
     * providers below work the same way and store nothing.
     */
    private Provider<VpnStatePresenter> getVpnStatePresenterProvider;

    private Provider<IConfigUseCase> getConfigUseCaseProvider;

    private Provider<ISettingsUseCase> getSettingsUseCaseProvider;

    /**
     * Wrapped in DoubleCheck, so this component hands out one presenter instance for its whole
     * lifetime.
     */
    private Provider<ISettingsPremiumPresenter> provideSettingsPremiumPresenterProvider;

    private MembersInjector<SettingsPremiumFragment> settingsPremiumFragmentMembersInjector;

    /**
     * Private; Builder.build is the only caller, and it has already resolved the module and
     * checked the ApplicationComponent.
     */
    private DaggerSettingsPremiumViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application-level providers are assigned before the presenter factory is created,
     * because create receives the field values as they are at that moment.
     */
    private void initialize(final Builder builder) {

        // The anonymous Factory takes its ApplicationComponent from the builder when initialize
        // runs, not when get is called.
        this.getVpnStatePresenterProvider =
                new Factory<VpnStatePresenter>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public VpnStatePresenter get() {
                        // If the ApplicationComponent returns null, this throws a
                        // NullPointerException with the given message instead of passing null on.
                        return Preconditions.checkNotNull(applicationComponent.getVpnStatePresenter(),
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
                        return Preconditions.checkNotNull(applicationComponent.getSettingsUseCase(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // All three providers are assigned above, so create receives non-null values. The first
        // call to get on the DoubleCheck builds the presenter, and later calls reuse it.
        this.provideSettingsPremiumPresenterProvider = DoubleCheck.provider(SettingsPremiumViewModule_ProvideSettingsPremiumPresenterFactory
                .create(builder.settingsPremiumViewModule, getVpnStatePresenterProvider, getConfigUseCaseProvider, getSettingsUseCaseProvider));

        this.settingsPremiumFragmentMembersInjector = SettingsPremiumFragment_MembersInjector.create(provideSettingsPremiumPresenterProvider);
    }

    /**
     * Every fragment injected through this component gets the same cached presenter.
     */
    @Override
    public void inject(SettingsPremiumFragment settingsPremiumFragment) {
        settingsPremiumFragmentMembersInjector.injectMembers(settingsPremiumFragment);
    }

    public static final class Builder {
        private SettingsPremiumViewModule settingsPremiumViewModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * An unset module is replaced by a new SettingsPremiumViewModule, and the builder keeps
         * that default for later builds. A missing ApplicationComponent throws
         * IllegalStateException. Each build produces its own presenter cache.
         */
        public SettingsPremiumViewComponent build() {
            if (settingsPremiumViewModule == null) {
                this.settingsPremiumViewModule = new SettingsPremiumViewModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingsPremiumViewComponent(this);
        }

        /**
         * Optional override of the default module; null throws a NullPointerException at once.
         */
        public Builder settingsPremiumViewModule(SettingsPremiumViewModule settingsPremiumViewModule) {
            this.settingsPremiumViewModule = Preconditions.checkNotNull(settingsPremiumViewModule);
            return this;
        }

        /**
         * Required; null is rejected here, and never setting it makes build throw.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
