package com.selrorex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.arch.ModelProvider;
import com.selrorex.model.application.Location;
import com.selrorex.model.config.Config;
import com.selrorex.service.VpnService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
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
}
