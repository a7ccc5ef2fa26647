/*
 * Serves as the base Application of a VPN app, joining a set of use cases (ads, analytics, events,
 * config, user, settings, VPN client) and reacting to their callbacks. A subclass hands over every
 * use case through the protected onCreate overload. That overload seeds settings from the cached
 * config, builds the VPN client and registers this object as observer, so later config, user,
 * state and timer callbacks flow back here. Config and user changes are pushed down into settings
 * properties, ad slots, location lists and client credentials. VPN state changes, notifications
 * and events are routed either to the active screen or, when none is registered, to a freshly
 * launched main activity.
 */
package com.selrorex;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClientDelegate;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.CertificateError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.arch.IProperty;
import com.selrorex.arch.ViewRouter;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.ads.Ad;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.IAdInfo;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IInterstitialAdView;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.Rate;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IIPsecClientConfig;
import com.selrorex.model.client.IOpenVpnClientConfig;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.config.LocationsConfig;
import com.selrorex.model.config.PreferencesConfig;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.utils.ReferrerUtils;
import com.selrorex.view.IRemoveTimerPremiumView;
import com.selrorex.view.IWhatIsMyIpView;

import de.blinkt.openvpn.OpenVpnClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.strongswan.android.StrongswanVpnClient;

/**
 * The use-case fields are assigned only in the protected onCreate overload, so every method here
 * that reads them depends on that overload having run first. UUC lets a subclass keep its own user
 * use-case type, which getUserUseCase returns.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseVpnApplication<UUC extends IUserUseCase> extends Application
        implements ViewRouter, ApplicationDelegate, VpnClientDelegate,
        IAdsUseCase.Observer, IEventsUseCase.Observer, IApplicationUseCase.Observer, IConfigUseCase.Observer,
        IUserUseCase.Observer, IVpnClientUseCase.Observer {

    // Distinct ids let the session warning and the wifi alert be posted, replaced and cancelled
    // independently of each other.
    private static final int WARNING_NOTIFICATION_ID = 121;
    // Reposting under this id replaces an earlier wifi alert instead of stacking a second one.
    private static final int WIFI_ALERT_NOTIFICATION_ID = 122;
    // Intent extra that carries an IEvent.Name into the main activity; it is written by
    // popupMainViewEvent and the wifi alert, then read and removed in onActiveViewRouter.
    private static final String EXTRA_EVENT_NAME = "event_name";

    // Assigned once in the onCreate overload; getCrypt returns null until then.
    private ICrypt crypt;
    private IBrowserPopupUseCase browserPopupUseCase;
    private IAdsUseCase adsUseCase;
    private IAnalyticsUseCase analyticsUseCase;
    private IEventsUseCase eventsUseCase;
    private IApplicationUseCase applicationUseCase;
    private IConfigUseCase configUseCase;
    private UUC userUseCase;
    private ISettingsUseCase settingsUseCase;
    private IVpnClientUseCase clientUseCase;

    // Set when the premium-trial view is due but no screen is registered; onActiveViewRouter
    // consumes it and onShowTrialRemoveTimerPremiumView clears it.
    private boolean showTrialRemoveTimerPremiumView;
    // Set when a trial session ends, so the next closed interstitial ad triggers the premium-trial
    // view once more.
    private boolean showTrialRemoveTimerPremiumViewAfterInterstitialClosed;

    // Null while no screen is registered; many branches use this to choose between acting on the
    // screen directly and deferring or launching the main activity.
    @Nullable
    private ViewRouter activeViewRouter;

    // True while the session-end warning notification is posted, so timer ticks do not repost it
    // every time.
    private boolean sessionWarning;
    // The previous VPN state, compared in onVpnClientStateChanged so that only transitions, not
    // repeated identical states, trigger vibration and popups.
    private VpnState lastState;

    @Override
    public void onCreate() {
        super.onCreate();

        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Logging is set up only for debuggable builds, with the subclass-provided tag, which may
        // be null.
        if (isDebug) {
            LoggerUtils.init(getLoggerTag());
        }
    }

    // Handles only IWhatIsMyIpView itself by opening a browser; for any other class it returns
    // false so the caller can route the view elsewhere.
    @Override
    public boolean onShowView(@NonNull Class<?> cls, Object... args) {
        boolean viewRouted = false;
        if (IWhatIsMyIpView.class == cls) {
            // The address is built from the config URL together with the current client state and
            // location, passed through the crypt helper.
            String whatIsMyIpUrl = NavigationUtils.getWhatIsMyIpUrl(
                    getCrypt(),
                    getConfigUseCase().getConfig().getWhatIsMyIpUrl(),
                    getClientUseCase().getState(),
                    getApplicationUseCase().getLocation());
            NavigationUtils.openBrowser(this, whatIsMyIpUrl);

            viewRouted = true;
        }

        return viewRouted;
    }

    @Override
    public void onBoot() {
        // Connects on boot only when the user or config enabled it.
        if (settingsUseCase.getConnectOnBootProperty().get().getValue()) {
            // Passes false where the one-click and wifi-alert paths pass true; the
            // NotInitializedError retry forwards state.byUser() in this same argument.
            clientUseCase.connect(false);
        }
    }

    @Override
    public void onAppLaunched() {
        // Acts only when there is no live connection, so launching the app never disturbs an
        // active or connecting session.
        VpnState clientState = clientUseCase.getState();
        if (VpnState.isDisconnected(clientState) || VpnState.isError(clientState)) {

            // Free users get their location reset on each launch: the saved default if any,
            // otherwise the first listed location. A null or empty list leaves the location
            // unchanged, and other user types keep theirs.
            if (UserType.isFree(userUseCase.getUser().getType())) {
                Location defaultLocation = settingsUseCase.getDefaultLocationProperty().get().getValue();

                if (defaultLocation != null) {
                    applicationUseCase.setLocation(defaultLocation);
                } else {
                    Location[] locations = applicationUseCase.getLocations();

                    if (locations != null && locations.length > 0) {
                        applicationUseCase.setLocation(locations[0]);
                    }
                }
            }

            // One-click connect runs after the location choice above, so the connect uses the
            // freshly set location.
            if (settingsUseCase.getOneClickConnectProperty().get().getValue()) {
                // new Handler() binds to the calling thread's looper, and post defers the connect
                // until the current callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        clientUseCase.connect(true);
                    }
                });
            }
        }
    }

    @Override
    public void onReferrer(@NonNull String referrer) {
        // A referrer that decrypts to a non-empty string goes to referrer(); otherwise the raw
        // string is sent through installReferrer.
        String decryptedReferrer = ReferrerUtils.decryptReferrer(crypt, referrer);

        if (!TextUtils.isEmpty(decryptedReferrer)) {
            userUseCase.referrer(decryptedReferrer);
        } else {
            // The server answer arrives asynchronously through this callback; errors are only
            // printed.
            userUseCase.installReferrer(referrer, new ResponseCallback<Integer>() {
                @Override
                public void onSuccess(@NonNull Integer statusCode) {
                    // Only HTTP 200 forces a config reload and a user refresh; any other status
                    // code is ignored.
                    if (HttpURLConnection.HTTP_OK == statusCode) {
                        configUseCase.loadConfig(true);
                        userUseCase.user();
                    }
                }

                @Override
                public void onError(@NonNull Throwable error) {
                    error.printStackTrace();
                }
            });
        }

        // The install event fires in both branches, independent of the decrypt result or the
        // server answer.
        eventsUseCase.event(IEvent.Name.INSTALLED_FROM_REFERRER);
    }

    @Override
    public void onActiveViewRouter(@Nullable ViewRouter viewRouter) {
        // Stored even when null, which marks that no screen is active for later popups and ads.
        activeViewRouter = viewRouter;

        if (activeViewRouter != null) {
            // A pending premium-trial view takes priority; in that case the event extra stays on
            // the intent and is handled on the next registration.
            if (showTrialRemoveTimerPremiumView) {
                onShowTrialRemoveTimerPremiumView(activeViewRouter);
            } else if (activeViewRouter instanceof Activity) {
                Intent intent = ((Activity) activeViewRouter).getIntent();

                if (intent.hasExtra(EXTRA_EVENT_NAME)) {
                    final IEvent.Name name = (IEvent.Name) intent.getSerializableExtra(EXTRA_EVENT_NAME);
                    // Removing the extra stops the same event from firing again when the activity
                    // registers anew with the same intent.
                    intent.removeExtra(EXTRA_EVENT_NAME);

                    if (name != null) {
                        long eventDelay;
                        // Example: a wifi alert tap fires its event after 500 ms, while
                        // VPN_CONNECTED or VPN_DISCONNECTED wait 2000 ms.
                        switch (name) {
                            case wifi_alert_clicked:
                                eventDelay = 500;
                                break;
                            default:
                                eventDelay = 2000;
                        }

                        // Delayed so the screen is set up before the event reaches the observers;
                        // for wifi_alert_clicked, onEvent then starts a connect.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                eventsUseCase.event(name);
                            }
                        }, eventDelay);
                    }
                }
            }
        }
    }

    @Override
    public void onWifiConnected() {
        // The alert is only considered while the VPN is disconnected or in error.
        if (VpnState.isDisconnected(clientUseCase.getState()) || VpnState.isError(clientUseCase.getState())) {
            if (settingsUseCase.getWifiAlertProperty().get().getValue()) {
                WifiAlertConfig wifiAlertConfig = configUseCase.getConfig().getWifiAlertConfig();
                if (wifiAlertConfig != null) {
                    // Both intervals are in seconds. Example: with an unused interval of 3600, a
                    // last app show at 1000 and now at 4000, 3000 is below 3600 and no alert is
                    // posted.
                    long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    long unusedIntervalSeconds = nowSeconds - applicationUseCase.getApplicationLastShowSeconds();
                    long intervalSeconds = nowSeconds - applicationUseCase.getWifiAlertLastShowSeconds();
                    // Both limits must hold: the app unused long enough and enough time since the
                    // last alert.
                    if (unusedIntervalSeconds >= wifiAlertConfig.getUnusedIntervalSeconds()
                            && intervalSeconds >= wifiAlertConfig.getIntervalSeconds()) {

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        builder.setSmallIcon(android.R.drawable.stat_sys_warning);
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon));
                        builder.setContentTitle(wifiAlertConfig.getTitle());
                        builder.setContentText(wifiAlertConfig.getMessage());
                        builder.setTicker(wifiAlertConfig.getMessage());
                        builder.setAutoCancel(true);

                        // CLEAR_TOP brings an existing main activity to the front; its
                        // registration then fires wifi_alert_clicked, which makes onEvent connect.
                        Intent notificationIntent = new Intent(this, getMainActivity())
                                .putExtra(EXTRA_EVENT_NAME, IEvent.Name.wifi_alert_clicked)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Extras are not part of PendingIntent matching, so with request code 0
                        // and FLAG_UPDATE_CURRENT this replaces the extras of any live
                        // PendingIntent for the same activity built with request code 0.
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(contentIntent);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(WIFI_ALERT_NOTIFICATION_ID, builder.build());

                        // The time is recorded only when the alert is actually posted, so the
                        // interval counts from the last shown alert.
                        applicationUseCase.setWifiAlertLastShowSeconds(nowSeconds);

                        eventsUseCase.event(IEvent.Name.wifi_alert_show);
                    }
                }
            }
        }
    }

    // Builds the ongoing notification for the VPN service, titled with the label of the selected
    // client type; tapping it opens the main activity.
    @NonNull
    @Override
    public Notification getVpnStatusNotification(@NonNull String message, @Nullable String ticker, long when) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(VpnClientType.getLabel(settingsUseCase.getVpnClientTypeProperty().get().getValue()));
        builder.setContentText(message);
        // Only the first post alerts, so status updates stay silent; ongoing keeps the
        // notification from being swiped away.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setSmallIcon(getVpnStatusIcon());
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon));
        // A when of 0 keeps the builder's default timestamp.
        if (when != 0) {
            builder.setWhen(when);
        }
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }

        Intent mainIntent = new Intent(this, getMainActivity());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        return builder.build();
    }

    @Override
    public void onAdOpened(@NonNull IAdInfo adInfo) {
        // Event.format fills the two placeholders of the pattern from the ad info to build the
        // analytics event name.
        analyticsUseCase.event(Event.format("%s_%s_opened", adInfo));
    }

    @Override
    public void onAdClicked(@NonNull IAdInfo adInfo) {
        analyticsUseCase.event(Event.format("%s_%s_clicked", adInfo));
    }

    @Override
    public void onAdClosed(@NonNull IAdInfo adInfo) {
        // Reacts only to interstitial ads and only after a trial session end has armed the flag.
        if (Ad.Type.INTERSTITIAL == adInfo.getType()
                && showTrialRemoveTimerPremiumViewAfterInterstitialClosed) {

            if (activeViewRouter != null) {
                onShowTrialRemoveTimerPremiumView(activeViewRouter);
            } else {
                // With no screen registered, the view is deferred until onActiveViewRouter.
                showTrialRemoveTimerPremiumView = true;
            }

            // Cleared on both paths, so one session end yields at most one view after an ad.
            showTrialRemoveTimerPremiumViewAfterInterstitialClosed = false;
        }
    }

    @Override
    public void onEvent(@NonNull final IEvent.Name name) {
        LoggerUtils.debug("BaseVpnApplication<onEvent>: " + name);

        // Every event goes to analytics under its enum constant name.
        analyticsUseCase.event(name.name());

        // A wifi alert tap reaches here through onActiveViewRouter and connects with the flag set
        // to true.
        if (IEvent.Name.wifi_alert_clicked.equals(name)) {
            clientUseCase.connect(true);
        }
    }

    @Override
    public void onEventActions(@NonNull IEventAction[] eventActions) {
        // Premium users get no actions at all, and only interstitial actions are handled; the
        // premium check repeats for each action.
        for (final IEventAction eventAction : eventActions) {
            if (!UserType.isPremium(userUseCase.getUser().getType())) {
                if (eventAction instanceof InterstitialEventAction) {
                    final InterstitialEventAction interstitialAction = (InterstitialEventAction) eventAction;
                    // Force, only-loaded and provider settings come straight from the action; the
                    // callback runs once the ad can be shown.
                    adsUseCase.showInterstitialAdView(interstitialAction.isShowForce(), interstitialAction.isShowOnlyLoaded(), interstitialAction.getProviders(), new IAdsUseCase.Callback<IInterstitialAdView>() {
                        @Override
                        public void onAdReady(@NonNull IInterstitialAdView adView) {
                            // A null show behavior is treated as FOREGROUND.
                            InterstitialEventAction.ShowBehavior showBehavior = interstitialAction.getShowBehavior() != null
                                    ? interstitialAction.getShowBehavior()
                                    : InterstitialEventAction.ShowBehavior.FOREGROUND;

                            // NONE and POPUP always show. FOREGROUND shows only while a screen is
                            // registered, otherwise the ad is dropped. CLEAR_TOP starts
                            // ClearTopActivity first when no screen is registered.
                            switch (showBehavior) {
                                case NONE:
                                    adView.show();
                                    break;
                                case FOREGROUND:
                                    if (activeViewRouter != null) {
                                        adView.show();
                                    }
                                    break;
                                case POPUP:
                                    adView.show();
                                    break;
                                case CLEAR_TOP:
                                    if (activeViewRouter != null) {
                                        adView.show();
                                    } else {
                                        ClearTopActivity.start(BaseVpnApplication.this);
                                        adView.show();
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onLocationsChanged(@Nullable Location[] locations) {
        // Acts only when no location is chosen yet; an existing choice is kept when the list
        // changes.
        if (applicationUseCase.getLocation() == null) {
            if (locations != null && locations.length > 0) {

                // For free users a saved default location wins; every other case takes the first
                // entry.
                if (UserType.isFree(userUseCase.getUser().getType())) {
                    Location defaultLocation = settingsUseCase.getDefaultLocationProperty().get().getValue();

                    if (defaultLocation != null) {
                        applicationUseCase.setLocation(defaultLocation);
                        return;
                    }
                }

                applicationUseCase.setLocation(locations[0]);
            } else {
                // A null or empty list clears the current location.
                applicationUseCase.setLocation(null);
            }
        }
    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        // Each location change is pushed to the VPN client as its address.
        setClientLocation(location);
    }

    // Rate changes have no effect here; locations are re-evaluated with the rate only on config or
    // user changes.
    @Override
    public void onRateChanged(@NonNull Rate rate) {

    }

    @Override
    public void onConfigLoaded(@NonNull Config config) {
        // When the IPsec type had to be removed, the edited config is handed back through
        // setConfig and the rest of this handling is skipped for this call.
        if (!fixVpnClientTypes(config)) {
            browserPopupUseCase.setDomain(config.getUserServiceDomain());
            browserPopupUseCase.setConfig(config.getBrowserPopupConfig());

            eventsUseCase.setEvents(config.getEvents());

            userUseCase.setDomain(config.getUserServiceDomain());

            // DNS URL and timer settings are refreshed on every loaded config.
            clientUseCase.setDnsUrl(config.getVpnClientsConfig().getDnsUrl());
            clientUseCase.setTimerConfig(config.getTimerConfig());
            // The user prefix comes with the config, which may arrive after the user.
            setVpnClientUsername(settingsUseCase.getVpnClientTypeProperty().get().getValue(), userUseCase.getUser().getUsername());

            // Ads are re-evaluated against the current user type.
            onAdsConfig(userUseCase.getUser().getType(), config.getAdsConfig());

            // Subclasses can return false from isVpnSettingsUpdateByConfig to keep the config from
            // changing settings; locations are updated either way.
            if (isVpnSettingsUpdateByConfig()) {
                onUpdateOneClickConnect(config.getPreferencesConfig());
                onUpdateConnectOnBoot(config.getPreferencesConfig());
                onUpdateDefaultLocation(config.getPreferencesConfig().getLocationsConfig());

                onUpdateVpnClientType(config.getVpnClientsConfig());
                onUpdateProtocol(config.getVpnClientsConfig().getOpenVpnClientConfig());
                onUpdateSplitTunneling(config.getVpnClientsConfig().getIPsecClientConfig());
            }

            // Locations are always re-chosen from the new config.
            onUpdateLocations(userUseCase.getUser().getType(), applicationUseCase.getRate(), applicationUseCase.isAddMoreLocations(), config);
        }
    }

    @Override
    public void onUserChanged(@NonNull IUser user, boolean typeChanged) {
        // After a type change, client type, protocol and split tunneling are reset to the config
        // values with byUser false, overriding earlier user choices.
        if (typeChanged) {
            VpnClientsConfig vpnClientsConfig = configUseCase.getConfig().getVpnClientsConfig();

            settingsUseCase.getVpnClientTypeProperty()
                    .set(new Settings<>(vpnClientsConfig.getVpnClientType(), false));
            settingsUseCase.getProtocolProperty()
                    .set(new Settings<>(vpnClientsConfig.getOpenVpnClientConfig().getProtocol(), false));
            settingsUseCase.getSplitTunnelingProperty()
                    .set(new Settings<>(vpnClientsConfig.getIPsecClientConfig().isSplitTunneling(), false));

            onAdsConfig(user.getType(), configUseCase.getConfig().getAdsConfig());

            onUpdateLocations(user.getType(), applicationUseCase.getRate(), applicationUseCase.isAddMoreLocations(), configUseCase.getConfig());

            // Forces a config reload after the type change; its result arrives through
            // onConfigLoaded.
            configUseCase.loadConfig(true);
        } else {
            setVpnClientUsername(settingsUseCase.getVpnClientTypeProperty().get().getValue(), user.getUsername());
            clientUseCase.setPassword(user.getPassword());
        }

        // The session timer runs for every non-premium user and is re-set on each user change.
        clientUseCase.setTimerEnabled(!UserType.isPremium(user.getType()));
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Only a transition into connected counts; staying connected does nothing.
        if (VpnState.isConnected(state)) {
            if (!VpnState.isConnected(lastState)) {
                // Only connects started by the user vibrate and pop up the main screen.
                if (state.byUser()) {
                    if (configUseCase.getConfig().getPreferencesConfig().getVibrationConfig().isEnabled()) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(configUseCase.getConfig().getPreferencesConfig().getVibrationConfig().getDuration());
                    }
                    popupMainViewEvent(IEvent.Name.VPN_CONNECTED);
                }
            }
        } else if (VpnState.isDisconnected(state)) {
            if (VpnState.isConnected(lastState)) {
                if (state.byUser()) {
                    popupMainViewEvent(IEvent.Name.VPN_DISCONNECTED);
                }
            }
        } else if (VpnState.isError(state)) {
            // Each error subtype has its own recovery: empty credentials refetch the user,
            // certificate errors download the IPsec certificate, session ends go to the trial or
            // free paths, and not-initialized falls back to OpenVPN.
            if (state instanceof EmptyCredentialsError) {
                userUseCase.user();
            } else if (state instanceof CertificateError) {
                VpnClientType vpnClientType = settingsUseCase.getVpnClientTypeProperty().get().getValue();
                if (VpnClientType.IPSEC.equals(vpnClientType)) {
                    loadIPsecCertificate(configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getCertificateUrl());
                }
            } else if (state instanceof SessionEndedError) {

                // Trial users see the premium-trial view now, or, with no screen registered, the
                // view is deferred and the main activity launched.
                if (UserType.isTrial(userUseCase.getUser().getType())) {

                    if (activeViewRouter != null) {
                        onShowTrialRemoveTimerPremiumView(activeViewRouter);
                    } else {
                        showTrialRemoveTimerPremiumView = true;

                        Intent mainIntent = new Intent(this, getMainActivity());
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                    }

                    // Armed on both paths, so the view also appears after the next interstitial
                    // closes.
                    showTrialRemoveTimerPremiumViewAfterInterstitialClosed = true;
                } else if (UserType.isFree(userUseCase.getUser().getType())) {
                    showTrialRemoveTimerPremiumView = false;
                    showTrialRemoveTimerPremiumViewAfterInterstitialClosed = false;
                    popupMainViewEvent(IEvent.Name.VPN_DISCONNECTED);
                }
            } else if (state instanceof NotInitializedError) {
                VpnClientType vpnClientType = settingsUseCase.getVpnClientTypeProperty().get().getValue();
                if (VpnClientType.IPSEC.equals(vpnClientType)) {
                    // Marks IPsec as unusable so fixVpnClientTypes removes it from the config's
                    // list, then switches to OpenVPN as a user choice and retries with the
                    // original byUser flag.
                    applicationUseCase.setIPsecNotInitialized(true);
                    fixVpnClientTypes(configUseCase.getConfig());

                    settingsUseCase.getVpnClientTypeProperty()
                            .set(new Settings<>(VpnClientType.OPEN_VPN, true));
                    clientUseCase.connect(state.byUser());
                }
            }
        }
        // Stored after handling, so the checks above always compare against the previous state.
        lastState = state;

        // Any state change cancels a posted session warning.
        if (sessionWarning) {
            sessionWarning = false;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(WARNING_NOTIFICATION_ID);

        }
    }

    @Override
    public void onVpnClientTimerTick(long duration, long leftTime, long sessionEndWarning) {
        // Only free users get session warnings; trial and premium ticks are ignored.
        if (UserType.isFree(userUseCase.getUser().getType())) {
            // The warning is cancelled if the remaining time rises above the threshold again and
            // posted once when it falls to or below it.
            if (sessionWarning && leftTime > sessionEndWarning) {

                sessionWarning = false;
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(WARNING_NOTIFICATION_ID);

            } else if (!sessionWarning && leftTime <= sessionEndWarning) {

                sessionWarning = true;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                // Adding 1000 ms before truncating to minutes makes a remaining 59,500 ms show as
                // 1 minute instead of 0.
                String message = getResources().getString(R.string.session_ended_warning,
                        TimeUnit.MILLISECONDS.toMinutes(leftTime + 1000));
                builder.setSmallIcon(android.R.drawable.stat_sys_warning);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon));
                builder.setContentTitle(getString(R.string.warning));
                builder.setContentText(message);
                builder.setTicker(message);
                builder.setAutoCancel(true);

                Intent mainIntent = new Intent(this, getMainActivity());
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(WARNING_NOTIFICATION_ID, builder.build());
            }
        }
    }

    @NonNull
    public abstract String getAppInfo();

    /**
     * The activity that shows the main screen; notifications and events open it.
     */
    @NonNull
    public abstract Class<? extends Activity> getMainActivity();

    // May return null; it is passed to LoggerUtils.init only in debuggable builds.
    @Nullable
    protected abstract String getLoggerTag();

    @DrawableRes
    protected abstract int getVpnStatusIcon();

    // Port for the given user type, client type and protocol; called whenever the client or
    // protocol is set, and may be null.
    @Nullable
    protected abstract String getVpnClientPort(@NonNull UserType userType, @NonNull VpnClientType vpnClientType, @NonNull Protocol protocol);

    // These getters are final and return the instances assigned in the onCreate overload, or null
    // before it runs.
    public final ICrypt getCrypt() {
        return crypt;
    }

    public final IAdsUseCase getAdsUseCase() {
        return adsUseCase;
    }

    public final IAnalyticsUseCase getAnalyticsUseCase() {
        return analyticsUseCase;
    }

    public final IEventsUseCase getEventsUseCase() {
        return eventsUseCase;
    }

    public final IApplicationUseCase getApplicationUseCase() {
        return applicationUseCase;
    }

    public final IConfigUseCase getConfigUseCase() {
        return configUseCase;
    }

    public final UUC getUserUseCase() {
        return userUseCase;
    }

    public final ISettingsUseCase getSettingsUseCase() {
        return settingsUseCase;
    }

    public final IVpnClientUseCase getClientUseCase() {
        return clientUseCase;
    }

    // For IPsec, returns a stream on the stored certificate if it exists; otherwise starts a
    // download and returns null, and the finished download sets the profile itself. Other types
    // get null unless a subclass overrides this. The caller closes the stream.
    @Nullable
    protected InputStream getVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType vpnClientType) {
        if (VpnClientType.IPSEC.equals(vpnClientType)) {
            File ipSecCertificateFile = getIPsecCertificateFile();
            if (ipSecCertificateFile.exists()) {
                try {
                    return new FileInputStream(ipSecCertificateFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Also reached when opening the existing file fails, so the certificate is fetched
            // again.
            loadIPsecCertificate(configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getCertificateUrl());
        }
        return null;
    }

    // Must be called once by the subclass with every use case; the order below matters because
    // helpers read the fields and settings set earlier.
    protected final void onCreate(
            @NonNull ICrypt crypt,
            @NonNull IBrowserPopupUseCase browserPopupUseCase,
            @NonNull IAdsUseCase adsUseCase,
            @NonNull IAnalyticsUseCase analyticsUseCase,
            @NonNull IEventsUseCase eventsUseCase,
            @NonNull IApplicationUseCase applicationUseCase,
            @NonNull IConfigUseCase configUseCase,
            @NonNull UUC userUseCase,
            @NonNull ISettingsUseCase settingsUseCase,
            @NonNull IVpnClientUseCase clientUseCase) {

        // Fields are assigned first because every helper called below reads them.
        this.crypt = crypt;

        this.browserPopupUseCase = browserPopupUseCase;

        this.adsUseCase = adsUseCase;
        this.analyticsUseCase = analyticsUseCase;
        this.eventsUseCase = eventsUseCase;
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.settingsUseCase = settingsUseCase;
        this.clientUseCase = clientUseCase;

        // The config and user cached at this point drive all the initial setup, before any reload.
        final Config appConfig = configUseCase.getConfig();
        IUser appUser = userUseCase.getUser();

        browserPopupUseCase.setDomain(appConfig.getUserServiceDomain());
        browserPopupUseCase.setConfig(appConfig.getBrowserPopupConfig());

        eventsUseCase.setEvents(appConfig.getEvents());

        userUseCase.setDomain(appConfig.getUserServiceDomain());

        clientUseCase.setTimerConfig(appConfig.getTimerConfig());
        clientUseCase.setTimerEnabled(!UserType.isPremium(appUser.getType()));

        onAdsConfig(appUser.getType(), appConfig.getAdsConfig());

        // Settings are seeded from the cached config before the client is built, so setVpnClient
        // reads the updated values.
        onUpdateOneClickConnect(appConfig.getPreferencesConfig());
        onUpdateConnectOnBoot(appConfig.getPreferencesConfig());
        onUpdateDefaultLocation(appConfig.getPreferencesConfig().getLocationsConfig());

        onUpdateVpnClientType(appConfig.getVpnClientsConfig());
        onUpdateProtocol(appConfig.getVpnClientsConfig().getOpenVpnClientConfig());
        onUpdateSplitTunneling(appConfig.getVpnClientsConfig().getIPsecClientConfig());

        onUpdateLocations(appUser.getType(), applicationUseCase.getRate(), applicationUseCase.isAddMoreLocations(), appConfig);
        // The first client is built for the user type and the selected client type.
        setVpnClient(appUser.getType(), settingsUseCase.getVpnClientTypeProperty().get().getValue());

        // Observers are registered only after the initial state is in place.
        adsUseCase.register(this);
        eventsUseCase.register(this);
        applicationUseCase.register(this);

        configUseCase.subscribe(this);
        userUseCase.subscribe(this);

        // A client type change rebuilds the client, a protocol change resets protocol and port,
        // and split tunneling goes straight to the client.
        settingsUseCase.getVpnClientTypeProperty().subscribe(new IProperty.Observer<Settings<VpnClientType>>() {
            @Override
            public void onPropertyChanged(Settings<VpnClientType> value) {
                setVpnClient(getUserUseCase().getUser().getType(), value.getValue());
            }
        });
        settingsUseCase.getProtocolProperty().subscribe(new IProperty.Observer<Settings<Protocol>>() {
            @Override
            public void onPropertyChanged(Settings<Protocol> value) {
                setVpnClientProtocol(getUserUseCase().getUser().getType(), getSettingsUseCase().getVpnClientTypeProperty().get().getValue(), value.getValue());
            }
        });
        settingsUseCase.getSplitTunnelingProperty().subscribe(new IProperty.Observer<Settings<Boolean>>() {
            @Override
            public void onPropertyChanged(Settings<Boolean> value) {
                getClientUseCase().setSplitTunneling(value.getValue());
            }
        });
        // The client is subscribed last, after its settings are applied.
        clientUseCase.subscribe(this);

        // The user is fetched only when loadConfig(false) returns true.
        if (configUseCase.loadConfig(false)) {
            userUseCase.user();
        }

        // The modules are built with the use cases they need; no reference to them is kept here.
        new FocusModule(this, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
        new WifiAlertModule(this, configUseCase, settingsUseCase);
        new ConnectedTimerModule(eventsUseCase, configUseCase, userUseCase, clientUseCase);
    }

    // Hook for subclasses; returning false keeps config updates from overwriting VPN settings in
    // onConfigLoaded.
    protected boolean isVpnSettingsUpdateByConfig() {
        return true;
    }

    // Premium users or a null config clear all three ad slots; otherwise each slot takes its ad
    // from the config.
    protected void onAdsConfig(@NonNull UserType userType, @Nullable AdsConfig config) {
        if (UserType.isPremium(userType) || config == null) {
            adsUseCase.setBannerAd(null);
            adsUseCase.setDisconnectBannerAd(null);
            adsUseCase.setInterstitialAd(null);
        } else {
            adsUseCase.setBannerAd(config.getBannerAd());
            adsUseCase.setDisconnectBannerAd(config.getDisconnectBannerAd());
            adsUseCase.setInterstitialAd(config.getInterstitialAd());
        }
    }

    // The pending flag is cleared first; with an empty trial id nothing is shown.
    protected void onShowTrialRemoveTimerPremiumView(@NonNull ViewRouter viewRouter) {
        showTrialRemoveTimerPremiumView = false;
        String premiumId = getConfigUseCase().getConfig().getBillingConfig().getActivePremiumTrialId();

        if (!TextUtils.isEmpty(premiumId)) {
            viewRouter.onShowView(IRemoveTimerPremiumView.class, premiumId);
        }
    }

    // A location becomes a one-element address array; null clears the addresses.
    protected void setClientLocation(@Nullable Location location) {
        clientUseCase.setAddresses(location != null
                ? new String[]{location.getAddress()}
                : null);
    }

    // Fixed file in the app's files directory, shared by the profile lookup and the download.
    @NonNull
    private File getIPsecCertificateFile() {
        return new File(getFilesDir(), "ipsec.crt");
    }

    // A null or empty URL does nothing.
    private void loadIPsecCertificate(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The request runs asynchronously, and the callback runs on an OkHttp worker thread,
            // including the setProfile call.
            new OkHttpClient().newCall(new Request.Builder()
                    .url(url)
                    .build()
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    OutputStream os = null;
                    try {
                        if (!response.isSuccessful()) {
                            // An error answer is no certificate: the stored one stays.
                            return;
                        }
                        File certificateFile = getIPsecCertificateFile();

                        // The body is copied to the file in 1024-byte chunks until read returns
                        // -1.
                        InputStream is = response.body().byteStream();
                        os = new FileOutputStream(certificateFile);
                        byte[] buffer = new byte[1024];

                        int readBytesCount;
                        while ((readBytesCount = is.read(buffer)) != -1) {
                            os.write(buffer, 0, readBytesCount);
                        }

                        os.flush();
                        os.close();
                        is.close();

                        // The written file is reopened and passed to the client as its profile.
                        InputStream profile = new FileInputStream(certificateFile);
                        getClientUseCase().setProfile(profile);
                        profile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The response is closed on every path, including early returns and
                        // exceptions.
                        response.close();
                        if (os != null) {
                            os.close();
                        }
                    }
                }
            });
        }
    }

    // The config value applies only while the user has not chosen one; it is stored with byUser
    // false.
    private void onUpdateOneClickConnect(@NonNull PreferencesConfig config) {
        Settings<Boolean> currentSettings = settingsUseCase.getOneClickConnectProperty().get();
        if (!currentSettings.isByUser()) {
            if (currentSettings.getValue() != config.isOneClickConnect()) {
                settingsUseCase.getOneClickConnectProperty()
                        .set(new Settings<>(config.isOneClickConnect(), false));
            }
        }
    }

    private void onUpdateConnectOnBoot(@NonNull PreferencesConfig config) {
        Settings<Boolean> currentSettings = settingsUseCase.getConnectOnBootProperty().get();
        if (!currentSettings.isByUser()) {
            if (currentSettings.getValue() != config.isConnectOnBoot()) {
                settingsUseCase.getConnectOnBootProperty()
                        .set(new Settings<>(config.isConnectOnBoot(), false));
            }
        }
    }

    // A user-chosen default location is kept only while the clear hash is unchanged, meaning both
    // are null or both equal. A new hash resets to the config default and stores that hash.
    private void onUpdateDefaultLocation(@NonNull LocationsConfig locationsConfig) {
        Settings<Location> currentSettings = settingsUseCase.getDefaultLocationProperty().get();
        if (currentSettings.isByUser()) {
            String currentClearHash = applicationUseCase.getLocationClearHash();
            String clearHash = locationsConfig.getClearHash();
            if ((currentClearHash == null && clearHash == null)
                    || (currentClearHash != null && clearHash != null && currentClearHash.equals(clearHash))) {
                return;
            }
        }
        applicationUseCase.setLocationClearHash(locationsConfig.getClearHash());
        settingsUseCase.getDefaultLocationProperty().set(new Settings<>(locationsConfig.getDefaultLocation(), false));
    }

    // A user-chosen client type is kept if the config still lists it; otherwise the config default
    // applies.
    private void onUpdateVpnClientType(@NonNull VpnClientsConfig vpnClientsConfig) {
        Settings<VpnClientType> currentSettings = settingsUseCase.getVpnClientTypeProperty().get();
        if (currentSettings.isByUser()) {
            VpnClientType selectedVpnClientType = currentSettings.getValue();
            for (VpnClientType vpnClientType : vpnClientsConfig.getVpnClientTypes()) {
                if (selectedVpnClientType == vpnClientType) {
                    return;
                }
            }
        }
        // Setting only on a real difference avoids notifying the observer that rebuilds the
        // client.
        if (currentSettings.getValue() != vpnClientsConfig.getVpnClientType()) {
            settingsUseCase.getVpnClientTypeProperty()
                    .set(new Settings<>(vpnClientsConfig.getVpnClientType(), false));
        }
    }

    // Same rule for the protocol: a user choice is kept while the config still offers it.
    private void onUpdateProtocol(@NonNull IOpenVpnClientConfig openVpnClientConfig) {
        Settings<Protocol> currentSettings = settingsUseCase.getProtocolProperty().get();
        if (currentSettings.isByUser()) {
            Protocol selectedProtocol = currentSettings.getValue();
            for (Protocol protocol : openVpnClientConfig.getProtocols()) {
                if (selectedProtocol == protocol) {
                    return;
                }
            }
        }
        if (currentSettings.getValue() != openVpnClientConfig.getProtocol()) {
            settingsUseCase.getProtocolProperty()
                    .set(new Settings<>(openVpnClientConfig.getProtocol(), false));
        }
    }

    // Split tunneling follows the config unless the user set it.
    private void onUpdateSplitTunneling(@NonNull IIPsecClientConfig iPsecClientConfig) {
        Settings<Boolean> currentSettings = settingsUseCase.getSplitTunnelingProperty().get();
        if (!currentSettings.isByUser()) {
            if (currentSettings.getValue() != iPsecClientConfig.isSplitTunneling()) {
                settingsUseCase.getSplitTunnelingProperty()
                        .set(new Settings<>(iPsecClientConfig.isSplitTunneling(), false));
            }
        }
    }

    // Free users get the full list only when the rate is YES and addMoreLocations is false,
    // otherwise the free list; all other types get the full list.
    private void onUpdateLocations(@NonNull UserType userType, @NonNull Rate rate, boolean addMoreLocations, @NonNull Config config) {
        if (UserType.isFree(userType)) {
            if (Rate.YES == rate && !addMoreLocations) {
                applicationUseCase.setLocations(config.getFullLocations());
            } else {
                applicationUseCase.setLocations(config.getFreeLocations());
            }
        } else {
            applicationUseCase.setLocations(config.getFullLocations());
        }
    }

    // A fresh client is built for each type; any type other than OpenVPN or IPsec leaves a null
    // client.
    private void setVpnClient(@NonNull UserType userType, @NonNull VpnClientType vpnClientType) {
        IVpnClient vpnClient;

        if (VpnClientType.OPEN_VPN.equals(vpnClientType)) {
            vpnClient = new OpenVpnClient(this);
        } else if (VpnClientType.IPSEC.equals(vpnClientType)) {
            StrongswanVpnClient strongswanVpnClient = new StrongswanVpnClient(this);
            // The IPsec remote id comes from the profile id in the config.
            strongswanVpnClient.setRemoteId(configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getProfileId());
            vpnClient = strongswanVpnClient;
        } else {
            vpnClient = null;
        }

        // The new client gets the DNS URL and then every stored setting, since it starts with
        // none.
        clientUseCase.setVpnClient(vpnClient);
        clientUseCase.setDnsUrl(configUseCase.getConfig().getVpnClientsConfig().getDnsUrl());

        setVpnClientProfile(userType, vpnClientType);
    }

    // The profile stream is closed right after setProfile; a null stream is skipped.
    private void setVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType vpnClientType) {
        InputStream inputStream = getVpnClientProfile(userType, vpnClientType);

        if (inputStream != null) {
            clientUseCase.setProfile(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Split tunneling, protocol and port, location, username and password are applied in turn
        // from the current settings.
        clientUseCase.setSplitTunneling(settingsUseCase.getSplitTunnelingProperty().get().getValue());
        setVpnClientProtocol(userType, vpnClientType, settingsUseCase.getProtocolProperty().get().getValue());
        setClientLocation(applicationUseCase.getLocation());
        setVpnClientUsername(vpnClientType, userUseCase.getUser().getUsername());
        clientUseCase.setPassword(userUseCase.getUser().getPassword());
    }

    // The port is recomputed on every protocol change because it depends on the protocol.
    private void setVpnClientProtocol(@NonNull UserType userType, @NonNull VpnClientType vpnClientType, @NonNull Protocol protocol) {
        clientUseCase.setProtocol(protocol);
        clientUseCase.setPort(getVpnClientPort(userType, vpnClientType, protocol));
    }

    // The prefix comes from the config of the client type. Example: prefix "abc" and username
    // "123" give "abc123". An empty or null username is passed through unchanged.
    private void setVpnClientUsername(@NonNull VpnClientType vpnClientType, @Nullable String username) {
        if (!TextUtils.isEmpty(username)) {
            String prefix = null;
            if (VpnClientType.OPEN_VPN.equals(vpnClientType)) {
                prefix = configUseCase.getConfig().getVpnClientsConfig().getOpenVpnClientConfig().getUserPrefix();
            } else if (VpnClientType.IPSEC.equals(vpnClientType)) {
                prefix = configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getUserPrefix();
            }
            if (!TextUtils.isEmpty(prefix)) {
                username = prefix + username;
            }
        }
        clientUseCase.setUsername(username);
    }

    // Removes IPSEC from the config's client types once it is marked not initialized, writes the
    // list back and stores the config; returns true only when something was removed.
    private boolean fixVpnClientTypes(@NonNull Config config) {
        boolean fix = false;

        VpnClientsConfig vpnClientsConfig = config.getVpnClientsConfig();
        List<VpnClientType> clientTypes = new ArrayList<>();
        Collections.addAll(clientTypes, vpnClientsConfig.getVpnClientTypes());

        // remove returns false when IPSEC is already gone, so later calls return false and leave
        // the config untouched.
        if (applicationUseCase.isIPsecNotInitialized()
                && clientTypes.remove(VpnClientType.IPSEC)) {
            fix = true;
        }

        if (fix) {
            vpnClientsConfig.setVpnClientTypes(clientTypes.toArray(new VpnClientType[clientTypes.size()]));
            configUseCase.setConfig(config);
        }

        return fix;
    }

    // With no screen registered, the main activity is launched carrying the event, which
    // onActiveViewRouter fires after a delay; otherwise the event fires at once.
    private void popupMainViewEvent(@NonNull IEvent.Name name) {
        if (activeViewRouter == null) {
            Intent intent = new Intent(this, getMainActivity());
            intent.putExtra(EXTRA_EVENT_NAME, name);
            // started from the application context, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            eventsUseCase.event(name);
        }
    }
}
