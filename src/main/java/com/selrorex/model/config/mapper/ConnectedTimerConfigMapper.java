/*
 * Gson adapter that reads and writes ConnectedTimerConfig as a flat JSON object of enable,
 * delaySeconds and periodSeconds. Each read passes an explicit fallback to GsonUtils, and each
 * write emits all three keys, so the output always carries every key the reader looks for.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.config.ConnectedTimerConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ConnectedTimerConfigMapper implements JsonDeserializer<ConnectedTimerConfig>, JsonSerializer<ConnectedTimerConfig> {

    private static final String KEY_ENABLE = "enable";
    private static final String KEY_DELAY_SECONDS = "delaySeconds";
    private static final String KEY_PERIOD_SECONDS = "periodSeconds";

    @Override
    public ConnectedTimerConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ConnectedTimerConfig config = new ConnectedTimerConfig();
        // A non-object input returns a new ConnectedTimerConfig untouched, keeping whatever its
        // constructor sets rather than the fallbacks below.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // false and 0 are the fallback arguments handed to GsonUtils for these keys.
            config.setEnable(GsonUtils.getAsBoolean(jsonConfig, KEY_ENABLE, false));
            config.setDelaySeconds(GsonUtils.getAsLong(jsonConfig, KEY_DELAY_SECONDS, 0L));
            config.setPeriodSeconds(GsonUtils.getAsLong(jsonConfig, KEY_PERIOD_SECONDS, 0L));
        }

        return config;
    }

    @Override
    public JsonElement serialize(ConnectedTimerConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ENABLE, src.isEnable());
        jsonConfig.addProperty(KEY_DELAY_SECONDS, src.getDelaySeconds());
        jsonConfig.addProperty(KEY_PERIOD_SECONDS, src.getPeriodSeconds());
        return jsonConfig;
    }
}
