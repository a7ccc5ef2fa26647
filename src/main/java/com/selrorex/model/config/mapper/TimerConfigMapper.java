/*
 * Converts the timer settings between JSON and TimerConfig: an enable flag, a total duration, a
 * warning time, a reset interval, a maximum reset count and the flow used to remove the timer.
 * Each scalar is read with the constructor value as fallback. The flow is matched by enum constant
 * name through the private helper. Serialization writes all six keys under the names deserialize
 * reads.
 */
package com.selrorex.model.config.mapper;

import android.support.annotation.Nullable;

import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.TimerConfig;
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
 * Gson adapter for TimerConfig. Times are in milliseconds; the flow is written by RemoveTimerFlow
 * name. Missing keys, and an unknown flow name, keep the constructor defaults.
 */
public final class TimerConfigMapper implements JsonDeserializer<TimerConfig>, JsonSerializer<TimerConfig> {

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_DURATION_MILLIS = "durationMillis";
    private static final String KEY_WARNING_MILLIS = "warningMillis";
    private static final String KEY_RESET_INTERVAL_MILLIS = "resetIntervalMillis";
    private static final String KEY_RESET_MAX_COUNT = "resetMaxCount";
    private static final String KEY_REMOVE_TIMER_FLOW = "removeTimerFlow";

    @Override
    public TimerConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TimerConfig config = new TimerConfig();
        // Input that is not an object, JsonNull included, returns the constructor's config with no
        // field changed.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // With only {"enabled": false} present, this line changes the flag and the five other
            // fields keep the constructor's values.
            config.setEnabled(GsonUtils.getAsBoolean(jsonConfig, KEY_ENABLED, config.isEnabled()));
            config.setDurationMillis(GsonUtils.getAsLong(jsonConfig, KEY_DURATION_MILLIS, config.getDurationMillis()));
            config.setWarningMillis(GsonUtils.getAsLong(jsonConfig, KEY_WARNING_MILLIS, config.getWarningMillis()));
            config.setResetIntervalMillis(GsonUtils.getAsLong(jsonConfig, KEY_RESET_INTERVAL_MILLIS, config.getResetIntervalMillis()));
            // The count uses the int getter with the same fallback pattern as the long times
            // above.
            config.setResetMaxCount(GsonUtils.getAsInt(jsonConfig, KEY_RESET_MAX_COUNT, config.getResetMaxCount()));
            RemoveTimerFlow flow = deserialize(GsonUtils.getAsString(jsonConfig, KEY_REMOVE_TIMER_FLOW));
            // An absent or unrecognised flow name gives null here, so the constructor's flow
            // stays.
            if (flow != null) {
                config.setRemoveTimerFlow(flow);
            }
        }
        return config;
    }

    @Override
    public JsonElement serialize(TimerConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.addProperty(KEY_ENABLED, src.isEnabled());
        jsonConfig.addProperty(KEY_DURATION_MILLIS, src.getDurationMillis());
        jsonConfig.addProperty(KEY_WARNING_MILLIS, src.getWarningMillis());
        jsonConfig.addProperty(KEY_RESET_INTERVAL_MILLIS, src.getResetIntervalMillis());
        jsonConfig.addProperty(KEY_RESET_MAX_COUNT, src.getResetMaxCount());
        // name() writes the exact constant, which the helper's valueOf reads back.
        jsonConfig.addProperty(KEY_REMOVE_TIMER_FLOW, src.getRemoveTimerFlow().name());
        return jsonConfig;
    }

    /**
     * Null for a missing or unknown name.
     */
    @Nullable
    private RemoveTimerFlow deserialize(@Nullable String name) {
        if (name != null) {
            try {
                // valueOf throws IllegalArgumentException for any name that is not an exact,
                // case-sensitive constant. The helper catches it, prints it and returns null.
                return RemoveTimerFlow.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
