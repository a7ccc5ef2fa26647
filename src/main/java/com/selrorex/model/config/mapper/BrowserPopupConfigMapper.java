/*
 * Converts the browser popup settings, a flag plus a delay and an interval, between JSON and
 * BrowserPopupConfig. The read side seeds a new config and overlays only the keys it finds, so
 * partial JSON still yields a usable config. The write side always emits all three keys.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for BrowserPopupConfig. Times are in seconds. Missing keys keep the constructor
 * defaults.
 */
public final class BrowserPopupConfigMapper implements JsonDeserializer<BrowserPopupConfig>, JsonSerializer<BrowserPopupConfig> {

    private static final String KEY_ENABLE = "enable";
    private static final String KEY_DELAY_SECONDS = "delaySeconds";
    private static final String KEY_INTERVAL_SECONDS = "intervalSeconds";

    @Override
    public BrowserPopupConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BrowserPopupConfig config = new BrowserPopupConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // Each getter call passes the constructor's current value as the fallback, so the
            // setter writes that value back unchanged when the key is absent.
            config.setEnable(GsonUtils.getAsBoolean(jsonConfig, KEY_ENABLE, config.isEnable()));
            config.setDelaySeconds(GsonUtils.getAsLong(jsonConfig, KEY_DELAY_SECONDS, config.getDelaySeconds()));
            config.setIntervalSeconds(GsonUtils.getAsLong(jsonConfig, KEY_INTERVAL_SECONDS, config.getIntervalSeconds()));
        }
        return config;
    }

    @Override
    public JsonElement serialize(BrowserPopupConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ENABLE, src.isEnable());
        // Delay and interval are written as longs under the same keys deserialize reads, so a
        // write followed by a read keeps both values.
        jsonConfig.addProperty(KEY_DELAY_SECONDS, src.getDelaySeconds());
        jsonConfig.addProperty(KEY_INTERVAL_SECONDS, src.getIntervalSeconds());
        return jsonConfig;
    }
}
