/*
 * Robolectric tests that drive the app's main menu and settings screen end to end, using the
 * launch, idle, wait and dialog helpers of StandInSupport. Most tests start with openSettings,
 * which clicks the settings menu item on a launched main screen and builds SettingsActivity from
 * the intent that click started. The settings field then holds that controller, and screen(),
 * rows() and assertToolbar() read from it, so they need openSettings to have run first. Rows are
 * clicked or picked through their list dialogs. Results are checked on the visible rows and
 * through stored(), and config reloads go through apply.
 */
package com.selrorex.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsFreeFragment;
import com.selrorex.app.view.SettingsPremiumFragment;
import com.selrorex.app.view.SettingsTrialFragment;
import com.selrorex.model.config.Config;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.SettingsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu and the settings screen, from the launcher. */
public class MenuSettingsTest extends StandInSupport {

    /**
     * Set by openSettings and rebuilt in changesStoredOverConfigDefaults; null until openSettings
     * runs, so screen(), rows() and assertToolbar() throw NullPointerException before that.
     */
    private ActivityController<SettingsActivity> settings;

    /** The settings screen as the main menu opens it, over the launched main screen. */
    private PreferenceFragmentCompat openSettings() {
        ActivityController<MainActivity> main = launch();
        // Clearing first makes the next started activity read below the one from the menu click,
        // not one queued earlier.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(main.get()).clickMenuItem(R.id.menu_settings);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Pauses the main screen as leaving it would, before the settings activity is built from
        // the menu's intent.
        main.pause();
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().visible();
        idle();
        return screen();
    }

    private PreferenceFragmentCompat screen() {
        // Runs pending transactions so a fragment swapped in, such as after a user type change, is
        // found under the tag; gives null if no fragment has that tag.
        settings.get().getSupportFragmentManager().executePendingTransactions();
        return (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentByTag("fragment-settings");
    }

    @SuppressWarnings("unchecked")
    private static <P extends Preference> P pref(PreferenceFragmentCompat screen, String key) {
        return (P) screen.findPreference(key);
    }

    /** Opens the row's dialog: the library's list dialog or the default location dialog. */
    private ListView rows(String key) {
        // Reads screen() again rather than a held fragment, since the fragment may have been
        // rebuilt since.
        pref(screen(), key).performClick();
        idle();
        // Tries the first dialog tag and falls back to the second, whose dialog holds
        // select_dialog_listview; with neither shown, dialog returns null and findViewById throws
        // NullPointerException.
        AlertDialog list = dialog(settings.get(), "android.support.v14.preference.PreferenceFragment.DIALOG");
        return list != null ? list.getListView() : (ListView) dialog(settings.get(),
                "android.support.v7.preference.PreferenceFragment.DIALOG").findViewById(R.id.select_dialog_listview);
    }

    private static String text(ListView rows, int row) {
        // Builds a fresh view from the adapter for that position, so its text reflects the
        // adapter's data rather than any view on screen.
        return ((CheckedTextView) rows.getAdapter().getView(row, null, rows)).getText().toString();
    }

    private void assertToolbar(int color) {
        // Assumes the toolbar background is a ColorDrawable and compares its colour with the
        // resource colour resolved for the app.
        int shown = ((ColorDrawable) settings.get().findViewById(R.id.toolbar).getBackground()).getColor();
        assertEquals(ContextCompat.getColor(app, color), shown);
    }

    private String country(String code) {
        return Countries.getName(app.getResources(), code);
    }

    /** The settings as the next start of the app reads them from storage. */
    private ISettingsUseCase stored() {
        // A new use case over a new repository reads what was written to storage, not the running
        // component's in-memory values.
        return new SettingsUseCase("next", new SettingsRepository(app));
    }

    @Test
    public void menuSharesShowsIpAndAsksForRating() throws Exception {
        MainActivity activity = launch().get();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(app.getString(R.string.share_text)));
        String link = "https://play.google.com/store/apps/details?id=com.selrorex.app&referrer=";
        // Everything after the store link in the shared text is URL-decoded and then decrypted
        // with the app's crypt, and it must equal the device id.
        String referrer = URLDecoder.decode(text.substring(text.indexOf(link) + link.length()), "UTF-8");
        assertEquals(AppUtils.getDeviceId(app), app.getCrypt().decrypt(referrer));

        shadowOf(activity).clickMenuItem(R.id.menu_what_is_my_ip);
        // While disconnected, the menu opens the config's URL as it stands, with no data
        // parameter.
        assertEquals(config().getWhatIsMyIpUrl(), shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_connect).performClick();
        waitConnected();
        shadowOf(activity).clickMenuItem(R.id.menu_what_is_my_ip);
        Uri page = shadowOf(app).getNextStartedActivity().getData();
        assertTrue(page.toString(), page.toString().startsWith(config().getWhatIsMyIpUrl() + "?data="));
        // Once connected, the data parameter decrypts to a query of ip, code and timestamp.
        String query = app.getCrypt().decrypt(page.getQueryParameter("data"));
        // Connected to the config's default location, NL.
        assertTrue(query, query.startsWith("ip=" + ((VpnState.Connected) state()).getAddress() + "&code=NL&timestamp="));

        shadowOf(activity).clickMenuItem(R.id.menu_encourage_us);
        // Idling lets the rating dialog fragment be added; without it, dialog returns null and
        // isShowing throws.
        idle();
        assertTrue(dialog(activity, "dialog_rate").isShowing());
        // menu_settings: see openSettings, used by every settings test.
    }

