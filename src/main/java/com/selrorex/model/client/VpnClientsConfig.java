package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Which VPN clients the user may choose, the default one, their settings and the DNS-over-HTTP URL
 * used when name resolution fails. The nested configs are typed as interfaces; the instances are
 * OpenVpnClientConfig and IPsecClientConfig, which the mappers write.
 */
public final class VpnClientsConfig {

    private VpnClientType[] vpnClientTypes;

    private VpnClientType vpnClientType;

    private IOpenVpnClientConfig openVpnClientConfig;

    private IIPsecClientConfig iPsecClientConfig;

    private String dnsUrl;

    public VpnClientsConfig() {
        // Defaults: OpenVPN only, selected, with its default settings. IPsec settings are empty
        // but non-null, and there is no DNS URL.
        setVpnClientTypes(new VpnClientType[]{VpnClientType.OPEN_VPN});
        setVpnClientType(VpnClientType.OPEN_VPN);
        setOpenVpnClientConfig(new OpenVpnClientConfig());
        setIPsecClientConfig(new IPsecClientConfig());
    }

    @NonNull
    public VpnClientType[] getVpnClientTypes() {
        return vpnClientTypes;
    }

    public void setVpnClientTypes(@NonNull VpnClientType[] vpnClientTypes) {
        this.vpnClientTypes = vpnClientTypes;
    }

    @NonNull
    public VpnClientType getVpnClientType() {
        return vpnClientType;
    }

    public void setVpnClientType(@NonNull VpnClientType vpnClientType) {
        this.vpnClientType = vpnClientType;
    }

    @NonNull
    public IOpenVpnClientConfig getOpenVpnClientConfig() {
        return openVpnClientConfig;
    }

    public void setOpenVpnClientConfig(@NonNull IOpenVpnClientConfig openVpnClientConfig) {
        this.openVpnClientConfig = openVpnClientConfig;
    }

    @NonNull
    public IIPsecClientConfig getIPsecClientConfig() {
        return iPsecClientConfig;
    }

    public void setIPsecClientConfig(@NonNull IIPsecClientConfig iPsecClientConfig) {
        this.iPsecClientConfig = iPsecClientConfig;
    }

    @Nullable
    public String getDnsUrl() {
        return dnsUrl;
    }

    public void setDnsUrl(@Nullable String dnsUrl) {
        this.dnsUrl = dnsUrl;
    }
}
