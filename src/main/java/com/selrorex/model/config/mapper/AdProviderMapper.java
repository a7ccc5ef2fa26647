package com.selrorex.model.config.mapper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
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
 * Gson adapter for AdProvider. The network is written by AdNetwork.Type name; a missing or unknown
 * name gives a null type, which no factory builds a view for.
 */
public final class AdProviderMapper implements JsonDeserializer<AdProvider>, JsonSerializer<AdProvider> {

    private static final String KEY_TYPE = "type";
    private static final String KEY_UNIT_ID = "unitId";
    private static final String KEY_WEIGHT = "weight";

    @Override
    public AdProvider deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AdProvider provider = new AdProvider();
        if (json instanceof JsonObject) {
            JsonObject jsonProvider = (JsonObject) json;
            provider.setType(deserialize(GsonUtils.getAsString(jsonProvider, KEY_TYPE)));
            provider.setUnitId(GsonUtils.getAsString(jsonProvider, KEY_UNIT_ID));
            // A missing weight keeps the constructor default, an equal share.
            provider.setWeight(GsonUtils.getAsInt(jsonProvider, KEY_WEIGHT, provider.getWeight()));
        }
        return provider;
    }

    @Override
    public JsonElement serialize(AdProvider src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonProvider = new JsonObject();
        jsonProvider.addProperty(KEY_TYPE, src.getType() != null ? src.getType().name() : null);
        jsonProvider.addProperty(KEY_UNIT_ID, src.getUnitId());
        jsonProvider.addProperty(KEY_WEIGHT, src.getWeight());
        return jsonProvider;
    }

    @Nullable
    private AdNetwork.Type deserialize(@Nullable String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return AdNetwork.Type.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
