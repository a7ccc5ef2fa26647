/*
 * Builds the application's object graph. Builder collects the modules, build() rejects missing
 * ones or makes defaults, and initialize() turns each module method into a Provider, handing
 * earlier providers to later ones so each use case gets the repositories it needs. VpnApplication
 * receives its fields through a members injector made from thirteen of these providers, and view
 * components reach shared objects through the getters. The Context, crypt and user use case
 * providers are not cached, so each of their get() calls goes back to the module.
 */
package com.selrorex.app.di.component;

import android.content.Context;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.VpnApplication_MembersInjector;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AdsModule_ProvideAdsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.AnalyticsModule_ProvideAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule_ProvideFacebookAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.ApplicationModule_ProvideApplicationRepositoryFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideApplicationUseCaseFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideContextFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideCryptFactory;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupUseCaseFactory;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ClientModule_ProvideClientUseCaseFactory;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigLocalRepositoryFactory;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigRemoteRepositoryFactory;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigUseCaseFactory;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.EventsModule_ProvideEventsUseCaseFactory;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.SettingsModule_ProvideSettingsRepositoryFactory;
import com.selrorex.app.di.module.SettingsModule_ProvideSettingsUseCaseFactory;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.UserModule_ProvideUserLocalRepositoryFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserNoBillingUseCaseFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserRemoteRepositoryFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserUseCaseFactory;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.di.module.ViewModule_ProvideVpnStatePresenterFactory;
import com.selrorex.app.di.module.ViewModule_ProvideUserTypePresenterFactory;
import com.selrorex.app.model.analytics.FacebookAnalyticsUseCase;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The application's component. Every PerApp binding is wrapped in DoubleCheck, so it is built
 * once, on first use, and shared by VpnApplication and every view component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Given to the application, browser popup, analytics, config, user and settings factories; not
     * cached, so every get() asks ApplicationModule again.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Not cached either; given to the browser popup, config and user repositories and to
     * VpnApplication.
     */
    private Provider<ICrypt> provideCryptProvider;

    private Provider<IApplicationRepository> provideApplicationRepositoryProvider;

    private Provider<IApplicationUseCase> provideApplicationUseCaseProvider;

    private Provider<IBrowserPopupRemoteRepository> provideBrowserPopupRemoteRepositoryProvider;

    /**
     * Cached; takes Context and the popup remote repository, and goes to VpnApplication.
     */
    private Provider<IBrowserPopupUseCase> provideBrowserPopupUseCaseProvider;

    private Provider<IAdsUseCase> provideAdsUseCaseProvider;

    /**
     * These three analytics providers feed both the combined analytics use case and
     * VpnApplication, and each is cached, so whoever asks gets one instance of each.
     */
    private Provider<FirebaseAnalyticsUseCase> provideFirebaseAnalyticsUseCaseProvider;

    private Provider<GoogleAnalyticsUseCase> provideGoogleAnalyticsUseCaseProvider;

    private Provider<FacebookAnalyticsUseCase> provideFacebookAnalyticsUseCaseProvider;

    private Provider<IAnalyticsUseCase> provideAnalyticsUseCaseProvider;

    private Provider<IEventsUseCase> provideEventsUseCaseProvider;

    private Provider<IConfigLocalRepository> provideConfigLocalRepositoryProvider;

    private Provider<IConfigRemoteRepository> provideConfigRemoteRepositoryProvider;

    /**
     * Cached; built from the local and remote config repositories and handed to VpnApplication.
     */
    private Provider<IConfigUseCase> provideConfigUseCaseProvider;

    private Provider<IUserLocalRepository> provideUserLocalRepositoryProvider;

    private Provider<IUserNoBillingRemoteRepository> provideUserRemoteRepositoryProvider;

    /**
     * Cached; the user use case provider below wraps it, and VpnApplication gets it directly.
     */
    private Provider<IUserNoBillingUseCase> provideUserNoBillingUseCaseProvider;

    /**
     * Feeds getUserUseCase and the user type presenter.
     */
    private Provider<IUserUseCase> provideUserUseCaseProvider;

    private Provider<ISettingsRepository> provideSettingsRepositoryProvider;

    /**
     * Cached; built from the settings repository and injected into VpnApplication.
     */
    private Provider<ISettingsUseCase> provideSettingsUseCaseProvider;

    /**
     * Cached and passed to both VpnStatePresenter and VpnApplication, so both work with one client
     * use case instance.
     */
    private Provider<IVpnClientUseCase> provideClientUseCaseProvider;

    /**
     * Cached presenter fed by the client use case; returned by getVpnStatePresenter.
     */
    private Provider<VpnStatePresenter> provideVpnStatePresenterProvider;

    /**
     * Cached presenter fed by the uncached user use case provider.
     */
    private Provider<UserTypePresenter> provideUserTypePresenterProvider;

    /**
     * Fills VpnApplication's injected fields when inject is called; it holds providers, not
     * instances.
     */
    private MembersInjector<VpnApplication> vpnApplicationMembersInjector;

    private DaggerApplicationComponent(Builder builder) {
        // Only Builder.build() calls this, after every module field is set, so initialize never
        // reads a null module; the assert runs only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each build() from a fresh Builder makes a separate component with its own caches, so objects
     * are shared only within one component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider is made after the providers it is handed, so no factory gets a null.
     */
    private void initialize(final Builder builder) {

        // Context and crypt come first because many factories below take them as inputs.
        this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

        this.provideCryptProvider = ApplicationModule_ProvideCryptFactory.create(builder.applicationModule);

        // DoubleCheck builds on the first get() and returns that instance afterwards, locking so
        // that concurrent first calls still yield one; the application use case next wraps this
        // cached repository.
        this.provideApplicationRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationRepositoryFactory
                .create(builder.applicationModule, provideContextProvider));

        this.provideApplicationUseCaseProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationUseCaseFactory
                .create(builder.applicationModule, provideApplicationRepositoryProvider));

        // The popup remote repository needs only crypt; its use case, next, takes it together with
        // Context.
        this.provideBrowserPopupRemoteRepositoryProvider = DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory
                .create(builder.browserPopupModule, provideCryptProvider));

        this.provideBrowserPopupUseCaseProvider = DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupUseCaseFactory
                .create(builder.browserPopupModule, provideContextProvider, provideBrowserPopupRemoteRepositoryProvider));

        // The ads use case depends on no other provider, so its place in this order is free.
        this.provideAdsUseCaseProvider = DoubleCheck.provider(AdsModule_ProvideAdsUseCaseFactory.create(builder.adsModule));

        this.provideFirebaseAnalyticsUseCaseProvider = DoubleCheck.provider(AnalyticsModule_ProvideFirebaseAnalyticsUseCaseFactory
                .create(builder.analyticsModule, provideContextProvider));

        this.provideGoogleAnalyticsUseCaseProvider = DoubleCheck.provider(AnalyticsModule_ProvideGoogleAnalyticsUseCaseFactory
                .create(builder.analyticsModule));

        this.provideFacebookAnalyticsUseCaseProvider = DoubleCheck.provider(AnalyticsModule_ProvideFacebookAnalyticsUseCaseFactory
                .create(builder.analyticsModule));

        // Made after the three providers it combines, since create receives their current field
        // values; in the opposite order it would get nulls.
        this.provideAnalyticsUseCaseProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsUseCaseFactory
                .create(builder.analyticsModule, provideFirebaseAnalyticsUseCaseProvider,
                        provideGoogleAnalyticsUseCaseProvider, provideFacebookAnalyticsUseCaseProvider));

        // The events use case needs only its module, which build() makes with new when none was
        // set.
        this.provideEventsUseCaseProvider = DoubleCheck.provider(EventsModule_ProvideEventsUseCaseFactory.create(builder.eventsModule));

        // The config local repository takes crypt and Context, the remote one crypt alone, and the
        // config use case combines the two cached repositories.
        this.provideConfigLocalRepositoryProvider = DoubleCheck.provider(ConfigModule_ProvideConfigLocalRepositoryFactory
                .create(builder.configModule, provideCryptProvider, provideContextProvider));

        this.provideConfigRemoteRepositoryProvider = DoubleCheck.provider(ConfigModule_ProvideConfigRemoteRepositoryFactory
                .create(builder.configModule, provideCryptProvider));

        this.provideConfigUseCaseProvider = DoubleCheck.provider(ConfigModule_ProvideConfigUseCaseFactory
                .create(builder.configModule, provideConfigLocalRepositoryProvider, provideConfigRemoteRepositoryProvider));

        // The user repositories follow the config pattern: local takes crypt and Context, remote
        // takes crypt, and the no-billing use case combines them.
        this.provideUserLocalRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserLocalRepositoryFactory
                .create(builder.userModule, provideCryptProvider, provideContextProvider));

        this.provideUserRemoteRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserRemoteRepositoryFactory
                .create(builder.userModule, provideCryptProvider));

        this.provideUserNoBillingUseCaseProvider = DoubleCheck.provider(UserModule_ProvideUserNoBillingUseCaseFactory
                .create(builder.userModule, provideUserLocalRepositoryProvider, provideUserRemoteRepositoryProvider));

        // Not wrapped in DoubleCheck, so every get(), such as each getUserUseCase call, calls
        // UserModule again; the no-billing use case it is handed stays the same cached instance.
        this.provideUserUseCaseProvider = UserModule_ProvideUserUseCaseFactory
                .create(builder.userModule, provideUserNoBillingUseCaseProvider);

        // The settings repository takes only Context; the settings use case wraps the cached
        // repository.
        this.provideSettingsRepositoryProvider = DoubleCheck.provider(SettingsModule_ProvideSettingsRepositoryFactory
                .create(builder.settingsModule, provideContextProvider));

        this.provideSettingsUseCaseProvider = DoubleCheck.provider(SettingsModule_ProvideSettingsUseCaseFactory
                .create(builder.settingsModule, provideSettingsRepositoryProvider));

        // The client module may be the default made in build(); the client use case depends on no
        // other provider.
        this.provideClientUseCaseProvider = DoubleCheck.provider(ClientModule_ProvideClientUseCaseFactory.create(builder.clientModule));

        // Presenters are cached at application level, so every view component built on this
        // component shares one VpnStatePresenter.
        this.provideVpnStatePresenterProvider = DoubleCheck.provider(ViewModule_ProvideVpnStatePresenterFactory
                .create(builder.viewModule, provideClientUseCaseProvider));

        // Takes the uncached user use case provider; the presenter itself is still built once.
        this.provideUserTypePresenterProvider = DoubleCheck.provider(ViewModule_ProvideUserTypePresenterFactory
                .create(builder.viewModule, provideUserUseCaseProvider));

        // Made last because it needs providers from every step above; its arguments are positional
        // and must keep the order that VpnApplication_MembersInjector.create declares.
        this.vpnApplicationMembersInjector = VpnApplication_MembersInjector.create(
                provideCryptProvider,
                provideBrowserPopupUseCaseProvider,
                provideAdsUseCaseProvider,
                provideAnalyticsUseCaseProvider,
                provideFirebaseAnalyticsUseCaseProvider,
                provideGoogleAnalyticsUseCaseProvider,
                provideFacebookAnalyticsUseCaseProvider,
                provideEventsUseCaseProvider,
                provideApplicationUseCaseProvider,
                provideConfigUseCaseProvider,
                provideUserNoBillingUseCaseProvider,
                provideSettingsUseCaseProvider,
                provideClientUseCaseProvider);
    }

    @Override
    public void inject(VpnApplication application) {
        // Any cached binding built while injecting is the same one the getters below return later.
        vpnApplicationMembersInjector.injectMembers(application);
    }

    /**
     * Each getter returns its provider's get(), so a cached binding gives the same instance on
     * every call.
     */
    @Override
    public IBrowserPopupUseCase getBrowserPopupUseCase() {
        return provideBrowserPopupUseCaseProvider.get();
    }

    @Override
    public IAnalyticsUseCase getAnalyticsUseCase() {
        return provideAnalyticsUseCaseProvider.get();
    }

    @Override
    public IEventsUseCase getEventsUseCase() {
        return provideEventsUseCaseProvider.get();
    }

    @Override
    public IApplicationUseCase getApplicationUseCase() {
        return provideApplicationUseCaseProvider.get();
    }

    @Override
    public IConfigUseCase getConfigUseCase() {
        return provideConfigUseCaseProvider.get();
    }

    @Override
    public IUserUseCase getUserUseCase() {
        // Unlike the other getters, this one reaches UserModule on every call because its provider
        // is not cached.
        return provideUserUseCaseProvider.get();
    }

    @Override
    public ISettingsUseCase getSettingsUseCase() {
        return provideSettingsUseCaseProvider.get();
    }

    @Override
    public IVpnClientUseCase getClientUseCase() {
        // The same instance that VpnApplication and VpnStatePresenter received.
        return provideClientUseCaseProvider.get();
    }

    @Override
    public IAdsUseCase getAdsUseCase() {
        return provideAdsUseCaseProvider.get();
    }

    @Override
    public UserTypePresenter getUserTypePresenter() {
        return provideUserTypePresenterProvider.get();
    }

    @Override
    public VpnStatePresenter getVpnStatePresenter() {
        // The same VpnStatePresenter instance for every caller of this component.
        return provideVpnStatePresenterProvider.get();
    }

    /**
     * Holds the modules until build(); a setter called twice keeps the last module, and a builder
     * can only be obtained from builder().
     */
    public static final class Builder {
        private BrowserPopupModule browserPopupModule;

        private AdsModule adsModule;

        private AnalyticsModule analyticsModule;

        private EventsModule eventsModule;

        private ApplicationModule applicationModule;

        private ConfigModule configModule;

        private UserModule userModule;

        private SettingsModule settingsModule;

        private ClientModule clientModule;

        /**
         * Made by build() when unset; it supplies both presenters.
         */
        private ViewModule viewModule;

        private Builder() {
        }

        /**
         * Modules without a no-argument constructor must be set; the others are made here when
         * missing.
         */
        public ApplicationComponent build() {
            // Checks run in this order, so when several modules are missing only the first missing
            // one in this order is named in the exception.
            if (browserPopupModule == null) {
                throw new IllegalStateException(BrowserPopupModule.class.getCanonicalName() + " must be set");
            }
            if (adsModule == null) {
                throw new IllegalStateException(AdsModule.class.getCanonicalName() + " must be set");
            }
            if (analyticsModule == null) {
                throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
            }
            // The events, client and view modules are made with new when unset; the other seven
            // must be set, or build() throws IllegalStateException.
            if (eventsModule == null) {
                this.eventsModule = new EventsModule();
            }
            if (applicationModule == null) {
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            if (configModule == null) {
                throw new IllegalStateException(ConfigModule.class.getCanonicalName() + " must be set");
            }
            if (userModule == null) {
                throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
            }
            if (settingsModule == null) {
                throw new IllegalStateException(SettingsModule.class.getCanonicalName() + " must be set");
            }
            if (clientModule == null) {
                this.clientModule = new ClientModule();
            }
            if (viewModule == null) {
                this.viewModule = new ViewModule();
            }
            // The constructor reads the module fields now, so setting a module on this builder
            // afterwards does not change the built component.
            return new DaggerApplicationComponent(this);
        }

        public Builder browserPopupModule(BrowserPopupModule browserPopupModule) {
            // checkNotNull throws at once on a null module, so the error points at the setter
            // rather than at build().
            this.browserPopupModule = Preconditions.checkNotNull(browserPopupModule);
            return this;
        }

        public Builder adsModule(AdsModule adsModule) {
            this.adsModule = Preconditions.checkNotNull(adsModule);
            return this;
        }

        public Builder analyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
            return this;
        }

        public Builder eventsModule(EventsModule eventsModule) {
            this.eventsModule = Preconditions.checkNotNull(eventsModule);
            return this;
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder configModule(ConfigModule configModule) {
            this.configModule = Preconditions.checkNotNull(configModule);
            return this;
        }

        public Builder userModule(UserModule userModule) {
            this.userModule = Preconditions.checkNotNull(userModule);
            return this;
        }

        public Builder settingsModule(SettingsModule settingsModule) {
            this.settingsModule = Preconditions.checkNotNull(settingsModule);
            return this;
        }

        /**
         * Optional, like the events and view modules; a module set here replaces the one build()
         * would make.
         */
        public Builder clientModule(ClientModule clientModule) {
            this.clientModule = Preconditions.checkNotNull(clientModule);
            return this;
        }

        public Builder viewModule(ViewModule viewModule) {
            this.viewModule = Preconditions.checkNotNull(viewModule);
            return this;
        }
    }
}
