/*
 * Maps the single enable flag of DisconnectAlertConfig to and from a one-key JSON object.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.DisconnectAlertConfig;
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
 * Gson adapter for DisconnectAlertConfig. A missing flag means disabled.
 */
public final class DisconnectAlertConfigMapper implements JsonDeserializer<DisconnectAlertConfig>, JsonSerializer<DisconnectAlertConfig> {

    private static final String KEY_ENABLE = "enable";

    @Override
    public DisconnectAlertConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DisconnectAlertConfig config = new DisconnectAlertConfig();
        // Input that is not an object returns the constructor's config untouched.
        if (json instanceof JsonObject) {
            // The constructor value is passed as the fallback, so a missing "enable" leaves
            // whatever the constructor set.
            config.setEnable(GsonUtils.getAsBoolean((JsonObject) json, KEY_ENABLE, config.isEnable()));
        }
        return config;
    }

    @Override
    public JsonElement serialize(DisconnectAlertConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        // The flag is always written, so reading the output back never depends on the constructor
        // default.
        jsonConfig.addProperty(KEY_ENABLE, src.isEnable());
        return jsonConfig;
    }
}
