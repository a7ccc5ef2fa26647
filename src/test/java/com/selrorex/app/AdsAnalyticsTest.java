/*
 * Robolectric end-to-end tests of ads, analytics and the browser popup against the served config,
 * using helpers from the base class such as launch, config, apply, advance, idle and waitFor. Each
 * test opens screens, may edit the Config and apply it, and then checks the outcome. It reads that
 * outcome from ShadowLog lines under tags such as AdView, InterstitialAd and FirebaseAnalytics,
 * from views in the activity, or from the next started activity. The banner cases cover the banner
 * for each user type and the weighted draw of its provider. The interstitial cases cover the
 * minimum interval, the force flag and the show behaviours, the launch ad's delay and timeout on
 * the splash screen, and replacing a stalled shared interstitial. The last cases check which
 * trackers receive events and when the timed browser popup opens a page.
 */
package com.selrorex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib_vpn.VpnState;
import com.selrorex.ClearTopActivity;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.IInterstitialAdView;
import com.selrorex.model.config.Config;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.model.events.InterstitialEventAction.ShowBehavior;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads, analytics and the browser popup against the served config (stubs/backend/config.json,
 * users.json). SplashActivity measures the launch ad's delay with the system clock, made to follow
 * the test clock.
 */
@org.robolectric.annotation.Config(instrumentedPackages = "com.selrorex.app.view")
public class AdsAnalyticsTest extends StandInSupport {

    /**
     * Common prefix of the ad unit ids in the served config; tests append the slot name, as in
     * UNIT + "banner".
     */
    private static final String UNIT = "ca-app-pub-stand-in/";

    /**
     * Counts log lines under a tag whose message contains the text, for checks that need how often
     * something happened rather than whether it did.
     */
    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    /**
     * A weight of 0 keeps a provider from being drawn, which bannerProviderDrawnByWeight relies
     * on.
     */
    private static AdProvider adMob(String unitId, int weight) {
        AdProvider provider = new AdProvider();
        provider.setType(AdNetwork.Type.AD_MOB);
        provider.setUnitId(unitId);
        provider.setWeight(weight);
        return provider;
    }

    /** A forced interstitial action with its own provider, named after the behaviour. */
    private static Event interstitial(IEvent.Name name, ShowBehavior behavior) {
        InterstitialEventAction action = new InterstitialEventAction();
        action.setShowForce(true);
        action.setShowBehavior(behavior);
        // The unit id is the behaviour's name, so a log line such as "show POPUP" tells which
        // event's interstitial appeared.
        action.setProviders(new AdProvider[]{adMob(behavior.name(), 1)});
        Event event = new Event();
        event.setName(name);
        event.setActions(new IEventAction[]{action});
        return event;
    }

    private SplashActivity splash() {
        // A launcher intent, so the splash starts the way it does from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void bannerInFreeAndTrialSlotsNoneForPremium() {
        MainActivity main = launch().get();
        // The ad SDK is initialized with the app id before the banner unit loads.
        assertTrue(logged("MobileAds", "initialize ca-app-pub-stand-in~app"));
        assertTrue(logged("AdView", "loadAd " + UNIT + "banner"));
        View banner = component.getAdsUseCase().getBannerAdView().banner();
        // The view the ads use case holds is the slot's own first child.
        assertSame(banner, ((ViewGroup) main.findViewById(R.id.banner_content)).getChildAt(0));
        // The title colours follow the VPN state.
        assertEquals(ContextCompat.getColor(app, R.color.main_toolbar_title_off), titleColor(main));
        // The disconnect dialog shows its banner each time.
        View disconnectBanner = component.getAdsUseCase().getDisconnectBannerAdView().banner();
        // Two rounds check that the disconnect dialog shows its banner again after it was closed
        // once.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.btn_connect).performClick();
            waitConnected();
            assertEquals(ContextCompat.getColor(app, R.color.main_toolbar_title_on), titleColor(main));
            // Clicking connect while connected opens the disconnect confirmation instead of
            // disconnecting at once.
            main.findViewById(R.id.btn_connect).performClick();
            idle();
            assertTrue(disconnectBanner.isAttachedToWindow());
            dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        }

