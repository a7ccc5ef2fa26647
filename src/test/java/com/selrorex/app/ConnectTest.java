/*
 * Drives the main screen's connect button, its location dialog and the IPsec setting against the
 * served config. Each test checks the VPN state, the engine's log lines, dialogs, the status
 * notification, vibration and the error text. open launches MainActivity and keeps the activity
 * and its ConnectButton in fields, so tests call it before anything that reads them. Config
 * changes go through config() then apply(...), before or after open. One test swaps in an
 * OpenVpnClient subclass that fails on every IP, to follow the order of retries.
 */
package com.selrorex.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib_vpn.VpnPrepareActivity;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.NoConnectionError;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.model.application.Rate;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.Config;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.user.UserType;
import com.selrorex.service.VpnService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.blinkt.openvpn.OpenVpnClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connect, locations and IPsec from the main screen: the app started from its launcher against the
 * servers' stand-in, whose config selects NL (cvn.nl..., DoH 198.51.100.20 and .21) by default.
 */
public class ConnectTest extends StandInSupport {

    /**
     * The first address the default location connects to, and the first one tried in the failure
     * test.
     */
    private static final String NL_IP = "198.51.100.20";

    /**
     * Set by open. Null until then.
     */
    private MainActivity main;
    private ConnectButton connect;

    private void open() {
        main = launch().get();
        connect = main.findViewById(R.id.btn_connect);
    }

    private String user() {
        return app.getUserUseCase().getUser().getUsername();
    }

    private String error() {
        return ((TextView) main.findViewById(R.id.tv_error)).getText().toString();
    }

