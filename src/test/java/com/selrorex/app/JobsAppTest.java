package com.selrorex.app;


import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.CertificateError;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.Config;
import com.selrorex.model.settings.Settings;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 8 to 13 of JOBS.md: settings, ads, analytics, background work, IPsec, browser popup. */
public class JobsAppTest extends JobsSupport {

    private static final Location DE = loc("DE", "de.vpn.example");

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
