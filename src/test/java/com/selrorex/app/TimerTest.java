package com.selrorex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.MainPremiumFragment;
import com.selrorex.app.view.MainTrialFragment;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsPremiumFragment;
import com.selrorex.app.view.SettingsTrialFragment;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.user.UserType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import backend.Backend;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free session timer, renew and remove timer; the trial and premium screens. The stand-in
 * serves a copy of its data, whose users.json a test may edit. It serves every device as FREE, so
 * a test sets a trial or premium user through the user use case.
 */
@org.robolectric.annotation.Config(instrumentedPackages = "com.selrorex.model.client")
public class TimerTest extends StandInSupport {

    private static final Path DATA = Paths.get("target/timer-backend");
    private static final String USERS = "users.json";
    /**
     * Fragment tag of the remove-timer dialog, which dialog(main, REFERRER) looks up; the tests
     * expect null once the dialog has closed.
     */
    private static final String REFERRER = "dialog_remove_timer_referrer";
    private static final String SETTINGS = "fragment-settings";

    /**
     * REPLACE_EXISTING lets a copy left by an earlier run be overwritten, so every run starts from
     * the stub files. All five files must be in place before Backend.start, since it serves DATA
     * from the first request on.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        Files.createDirectories(DATA);
        for (String file : new String[]{"config.json", USERS, "hosts.json", "ipsec.crt", "tls.p12"}) {
            Files.copy(Paths.get("stubs/backend", file), DATA.resolve(file), REPLACE_EXISTING);
        }
        backend = Backend.start(443, DATA);
    }

    @After
    public void restoreUsers() throws IOException {
        Files.copy(Paths.get("stubs/backend", USERS), DATA.resolve(USERS), REPLACE_EXISTING);
    }

    /**
     * The assertion guards against a from text that is not present, where replace would change
     * nothing and the test would go on against the unedited file.
     */
    private static void editUsers(String from, String to) throws IOException {
        String users = new String(Files.readAllBytes(DATA.resolve(USERS)));
        assertTrue(users.contains(from));
        Files.write(DATA.resolve(USERS), users.replace(from, to).getBytes());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Read as HH:MM:SS text, for example "00:10:00" for a ten-minute duration.
     */
    private static String timer(MainActivity main) {
        return text(main.getWindow().getDecorView(), R.id.tv_session_timer);
    }

    /**
     * Looks up the notification with id 121 on the shadow manager; null means none is posted,
     * which is how the tests check that no warning is showing.
     */
    private Notification warning() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(121);
    }