    /** Runs the main looper one task at a time until the connecting dialog shows a status. */
    private TextView connectingStatus() {
        TextView status = null;
        // Steps the main looper one task at a time, at most 1000 tasks, until the connecting
        // dialog shows a status other than the generic connecting text. It returns null if the
        // dialog never shows, or the last status seen if 1000 tasks pass.
        for (int i = 0; i < 1000 && (status == null || status.getText().toString().equals(app.getString(R.string.connecting))); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            AlertDialog dialog = dialog(main, "dialog_connecting");
            status = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.tv_status) : null;
        }
        return status;
    }

    private long vibrated() {
        // Total milliseconds vibrated so far, as recorded by the Vibrator shadow.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private ListView openLocations() {
        main.findViewById(R.id.btn_location).performClick();
        // Runs the looper so the location dialog is showing before it is looked up.
        idle();
        return dialog(main, "dialog_location").findViewById(R.id.lv_locations);
    }

    /** The checked state of a row as the list shows it, once laid out. */
    private static boolean shownChecked(ListView list, int row) {
        // getChildAt counts only laid-out rows, so the first visible position is subtracted from
        // the adapter row. The row must be on screen.
        return ((CheckedTextView) list.getChildAt(row - list.getFirstVisiblePosition())).isChecked();
    }

    private void rate(int button) {
        ((AlertDialog) dialog(main, "dialog_location")).findViewById(R.id.btn_add_more_locations).performClick();
        idle();
        // The rate dialog is opened from the location dialog's add-more button, then the given
        // button is clicked.
        dialog(main, "dialog_rate").getButton(button).performClick();
        idle();
    }

    @Test
    public void connectAndDisconnectFromTheMainScreen() {
        // The host starts the service the application asks for.
        Robolectric.buildService(VpnService.class, shadowOf(app).getNextStartedService()).create();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        open();

        connect.performClick();
        // The dialog's status text must match the status held by the Connecting state.
        String status = connectingStatus().getText().toString();
        assertEquals(((VpnState.Connecting) state()).getStatus(), status);
        waitConnected();
        assertEquals(NL_IP, ((VpnState.Connected) state()).getAddress());
        // The engine logs the address, protocol and port, and the user name with its OpenVPN
        // prefix.
        assertTrue(logged("OpenVpnClient", "connect " + NL_IP + " UDP:1195 as ovpn_" + user()));
        assertNull(dialog(main, "dialog_connecting"));
        assertTrue(connect.isChecked());
        assertFalse(main.findViewById(R.id.btn_location).isEnabled());
        assertEquals(ContextCompat.getColor(app, R.color.main_toolbar_title_on), titleColor(main));
        // 120 is the id of the VPN status notification. It is ongoing while connected and gone
        // after the disconnect.
        Notification notification = notifications.getNotification(120);
        assertEquals(app.getString(R.string.vpn_status_connected, NL_IP), notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The config enables vibration (200 ms) on a connect the user started.
        assertEquals(200, vibrated());

        // A free user with the disconnect alert (on in the config) is asked first; Cancel keeps the
        // connection and the button checked.
        connect.performClick();
        // Runs the looper so the disconnect alert is showing.
        idle();
        dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(VpnState.isConnected(state()));
        assertTrue(connect.isChecked());
        connect.performClick();
        idle();
        AlertDialog disconnect = dialog(main, "dialog_disconnect");
        assertTrue(VpnState.isConnected(state()));
        // Only the positive button disconnects. The state stays connected until it is pressed.
        disconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        assertFalse(connect.isChecked());
        assertTrue(main.findViewById(R.id.btn_location).isEnabled());
        assertNull(notifications.getNotification(120));
    }

    @Test
    public void cancelWhileConnectingAndUncheckWithoutAlertDisconnect() {
        open();
        connect.performClick();
        connectingStatus();
        AlertDialog connecting = dialog(main, "dialog_connecting");
        // The negative button of the connecting dialog cancels the connect.
        connecting.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        assertFalse(connecting.isShowing());
        assertFalse(connect.isChecked());
        // Never connected: a connect by the user vibrates (on in the config).
        assertEquals(0, vibrated());

        // With the alert and vibration both off, the next connect must not vibrate, and unchecking
        // disconnects at once.
        Config config = config();
        config.getPreferencesConfig().getDisconnectAlertConfig().setEnable(false);
        config.getPreferencesConfig().getVibrationConfig().setEnabled(false);
        apply(config);
        connect.performClick();
        waitConnected();
        // Still 0: the cancelled connect never vibrated, and vibration is now off.
        assertEquals(0, vibrated());
        connect.performClick();
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        assertNull(dialog(main, "dialog_disconnect"));
    }

    /** Clicks connect and answers the system's VPN consent, which VpnPrepareActivity asks for. */
    private void consent(int result) {
        connect.performClick();
        idle();
        // The app starts VpnPrepareActivity, which in turn asks for the system's VPN prepare
        // intent. The test answers that request with the given result.
        VpnPrepareActivity prepare = Robolectric.buildActivity(VpnPrepareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(prepare).getNextStartedActivityForResult();
        assertEquals("android.net.vpn.PREPARE", asked.intent.getAction());
        shadowOf(prepare).receiveResult(asked.intent, result, null);
        idle();
    }

    @Test
    public void connectsOnlyWhenConsentIsGranted() {
        open();
        // A non-null prepare result means the system must ask, so consent goes through
        // VpnPrepareActivity.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        consent(Activity.RESULT_CANCELED);
        assertTrue(VpnState.isDisconnected(state()));
        assertFalse(connect.isChecked());
        // A refused consent reaches no engine, so nothing is logged under the engine's tag.
        assertFalse(logged("OpenVpnClient", "connect"));
        consent(Activity.RESULT_OK);
        waitConnected();
        assertTrue(connect.isChecked());
    }

    @Test
    public void errorsShowOnTheMainScreen() {
        open();
        // With no location chosen, connect only shows the error and stays unchecked.
        component.getApplicationUseCase().setLocation(null);
        connect.performClick();
        idle();
        assertEquals(app.getString(R.string.error_location_not_selected), error());
        assertFalse(connect.isChecked());

        // Empty credentials ask the user service again; the next connect has them.
        pick(openLocations(), 1);
        // An empty user name makes the first click ask the user service. The second click then
        // connects with the answer.
        component.getClientUseCase().setUsername(null);
        boolean[] answered = {false};
        component.getUserUseCase().subscribe((user, typeChanged) -> answered[0] = true);
        connect.performClick();
        waitFor("the user service", () -> answered[0]);
        connect.performClick();
        waitConnected();
        component.getClientUseCase().disconnect(true);
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));

        // With no active network, connect shows the no-network error.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        connect.performClick();
        idle();
        assertEquals(app.getString(R.string.error_no_network), error());
        assertFalse(connect.isChecked());
    }

    /** An engine that fails on every IP it is given, as one does for a server it cannot use. */
    @Test
    public void engineFailuresTryTheNextIpAndLocationThenShowServerNotAvailable() {
        open();
        // Addresses in the order the engine was given them.
        List<String> tried = new ArrayList<>();
        // Held in an array so the test can switch the error between rounds.
        VpnState.Error[] failure = {new AuthenticationError()};
        OpenVpnClient engine = new OpenVpnClient(app) {
            private String ip;

            @Override
            protected void setIpAddress(String ipAddress) {
                ip = ipAddress;
            }

            @Override
            protected void onConnect() {
                // Each connect records its address and fails at once with the current error.
                tried.add(ip);
                onStateChanged(failure[0]);
            }
        };
        // The replaced engine gets the DNS URL and credentials set directly, as the tests expect
        // it to need them.
        component.getClientUseCase().setVpnClient(engine);
        component.getClientUseCase().setDnsUrl(config().getVpnClientsConfig().getDnsUrl());
        component.getClientUseCase().setUsername("u");
        component.getClientUseCase().setPassword("p");
        pick(openLocations(), 1);

        // One retry after an authentication error, on the next IP.
        connect.performClick();
        waitFor("auth error", () -> state() instanceof AuthenticationError);
        // An authentication error is retried once, so exactly two addresses are tried.
        assertEquals(Arrays.asList(NL_IP, "198.51.100.21"), tried);
        assertEquals(app.getString(R.string.error_server_not_available), error());

        // Connection failures try every IP, then the other locations behind the picked cvn. one.
        failure[0] = new NoConnectionError();
        tried.clear();
        connect.performClick();
        // A connection error tries both addresses of the picked location, then three more from the
        // other locations. Those three are matched without order by containsAll.
        waitFor("connection error", () -> state() instanceof NoConnectionError && tried.size() == 5);
        assertEquals(Arrays.asList(NL_IP, "198.51.100.21"), tried.subList(0, 2));
        assertTrue(tried.containsAll(Arrays.asList("192.0.2.10", "192.0.2.11", "203.0.113.30")));
        assertEquals(app.getString(R.string.error_server_not_available), error());
        assertFalse(connect.isChecked());
    }

    @Test
    public void locationDialogPicksAndRatingUnlocksFullList() {
        open();
        ListView list = openLocations();
        // Three free locations, with row 1 (the default) checked.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(shownChecked(list, 1));
        assertFalse(shownChecked(list, 0));

        rate(DialogInterface.BUTTON_NEUTRAL);
        // Later and cancel leave the free list of three.
        rate(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logged("FirebaseAnalytics", "logEvent RATE_LATER_SELECTED"));
        assertTrue(logged("FirebaseAnalytics", "logEvent RATE_CANCELED"));
        assertEquals(3, list.getAdapter().getCount());
        // Cleared so the next started activity is the store page opened by rating yes.
        shadowOf(app).clearNextStartedActivities();
        rate(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("FirebaseAnalytics", "logEvent RATE_YES_SELECTED"));
        assertEquals(Rate.YES, component.getApplicationUseCase().getRate());
        assertEquals("https://play.google.com/store/apps/details?id=com.selrorex.app",
                shadowOf(app).getNextStartedActivity().getDataString());
        // Rating yes unlocks the full list of nine and hides the add-more button. Row 1 stays
        // checked.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(View.GONE, dialog(main, "dialog_location").findViewById(R.id.btn_add_more_locations).getVisibility());
        assertTrue(shownChecked(list, 1));
        assertFalse(shownChecked(list, 3));

        // Row 3 is GB. Picking it closes the dialog and sets the button's text and flag from
        // Countries.
        pick(list, 3);
        assertNull(dialog(main, "dialog_location"));
        Button location = main.findViewById(R.id.btn_location);
        assertEquals(Countries.getName(app.getResources(), "GB"), location.getText().toString());
        assertEquals(Countries.getIconFlag("GB"), shadowOf(location.getCompoundDrawables()[0]).getCreatedFromResId());
        connect.performClick();
        waitConnected();
        // The connect goes to GB's address.
        assertTrue(logged("OpenVpnClient", "connect 192.0.2.40 "));
    }

    @Test
    public void premiumUserGetsFullLocations() {
        open();
        // A premium user gets all nine locations at once, with no add-more button.
        component.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        ListView list = openLocations();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(View.GONE, dialog(main, "dialog_location").findViewById(R.id.btn_add_more_locations).getVisibility());
    }

    @Test
    public void ipsecConnectsWithDownloadedCertificate() throws Exception {
        open();
        // Choosing IPsec starts the certificate download into ipsec.crt in the files directory.
        component.getSettingsUseCase().getVpnClientTypeProperty().set(new Settings<>(VpnClientType.IPSEC, true));
        File certificate = new File(app.getFilesDir(), "ipsec.crt");
        waitFor("the certificate", certificate::exists);
        // The stored certificate must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/ipsec.crt")), Files.readAllBytes(certificate.toPath()));

        connect.performClick();
        waitConnected();
        assertTrue(logged("StrongswanVpnClient", "connect " + NL_IP + " as ipsec_" + user()));
        // The connect goes through the IPsec engine only.
        assertFalse(logged("OpenVpnClient", "connect"));
    }

    @Test
    public void ipsecCertificateErrorAnswerIsNotStored() {
        // Lines logged by the server, searched below for the 404 answer.
        StringBuffer backendLog = backendLog();
        Config config = config();
        ((IPsecClientConfig) config.getVpnClientsConfig().getIPsecClientConfig()).setCertificateUrl("https://us.tunnel-app.example/missing.crt");
        apply(config);
        open();
        component.getSettingsUseCase().getVpnClientTypeProperty().set(new Settings<>(VpnClientType.IPSEC, true));
        // Waits until the server has answered 404, then gives the app 500 ms of real time to write
        // anything before checking that no file exists.
        waitFor("the answer", () -> backendLog.indexOf("GET /missing.crt 404") >= 0);
        sleep(500);
        assertFalse(new File(app.getFilesDir(), "ipsec.crt").exists());
    }

    @Test
    public void ipsecNotInitializedFallsBackToOpenVpn() {
        Config config = config();
        ((IPsecClientConfig) config.getVpnClientsConfig().getIPsecClientConfig()).setProfileId(null);
        // A null profile id leaves IPsec not initialized, so connect must fall back to OpenVPN.
        apply(config);
        open();
        component.getSettingsUseCase().getVpnClientTypeProperty().set(new Settings<>(VpnClientType.IPSEC, true));

        connect.performClick();
        waitConnected();
        assertTrue(logged("OpenVpnClient", "connect " + NL_IP + " UDP:1195 as ovpn_" + user()));
        // The fallback switches the setting to OPEN_VPN and drops IPSEC from the config's offered
        // client types.
        assertEquals(VpnClientType.OPEN_VPN, component.getSettingsUseCase().getVpnClientTypeProperty().get().getValue());
        assertFalse(Arrays.asList(config().getVpnClientsConfig().getVpnClientTypes()).contains(VpnClientType.IPSEC));
        // The fallback goes on with the user's connect, which vibrates.
        assertEquals(200, vibrated());
        assertTrue(connect.isChecked());
    }
}
