/*
 * Package-private base for the local and remote config repositories. It keeps the crypt both use
 * and builds one Gson in which Config and each of its parts has its own mapper. Subclasses use
 * gson to turn Config to and from JSON and crypt to encrypt or decrypt that JSON. They can add
 * adapters by overriding onGsonBuild.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.model.ads.InterstitialAd;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.mapper.AdMobNetworkMapper;
import com.selrorex.model.config.mapper.AdProviderMapper;
import com.selrorex.model.config.mapper.AdsConfigMapper;
import com.selrorex.model.config.mapper.BannerAdMapper;
import com.selrorex.model.config.mapper.BillingConfigMapper;
import com.selrorex.model.config.mapper.BrowserPopupConfigMapper;
import com.selrorex.model.config.mapper.ConfigMapper;
import com.selrorex.model.config.mapper.ConnectedTimerConfigMapper;
import com.selrorex.model.config.mapper.DisconnectAlertConfigMapper;
import com.selrorex.model.config.mapper.EventActionMapper;
import com.selrorex.model.config.mapper.EventMapper;
import com.selrorex.model.config.mapper.IPsecClientConfigMapper;
import com.selrorex.model.config.mapper.InterstitialAdMapper;
import com.selrorex.model.config.mapper.InterstitialEventActionMapper;
import com.selrorex.model.config.mapper.LaunchAdsConfigMapper;
import com.selrorex.model.config.mapper.LaunchConfigMapper;
import com.selrorex.model.config.mapper.LocationMapper;
import com.selrorex.model.config.mapper.LocationsConfigMapper;
import com.selrorex.model.config.mapper.OpenVpnClientConfigMapper;
import com.selrorex.model.config.mapper.PreferencesConfigMapper;
import com.selrorex.model.config.mapper.TimerConfigMapper;
import com.selrorex.model.config.mapper.TrackingConfigMapper;
import com.selrorex.model.config.mapper.VibrationConfigMapper;
import com.selrorex.model.config.mapper.VpnClientsConfigMapper;
import com.selrorex.model.config.mapper.WifiAlertConfigMapper;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.InterstitialEventAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

abstract class ConfigRepository {

    /**
     * Held for subclasses; this class never calls it.
     */
    protected final ICrypt crypt;
    /**
     * Built once in the constructor and final, so adapters registered afterwards cannot reach it.
     */
    protected final Gson gson;

    public ConfigRepository(@NonNull ICrypt crypt) {
        this.crypt = crypt;
        // serializeNulls makes Gson's own serialization write null fields as JSON null instead of
        // leaving them out.
        final GsonBuilder builder = new GsonBuilder().serializeNulls();
        // onGsonBuild runs inside this constructor, before a subclass's own fields are assigned,
        // so an override must not rely on them.
        onGsonBuild(builder);
        gson = builder.create();
    }

    /**
     * Overrides should call super, since skipping it leaves Config and its parts without their
     * mappers.
     */
    protected void onGsonBuild(@NonNull GsonBuilder builder) {
        // Only Config uses registerTypeHierarchyAdapter, so a subclass of Config still goes
        // through ConfigMapper; every other mapper matches its exact class, so a subclass of
        // Location, for example, would get Gson's default handling.
        builder
                .registerTypeHierarchyAdapter(Config.class, new ConfigMapper())
                .registerTypeAdapter(Location.class, new LocationMapper())
                .registerTypeAdapter(Event.class, new EventMapper())
                .registerTypeAdapter(EventAction.class, new EventActionMapper())
                .registerTypeAdapter(InterstitialEventAction.class, new InterstitialEventActionMapper())
                .registerTypeAdapter(LaunchConfig.class, new LaunchConfigMapper())
                .registerTypeAdapter(LaunchAdsConfig.class, new LaunchAdsConfigMapper())
                .registerTypeAdapter(TrackingConfig.class, new TrackingConfigMapper())
                .registerTypeAdapter(AdsConfig.class, new AdsConfigMapper())
                .registerTypeAdapter(AdMobNetwork.class, new AdMobNetworkMapper())
                .registerTypeAdapter(BannerAd.class, new BannerAdMapper())
                .registerTypeAdapter(InterstitialAd.class, new InterstitialAdMapper())
                .registerTypeAdapter(AdProvider.class, new AdProviderMapper())
                .registerTypeAdapter(BrowserPopupConfig.class, new BrowserPopupConfigMapper())
                .registerTypeAdapter(VpnClientsConfig.class, new VpnClientsConfigMapper())
                .registerTypeAdapter(OpenVpnClientConfig.class, new OpenVpnClientConfigMapper())
                .registerTypeAdapter(IPsecClientConfig.class, new IPsecClientConfigMapper())
                .registerTypeAdapter(TimerConfig.class, new TimerConfigMapper())
                .registerTypeAdapter(BillingConfig.class, new BillingConfigMapper())
                .registerTypeAdapter(PreferencesConfig.class, new PreferencesConfigMapper())
                .registerTypeAdapter(VibrationConfig.class, new VibrationConfigMapper())
                .registerTypeAdapter(DisconnectAlertConfig.class, new DisconnectAlertConfigMapper())
                .registerTypeAdapter(WifiAlertConfig.class, new WifiAlertConfigMapper())
                .registerTypeAdapter(LocationsConfig.class, new LocationsConfigMapper())
                .registerTypeAdapter(ConnectedTimerConfig.class, new ConnectedTimerConfigMapper());
    }
}
