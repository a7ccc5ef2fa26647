package com.selrorex.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.CertificateError;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsFreeFragment;
import com.selrorex.app.view.SettingsPremiumFragment;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.Config;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.user.UserType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void job12_ipsecWithDownloadedCertificateAndOpenVpnFallback() {
        Config config = config();
        config.setFreeLocations(new Location[]{DE});
        config.setUserServiceDomain(serverUrl);
        config.getVpnClientsConfig().setVpnClientTypes(new VpnClientType[]{VpnClientType.OPEN_VPN, VpnClientType.IPSEC});
        IPsecClientConfig ipsec = new IPsecClientConfig();
        ipsec.setProfileId("vpn.tunnel-app.example");
        config.getVpnClientsConfig().setIPsecClientConfig(ipsec);
        apply(config);
        c.getUserUseCase().user();
        waitFor("credentials", () -> "fetched".equals(c.getUserUseCase().getUser().getUsername()));

        c.getSettingsUseCase().getVpnClientTypeProperty().set(new Settings<>(VpnClientType.IPSEC, true));
        c.getClientUseCase().connect(true);
        waitFor("certificate error", () -> state() instanceof CertificateError);

        // The error makes the app download the certificate from the config's URL.
        ipsec.setCertificateUrl(serverUrl + "/ipsec.crt");
        apply(config);
        c.getClientUseCase().connect(true);
        waitFor("connected over IPsec", () -> {
            if (VpnState.isError(state()) && requested("/ipsec.crt")) {
                c.getClientUseCase().connect(true);
            }
            return VpnState.isConnected(state());
        });
        assertTrue(logged("StrongswanVpnClient", "connect de.vpn.example"));
        assertFalse(logged("OpenVpnClient", "connect"));

        // An engine that is not initialized (no IPsec identity) falls back to OpenVPN.
        c.getClientUseCase().disconnect(true);
        waitFor("disconnected", () -> VpnState.isDisconnected(state()));
        ipsec.setProfileId(null);
        apply(config);
        c.getSettingsUseCase().getVpnClientTypeProperty().set(new Settings<>(VpnClientType.OPEN_VPN, true));
        c.getSettingsUseCase().getVpnClientTypeProperty().set(new Settings<>(VpnClientType.IPSEC, true));
        c.getClientUseCase().connect(true);
        waitConnected();
        assertEquals(VpnClientType.OPEN_VPN, c.getSettingsUseCase().getVpnClientTypeProperty().get().getValue());
        assertTrue(logged("OpenVpnClient", "connect de.vpn.example"));
        assertFalse(Arrays.asList(config().getVpnClientsConfig().getVpnClientTypes()).contains(VpnClientType.IPSEC));
    }
}