    /**
     * Idling after the click lets the work the click posts run before the caller asserts on the
     * screen.
     */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Returned as Object because callers only test it with instanceof against the free, trial and
     * premium fragment classes.
     */
    private static Object mainFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("fragment_main");
    }

    /**
     * Timer of 10 minutes, warning at 2 minutes left, resets allowed 5 minutes apart and at most
     * once. After 4 minutes 06:00 is left, which is more than 2, so there is no warning yet. A
     * renew at 4 minutes is refused because 4 < 5. At 8 minutes, 2 minutes are left, so the
     * warning appears. The renew is then accepted because 8 ≥ 5. Eight minutes later 02:00 is
     * left, and the renew is refused because the single reset is used up.
     */
    @Test
    public void countdownWarningRenewWithinLimitsAndSessionEnd() {
        Config config = config();
        TimerConfig timer = config.getTimerConfig();
        timer.setDurationMillis(Duration.ofMinutes(10).toMillis());
        timer.setWarningMillis(Duration.ofMinutes(2).toMillis());
        timer.setResetIntervalMillis(Duration.ofMinutes(5).toMillis());
        timer.setResetMaxCount(1);
        // Applied before launch so that the session started by the connect button runs with these
        // values.
        apply(config);
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        click(main, R.id.btn_connect);
        waitConnected();
        assertEquals("00:10:00", timer(main));
        advance(Duration.ofMinutes(4));
        assertEquals("00:06:00", timer(main));
        assertNull(warning());

        // Renew: refused within the reset interval, then once (max count 1) after it.
        click(main, R.id.btn_renew_timer);
        // Still 06:00: the refused renew changed nothing.
        assertEquals("00:06:00", timer(main));
        advance(Duration.ofMinutes(4));
        // With 2 minutes left the warning threshold is reached, and the notification text carries
        // the 2.
        assertEquals(app.getString(R.string.session_ended_warning, 2), warning().extras.getString(Notification.EXTRA_TEXT));
        click(main, R.id.btn_renew_timer);
        // Back to the full 10 minutes, and the warning is withdrawn along with the renew.
        assertEquals("00:10:00", timer(main));
        assertNull(warning());
        advance(Duration.ofMinutes(8));
        click(main, R.id.btn_renew_timer);
        assertEquals("00:02:00", timer(main));

        // The end, with the app in the background: disconnected, the main screen brought up.
        controller.pause().stop();
        // The last 2 minutes run out while the activity is stopped, so the session ends with the
        // app in the background.
        advance(Duration.ofMinutes(2));
        assertTrue(state() instanceof SessionEndedError);
        assertTrue(logged("OpenVpnClient", "disconnect"));
        // Session end starts MainActivity. restart, newIntent and resume deliver that intent to
        // the existing activity, as the system does when it brings the activity back.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller.restart().newIntent(next).resume();
        idle();
        // The error is formatted with the 10-minute duration; Html.fromHtml strips the markup so
        // the result compares with the TextView's plain text.
        assertEquals(Html.fromHtml(app.getString(R.string.error_free_session_ended, 10)).toString(), text(main.getWindow().getDecorView(), R.id.tv_error));
    }

    @Test
    public void removeTimerReferrerDialog() throws IOException {
        MainActivity main = launch().get();
        click(main, R.id.btn_connect);
        waitConnected();

        // Loading while the timer endpoint has not answered (a server that accepts and stays silent).
        Config config = config();
        String domain = config.getUserServiceDomain();
        // Port 0 binds any free port. The socket queues the connection but never answers, so the
        // timer request hangs and the dialog stays in its loading state; try-with-resources closes
        // the socket once the dialog is cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            config.setUserServiceDomain("http://127.0.0.1:" + silent.getLocalPort() + "/");
            apply(config);
            click(main, R.id.btn_remove_timer);
            AlertDialog loading = dialog(main, REFERRER);
            assertEquals(View.VISIBLE, loading.findViewById(R.id.pb_loading).getVisibility());
            assertEquals(View.INVISIBLE, loading.findViewById(R.id.layout_content).getVisibility());
            assertEquals(View.GONE, loading.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
            // The negative button dismisses the hanging dialog before the real domain is put back.
            loading.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
        config.setUserServiceDomain(domain);
        apply(config);

        // The stand-in's progress (users.json referralTarget 5, no friends yet) and the share link.
        click(main, R.id.btn_remove_timer);
        AlertDialog dialog = dialog(main, REFERRER);
        View content = dialog.findViewById(R.id.layout_content);
        waitFor("the referrer", () -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
        // 5 is the stub users.json referralTarget; the status shows 0 because no friends have
        // joined.
        assertEquals(Html.fromHtml(app.getString(R.string.remove_timer_message, 5)).toString(), text(content, R.id.tv_message));
        assertEquals(app.getString(R.string.remove_timer_status, 0), text(content, R.id.tv_status));
        String link = text(content, R.id.tv_link);
        assertTrue(link, link.startsWith("https://play.google.com/store/apps/details?id=com.selrorex.app&referrer="));

        // Copy puts exactly the shown link on the clipboard and confirms it with a toast.
        content.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // Cleared so the next started activity read below is the share chooser and not an earlier
        // start.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text contains the same link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(link));

        // Enough friends joined: the stand-in reports the timer disabled.
        editUsers("\"referralTarget\": 5", "\"referralTarget\": 0");
        click(main, R.id.btn_remove_timer);
        waitFor("the dialog closed", () -> dialog(main, REFERRER) == null);
        assertFalse(config().getTimerConfig().isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.layout_options).getVisibility());
    }

    @Test
    public void trialElapsedTimerThenPremiumWithoutTimerOrAds() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        component.getUserUseCase().setType(UserType.TRIAL);
        idle();
        assertTrue(mainFragment(main) instanceof MainTrialFragment);
        click(main, R.id.btn_connect);
        waitConnected();
        // The trial timer shows elapsed time: after 65 seconds it reads 00:01:05, where the free
        // timer would count down.
        advance(Duration.ofSeconds(65));
        assertEquals("00:01:05", timer(main));
        // The menu click only records an intent. The test builds SettingsActivity from it and
        // pauses, then stops, MainActivity in the order the system would use.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        controller.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        controller.stop();
        assertTrue(settings.get().getSupportFragmentManager().findFragmentByTag(SETTINGS) instanceof SettingsTrialFragment);

        // The type changes while the app runs: the settings, then the main screen swap fragments.
        component.getUserUseCase().setType(UserType.PREMIUM);
        // Idling lets the running settings screen replace its trial fragment with the premium one.
        idle();
        assertTrue(settings.get().getSupportFragmentManager().findFragmentByTag(SETTINGS) instanceof SettingsPremiumFragment);
        // Mirrors a return from settings: settings pauses, main restarts and resumes, and then
        // settings stops and is destroyed.
        settings.pause();
        controller.restart().resume();
        settings.stop().destroy();
        idle();
        assertTrue(mainFragment(main) instanceof MainPremiumFragment);
        // The change of type does not drop the VPN connection.
        assertTrue(VpnState.isConnected(state()));
        // Premium has no timer view or banner, no remaining timer time, and no banner ad view.
        assertNull(main.findViewById(R.id.tv_session_timer));
        assertNull(main.findViewById(R.id.banner_content));
        assertEquals(0, component.getClientUseCase().getSessionTimerLeftTimeMillis());
        assertNull(component.getAdsUseCase().getBannerAdView());
    }
}
