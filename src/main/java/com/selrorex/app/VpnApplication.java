/*
 * Configures the VPN application at start-up and overrides base-class hooks for sharing, client
 * profiles, ports, server ordering, ads and analytics. onCreate derives a device id and share
 * link, builds the Dagger component from modules that need them, then calls inject, which runs
 * onUnblockCreate. That method stores the three analytics use cases, applies any tracking config,
 * and hands every dependency to the base onCreate overload. Only after that does onCreate register
 * the LocationPresenter factory and start VpnService. onTrackingConfig is reached both from
 * injection and from onConfigLoaded, and it relies on the analytics fields set during injection.
 */
package com.selrorex.app;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.BaseVpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.app.di.component.DaggerApplicationComponent;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.model.analytics.FacebookAnalyticsUseCase;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.app.view.MainActivity;
import com.selrorex.arch.ModelProvider;
import com.selrorex.crypt.Crypt;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.FirebaseConfig;
import com.selrorex.model.config.GoogleConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.config.TrackingConfig;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.LocationPresenter;
import com.selrorex.service.VpnService;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.utils.ReferrerUtils;
import com.selrorex.view.IShareView;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@SuppressWarnings({"WeakerAccess"})
public final class VpnApplication extends BaseVpnApplication<IUserNoBillingUseCase> {

    // Analytics handlers kept from injection so onTrackingConfig can switch them on or off
    // whenever a config arrives.
    private FirebaseAnalyticsUseCase firebaseAnalyticsUseCase;
    private GoogleAnalyticsUseCase googleAnalyticsUseCase;
    private FacebookAnalyticsUseCase facebookAnalyticsUseCase;
    // Computed once in onCreate and passed into several modules and the app-info string, so it
    // must be set before the component is built.
    private String deviceId;
    // Store link built from the device id, appended to the share text and exposed through
    // getShareLink.
    private String shareLink;

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // One Crypt instance is shared by the share-link builder and ApplicationModule.
        ICrypt crypt = new Crypt();
        deviceId = AppUtils.getDeviceId(this);
        shareLink = ReferrerUtils.getGooglePlayAppUrl(this, crypt, deviceId);

        // Each module receives its fixed inputs here; the AppConfig given to ConfigModule uses the
        // REFERRER remove-timer flow.
        applicationComponent = DaggerApplicationComponent
                .builder()
                .browserPopupModule(new BrowserPopupModule(BuildConfig.APPLICATION_NAME, deviceId))
                .adsModule(new AdsModule(new AppAdsFactory(this)))
                .analyticsModule(new AnalyticsModule(BuildConfig.APPLICATION_NAME, deviceId))
                .eventsModule(new EventsModule())
                .applicationModule(new ApplicationModule(this, crypt))
                .configModule(new ConfigModule(new AppConfig(RemoveTimerFlow.REFERRER),
                        BuildConfig.APPLICATION_NAME, deviceId, AppConfig.OS, AppConfig.DEVICE, AppConfig.VERSION
                ))
                .userModule(new UserModule(new User(),
                        "vpn_unblock", deviceId, AppConfig.OS, AppConfig.DEVICE, AppConfig.VERSION
                ))
                .settingsModule(new SettingsModule(AppConfig.VERSION))
                .clientModule(new ClientModule())
                .viewModule(new ViewModule())
                .build();

        // Method injection happens inside this call, so onUnblockCreate has run and the base class
        // is set up before the lines below execute.
        applicationComponent.inject(this);

        // The factory defers the lookup: each create call reads the current use cases from the
        // base getters, which the injection above has filled.
        ModelProvider.registerFactory(LocationPresenter.class, new ModelProvider.Factory<LocationPresenter>() {
            @Override
            public LocationPresenter create() {
                return new LocationPresenter(
                        getEventsUseCase(),
                        getApplicationUseCase(),
                        getUserUseCase(),
                        getConfigUseCase()
                );
            }
        });

