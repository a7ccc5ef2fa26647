package com.selrorex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.google.android.gms.ads.AdView;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.MainFreeFragment;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.arch.ModelProvider;
import com.selrorex.model.application.Location;
import com.selrorex.model.config.Config;
import com.selrorex.service.VpnService;
import com.selrorex.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;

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
    }

    @Test
    public void job3_connectAndDisconnect() {
        Config config = config();
        config.setUserServiceDomain(serverUrl);
        config.getPreferencesConfig().getDisconnectAlertConfig().setEnable(true);
        apply(config);
        Robolectric.buildService(VpnService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = main().get();
        ConnectButton connect = main.findViewById(R.id.btn_connect);
        TextView error = main.findViewById(R.id.tv_error);

        // No location yet.
        connect.performClick();
        idle();
        assertTrue(state() instanceof EmptyAddressError);
        assertEquals(app.getString(R.string.error_location_not_selected), error.getText().toString());
        assertFalse(connect.isChecked());

        // No credentials: the user service is asked again and its credentials are used.
        apply(freeConfig());
        connect.performClick();
        waitFor("user request", () -> "fetched".equals(c.getUserUseCase().getUser().getUsername()));
        assertTrue(state() instanceof EmptyCredentialsError);

        // The connecting dialog shows while connecting; its Cancel disconnects.
        connect.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        AlertDialog connecting = dialog(main, "dialog_connecting");
        assertNotNull(connecting);
        connecting.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        assertFalse(connecting.isShowing());
        assertTrue(logged("OpenVpnClient", "disconnect"));

        // Connected through the engine to the location's address, with the ongoing notification.
        connect.performClick();
        waitConnected();
        assertTrue(logged("OpenVpnClient", "connect de.vpn.example UDP:1195 as fetched"));
        assertNull("the connecting dialog stays", dialog(main, "dialog_connecting"));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // A free user with the disconnect alert confirms in the disconnect dialog.
        connect.performClick();
        idle();
        assertTrue(VpnState.isConnected(state()));
        dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        assertFalse(connect.isChecked());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void job4_locationDialogAndRateUnlock() throws Exception {
        // Every VpnApplication created in this process registered its LocationPresenter factory
        // in ModelProvider's static list, where the first one wins; keep only this test's.
        Field factories = ModelProvider.class.getDeclaredField("FACTORIES");
        factories.setAccessible(true);
        List<?> list = (List<?>) factories.get(null);
        list.subList(0, list.size() - 1).clear();

        Location nl = loc("NL", "nl.vpn.example");
        Config config = config();
        config.setFreeLocations(new Location[]{DE, nl});
        config.setFullLocations(new Location[]{DE, nl, loc("US", "us.vpn.example")});
        apply(config);
        credentials();
        MainActivity main = main().get();

        main.findViewById(R.id.btn_location).performClick();
        idle();
        AlertDialog locations = dialog(main, "dialog_location");
        ListView listView = locations.findViewById(R.id.lv_locations);
        assertEquals(2, listView.getAdapter().getCount());
        assertTrue(((CheckedTextView) listView.getAdapter().getView(0, null, listView)).isChecked());
        assertFalse(((CheckedTextView) listView.getAdapter().getView(1, null, listView)).isChecked());

        locations.findViewById(R.id.btn_add_more_locations).performClick();
        idle();
        dialog(main, "dialog_rate").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
        assertEquals(3, listView.getAdapter().getCount());

        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        idle();
        assertNull(dialog(main, "dialog_location"));
        assertEquals(nl, c.getApplicationUseCase().getLocation());
        main.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        assertTrue(logged("OpenVpnClient", "connect nl.vpn.example"));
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
