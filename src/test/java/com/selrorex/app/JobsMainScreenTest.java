package com.selrorex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.google.android.gms.ads.AdView;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.MainFreeFragment;
import com.selrorex.app.view.MainPremiumFragment;
import com.selrorex.app.view.MainTrialFragment;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 7 of JOBS.md: the main screen, its dialogs, timer and menu. */
public class JobsMainScreenTest extends JobsSupport {

    private static final Location DE = loc("DE", "de.vpn.example");

    private Config freeConfig() {
        Config config = config();
        config.setFreeLocations(new Location[]{DE});
        config.setFullLocations(new Location[]{DE});
        return config;
    }

    private static Fragment mainFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("fragment_main");
    }

    private static int titleColor(MainActivity main) {
        Spanned title = (Spanned) ((TextView) main.findViewById(R.id.toolbar_title)).getText();
        return title.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    /** The timer text as seconds; views and ticks may round the same time differently by 1 s. */
    private static void assertTimer(MainActivity main, long seconds) {
        String[] hms = ((TextView) main.findViewById(R.id.tv_session_timer)).getText().toString().split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        assertTrue("timer shows " + shown + " s, expected " + seconds, Math.abs(shown - seconds) <= 1);
    }

    @Test
    public void job2_mainScreenFollowsUserTypeAndVpnState() {
        Config config = freeConfig();
        config.getAdsConfig().setBannerAd(banner("banner-unit"));
        apply(config);
        credentials();
        MainActivity main = main().get();
        ConnectButton connect = main.findViewById(R.id.btn_connect);

        assertTrue(mainFragment(main) instanceof MainFreeFragment);
        ViewGroup bannerSlot = main.findViewById(R.id.banner_content);
        assertTrue(bannerSlot.getChildAt(0) instanceof AdView);
        assertTrue(logged("AdView", "loadAd banner-unit"));
        assertEquals(ContextCompat.getColor(app, R.color.main_toolbar_title_off), titleColor(main));
        assertFalse(connect.isChecked());

        connect.performClick();
        waitConnected();
        assertTrue(connect.isChecked());
        assertEquals(ContextCompat.getColor(app, R.color.main_toolbar_title_on), titleColor(main));

        c.getUserUseCase().setType(UserType.TRIAL);
        idle();
        assertTrue(mainFragment(main) instanceof MainTrialFragment);
        c.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        assertTrue(mainFragment(main) instanceof MainPremiumFragment);
        assertTrue(((ConnectButton) main.findViewById(R.id.btn_connect)).isChecked());
        c.getUserUseCase().setType(UserType.FREE);
        idle();
        assertTrue(mainFragment(main) instanceof MainFreeFragment);
    }

    @Test
    public void job5_freeSessionTimer() {
        Config config = freeConfig();
        TimerConfig timerConfig = config.getTimerConfig();
        timerConfig.setEnabled(true);
        timerConfig.setDurationMillis(Duration.ofMinutes(10).toMillis());
        timerConfig.setWarningMillis(Duration.ofMinutes(5).toMillis());
        timerConfig.setResetMaxCount(1);
        apply(config);
        credentials();
        MainActivity main = main().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        assertTimer(main, 600);
        advance(Duration.ofMinutes(1));
        assertTimer(main, 540);

        // Renew restarts the session once (max count 1), not twice.
        main.findViewById(R.id.btn_renew_timer).performClick();
        idle();
        assertTimer(main, 600);
        advance(Duration.ofMinutes(1));
        main.findViewById(R.id.btn_renew_timer).performClick();
        idle();
        assertTimer(main, 540);

        main.findViewById(R.id.btn_remove_timer).performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog_remove_timer_referrer"));

        advance(Duration.ofMinutes(4));
        Notification warning = shadowOf(notifications).getNotification(121);
        assertEquals(app.getString(R.string.session_ended_warning, 5), warning.extras.getString(Notification.EXTRA_TEXT));

        advance(Duration.ofMinutes(5));
        assertTrue(state() instanceof SessionEndedError);
        assertEquals(Html.fromHtml(app.getString(R.string.error_free_session_ended, 10)).toString(),
                ((TextView) main.findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void job6_trialTimerAndPremiumWithoutTimerOrAds() {
        Config config = freeConfig();
        config.getAdsConfig().setBannerAd(banner("banner-unit"));
        apply(config);
        c.getUserUseCase().setType(UserType.TRIAL);
        idle();
        credentials();
        MainActivity main = main().get();
        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        advance(Duration.ofSeconds(65));
        assertTimer(main, 65);

        // Premium: the same connection, without timer or banner.
        c.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        assertTrue(VpnState.isConnected(state()));
        assertNull(main.findViewById(R.id.tv_session_timer));
        assertNull(main.findViewById(R.id.banner_content));
        assertEquals(0, c.getClientUseCase().getSessionTimerLeftTimeMillis());
        assertNull(c.getAdsUseCase().getBannerAdView());
    }

    @Test
    public void job7_menu() throws Exception {
        apply(freeConfig());
        credentials();
        MainActivity main = main().get();
        ShadowActivity activity = shadowOf(main);

        shadowOf(app).clearNextStartedActivities();
        activity.clickMenuItem(R.id.menu_share);
        idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(app.getString(R.string.share_text)));
        String link = "https://play.google.com/store/apps/details?id=com.selrorex.app&referrer=";
        String referrer = URLDecoder.decode(text.substring(text.indexOf(link) + link.length()), "UTF-8");
        assertEquals(AppUtils.getDeviceId(app), app.getCrypt().decrypt(referrer));

        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        shadowOf(app).clearNextStartedActivities();
        activity.clickMenuItem(R.id.menu_what_is_my_ip);
        idle();
        Uri page = shadowOf(app).getNextStartedActivity().getData();
        assertTrue(page.toString().startsWith(config().getWhatIsMyIpUrl() + "?data="));
        String query = app.getCrypt().decrypt(page.getQueryParameter("data"));
        assertTrue(query, query.startsWith("ip=" + ((VpnState.Connected) state()).getAddress() + "&code=DE&timestamp="));

        activity.clickMenuItem(R.id.menu_encourage_us);
        idle();
        assertNotNull(dialog(main, "dialog_rate"));

        shadowOf(app).clearNextStartedActivities();
        activity.clickMenuItem(R.id.menu_settings);
        idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
