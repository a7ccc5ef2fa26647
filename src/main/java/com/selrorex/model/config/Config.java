/*
 * Holds the app's remote-driven settings: domain, location and event lists, one sub-config per
 * feature and the reload interval. The constructor fills the sub-configs and the lookup URL with
 * local defaults, so a fresh object is usable before any download, while domains, user service
 * domain, locations and events stay null until set. ConfigRepository's Gson turns it to and from
 * JSON through ConfigMapper, and ConfigLocalRepository compares VERSION with the stored number.
 */
package com.selrorex.model.config;

import android.text.format.DateUtils;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.events.IEvent;

public class Config {

    /**
     * ConfigLocalRepository stores this number; when a stored one differs it zeroes the saved
     * last-load time, so raising it marks the cached config as never loaded.
     */
    public static final int VERSION = 4;

    /**
     * No default; null until setDomains is called.
     */
    private String[] domains;

    private String userServiceDomain;

    private String whatIsMyIpUrl;

    /**
     * Free and full locations are two separate lists with no default, both null until set.
     */
    private Location[] freeLocations;

    private Location[] fullLocations;

    private IEvent[] events;

    private LaunchConfig launchConfig;

    private TrackingConfig trackingConfig;

    private AdsConfig adsConfig;

    /**
     * Typed by interface, while the default set in the constructor is a BrowserPopupConfig.
     */
    private IBrowserPopupConfig browserPopupConfig;

    private VpnClientsConfig vpnClientsConfig;

    private TimerConfig timerConfig;

    private BillingConfig billingConfig;

    private PreferencesConfig preferencesConfig;

    private WifiAlertConfig wifiAlertConfig;

    private ConnectedTimerConfig connectedTimerConfig;

    /**
     * Defaults to one hour, 3600000 ms.
     */
    private long loadIntervalMillis;

    /**
     * Defaults go through the setters, so a subclass overriding a setter sees these calls during
     * construction.
     */
    public Config() {
        // init local default
        setWhatIsMyIpUrl("http://whatismyip.li");
        setLoadIntervalMillis(DateUtils.HOUR_IN_MILLIS);
        setLaunchConfig(new LaunchConfig());
        setTrackingConfig(new TrackingConfig());
        setAdsConfig(new AdsConfig());
        setBrowserPopupConfig(new BrowserPopupConfig());
        setVpnClientsConfig(new VpnClientsConfig());
        setTimerConfig(new TimerConfig());
        setBillingConfig(new BillingConfig());
        setPreferencesConfig(new PreferencesConfig());
        setWifiAlertConfig(new WifiAlertConfig());
        setConnectedTimerConfig(new ConnectedTimerConfig());
    }

    /**
     * Arrays are returned and stored by reference, not copied, so a caller's changes show up in
     * this object.
     */
    public String[] getDomains() {
        return domains;
    }

    public void setDomains(String[] domains) {
        this.domains = domains;
    }

    public String getUserServiceDomain() {
        return userServiceDomain;
    }

    public void setUserServiceDomain(String userServiceDomain) {
        this.userServiceDomain = userServiceDomain;
    }

    public String getWhatIsMyIpUrl() {
        return whatIsMyIpUrl;
    }

    public void setWhatIsMyIpUrl(String whatIsMyIpUrl) {
        this.whatIsMyIpUrl = whatIsMyIpUrl;
    }

    public long getLoadIntervalMillis() {
        return loadIntervalMillis;
    }

    public void setLoadIntervalMillis(long loadIntervalMillis) {
        this.loadIntervalMillis = loadIntervalMillis;
    }

    public Location[] getFreeLocations() {
        return freeLocations;
    }

    public void setFreeLocations(Location[] freeLocations) {
        this.freeLocations = freeLocations;
    }

    public Location[] getFullLocations() {
        return fullLocations;
    }

    public void setFullLocations(Location[] fullLocations) {
        this.fullLocations = fullLocations;
    }

    public IEvent[] getEvents() {
        return events;
    }

    public void setEvents(IEvent[] events) {
        this.events = events;
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    public void setLaunchConfig(LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;
    }

    public TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }

    public void setTrackingConfig(TrackingConfig trackingConfig) {
        this.trackingConfig = trackingConfig;
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public void setAdsConfig(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
    }

    public IBrowserPopupConfig getBrowserPopupConfig() {
        return browserPopupConfig;
    }

    public void setBrowserPopupConfig(IBrowserPopupConfig browserPopupConfig) {
        this.browserPopupConfig = browserPopupConfig;
    }

    public VpnClientsConfig getVpnClientsConfig() {
        return vpnClientsConfig;
    }

    public void setVpnClientsConfig(VpnClientsConfig vpnClientsConfig) {
        this.vpnClientsConfig = vpnClientsConfig;
    }

    public TimerConfig getTimerConfig() {
        return timerConfig;
    }

    /**
     * Like every setter here it accepts null, replacing the default, and nothing restores it.
     */
    public void setTimerConfig(TimerConfig timerConfig) {
        this.timerConfig = timerConfig;
    }

    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    public void setBillingConfig(BillingConfig billingConfig) {
        this.billingConfig = billingConfig;
    }

    public PreferencesConfig getPreferencesConfig() {
        return preferencesConfig;
    }

    public void setPreferencesConfig(PreferencesConfig preferencesConfig) {
        this.preferencesConfig = preferencesConfig;
    }

    public WifiAlertConfig getWifiAlertConfig() {
        return wifiAlertConfig;
    }

    public void setWifiAlertConfig(WifiAlertConfig wifiAlertConfig) {
        this.wifiAlertConfig = wifiAlertConfig;
    }

    public ConnectedTimerConfig getConnectedTimerConfig() {
        return connectedTimerConfig;
    }

    public void setConnectedTimerConfig(ConnectedTimerConfig connectedTimerConfig) {
        this.connectedTimerConfig = connectedTimerConfig;
    }
}