        // Starts the VPN service as soon as the application is created.
        startService(new Intent(this, VpnService.class));
    }

    @Override
    public void onConfigLoaded(@NonNull Config config) {
        super.onConfigLoaded(config);
        // Tracking settings are optional in a config; when they are absent the analytics switches
        // keep their previous state.
        if (config.getTrackingConfig() != null) {
            onTrackingConfig(config.getTrackingConfig());
        }
    }

    @Override
    public boolean onShowView(@NonNull Class<?> iface, Object... data) {
        boolean viewShowed;

        // Share requests are handled here instead of by the base class, sending the share text, a
        // blank line, then the link.
        if (IShareView.class == iface) {
            NavigationUtils.share(this,
                    getString(R.string.share_text) + "\n\n" + shareLink);
            viewShowed = true;
        } else {
            // Any other view interface is left to the base class, and its result is returned
            // unchanged.
            viewShowed = super.onShowView(iface, data);
        }

        return viewShowed;
    }

    @NonNull
    @Override
    public Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }

    @NonNull
    public String getShareLink() {
        return shareLink;
    }

    @NonNull
    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @NonNull
    @Override
    public String getAppInfo() {
        return AppUtils.getAppInfo(AppConfig.OS, AppConfig.DEVICE, BuildConfig.APPLICATION_NAME, AppConfig.VERSION, deviceId);
    }

    @Nullable
    @Override
    protected String getLoggerTag() {
        return "vpn_unblock_logger";
    }

    @Nullable
    @Override
    protected InputStream getVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType vpnClientType) {
        InputStream inputStream;

        // OpenVPN always uses the bundled raw profile whatever the user type; other client types
        // use the base lookup.
        if (VpnClientType.OPEN_VPN == vpnClientType) {
            inputStream = getResources().openRawResource(R.raw.free);
        } else {
            inputStream = super.getVpnClientProfile(userType, vpnClientType);
        }

        return inputStream;
    }

    @Nullable
    @Override
    protected String getVpnClientPort(@NonNull UserType userType, @NonNull VpnClientType vpnClientType, @NonNull Protocol protocol) {
        String port;

        if (VpnClientType.OPEN_VPN == vpnClientType) {
            // UDP picks the UDP port; every other protocol falls back to the TCP port.
            if (Protocol.UDP == protocol) {
                port = AppConfig.PORT_OPEN_VPN_UDP;
            } else {
                port = AppConfig.PORT_OPEN_VPN_TCP;
            }
        } else {
            // Non-OpenVPN clients get no port from this override.
            port = null;
        }

        return port;
    }

    @Override
    protected int getVpnStatusIcon() {
        return R.drawable.ic_stat_status_icon;
    }

    @Override
    protected void setClientLocation(@Nullable Location location) {
        // Only addresses beginning with "cvn." are expanded into a fallback list; anything else,
        // or a null location, goes to the base method.
        if (location != null && location.getAddress().startsWith("cvn.")) {
            Location[] locations = getApplicationUseCase().getLocations();
            if (locations != null) {
                // Selected address first, the other locations shuffled behind it
                List<String> addresses = new ArrayList<>();
                // Entries equal to the selected location are skipped, so it appears only once, at
                // the front.
                for (Location loc : locations) {
                    if (!loc.equals(location)) {
                        addresses.add(loc.getAddress());
                    }
                }

                // Shuffles before inserting the chosen address. For example, locations A, B and C
                // with B selected give B followed by A and C in random order.
                Collections.shuffle(addresses);
                addresses.add(0, location.getAddress());

                getClientUseCase().setAddresses(addresses.toArray(new String[addresses.size()]));
            } else {
                // Without a location list there is nothing to reorder, so the base behaviour
                // applies.
                super.setClientLocation(location);
            }
        } else {
            super.setClientLocation(location);
        }
    }

    @Override
    protected void onAdsConfig(@NonNull UserType userType, @Nullable AdsConfig adsConfig) {
        if (adsConfig != null) {
            // The networks map may be missing, and the AdMob entry is looked up only when the map
            // is present.
            AdNetwork adNetwork = adsConfig.getNetworks() != null
                    ? adsConfig.getNetworks().get(AdNetwork.Type.AD_MOB)
                    : null;
            // instanceof also rejects null, so the ads SDK is initialised only for a real AdMob
            // entry, using its app id.
            if (adNetwork instanceof AdMobNetwork) {
                MobileAds.initialize(this, ((AdMobNetwork) adNetwork).getAppId());
            }
        }
        // Base handling runs on every call, including a null config, after any SDK set-up.
        super.onAdsConfig(userType, adsConfig);
    }

    // Called by the component during inject rather than directly. Its parameters are the
    // dependencies the base onCreate overload needs plus the three concrete analytics use cases.
    @Inject
    protected void onUnblockCreate(
            ICrypt crypt,

            IBrowserPopupUseCase browserPopupUseCase,
            IAdsUseCase adsUseCase,
            IAnalyticsUseCase analyticsUseCase,
            FirebaseAnalyticsUseCase firebaseAnalyticsUseCase,
            GoogleAnalyticsUseCase googleAnalyticsUseCase,
            FacebookAnalyticsUseCase facebookAnalyticsUseCase,
            IEventsUseCase eventsUseCase,
            IApplicationUseCase applicationUseCase,
            IConfigUseCase configUseCase,
            IUserNoBillingUseCase userUseCase,
            ISettingsUseCase settingsUseCase,
            IVpnClientUseCase clientUseCase
    ) {
        // These fields must be set before onTrackingConfig below, which calls methods on them.
        this.firebaseAnalyticsUseCase = firebaseAnalyticsUseCase;
        this.googleAnalyticsUseCase = googleAnalyticsUseCase;
        this.facebookAnalyticsUseCase = facebookAnalyticsUseCase;

        if (configUseCase.getConfig().getTrackingConfig() != null) {
            onTrackingConfig(configUseCase.getConfig().getTrackingConfig());
        }

        // Forwards everything except the concrete analytics handlers to the base class, completing
        // its setup.
        onCreate(
                crypt,
                browserPopupUseCase,
                adsUseCase,
                analyticsUseCase,
                eventsUseCase,
                applicationUseCase,
                configUseCase,
                userUseCase,
                settingsUseCase,
                clientUseCase
        );
    }

    // Applies each section of the tracking config on its own. A missing or disabled section turns
    // Firebase off or hands null ids to the Google and Facebook handlers.
    private void onTrackingConfig(@NonNull TrackingConfig trackingConfig) {
        FirebaseConfig firebaseConfig = trackingConfig.getFirebaseConfig();
        firebaseAnalyticsUseCase.setEnabled(firebaseConfig != null && firebaseConfig.isEnabled());

        GoogleConfig googleConfig = trackingConfig.getGoogleConfig();
        boolean googleEnabled = googleConfig != null && googleConfig.isEnabled();
        // When Google tracking is off, the main and referrer ids are both cleared together.
        googleAnalyticsUseCase.setAnalyticsId(this, googleEnabled ? googleConfig.getAnalyticsId() : null);
        googleAnalyticsUseCase.setReferrerAnalyticsId(this, googleEnabled ? googleConfig.getReferrerAnalyticsId() : null);

        FacebookConfig facebookConfig = trackingConfig.getFacebookConfig();
        facebookAnalyticsUseCase.setApplicationId(this, facebookConfig != null && facebookConfig.isEnabled()
                ? facebookConfig.getApplicationId()
                : null
        );
    }
}
