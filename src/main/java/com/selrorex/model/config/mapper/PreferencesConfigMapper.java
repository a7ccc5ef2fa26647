/*
 * Converts user preference settings to and from JSON. Two boolean switches are read directly. The
 * vibration, disconnect-alert and locations sections are nested objects whose format is left to
 * the adapters the Gson context holds for their types. Reading and writing use the same five keys,
 * so a serialized config can be read back. Input that is not an object yields a freshly
 * constructed config with nothing set.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.DisconnectAlertConfig;
import com.selrorex.model.config.LocationsConfig;
import com.selrorex.model.config.PreferencesConfig;
import com.selrorex.model.config.VibrationConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class PreferencesConfigMapper implements JsonDeserializer<PreferencesConfig>, JsonSerializer<PreferencesConfig> {

    private static final String KEY_ONE_CLICK_CONNECT = "oneClickConnect";
    private static final String KEY_CONNECT_ON_BOOT = "connectOnBoot";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_DISCONNECT_ALERT = "disconnectAlert";
    private static final String KEY_LOCATIONS = "locations";

    @Override
    public PreferencesConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PreferencesConfig config = new PreferencesConfig();

        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // These boolean reads use the helper overload without a default, so absent keys get
            // whatever that helper returns by default.
            config.setOneClickConnect(GsonUtils.getAsBoolean(jsonConfig, KEY_ONE_CLICK_CONNECT));
            config.setConnectOnBoot(GsonUtils.getAsBoolean(jsonConfig, KEY_CONNECT_ON_BOOT));
            // Each sub-config is looked up by key. A missing key sends null into the context
            // rather than failing here.
            config.setVibrationConfig(context.<VibrationConfig>deserialize(jsonConfig.get(KEY_VIBRATION), VibrationConfig.class));
            config.setDisconnectAlertConfig(context.<DisconnectAlertConfig>deserialize(jsonConfig.get(KEY_DISCONNECT_ALERT), DisconnectAlertConfig.class));
            config.setLocationsConfig(context.<LocationsConfig>deserialize(jsonConfig.get(KEY_LOCATIONS), LocationsConfig.class));
        }

        return config;
    }

    @Override
    public JsonElement serialize(PreferencesConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ONE_CLICK_CONNECT, src.isOneClickConnect());
        jsonConfig.addProperty(KEY_CONNECT_ON_BOOT, src.isConnectOnBoot());
        // Sub-configs are written with their declared class as the type, so the registered
        // adapters are chosen even for subclasses.
        jsonConfig.add(KEY_VIBRATION, context.serialize(src.getVibrationConfig(), VibrationConfig.class));
        jsonConfig.add(KEY_DISCONNECT_ALERT, context.serialize(src.getDisconnectAlertConfig(), DisconnectAlertConfig.class));
        jsonConfig.add(KEY_LOCATIONS, context.serialize(src.getLocationsConfig(), LocationsConfig.class));
        return jsonConfig;
    }
}
