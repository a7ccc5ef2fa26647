package com.selrorex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsFreeFragment;
import com.selrorex.app.view.SettingsPremiumFragment;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.application.Location;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.LaunchAdsConfig;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.user.UserType;
import com.selrorex.service.ApplicationReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 13 of JOBS.md: settings, ads, analytics, background work, IPsec, browser popup. */
public class JobsAppTest extends JobsSupport {

    private static final Location DE = loc("DE", "de.vpn.example");

    @Test
    public void job8_settingsStoredOverConfigDefaults() {
        Config config = config();
        config.getPreferencesConfig().setOneClickConnect(true);
        apply(config);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        idle();
        Fragment fragment = settings.getSupportFragmentManager().findFragmentByTag("fragment-settings");
        assertTrue(fragment instanceof SettingsFreeFragment);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) fragment;
        assertTrue(screen.findPreference("default_location").isVisible());

        // The config's default shows until the user sets a value, which then outlives config loads.
        CheckBoxPreference oneClick = (CheckBoxPreference) screen.findPreference("one_click_connect");
        assertTrue(oneClick.isChecked());
        assertFalse(c.getSettingsUseCase().getOneClickConnectProperty().get().isByUser());
        oneClick.performClick();
        idle();
        Settings<Boolean> stored = c.getSettingsUseCase().getOneClickConnectProperty().get();
        assertFalse(stored.getValue());
        assertTrue(stored.isByUser());
        apply(config);
        assertFalse(c.getSettingsUseCase().getOneClickConnectProperty().get().getValue());
        assertFalse(oneClick.isChecked());

        screen.findPreference("version").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getAppInfo(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        c.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("fragment-settings") instanceof SettingsPremiumFragment);
    }

    @Test
    public void job9_interstitialsFromEventActionsAndLaunch() throws Exception {
        Config config = config();
        config.setFreeLocations(new Location[]{DE});
        InterstitialEventAction action = new InterstitialEventAction();
        action.setProviders(new AdProvider[]{adMob("event-unit")});
        action.setShowBehavior(InterstitialEventAction.ShowBehavior.FOREGROUND);
        Event connected = new Event();
        connected.setName(IEvent.Name.VPN_CONNECTED);
        connected.setActions(new IEventAction[]{action});
        config.setEvents(new IEvent[]{connected});
        LaunchAdsConfig launch = config.getLaunchConfig().getLaunchAdsConfig();
        launch.setEnable(true);
        launch.setProviders(new AdProvider[]{adMob("launch-unit")});
        launch.setDelayMillis(0);
        launch.setTimeoutMillis(3000);
        apply(config);
        credentials();

        MainActivity main = main().get();
        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        waitFor("event interstitial", () -> logged("InterstitialAd", "show event-unit"));
        assertTrue(logged("InterstitialAd", "loadAd event-unit"));
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_mob_interstitial_opened"));

        c.getClientUseCase().disconnect(true);
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        // The launch ad is tried once per process; an earlier test in this JVM may have used it.
        Field launched = SplashActivity.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(null, false);
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitFor("launch interstitial", () -> logged("InterstitialAd", "show launch-unit"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job10_analyticsFollowTrackingConfig() {
        // The bundled config enables Firebase and Google Analytics, not Facebook.
        MainActivity main = main().get();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        assertTrue(logged("FirebaseAnalytics", "logEvent SHOW_MAIN_VIEW"));
        assertTrue(logged("FirebaseAnalytics", "screen_name=SettingsView"));
        assertTrue(logged("GoogleAnalytics", "ea=SHOW_MAIN_VIEW"));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());

        Config config = config();
        FacebookConfig facebook = config.getTrackingConfig().getFacebookConfig();
        facebook.setEnabled(true);
        facebook.setApplicationId("fb-app");
        config.getTrackingConfig().getFirebaseConfig().setEnabled(false);
        apply(config);
        shadowOf(main).clickMenuItem(R.id.menu_share);
        idle();
        assertTrue(logged("AppEventsLogger", "logEvent fb-app"));
        assertTrue(logged("AppEventsLogger", "SHARE_CLICKED"));
        assertTrue(logged("GoogleAnalytics", "ea=SHARE_CLICKED"));
        assertFalse(logged("FirebaseAnalytics", "SHARE_CLICKED"));
    }

    @Test
    public void job11_backgroundWork() {
        Config config = config();
        config.setFreeLocations(new Location[]{DE});
        config.setDomains(new String[]{serverUrl});
        config.setUserServiceDomain(serverUrl);
        config.setLoadIntervalMillis(0);
        WifiAlertConfig wifi = config.getWifiAlertConfig();
        wifi.setEnable(true);
        wifi.setTitle("Wi-Fi is open");
        wifi.setMessage("Connect the VPN");
        wifi.setUnusedIntervalSeconds(0);
        wifi.setIntervalSeconds(0);
        config.getConnectedTimerConfig().setEnable(true);
        config.getConnectedTimerConfig().setDelaySeconds(0);
        apply(config);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Wi-Fi connects while disconnected (the first broadcast after registration is skipped).
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Notification alert = shadowOf(notifications).getNotification(122);
        assertEquals("Wi-Fi is open", alert.extras.getString(Notification.EXTRA_TITLE));

        // Back after a long absence: the config reloads and the splash shows.
        ActivityController<MainActivity> main = main();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        long threeHoursAgo = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 3 * 3600;
        c.getApplicationUseCase().setApplicationLastShowSeconds(threeHoursAgo);
        shadowOf(app).clearNextStartedActivities();
        main.pause().resume();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor("config reload", () -> requested("/config/"));

        // Install referrers: one from a share link is reported, another is sent as install
        // referrer and reloads config and user.
        requests.clear();
        ApplicationReceiver receiver = new ApplicationReceiver();
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", app.getCrypt().encrypt("friend-device")));
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        waitFor("referrer requests", () -> requested("/config/") && requested("/user/"));
        assertTrue(requests("/refer/").get(0).contains("\"refer\":\"friend-device\""));
        assertTrue(requests("/install-referrer/").get(0).contains("utm_source=ads"));

        // Connect on boot, then the connected-timer event of a free user.
        c.getSettingsUseCase().getConnectOnBootProperty().set(new Settings<>(true, true));
        credentials();
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitConnected();
        assertTrue(logged("OpenVpnClient", "connect de.vpn.example"));
        waitFor("connected timer event", () -> logged("FirebaseAnalytics", "logEvent CONNECTED_TIMER_EVENT"));
    }

    @Test
    public void job13_browserPopupOpensNamedPages() {
        Config config = config();
        config.setUserServiceDomain(serverUrl);
        BrowserPopupConfig popup = new BrowserPopupConfig();
        popup.setEnable(true);
        popup.setDelaySeconds(5);
        popup.setIntervalSeconds(3600);
        config.setBrowserPopupConfig(popup);
        shadowOf(app).clearNextStartedActivities();
        apply(config);
        assertFalse(requested("/browser-popup/"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://page.example/a", page.getDataString());

        // The next request, an interval later, sends the hash of the pages already opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        waitFor("second request", () -> requests("/browser-popup/").size() == 2);
        assertTrue(requests("/browser-popup/").get(1).contains("\"url_hash\":\"h1\""));
    }
}
