/*
 * Maps the launch configuration to JSON as an unused-interval count in seconds plus a nested "ads"
 * object. The nested part goes through the Gson context, so the adapter registered for
 * LaunchAdsConfig decides its format in both directions. Non-object input returns an untouched new
 * config.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.LaunchAdsConfig;
import com.selrorex.model.config.LaunchConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class LaunchConfigMapper implements JsonDeserializer<LaunchConfig>, JsonSerializer<LaunchConfig> {

    private static final String KEY_UNUSED_INTERVAL_SECONDS = "unusedIntervalSeconds";
    private static final String KEY_ADS_CONFIG = "ads";

    @Override
    public LaunchConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LaunchConfig config = new LaunchConfig();

        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // Uses the getAsLong overload without an explicit default, so a missing key takes that
            // helper's own fallback.
            config.setUnusedIntervalSeconds(GsonUtils.getAsLong(jsonConfig, KEY_UNUSED_INTERVAL_SECONDS));
            config.setLaunchAdsConfig(context.<LaunchAdsConfig>deserialize(jsonConfig.get(KEY_ADS_CONFIG), LaunchAdsConfig.class));
        }

        return config;
    }

    @Override
    public JsonElement serialize(LaunchConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_UNUSED_INTERVAL_SECONDS, src.getUnusedIntervalSeconds());
        // The nested config is serialized by the context with an explicit LaunchAdsConfig type,
        // matching how it is read back.
        jsonConfig.add(KEY_ADS_CONFIG, context.serialize(src.getLaunchAdsConfig(), LaunchAdsConfig.class));
        return jsonConfig;
    }
}
