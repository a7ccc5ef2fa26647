/*
 * Gson adapter for the top-level Config, mapping it to seventeen fixed JSON keys and back. Strings
 * and the load interval are read with GsonUtils helpers and written as plain properties; arrays
 * and nested configs are passed to the Gson context with an explicit class, so whatever adapter
 * Gson holds for that class, such as AdsConfigMapper or ConnectedTimerConfigMapper, does the
 * nested work. Deserialize and serialize cover the same keys, which keeps a serialized config
 * readable by this mapper again.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConnectedTimerConfig;
import com.selrorex.model.config.LaunchConfig;
import com.selrorex.model.config.PreferencesConfig;
import com.selrorex.model.config.TrackingConfig;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.IEvent;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ConfigMapper implements JsonDeserializer<Config>, JsonSerializer<Config> {

    /**
     * Several keys differ from the property names (launch, ads, protocols, purchases, tracking,
     * timer); JSON written under the current keys stops being read if any of these strings change.
     */
    private static final String KEY_DOMAINS = "domains";
    private static final String KEY_USER_SERVICE_DOMAIN = "userServiceDomain";
    private static final String KEY_WHAT_IS_MY_IP_URL = "whatIsMyIpUrl";
    private static final String KEY_LOAD_INTERVAL_MILLIS = "loadIntervalMillis";
    private static final String KEY_LAUNCH_CONFIG = "launch";
    private static final String KEY_ADS_CONFIG = "ads";
    private static final String KEY_BROWSER_POPUP_CONFIG = "browserPopup";
    private static final String KEY_VPN_CLIENTS_CONFIG = "protocols";
    private static final String KEY_TIMER_CONFIG = "timer";
    private static final String KEY_FREE_LOCATIONS = "freeLocations";
    private static final String KEY_FULL_LOCATIONS = "fullLocations";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_BILLING_CONFIG = "purchases";
    private static final String KEY_TRACKING_CONFIG = "tracking";
    private static final String KEY_PREFERENCES_CONFIG = "preferences";
    private static final String KEY_WIFI_ALERT_CONFIG = "wifiAlert";
    private static final String KEY_CONNECTED_TIMER_CONFIG = "connectedTimer";

    @Override
    public Config deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Config config = new Config();
        // A non-object input returns a bare new Config; a missing key makes jsonConfig.get return
        // null before the context sees it.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // getAsJsonArray casts the value, so domains must be a JSON array; any other kind of
            // value makes the cast throw.
            config.setDomains(context.<String[]>deserialize(jsonConfig.getAsJsonArray(KEY_DOMAINS), String[].class));
            config.setUserServiceDomain(GsonUtils.getAsString(jsonConfig, KEY_USER_SERVICE_DOMAIN));
            config.setWhatIsMyIpUrl(GsonUtils.getAsString(jsonConfig, KEY_WHAT_IS_MY_IP_URL));
            // Read without a fallback argument, unlike the connected-timer fields, so a missing
            // key yields whatever GsonUtils returns in that case.
            config.setLoadIntervalMillis(GsonUtils.getAsLong(jsonConfig, KEY_LOAD_INTERVAL_MILLIS));
            config.setFreeLocations(context.<Location[]>deserialize(jsonConfig.get(KEY_FREE_LOCATIONS), Location[].class));
            config.setFullLocations(context.<Location[]>deserialize(jsonConfig.get(KEY_FULL_LOCATIONS), Location[].class));
            // Events are declared as IEvent but built as the concrete Event class, since Gson
            // needs a class it can construct; the browser popup config below does the same with
            // BrowserPopupConfig.
            config.setEvents(context.<IEvent[]>deserialize(jsonConfig.get(KEY_EVENTS), Event[].class));
            config.setLaunchConfig(context.<LaunchConfig>deserialize(jsonConfig.get(KEY_LAUNCH_CONFIG), LaunchConfig.class));
            config.setTrackingConfig(context.<TrackingConfig>deserialize(jsonConfig.get(KEY_TRACKING_CONFIG), TrackingConfig.class));
            config.setAdsConfig(context.<AdsConfig>deserialize(jsonConfig.get(KEY_ADS_CONFIG), AdsConfig.class));
            config.setBrowserPopupConfig(context.<IBrowserPopupConfig>deserialize(jsonConfig.get(KEY_BROWSER_POPUP_CONFIG), BrowserPopupConfig.class));
            config.setVpnClientsConfig(context.<VpnClientsConfig>deserialize(jsonConfig.get(KEY_VPN_CLIENTS_CONFIG), VpnClientsConfig.class));
            config.setTimerConfig(context.<TimerConfig>deserialize(jsonConfig.get(KEY_TIMER_CONFIG), TimerConfig.class));
            config.setBillingConfig(context.<BillingConfig>deserialize(jsonConfig.get(KEY_BILLING_CONFIG), BillingConfig.class));
            // If the preferences key is absent this stays null, which is one of the gaps
            // ConfigUseCase.merge fills from the default.
            config.setPreferencesConfig(context.<PreferencesConfig>deserialize(jsonConfig.get(KEY_PREFERENCES_CONFIG), PreferencesConfig.class));
            config.setWifiAlertConfig(context.<WifiAlertConfig>deserialize(jsonConfig.get(KEY_WIFI_ALERT_CONFIG), WifiAlertConfig.class));
            config.setConnectedTimerConfig(context.<ConnectedTimerConfig>deserialize(jsonConfig.get(KEY_CONNECTED_TIMER_CONFIG), ConnectedTimerConfig.class));
        }

        return config;
    }

    @Override
    public JsonElement serialize(Config src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        // Serialization mirrors deserialize key for key, using the same concrete classes (Event[],
        // BrowserPopupConfig) so both sides agree on element types.
        jsonConfig.add(KEY_DOMAINS, context.serialize(src.getDomains(), String[].class));
        // addProperty takes plain values, so these three are written directly instead of through
        // the context.
        jsonConfig.addProperty(KEY_USER_SERVICE_DOMAIN, src.getUserServiceDomain());
        jsonConfig.addProperty(KEY_WHAT_IS_MY_IP_URL, src.getWhatIsMyIpUrl());
        jsonConfig.addProperty(KEY_LOAD_INTERVAL_MILLIS, src.getLoadIntervalMillis());
        jsonConfig.add(KEY_FREE_LOCATIONS, context.serialize(src.getFreeLocations(), Location[].class));
        jsonConfig.add(KEY_FULL_LOCATIONS, context.serialize(src.getFullLocations(), Location[].class));
        jsonConfig.add(KEY_EVENTS, context.serialize(src.getEvents(), Event[].class));
        jsonConfig.add(KEY_LAUNCH_CONFIG, context.serialize(src.getLaunchConfig(), LaunchConfig.class));
        jsonConfig.add(KEY_TRACKING_CONFIG, context.serialize(src.getTrackingConfig(), TrackingConfig.class));
        jsonConfig.add(KEY_ADS_CONFIG, context.serialize(src.getAdsConfig(), AdsConfig.class));
        jsonConfig.add(KEY_BROWSER_POPUP_CONFIG, context.serialize(src.getBrowserPopupConfig(), BrowserPopupConfig.class));
        jsonConfig.add(KEY_VPN_CLIENTS_CONFIG, context.serialize(src.getVpnClientsConfig(), VpnClientsConfig.class));
        jsonConfig.add(KEY_TIMER_CONFIG, context.serialize(src.getTimerConfig(), TimerConfig.class));
        jsonConfig.add(KEY_BILLING_CONFIG, context.serialize(src.getBillingConfig(), BillingConfig.class));
        jsonConfig.add(KEY_PREFERENCES_CONFIG, context.serialize(src.getPreferencesConfig(), PreferencesConfig.class));
        jsonConfig.add(KEY_WIFI_ALERT_CONFIG, context.serialize(src.getWifiAlertConfig(), WifiAlertConfig.class));
        // Reading looks each key up by name, so the order of these calls shapes only the output
        // layout, not what can be read back.
        jsonConfig.add(KEY_CONNECTED_TIMER_CONFIG, context.serialize(src.getConnectedTimerConfig(), ConnectedTimerConfig.class));
        return jsonConfig;
    }
}
