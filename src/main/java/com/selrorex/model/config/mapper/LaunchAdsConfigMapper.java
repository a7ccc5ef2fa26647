/*
 * Reads and writes the launch-ads settings as a flat JSON object: an enable flag, two millisecond
 * durations and a provider array. The provider array is handed to the Gson context. Non-object
 * input yields a config left at its constructor state. Serializing always writes all four keys, so
 * its output reads back to the same values.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.config.LaunchAdsConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class LaunchAdsConfigMapper implements JsonDeserializer<LaunchAdsConfig>, JsonSerializer<LaunchAdsConfig> {

    private static final String KEY_ENABLE = "enable";
    private static final String KEY_DELAY_MILLIS = "delayMillis";
    private static final String KEY_TIMEOUT_MILLIS = "timeoutMillis";
    private static final String KEY_PROVIDERS = "providers";

    @Override
    public LaunchAdsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LaunchAdsConfig config = new LaunchAdsConfig();

        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // Missing keys default to false, 0L and 0L. For example, {"enable":true} gives an
            // enabled config with no delay and no timeout.
            config.setEnable(GsonUtils.getAsBoolean(jsonConfig, KEY_ENABLE, false));
            config.setDelayMillis(GsonUtils.getAsLong(jsonConfig, KEY_DELAY_MILLIS, 0L));
            config.setTimeoutMillis(GsonUtils.getAsLong(jsonConfig, KEY_TIMEOUT_MILLIS, 0L));
            // The array is deserialized by whatever adapter the active Gson has for AdProvider[].
            // A missing key passes null.
            config.setProviders(context.deserialize(jsonConfig.get(KEY_PROVIDERS), AdProvider[].class));
        }

        return config;
    }

    @Override
    public JsonElement serialize(LaunchAdsConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ENABLE, src.isEnable());
        jsonConfig.addProperty(KEY_DELAY_MILLIS, src.getDelayMillis());
        jsonConfig.addProperty(KEY_TIMEOUT_MILLIS, src.getTimeoutMillis());
        // The provider array is written through the context so it uses the same adapters as
        // reading.
        jsonConfig.add(KEY_PROVIDERS, context.serialize(src.getProviders(), AdProvider[].class));
        return jsonConfig;
    }
}