    @Test
    public void changesStoredOverConfigDefaults() {
        PreferenceFragmentCompat screen = openSettings();
        // A user who is neither trial nor premium gets the free fragment.
        assertTrue(screen instanceof SettingsFreeFragment);
        // Never set by the user: the config's values, also when a reload changes them.
        CheckBoxPreference oneClick = pref(screen, "one_click_connect");
        CheckBoxPreference onBoot = pref(screen, "connect_on_boot");
        CheckBoxPreference wifiAlert = pref(screen, "wifi_alert");
        assertFalse(oneClick.isChecked());
        assertTrue(wifiAlert.isChecked());
        Config config = config();
        // The user never set connect on boot, so a reloaded config with it set shows the row
        // checked.
        config.getPreferencesConfig().setConnectOnBoot(true);
        apply(config);
        assertTrue(onBoot.isChecked());
        ListPreference type = pref(screen, "vpn_client_type");
        assertArrayEquals(new CharSequence[]{"OpenVPN", "IPsec"}, type.getEntries());
        assertEquals("OpenVPN", type.getSummary());
        // For a free user with OpenVPN selected, both rows stay hidden.
        assertFalse(pref(screen, "protocol").isVisible());
        assertFalse(pref(screen, "split_tunneling").isVisible());

        // Each click flips the box and records the value as the user's; row 1 of the client type
        // list is IPsec.
        oneClick.performClick();
        onBoot.performClick();
        wifiAlert.performClick();
        pick(rows("vpn_client_type"), 1);
        assertEquals("IPsec", type.getSummary());
        // Split tunneling stays hidden after switching to IPsec on the free screen, unlike the
        // premium screen.
        assertFalse(pref(screen, "split_tunneling").isVisible());

        // A config reload leaves the user's values; the next start reads them back.
        apply(config);
        ISettingsUseCase next = stored();
        assertTrue(next.getOneClickConnectProperty().get().getValue());
        assertFalse(next.getConnectOnBootProperty().get().getValue());
        assertFalse(next.getWifiAlertProperty().get().getValue());
        assertEquals("IPSEC", next.getVpnClientTypeProperty().get().getValue().name());
        settings.pause().stop().destroy();
        // Built without the menu's intent, so the values come from storage alone.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible();
        idle();
        screen = screen();
        assertTrue(((CheckBoxPreference) pref(screen, "one_click_connect")).isChecked());
        assertFalse(((CheckBoxPreference) pref(screen, "connect_on_boot")).isChecked());
        assertFalse(((CheckBoxPreference) pref(screen, "wifi_alert")).isChecked());
        assertEquals("IPsec", pref(screen, "vpn_client_type").getSummary());

        Preference version = pref(screen, "version");
        assertEquals(app.getString(R.string.version, AppConfig.VERSION), version.getTitle());
        // Clicking the version row copies the app info to the clipboard and shows a toast.
        version.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getAppInfo(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsByUserTypeAndColoursByState() {
        PreferenceFragmentCompat screen = openSettings();
        // Each change of user type replaces the fragment, so screen() is read again after idling.
        component.getUserUseCase().setType(UserType.TRIAL);
        idle();
        assertTrue(screen() instanceof SettingsTrialFragment);
        component.getUserUseCase().setType(UserType.PREMIUM);
        idle();
        screen = screen();
        assertTrue(screen instanceof SettingsPremiumFragment);
        // Premium users see no default location row.
        assertFalse(pref(screen, "default_location").isVisible());

        // Protocol for OpenVPN (choices from the config), on the engine's connect; split
        // tunneling for IPsec. Colours and rows follow the VPN state.
        assertTrue(pref(screen, "protocol").isVisible());
        assertFalse(pref(screen, "split_tunneling").isVisible());
        ListView protocols = rows("protocol");
        // Row 1 of the protocol list, taken from the config, is TCP.
        assertEquals("TCP", text(protocols, 1));
        pick(protocols, 1);
        assertEquals("TCP", pref(screen, "protocol").getSummary());
        assertToolbar(R.color.settings_toolbar_off);
        // Kept so the list view after connecting can be compared with this one.
        Object list = screen.getListView();
        component.getClientUseCase().connect(true);
        waitConnected();
        // The client's log line shows that the connect used the picked protocol.
        assertTrue(logged("OpenVpnClient", " TCP:591 "));
        assertToolbar(R.color.settings_toolbar_on);
        assertNotSame("the fragment is rebuilt", list, screen().getListView());
        // The client type row is disabled while connected.
        assertFalse(pref(screen, "vpn_client_type").isEnabled());
        component.getClientUseCase().disconnect(true);
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        assertToolbar(R.color.settings_toolbar_off);

        // After disconnecting, the client type can be changed again; row 1 is IPsec, which swaps
        // the protocol row for split tunneling.
        pick(rows("vpn_client_type"), 1);
        assertFalse(pref(screen, "protocol").isVisible());
        assertTrue(pref(screen, "split_tunneling").isVisible());
        pref(screen, "split_tunneling").performClick();
        ISettingsUseCase next = stored();
        // The picked protocol stays stored even while its row is hidden.
        assertEquals("TCP", next.getProtocolProperty().get().getValue().name());
        assertTrue(next.getSplitTunnelingProperty().get().getValue());
    }

    @Test
    public void defaultLocationAndItsClearHash() {
        PreferenceFragmentCompat screen = openSettings();
        Preference row = pref(screen, "default_location");
        // With nothing picked by the user, the summary names the config's default, NL.
        assertEquals(country("NL"), row.getSummary());
        ListView rows = rows("default_location");
        Config config = config();
        // One row more than the full locations: not selected at row 0, then each location.
        assertEquals(config.getFullLocations().length + 1, rows.getAdapter().getCount());
        assertEquals(app.getString(R.string.not_selected), text(rows, 0));
        // Rows: not selected, then the full locations DE, NL (the config's, checked), US, ...
        assertTrue(((CheckedTextView) rows.getAdapter().getView(2, null, rows)).isChecked());
        // Row 3 follows NL at row 2, so it is US.
        pick(rows, 3);
        assertEquals(country("US"), row.getSummary());

        // Kept over a reload with the same clear hash; a new hash brings back the config's.
        apply(config);
        assertEquals("US", stored().getDefaultLocationProperty().get().getValue().getCode());
        // Row 0 stores no location, and that choice also survives a reload.
        pick(rows("default_location"), 0);
        assertEquals(app.getString(R.string.not_selected), row.getSummary());
        apply(config);
        assertNull(stored().getDefaultLocationProperty().get().getValue());
        // A new clear hash drops the user's choice, so the config's NL returns and is no longer
        // marked as the user's.
        config.getPreferencesConfig().getLocationsConfig().setClearHash("locations-2");
        apply(config);
        assertEquals(country("NL"), row.getSummary());
        assertFalse(stored().getDefaultLocationProperty().get().isByUser());
    }

    @Test
    public void oneClickConnectOnLaunch() {
        PreferenceFragmentCompat screen = openSettings();
        pref(screen, "one_click_connect").performClick();
        // Turns on one click connect and picks row 3, US, as the default location.
        pick(rows("default_location"), 3);
        settings.pause();
        // The next launch connects by itself, to the default location US (203.0.113.30).
        launch();
        waitConnected();
        // The client's connect log line carries the address of the picked location.
        assertTrue(logged("OpenVpnClient", "connect 203.0.113.30 "));
    }
}
