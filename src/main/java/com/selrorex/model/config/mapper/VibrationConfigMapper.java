/*
 * Converts VibrationConfig, an enable flag and a duration, between JSON and objects. Reading
 * overlays the keys it finds on a new config, with each field's constructor value as fallback.
 * Writing always emits both keys.
 */
package com.selrorex.model.config.mapper;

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

/**
 * Gson adapter for VibrationConfig. The duration is in milliseconds. Missing keys keep the
 * constructor defaults.
 */
public final class VibrationConfigMapper implements JsonDeserializer<VibrationConfig>, JsonSerializer<VibrationConfig> {

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_DURATION = "duration";

    @Override
    public VibrationConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VibrationConfig config = new VibrationConfig();
        // Any input that is not an object returns the new config as constructed.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            config.setEnabled(GsonUtils.getAsBoolean(jsonConfig, KEY_ENABLED, config.isEnabled()));
            // For example, {"enabled": true} alone sets the flag and keeps the constructor's
            // duration.
            config.setDuration(GsonUtils.getAsLong(jsonConfig, KEY_DURATION, config.getDuration()));
        }
        return config;
    }

    @Override
    public JsonElement serialize(VibrationConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ENABLED, src.isEnabled());
        // The duration is written under "duration", the same key the read path uses, so it
        // round-trips.
        jsonConfig.addProperty(KEY_DURATION, src.getDuration());
        return jsonConfig;
    }
}
