package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.BannerAd;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for BannerAd. Providers go through the context to AdProviderMapper; a missing list
 * stays null and the banner slot shows nothing.
 */
public final class BannerAdMapper implements JsonDeserializer<BannerAd>, JsonSerializer<BannerAd> {

    private static final String KEY_PROVIDERS = "providers";

    @Override
    public BannerAd deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BannerAd ad = new BannerAd();
        if (json instanceof JsonObject) {
            ad.setProviders(context.<AdProvider[]>deserialize(((JsonObject) json).get(KEY_PROVIDERS), AdProvider[].class));
        }
        return ad;
    }

    @Override
    public JsonElement serialize(BannerAd src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonAd = new JsonObject();
        jsonAd.add(KEY_PROVIDERS, context.serialize(src.getProviders(), AdProvider[].class));
        return jsonAd;
    }
}
