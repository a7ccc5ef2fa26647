package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdMobNetwork;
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
 * Gson adapter for the AdMob entry of the ads networks. A missing app id stays null.
 */
public final class AdMobNetworkMapper implements JsonDeserializer<AdMobNetwork>, JsonSerializer<AdMobNetwork> {

    private static final String KEY_APP_ID = "appId";

    @Override
    public AdMobNetwork deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AdMobNetwork network = new AdMobNetwork();
        if (json instanceof JsonObject) {
            network.setAppId(GsonUtils.getAsString((JsonObject) json, KEY_APP_ID));
        }
        return network;
    }

    @Override
    public JsonElement serialize(AdMobNetwork src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonNetwork = new JsonObject();
        jsonNetwork.addProperty(KEY_APP_ID, src.getAppId());
        return jsonNetwork;
    }
}
