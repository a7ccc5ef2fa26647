/*
 * Turns a WifiAlertConfig into a flat JSON object of five keys and back. Reading builds a fresh
 * WifiAlertConfig and overwrites each field from its key, passing the field's current value as the
 * fallback. Writing puts every field back under the same keys, so a written config reads back to
 * the same values.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.WifiAlertConfig;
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
 * Gson adapter for WifiAlertConfig. Intervals are in seconds. Missing keys keep the constructor
 * defaults, so an alert without intervals still waits a day.
 */
public final class WifiAlertConfigMapper implements JsonDeserializer<WifiAlertConfig>, JsonSerializer<WifiAlertConfig> {

    /**
     * These key names are shared by deserialize and serialize; renaming one stops configs already
     * written under the old name from being read.
     */
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_UNUSED_INTERVAL_SECONDS = "unusedIntervalSeconds";
    private static final String KEY_INTERVAL_SECONDS = "intervalSeconds";

    /**
     * Input that is not a JSON object, such as JsonNull or a bare string, returns the untouched
     * default config rather than null or an exception.
     */
    @Override
    public WifiAlertConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        WifiAlertConfig config = new WifiAlertConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // Each read depends only on its own key and on the default the fresh config already
            // holds, so these lines can run in any order.
            config.setEnable(GsonUtils.getAsBoolean(jsonConfig, KEY_ENABLE, config.isEnable()));
            config.setTitle(GsonUtils.getAsString(jsonConfig, KEY_TITLE, config.getTitle()));
            config.setMessage(GsonUtils.getAsString(jsonConfig, KEY_MESSAGE, config.getMessage()));
            // Both intervals are long seconds; for example unusedIntervalSeconds 3600 stands for
            // one hour.
            config.setUnusedIntervalSeconds(GsonUtils.getAsLong(jsonConfig, KEY_UNUSED_INTERVAL_SECONDS, config.getUnusedIntervalSeconds()));
            config.setIntervalSeconds(GsonUtils.getAsLong(jsonConfig, KEY_INTERVAL_SECONDS, config.getIntervalSeconds()));
        }
        return config;
    }

    /**
     * Writes all five keys even when title or message is null; Gson's addProperty stores a null
     * String as JsonNull.
     */
    @Override
    public JsonElement serialize(WifiAlertConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ENABLE, src.isEnable());
        jsonConfig.addProperty(KEY_TITLE, src.getTitle());
        jsonConfig.addProperty(KEY_MESSAGE, src.getMessage());
        jsonConfig.addProperty(KEY_UNUSED_INTERVAL_SECONDS, src.getUnusedIntervalSeconds());
        jsonConfig.addProperty(KEY_INTERVAL_SECONDS, src.getIntervalSeconds());
        return jsonConfig;
    }
}
