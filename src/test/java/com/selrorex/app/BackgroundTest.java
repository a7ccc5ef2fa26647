/*
 * Exercises the app's work away from the foreground: boot and install-referrer broadcasts, the
 * wifi alert notification, returning to the app, the connected timer, and the screens brought up
 * when the VPN connects or disconnects with no activity in front. Each test drives the app through
 * broadcasts and activity lifecycles, then runs the main looper with helpers from StandInSupport.
 * It then checks notifications, started activities, VPN state and analytics log lines. Elapsed
 * time is faked by unusedFor, which rewrites the stored last-shown seconds. hide mimics the user
 * leaving the app. installs asks the server's timer endpoint directly, with Crypt-wrapped JSON.
 */
package com.selrorex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.ReferrerUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background work: boot, install referrer, wifi alert, coming back, connected timer, popups. */
public class BackgroundTest extends StandInSupport {

    /**
     * The notification id the wifi alert is read back by.
     */
    private static final int WIFI_ALERT_ID = 122;

    @Test
    public void bootConnectsOnlyWithConnectOnBoot() {
        // The served config leaves connect on boot off.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the receiver before the state is read.
        idle();
        assertTrue(VpnState.isDisconnected(state()));

        // Turns connect on boot on through the settings screen, as a user would. The screen is
        // torn down before the second boot broadcast.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentByTag("fragment-settings");
        // The served config leaves the preference off, so one click turns it on.
        screen.findPreference("connect_on_boot").performClick();
        settings.pause().stop().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitConnected();
        // A boot connect counts as not by the user, and it must open no screen.
        assertFalse(state().byUser());
        assertNull("no main screen for a connect not by the user", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareLinkReferrerIsCountedForItsDevice() {
        // nanoTime gives each run its own device id, so the server's count for it starts at zero,
        // as asserted next.
        String friend = "friend-" + System.nanoTime();
        // The share link built for that id. Its referrer query parameter is what the install
        // broadcast carries.
        Uri link = Uri.parse(ReferrerUtils.getGooglePlayAppUrl(app, app.getCrypt(), friend));
        assertEquals(0, installs(friend));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", link.getQueryParameter("referrer")));
        // The count must go from 0 to exactly 1. waitFor is used because the app reports the
        // install over the network.
        waitFor("the friend's install counted", () -> installs(friend) == 1);
        assertTrue(logged("FirebaseAnalytics", "logEvent INSTALLED_FROM_REFERRER"));
    }

    @Test
    public void otherReferrerIsSentAsInstallReferrerAndReloadsConfigAndUser() {
        // loads[0] counts configs delivered to the subscriber and loads[1] counts users. Arrays
        // let the lambdas change them.
        int[] loads = new int[2];
        component.getConfigUseCase().subscribe(config -> loads[0]++);
        component.getUserUseCase().subscribe((user, typeChanged) -> loads[1]++);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        // waitFor stops at the first moment both counts are 1, meaning one config and one user
        // were delivered after the broadcast.
        waitFor("config and user loaded again", () -> loads[0] == 1 && loads[1] == 1);
        assertTrue(logged("FirebaseAnalytics", "logEvent INSTALLED_FROM_REFERRER"));
    }

    @Test
    public void wifiAlertAfterUnusedTimeOncePerIntervalAndItsTapConnects() {
        // Read before launching so the threshold and title come from the served config.
        WifiAlertConfig wifi = config().getWifiAlertConfig();
        ActivityController<MainActivity> main = launch();
        hide(main);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android delivers the sticky connectivity broadcast on registration; the app skips it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the app just used, a wifi connect raises no alert.
        networkConnects(ConnectivityManager.TYPE_WIFI);
        assertNull("used just now", shadowOf(notifications).getNotification(WIFI_ALERT_ID));

        // Moves the last-shown time back by exactly the unused interval, which is enough for the
        // next wifi connect to alert.
        unusedFor(wifi.getUnusedIntervalSeconds());
        // Only wifi alerts, so a mobile connect stays silent even when the app has gone unused.
        networkConnects(ConnectivityManager.TYPE_MOBILE);
        assertNull("not wifi", shadowOf(notifications).getNotification(WIFI_ALERT_ID));
        networkConnects(ConnectivityManager.TYPE_WIFI);
        // The alert title is the one set in the served config.
        Notification alert = shadowOf(notifications).getNotification(WIFI_ALERT_ID);
        assertEquals(wifi.getTitle(), alert.extras.getString(Notification.EXTRA_TITLE));
        // Cancelled so that a re-posted alert would show up. None does while the interval lasts.
        notifications.cancel(WIFI_ALERT_ID);
        networkConnects(ConnectivityManager.TYPE_WIFI);
        assertNull("once per interval", shadowOf(notifications).getNotification(WIFI_ALERT_ID));

        // The tap brings the main screen up, which connects.
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        // The alert's saved intent goes to the existing main screen, and restart and resume bring
        // that screen to the front.
        main.newIntent(tap).restart().resume();
        // Runs the work posted within half a second, which includes the connect.
        advance(Duration.ofMillis(500));
        waitConnected();
        // A connect started from the alert's tap counts as one by the user.
        assertTrue(state().byUser());
    }

    @Test
    public void comingBackShowsSplashAndReloadsConfigOnlyAfterUnusedInterval() {
        // Counts the configs delivered to this subscriber during the test.
        int[] loads = new int[1];
        component.getConfigUseCase().subscribe(config -> loads[0]++);
        ActivityController<MainActivity> main = launch();
        hide(main);
        // Coming back at once logs the return-focus event, starts no splash and loads no config.
        main.restart().resume();
        idle();
        assertTrue(logged("FirebaseAnalytics", "logEvent ON_RETURN_FOCUS"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("not due", 0, loads[0]);

        Config config = config();
        // A zero load interval makes a reload due at any time, so only the unused interval decides
        // whether one happens.
        config.setLoadIntervalMillis(0);
        apply(config);
        hide(main);
        unusedFor(config.getLaunchConfig().getUnusedIntervalSeconds());
        // Cleared so the return-focus check below sees only this return.
        ShadowLog.clear();
        main.restart().resume();
        // After the unused interval, coming back starts the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The reload goes over the network, so the test waits for the count.
        waitFor("config reload", () -> loads[0] == 2);
        // This return logs no return-focus event, only the splash.
        assertFalse(logged("FirebaseAnalytics", "logEvent ON_RETURN_FOCUS"));
    }

    @Test
    public void whileConnectedNoWifiAlertAndComingBackShowsNoSplash() {
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.btn_connect).performClick();
        waitConnected();
        hide(main);
        // The app counts as unused and a wifi network connects, which would alert if the VPN were
        // not connected.
        unusedFor(config().getWifiAlertConfig().getUnusedIntervalSeconds());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        networkConnects(ConnectivityManager.TYPE_WIFI);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(WIFI_ALERT_ID));

        main.restart().resume();
        idle();
        // While connected, coming back starts no splash and is logged as a return-focus event.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(logged("FirebaseAnalytics", "logEvent ON_RETURN_FOCUS"));
    }

    @Test
    public void connectedTimerEventsForConnectedFreeUserOnly() {
        Config config = config();
        // A 2 s delay and a 1 s period make the first event come no sooner than 2 s after
        // connecting. That is why the count is still 0 right after the connect.
        config.getConnectedTimerConfig().setDelaySeconds(2);
        config.getConnectedTimerConfig().setPeriodSeconds(1);
        apply(config);
        int[] events = timerEvents();
        MainActivity main = launch().get();
        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        assertEquals(0, events[0]);
        // Two events show that the timer repeats with its period.
        waitFor("two connected timer events", () -> events[0] >= 2);

        main.findViewById(R.id.btn_connect).performClick();
        // The served config turns the disconnect alert on for a free user, so the disconnect must
        // be confirmed.
        dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        // Snapshot after the disconnect. Nothing may be added to it from here on.
        int count = events[0];
        // None after the disconnect, and none for a premium user (set here in test code).
        component.getUserUseCase().setType(UserType.PREMIUM);
        // Compares references, so any reloaded config counts.
        waitFor("the config reload of a type change", () -> config() != config);
        apply(config);
        component.getClientUseCase().connect(true);
        waitConnected();
        // 3.5 s of real time covers the 2 s delay plus more than one 1 s period, so a running
        // timer would have fired.
        sleep(3500);
        idle();
        assertEquals(count, events[0]);
    }

    @Test
    public void connectAndDisconnectWithNoActivityInFrontBringUpMainScreen() {
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.btn_connect).performClick();
        // Paused right after the click, so the connected state arrives with no activity in front.
        main.pause();
        waitConnected();
        // The event is not logged until the main screen has shown it.
        assertFalse(logged("FirebaseAnalytics", "logEvent VPN_CONNECTED"));
        // The screen started for the event carries its name in the event_name extra.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(IEvent.Name.VPN_CONNECTED, popup.getSerializableExtra("event_name"));
        main.newIntent(popup).resume();
        // Two seconds of looper time let the main screen handle the event and log it.
        advance(Duration.ofSeconds(2));
        assertTrue(logged("FirebaseAnalytics", "logEvent VPN_CONNECTED"));

        main.get().findViewById(R.id.btn_connect).performClick();
        dialog(main.get(), "dialog_disconnect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.pause();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        popup = shadowOf(app).getNextStartedActivity();
        assertEquals(IEvent.Name.VPN_DISCONNECTED, popup.getSerializableExtra("event_name"));
        main.newIntent(popup).resume();
        advance(Duration.ofSeconds(2));
        assertTrue(logged("FirebaseAnalytics", "logEvent VPN_DISCONNECTED"));
    }

    /** The user leaves the app: the main screen goes to the back and the UI is hidden. */
    private void hide(ActivityController<MainActivity> main) {
        // Sending TRIM_MEMORY_UI_HIDDEN marks the UI as hidden. Clearing started activities makes
        // later checks see only what follows.
        main.pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(app).clearNextStartedActivities();
    }

    /** The app was last shown that long ago (the Robolectric clock does not move the app's System time). */
    private void unusedFor(long seconds) {
        // For example, a last-shown value of 1000 and seconds of 300 store 700, so the app looks
        // unused for 300 s.
        long last = component.getApplicationUseCase().getApplicationLastShowSeconds();
        component.getApplicationUseCase().setApplicationLastShowSeconds(last - seconds);
    }

    private void networkConnects(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected network of the given type as the active one, then broadcasts the change
        // and runs the receiver.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Counts this app's CONNECTED_TIMER_EVENTs (an earlier test's app may still run its timer). */
    private int[] timerEvents() {
        int[] count = new int[1];
        // Only CONNECTED_TIMER_EVENT adds to the count. Action lists are ignored.
        component.getEventsUseCase().register(new IEventsUseCase.Observer() {
            @Override
            public void onEvent(IEvent.Name name) {
                count[0] += name == IEvent.Name.CONNECTED_TIMER_EVENT ? 1 : 0;
            }

            @Override
            public void onEventActions(IEventAction[] actions) {
            }
        });
        return count;
    }

    /** The referred installs that the stand-in's timer endpoint reports for the device. */
    private static int installs(String deviceId) {
        Crypt crypt = new Crypt();
        try {
            // The request body is the device id as JSON, encrypted with Crypt. The answer is
            // decrypted the same way.
            HttpURLConnection connection = (HttpURLConnection) new URL("https://us.tunnel-app.example/timer/5").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(crypt.encrypt("{\"device_id\":\"" + deviceId + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            String answer = crypt.decrypt(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject timer = new JsonParser().parse(answer).getAsJsonObject();
            // The referred install count is installs.current of the decrypted answer.
            return timer.getAsJsonObject("installs").get("current").getAsInt();
        } catch (IOException e) {
            // Unchecked, so that installs can be called inside the waitFor condition, which cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
