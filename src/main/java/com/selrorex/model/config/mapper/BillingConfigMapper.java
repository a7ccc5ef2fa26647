/*
 * Reads and writes the billing product ids between a JSON object and a BillingConfig, with one key
 * per field. deserialize starts from a fresh BillingConfig and overwrites each field from the
 * object. serialize writes the same five keys back, so a written config reads back with the same
 * values. The two id lists go through the Gson context as String[], while the three single ids are
 * plain string properties.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.billing.BillingConfig;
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
 * Gson adapter for BillingConfig, the "purchases" section of the config. Missing keys give null
 * id lists and ids.
 */
public final class BillingConfigMapper implements JsonDeserializer<BillingConfig>, JsonSerializer<BillingConfig> {

    private static final String KEY_PREMIUM_IDS = "premiumIds";
    private static final String KEY_REMOVE_TIMER_IDS = "removeTimerIds";
    private static final String KEY_ACTIVE_PREMIUM_MONTHLY_ID = "activePremiumMonthlyId";
    private static final String KEY_ACTIVE_PREMIUM_YEARLY_ID = "activePremiumYearlyId";
    private static final String KEY_ACTIVE_PREMIUM_TRIAL_ID = "activePremiumTrialId";

    @Override
    public BillingConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BillingConfig config = new BillingConfig();
        // Any input that is not a JSON object, including JsonNull, skips every setter and returns
        // the config exactly as its constructor built it.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // Gson's context returns null for an absent member, so a missing list is stored as
            // null rather than as an empty array. Callers must check it before iterating.
            config.setPremiumIds(context.<String[]>deserialize(jsonConfig.get(KEY_PREMIUM_IDS), String[].class));
            config.setRemoveTimerIds(context.<String[]>deserialize(jsonConfig.get(KEY_REMOVE_TIMER_IDS), String[].class));
            config.setActivePremiumMonthlyId(GsonUtils.getAsString(jsonConfig, KEY_ACTIVE_PREMIUM_MONTHLY_ID));
            config.setActivePremiumYearlyId(GsonUtils.getAsString(jsonConfig, KEY_ACTIVE_PREMIUM_YEARLY_ID));
            config.setActivePremiumTrialId(GsonUtils.getAsString(jsonConfig, KEY_ACTIVE_PREMIUM_TRIAL_ID));
        }
        return config;
    }

    @Override
    public JsonElement serialize(BillingConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        // The context serializes a null id array as JsonNull, and the read path turns that back
        // into null.
        jsonConfig.add(KEY_PREMIUM_IDS, context.serialize(src.getPremiumIds(), String[].class));
        jsonConfig.add(KEY_REMOVE_TIMER_IDS, context.serialize(src.getRemoveTimerIds(), String[].class));
        jsonConfig.addProperty(KEY_ACTIVE_PREMIUM_MONTHLY_ID, src.getActivePremiumMonthlyId());
        jsonConfig.addProperty(KEY_ACTIVE_PREMIUM_YEARLY_ID, src.getActivePremiumYearlyId());
        jsonConfig.addProperty(KEY_ACTIVE_PREMIUM_TRIAL_ID, src.getActivePremiumTrialId());
        return jsonConfig;
    }
}
