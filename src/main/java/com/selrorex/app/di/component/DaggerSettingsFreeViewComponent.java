/*
 * Wires the free settings fragment through a Dagger component. Three ApplicationComponent getters,
 * for VPN state, config and settings, become providers. They go with a SettingsFreeViewModule into
 * the presenter factory, which DoubleCheck wraps so that the component keeps one presenter. Unlike
 * the main-screen components, the builder creates the module itself when none is given; only the
 * ApplicationComponent is required.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.SettingsFreeViewModule;
import com.selrorex.app.di.module.SettingsFreeViewModule_ProvideSettingsFreePresenterFactory;
import com.selrorex.app.view.SettingsFreeFragment;
import com.selrorex.app.view.SettingsFreeFragment_MembersInjector;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.presenter.ISettingsFreePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the free settings screen. Every dependency except the presenter is fetched from the
 * ApplicationComponent given to the builder; the presenter is built once per component.
 */
public final class DaggerSettingsFreeViewComponent implements SettingsFreeViewComponent {
    /**
     * Calls ApplicationComponent.getVpnStatePresenter on every get, as do the config and settings
     * providers; none of them caches.
     */
    private Provider<VpnStatePresenter> getVpnStatePresenterProvider;

    private Provider<IConfigUseCase> getConfigUseCaseProvider;

    private Provider<ISettingsUseCase> getSettingsUseCaseProvider;

    /**
     * Returns the same presenter from every get after the first, courtesy of DoubleCheck.
     */
    private Provider<ISettingsFreePresenter> provideSettingsFreePresenterProvider;

    private MembersInjector<SettingsFreeFragment> settingsFreeFragmentMembersInjector;

    /**
     * Only build calls this, and by then the module is guaranteed non-null, either set or
     * defaulted.
     */
    private DaggerSettingsFreeViewComponent(Builder builder) {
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

        // Each Factory copies the ApplicationComponent from the builder at creation, so the
        // component stays fixed even if the builder is reused.
        this.getVpnStatePresenterProvider =
                new Factory<VpnStatePresenter>() {
                    private final ApplicationComponent applicationComponent =
                            builder.applicationComponent;

                    @Override
                    public VpnStatePresenter get() {
                        // Turns a null result from the ApplicationComponent into a
                        // NullPointerException with this message at get time.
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

        // The module argument here is never null, because build fills it in when unset. The
        // presenter is created lazily on the first get through the members injector.
        this.provideSettingsFreePresenterProvider = DoubleCheck.provider(SettingsFreeViewModule_ProvideSettingsFreePresenterFactory
                .create(builder.settingsFreeViewModule, getVpnStatePresenterProvider, getConfigUseCaseProvider, getSettingsUseCaseProvider));

        this.settingsFreeFragmentMembersInjector = SettingsFreeFragment_MembersInjector.create(provideSettingsFreePresenterProvider);
    }

    /**
     * Repeated calls reuse the one cached presenter for every fragment passed in.
     */
    @Override
    public void inject(SettingsFreeFragment settingsFreeFragment) {
        settingsFreeFragmentMembersInjector.injectMembers(settingsFreeFragment);
    }

    public static final class Builder {
        private SettingsFreeViewModule settingsFreeViewModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * A missing module is replaced by a new SettingsFreeViewModule from its no-argument
         * constructor, so only the ApplicationComponent can make build throw. A builder reused
         * after one build keeps that default module.
         */
        public SettingsFreeViewComponent build() {
            if (settingsFreeViewModule == null) {
                this.settingsFreeViewModule = new SettingsFreeViewModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingsFreeViewComponent(this);
        }

        /**
         * Optional; a non-null module given here takes the place of the default that build would
         * create. A null argument throws at once.
         */
        public Builder settingsFreeViewModule(SettingsFreeViewModule settingsFreeViewModule) {
            this.settingsFreeViewModule = Preconditions.checkNotNull(settingsFreeViewModule);
            return this;
        }

        /**
         * Mandatory; null is rejected here with a NullPointerException, and an unset value is
         * rejected by build with an IllegalStateException.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
