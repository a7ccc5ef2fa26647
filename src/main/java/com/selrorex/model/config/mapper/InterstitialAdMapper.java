/*
 * Converts interstitial ad settings between JSON and InterstitialAd: a preload flag, a load
 * timeout, a minimum interval between ads and a list of ad providers. The three scalars overlay
 * the constructor values. The provider array is handed to the Gson context, so the adapter
 * registered for AdProvider reads and writes each element.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.InterstitialAd;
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
 * Gson adapter for InterstitialAd. Times are in milliseconds. Missing keys keep the constructor
 * defaults; a missing provider list stays null.
 */
public final class InterstitialAdMapper implements JsonDeserializer<InterstitialAd>, JsonSerializer<InterstitialAd> {

    private static final String KEY_PRELOAD = "preload";
    private static final String KEY_TIMEOUT_MILLIS = "timeoutMillis";
    private static final String KEY_MIN_INTERVAL_MILLIS = "minIntervalMillis";
    private static final String KEY_PROVIDERS = "providers";

    @Override
    public InterstitialAd deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        InterstitialAd ad = new InterstitialAd();
        if (json instanceof JsonObject) {
            JsonObject jsonAd = (JsonObject) json;
            // The constructor's current values are passed as fallbacks for the three scalar
            // fields.
            ad.setPreload(GsonUtils.getAsBoolean(jsonAd, KEY_PRELOAD, ad.isPreload()));
            ad.setTimeoutMillis(GsonUtils.getAsLong(jsonAd, KEY_TIMEOUT_MILLIS, ad.getTimeoutMillis()));
            ad.setMinIntervalMillis(GsonUtils.getAsLong(jsonAd, KEY_MIN_INTERVAL_MILLIS, ad.getMinIntervalMillis()));
            // There is no fallback here. The setter always runs, so an absent "providers" replaces
            // any constructor value with null.
            ad.setProviders(context.<AdProvider[]>deserialize(jsonAd.get(KEY_PROVIDERS), AdProvider[].class));
        }
        return ad;
    }

    @Override
    public JsonElement serialize(InterstitialAd src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonAd = new JsonObject();
        jsonAd.addProperty(KEY_PRELOAD, src.isPreload());
        jsonAd.addProperty(KEY_TIMEOUT_MILLIS, src.getTimeoutMillis());
        jsonAd.addProperty(KEY_MIN_INTERVAL_MILLIS, src.getMinIntervalMillis());
        // A null provider array serializes as JsonNull, which reads back as null.
        jsonAd.add(KEY_PROVIDERS, context.serialize(src.getProviders(), AdProvider[].class));
        return jsonAd;
    }
}