        component.getUserUseCase().setType(UserType.TRIAL);
        idle();
        // The trial screen gets the very same banner view instance in its slot.
        assertSame(banner, ((ViewGroup) main.findViewById(R.id.banner_content)).getChildAt(0));
        component.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        // The premium screen has no banner slot, and the ads use case no longer holds a banner.
        assertNull(main.findViewById(R.id.banner_content));
        assertNull(component.getAdsUseCase().getBannerAdView());
    }

    @Test
    public void bannerProviderDrawnByWeight() {
        Config config = config();
        config.getAdsConfig().getBannerAd().setProviders(new AdProvider[]{adMob("never", 0), adMob("drawn", 2)});
        // Ten draws with weights 0 and 2: the provider with weight 0 must never load, and the
        // other must load at least once.
        for (int i = 0; i < 10; i++) {
            apply(config);
        }
        assertTrue(logged("AdView", "loadAd drawn"));
        assertFalse(logged("AdView", "loadAd never"));
        // When every weight is 0 there is nothing to draw, so no banner view is built.
        config.getAdsConfig().getBannerAd().setProviders(new AdProvider[]{adMob("a", 0), adMob("b", 0)});
        apply(config);
        assertNull(component.getAdsUseCase().getBannerAdView());
    }

    @Test
    public void eventInterstitialKeepsMinIntervalUnlessForced() {
        MainActivity main = launch().get();
        // The launch ad has just closed, so the connect event's interstitial waits its interval.
        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        // The connect event still reaches analytics; only its interstitial is held back.
        assertTrue(logged("FirebaseAnalytics", "logEvent VPN_CONNECTED"));
        assertFalse(logged("InterstitialAd", "show " + UNIT + "interstitial"));

        Config config = config();
        ((InterstitialEventAction) config.getEvents()[1].getActions()[0]).setShowForce(true);
        apply(config);
        main.findViewById(R.id.btn_connect).performClick();
        idle();
        dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        waitFor("forced interstitial", () -> logged("InterstitialAd", "show " + UNIT + "interstitial"));
    }

    @Test
    public void showBehavioursWithAndWithoutActivityInFront() {
        ActivityController<MainActivity> main = launch();
        Config config = config();
        config.setEvents(new IEvent[]{interstitial(IEvent.Name.SHARE_CLICKED, ShowBehavior.POPUP),
                interstitial(IEvent.Name.RATE_CANCELED, ShowBehavior.NONE),
                interstitial(IEvent.Name.ENCOURAGE_US_CLICKED, ShowBehavior.CLEAR_TOP),
                interstitial(IEvent.Name.RATE_LATER_SELECTED, ShowBehavior.FOREGROUND)});
        apply(config);
        // With the main activity paused, no activity is in front when the events fire.
        main.pause();
        shadowOf(app).clearNextStartedActivities();
        for (IEvent event : config.getEvents()) {
            component.getEventsUseCase().event(event.getName());
            idle();
        }
        // POPUP, NONE and CLEAR_TOP show without an activity in front, CLEAR_TOP by starting
        // ClearTopActivity, while FOREGROUND waits.
        assertTrue(logged("InterstitialAd", "show POPUP"));
        assertTrue(logged("InterstitialAd", "show NONE"));
        assertTrue(logged("InterstitialAd", "show CLEAR_TOP"));
        assertEquals(ClearTopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(logged("InterstitialAd", "show FOREGROUND"));

        main.resume();
        component.getEventsUseCase().event(IEvent.Name.RATE_LATER_SELECTED);
        // Once an activity is resumed, the FOREGROUND interstitial shows.
        waitFor("foreground interstitial", () -> logged("InterstitialAd", "show FOREGROUND"));

        component.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        component.getEventsUseCase().event(IEvent.Name.SHARE_CLICKED);
        idle();
        // After the switch to premium, another share click shows no popup interstitial, so the
        // count stays at 1.
        assertEquals(1, count("InterstitialAd", "show POPUP"));
    }

    @Test
    public void launchAdOverMainScreenAfterTheDelay() {
        SplashActivity splash = splash();
        // At 1.5 s the splash is still waiting; by 2.1 s it has started MainActivity and shown the
        // launch ad, so the delay falls between the two.
        advance(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("InterstitialAd", "show " + UNIT + "launch"));
    }

    @Test
    public void launchGoesOnWithoutAnAdAtTheTimeout() {
        Config config = config();
        // A provider with no fields set, from which no ad can be built.
        AdProvider[] unbuildable = {new AdProvider()};
        config.getLaunchConfig().getLaunchAdsConfig().setProviders(unbuildable);
        config.getAdsConfig().getInterstitialAd().setProviders(unbuildable);
        InterstitialEventAction action = (InterstitialEventAction) config.getEvents()[0].getActions()[0];
        action.setShowForce(true);
        action.setShowBehavior(ShowBehavior.NONE);
        apply(config);
        // The preloaded interstitial shows; the config's one, which nothing builds, takes its place.
        component.getEventsUseCase().event(IEvent.Name.VPN_CONNECTED);
        idle();
        assertTrue(logged("InterstitialAd", "show " + UNIT + "interstitial"));
        // Clears the log so the asserts below see only what the splash does.
        ShadowLog.clear();
        SplashActivity splash = splash();
        // With no launch ad, the splash waits for its timeout, which here lies between 4.9 s and
        // 5.1 s.
        advance(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(logged("InterstitialAd", "show"));
    }

    @Test
    public void launchAdReadyAfterTheTimeoutOpensNothingMore() {
        Config config = config();
        // The timeout runs before the ad has loaded.
        config.getLaunchConfig().getLaunchAdsConfig().setTimeoutMillis(0);
        apply(config);
        SplashActivity splash = splash();
        // With a timeout of 0, MainActivity is started during setup itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After the usual ad delay has passed, the late launch ad neither opens a second screen
        // nor shows.
        advance(Duration.ofMillis(2100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(logged("InterstitialAd", "show " + UNIT + "launch"));
    }

    @Test
    public void stalledSharedInterstitialIsReplacedAfterItsTimeout() {
        launch();
        Config config = config();
        // Gives a load of the shared interstitial 100 ms before it counts as stalled.
        config.getAdsConfig().getInterstitialAd().setTimeoutMillis(100);
        apply(config);
        List<IInterstitialAdView> ready = new ArrayList<>();
        component.getAdsUseCase().showInterstitialAdView(true, false, null, ready::add);
        // The first request is answered with the shared, preloaded view.
        IInterstitialAdView shared = ready.get(0);
        shared.show();
        // Closed, the shared view preloads again; its load is held back.
        for (int i = 0; i < 10 && !shared.isLoading(); i++) {
            // Runs at most 10 main-looper tasks, one at a time, and stops as soon as the reload
            // has started, so that load stays unfinished.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shared.isLoading());
        component.getAdsUseCase().showInterstitialAdView(true, false, null, ready::add);
        sleep(150);
        // Three requests yield two views: the shared one and, once the 150 ms wait has passed the
        // 100 ms timeout, a different new view.
        component.getAdsUseCase().showInterstitialAdView(true, false, null, ready::add);
        idle();
        assertEquals(2, ready.size());
        assertNotSame(shared, ready.get(1));
    }

    @Test
    public void analyticsReachTheTrackersTheConfigEnables() {
        String device = AppUtils.getDeviceId(app);
        MainActivity main = launch().get();
        assertTrue(logged("FirebaseAnalytics", "logEvent SHOW_MAIN_VIEW"));
        // The device id serves as the Google Analytics client id, cid.
        assertTrue(logged("GoogleAnalytics", "send UA-STAND-IN-1 {cid=" + device + ", ea=SHOW_MAIN_VIEW"));
        // An interstitial opened during launch is already logged to Firebase.
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_mob_interstitial_opened"));
        ((ViewGroup) main.findViewById(R.id.banner_content)).getChildAt(0).performClick();
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_mob_banner_clicked"));

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // Robolectric does not start the recorded intent's activity, so SettingsActivity is built
        // from that intent here.
        Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        // Opening settings logs the screen name to Firebase and, as cd, to Google Analytics.
        assertTrue(logged("FirebaseAnalytics", "screen_name=SettingsView"));
        assertTrue(logged("GoogleAnalytics", "cd=SettingsView"));
        // The referrer program's events go to the referrer tracker as well.
        main.findViewById(R.id.btn_remove_timer).performClick();
        waitFor("referrer tracker", () -> logged("GoogleAnalytics", "send UA-STAND-IN-2"));
        // Facebook tracking is off in the served config, so nothing is logged under
        // AppEventsLogger.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());

        Config config = config();
        config.getTrackingConfig().getFacebookConfig().setEnabled(true);
        config.getTrackingConfig().getFacebookConfig().setApplicationId("fb-stand-in");
        // With Facebook on and Firebase off, share clicks reach Facebook and Google Analytics but
        // not Firebase.
        config.getTrackingConfig().getFirebaseConfig().setEnabled(false);
        apply(config);
        shadowOf(main).clickMenuItem(R.id.menu_share);
        idle();
        // Each Facebook log line carries the application id and the device id.
        assertTrue(logged("AppEventsLogger", "logEvent fb-stand-in " + device + " SHARE_CLICKED"));
        assertTrue(logged("GoogleAnalytics", "ea=SHARE_CLICKED"));
        assertFalse(logged("FirebaseAnalytics", "SHARE_CLICKED"));
    }

    @Test
    public void browserPopupOpensTheNamedPagesOnce() {
        // Collects the requests the backend receives as text, which is searched later.
        StringBuffer backendLog = backendLog();
        launch();
        shadowOf(app).clearNextStartedActivities();
        // Ten minutes in, the popup opens the configured page with a browser VIEW intent.
        advance(Duration.ofSeconds(600));
        waitFor("the page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.tunnel-app.example/welcome", page.getDataString());

        advance(Duration.ofDays(1));
        // Three pieces from split mean two requests, e.g. "x POST /browser-popup/ y POST
        // /browser-popup/ z" splits into three; a day later the popup is requested again, but the
        // page already opened is not opened again.
        waitFor("the next request", () -> backendLog.toString().split("POST /browser-popup/").length == 3);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
